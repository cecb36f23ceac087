package com.bytedance.awemeopen.domain.base.repo

import com.bytedance.awemeopen.bizmodels.base.ApiResult

/**
 * What a repository call gave: the parsed result, or the exception that stopped it.
 */
class RepoResult<T>(val result: T?, val exception: Exception?) {

    val isSuccess: Boolean
        get() = exception == null && result != null && (result as? ApiResult)?.errNo.let { it == null || it == 0 }

    /**
     * Routes the outcome: success with the result, passportVerification when the server says the
     * access token is no longer valid (if given), else fail with the exception and an error code
     * (the server's errNo, or -1).
     */
    fun then(
        success: (T) -> Unit,
        fail: (Exception?, Int) -> Unit,
        passportVerification: (() -> Unit)? = null,
    ) {
        val data = result
        val errNo = (data as? ApiResult)?.errNo ?: 0
        when {
            exception != null -> fail(exception, -1)
            data == null -> fail(null, -1)
            errNo != 0 && passportVerification != null && errNo in TOKEN_INVALID_CODES -> passportVerification()
            errNo != 0 -> fail(RuntimeException("errNo=$errNo, errTips=${(data as ApiResult).errTips}"), errNo)
            else -> success(data)
        }
    }

    companion object {
        /** access_token expired / invalid. */
        val TOKEN_INVALID_CODES = setOf(2190002, 2190008)
    }
}
