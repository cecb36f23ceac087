package com.bytedance.awemeopen.infra.support

/**
 * Result that either holds a value or the throwable that prevented it.
 */
class AoThrowableResult<T> private constructor(
    private val value: T?,
    private val throwable: Throwable?
) {
    fun getOrThrow(): T {
        throwable?.let { throw it }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    /** Transforms a success value; a failure is passed on unchanged. */
    fun <R> map(transform: (T) -> R): AoThrowableResult<R> {
        val t = throwable
        return if (t != null) failure(t) else success(transform(getOrThrow()))
    }

    companion object {
        @JvmStatic
        fun <T> success(value: T): AoThrowableResult<T> = AoThrowableResult(value, null)

        @JvmStatic
        fun <T> failure(throwable: Throwable): AoThrowableResult<T> = AoThrowableResult(null, throwable)
    }
}
