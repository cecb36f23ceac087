package com.bytedance.awemeopen.domain.base

/**
 * A paused request that goes on once the caller has a fresh access token.
 */
interface Continuable {
    fun processed(token: String)
}
