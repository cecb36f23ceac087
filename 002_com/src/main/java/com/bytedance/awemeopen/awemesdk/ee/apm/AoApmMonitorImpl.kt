/*
 * Implements AoMonitor for durations, events, status rates, common logs, SLA and API errors, and
 * buffer flushing. It also adds its own map-based monitorEvent overload.
 */
package com.bytedance.awemeopen.awemesdk.ee.apm

import android.content.Context
import com.bytedance.awemeopen.servicesapi.monitor.AoMonitor
import org.json.JSONObject

/**
 * context and params are plain constructor parameters, not properties, so no method of the class
 * can read them after construction.
 */
class AoApmMonitorImpl(context: Context, params: JSONObject?) : AoMonitor {

    override fun monitorDuration(
        eventType: String?,
        metrics: JSONObject?,
        dimension: JSONObject?
    ) {
    }

    override fun monitorEvent(
        eventType: String?,
        metrics: JSONObject?,
        dimension: JSONObject?,
        extra: JSONObject?
    ) {
    }

    override fun monitorStatusRate(eventType: String?, status: Int, extra: JSONObject?) {
    }

    override fun monitorStatusAndDuration(
        eventType: String?,
        status: Int,
        metrics: JSONObject?,
        dimension: JSONObject?
    ) {
    }

    override fun monitorCommonLog(eventType: String?, log: JSONObject?) {
    }

    /**
     * Shares the exact parameter list of monitorApiError, so the two differ only by name.
     */
    override fun monitorSLA(
        code: Long?,
        status: Long?,
        range: String?,
        logExtra: String?,
        duration: String?,
        succRate: Int,
        extra: JSONObject?
    ) {
    }

    override fun monitorApiError(
        code: Long?,
        status: Long?,
        range: String?,
        logExtra: String?,
        duration: String?,
        succRate: Int,
        extra: JSONObject?
    ) {
    }

    override fun flushBuffer() {
    }

    override fun flushReport() {
    }

    /**
     * This overload is not part of AoMonitor, so callers reach it only through the concrete type.
     * It takes tags and metrics as typed maps instead of JSON.
     */
    fun monitorEvent(name: String?, tags: Map<String, String>?, metrics: Map<String, Double>?, dimension: JSONObject?) {

    }
}
