package com.bytedance.awemeopen.infra.base.net.commonparam

import com.bytedance.awemeopen.servicesapi.network.AoNetHeaders
import java.util.concurrent.ConcurrentHashMap

/**
 * Header values the SDK sends with requests to its own servers. Each value is a supplier asked at
 * send time, so it always reflects the current state (e.g. the current access token).
 */
object CommonNetworkParamsProvider {
    private val sdkExtraParams = ConcurrentHashMap<String, () -> String?>()

    fun appendSdkExtraParams(params: Map<String, () -> String?>) {
        sdkExtraParams.putAll(params)
    }

    /** Adds every SDK param the request does not already carry, skipping empty values. */
    fun addNetworkCommonParamsInHeaders(builder: AoNetHeaders.Builder) {
        sdkExtraParams.forEach { (name, supplier) ->
            if (builder.getHeader(name).isNullOrEmpty()) {
                supplier()?.takeIf { it.isNotEmpty() }?.let { builder.addHeader(mapOf(name to it)) }
            }
        }
    }

    /** The same params for the video app's API domain. */
    fun addDouyinNetworkCommonParamsInHeaders(builder: AoNetHeaders.Builder) {
        addNetworkCommonParamsInHeaders(builder)
    }
}
