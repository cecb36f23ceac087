package com.bytedance.awemeopen.servicesapi.network

/**
 * What the host's network stack answered. throwable is set when the request failed before a
 * response came back.
 */
class AoHostResponse(
    val code: Int,
    val message: String?,
    val url: String,
    val headers: AoNetHeaders?,
    val body: AoResponseBody?,
    val throwable: Throwable?
)
