package com.bytedance.awemeopen.export.api.common

/** Result of an asynchronous call: the data, or the error (a message or code). */
interface CommonCallback<T, E> {
    fun onSuccess(data: T)

    fun onFail(message: E)
}
