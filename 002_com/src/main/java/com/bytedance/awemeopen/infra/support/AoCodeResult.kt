package com.bytedance.awemeopen.infra.support

/**
 * Result of a request that either holds the data or fails with an error code.
 */
class AoCodeResult<T> private constructor(
    val data: T?,
    private val errorCode: Int,
    private val isSuccess: Boolean
) {
    fun onSuccess(action: (T) -> Unit): AoCodeResult<T> {
        @Suppress("UNCHECKED_CAST")
        if (isSuccess) action(data as T)
        return this
    }

    fun onFailure(action: (Int) -> Unit): AoCodeResult<T> {
        if (!isSuccess) action(errorCode)
        return this
    }

    companion object {
        @JvmStatic
        fun <T> success(data: T): AoCodeResult<T> = AoCodeResult(data, 0, true)

        @JvmStatic
        fun <T> failure(errorCode: Int): AoCodeResult<T> = AoCodeResult(null, errorCode, false)
    }
}
