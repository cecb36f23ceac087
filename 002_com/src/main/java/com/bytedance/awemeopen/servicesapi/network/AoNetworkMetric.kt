package com.bytedance.awemeopen.servicesapi.network

/**
 * Timings and sizes of one request as the host's network stack measured them, by name (e.g.
 * "dns", "connect", "ttfb" in ms, "sent_bytes").
 */
class AoNetworkMetric {
    val values: MutableMap<String, Long> = LinkedHashMap()

    /**
     * Takes over every value other has.
     */
    fun update(other: AoNetworkMetric?) {
        other?.let { values.putAll(it.values) }
    }

    override fun toString(): String = values.toString()
}
