package com.bytedance.awemeopen.domain.base.repo

import com.bytedance.awemeopen.infra.base.net.AoNetResponse
import java.net.URI

/** Host of the open platform APIs the repositories call. */
const val OPEN_AWEME_BASE_URL = "https://content-open.douyin.com"

/** Log id the server returns with every response, or null. */
fun AoNetResponse.getLogId(): String? = getHeaderString("x-tt-logid")

/** The path of a request url, used as the key of the request result events. */
fun String.requestPathKeyName(): String =
    runCatching { URI(this).path }.getOrNull()?.takeIf { it.isNotEmpty() } ?: substringBefore('?')

fun Throwable.toException(): Exception = this as? Exception ?: RuntimeException(this)
