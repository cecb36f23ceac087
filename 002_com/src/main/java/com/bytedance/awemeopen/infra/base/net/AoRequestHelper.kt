/*
 * Maps the throwable that ended a request to one of the negative codes, and builds an
 * AoNetResponse that carries such a code.
 */
package com.bytedance.awemeopen.infra.base.net

import com.bytedance.awemeopen.servicesapi.network.AoNetworkMetric
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/** Client-side error codes (always negative) and responses for requests that never got an answer. */
object AoRequestHelper {
    const val CODE_UNKNOWN = -100
    const val CODE_TIMEOUT = -101
    const val CODE_UNKNOWN_HOST = -102
    const val CODE_CONNECT = -103
    const val CODE_SSL = -104
    const val CODE_CANCELED = -105
    const val CODE_IO = -106

    /**
     * Order matters here. SocketTimeoutException is an InterruptedIOException and the other
     * network exceptions are IOExceptions, so each specific case must come before its parent.
     * Otherwise a timeout would come out as CODE_CANCELED.
     */
    fun buildNativeErrorCode(throwable: Throwable): Int = when (throwable) {
        is SocketTimeoutException -> CODE_TIMEOUT
        is UnknownHostException -> CODE_UNKNOWN_HOST
        is ConnectException -> CODE_CONNECT
        is SSLException -> CODE_SSL
        is InterruptedIOException -> CODE_CANCELED
        is IOException -> CODE_IO
        else -> CODE_UNKNOWN
    }

    /**
     * The response has no headers or body and carries an IllegalStateException holding the
     * message, so isSuccessful is false whatever code is passed.
     */
    fun buildNativeErrorResponse(url: String, code: Int, message: String, requestLibType: String): AoNetResponse =
        AoNetResponse(
            code, message, url, null, null, IllegalStateException(message),
            requestLibType, AoNetworkMetric(), null
        )
}
