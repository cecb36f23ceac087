package com.bytedance.awemeopen.servicesapi.network

/**
 * The host's test environment (lane) setting: requests to a URL with a channel get
 * "x-tt-env: <channel>" and "<envHeaderName>: 1" headers.
 */
interface ByteNetEnvConfig {
    val envHeaderName: String

    /**
     * The environment channel for url, or null/empty for the normal environment.
     */
    fun getChannelName(url: String): String?
}
