package com.bytedance.awemeopen.domain.base.repo

import com.bytedance.awemeopen.infra.base.net.AoNetResponse
import java.net.URI

/** The setting (a system property) that points the requests at another content host. */
const val CONTENT_HOST_PROPERTY = "ao.content.host"

/** Host of the open platform APIs the repositories call: the setting, else the content host. */
val OPEN_AWEME_BASE_URL: String
    get() = System.getProperty(CONTENT_HOST_PROPERTY) ?: "https://content-open.douyin.com"

/** Log id the server returns with every response, or null. */
fun AoNetResponse.getLogId(): String? = getHeaderString("x-tt-logid")

/** The path of a request url, used as the key of the request result events. */
fun String.requestPathKeyName(): String =
    runCatching { URI(this).path }.getOrNull()?.takeIf { it.isNotEmpty() } ?: substringBefore('?')

fun Throwable.toException(): Exception = this as? Exception ?: RuntimeException(this)
