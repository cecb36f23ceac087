/*
 * Declares the kinds of record a host monitor takes (durations, events, status rates, common logs,
 * SLA and API errors) and its two flush calls. Every argument except the Int status and succRate
 * may be null.
 */
package com.bytedance.awemeopen.servicesapi.monitor

import org.json.JSONObject

/**
 * One monitor of the host's monitoring (APM). Records are buffered until flushed.
 */
interface AoMonitor {
    fun monitorDuration(eventType: String?, metrics: JSONObject?, dimension: JSONObject?)

    fun monitorEvent(eventType: String?, metrics: JSONObject?, dimension: JSONObject?, extra: JSONObject?)

    fun monitorStatusRate(eventType: String?, status: Int, extra: JSONObject?)

    fun monitorStatusAndDuration(eventType: String?, status: Int, metrics: JSONObject?, dimension: JSONObject?)

    fun monitorCommonLog(eventType: String?, log: JSONObject?)

    fun monitorSLA(
        code: Long?,
        status: Long?,
        range: String?,
        logExtra: String?,
        duration: String?,
        succRate: Int,
        extra: JSONObject?
    )

    /**
     * Takes the same arguments, in the same order, as monitorSLA.
     */
    fun monitorApiError(
        code: Long?,
        status: Long?,
        range: String?,
        logExtra: String?,
        duration: String?,
        succRate: Int,
        extra: JSONObject?
    )

    fun flushBuffer()

    fun flushReport()
}
