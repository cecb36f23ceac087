/*
 * Forwards status-rate events to one monitor that is built lazily from the host's AoMonitorService
 * on the first report, and turns every failure into a log line.
 */
package com.bytedance.awemeopen.infra.base.monitor

import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.monitor.AoMonitorService
import org.json.JSONObject
import com.bytedance.awemeopen.servicesapi.monitor.AoMonitor as ServiceMonitor

/**
 * SDK-wide monitor, created once from the host's AoMonitorService.
 */
object AoMonitor {
    private const val TAG = "AoMonitor"

    /**
     * The lazy value is first read inside statusRate's try, so a failing lookup is caught and
     * logged, and Kotlin's lazy retries the creation on the next report.
     */
    private val monitor: ServiceMonitor by lazy {
        ServiceManager.getService(AoMonitorService::class.java)
            .createMonitor(AoContext.getApplication(), null, null, null)
    }

    @JvmStatic
    fun statusRate(eventType: String, status: Int, extra: JSONObject?) {
        try {
            monitor.monitorStatusRate(eventType, status, extra)
        } catch (e: Throwable) {
            AoLogger.e(TAG, "statusRate $eventType failed", e)
        }
    }
}
