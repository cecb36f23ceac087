package com.bytedance.awemeopen.domain.login

/** Receives the one result of a login step (e.g. whether the user agreed). */
interface AoResultCallback<T> {
    fun onResult(result: T)
}
