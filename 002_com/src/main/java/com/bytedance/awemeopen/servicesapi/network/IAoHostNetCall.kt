package com.bytedance.awemeopen.servicesapi.network

/**
 * One request on the host's network stack, executed at most once.
 */
interface IAoHostNetCall {
    fun execute(): AoHostResponse

    fun cancel()

    /**
     * The measurements of the call so far, or null if the host takes none.
     */
    fun collectMetric(): AoNetworkMetric?
}
