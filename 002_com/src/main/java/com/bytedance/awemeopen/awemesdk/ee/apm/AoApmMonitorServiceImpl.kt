/*
 * Creates AoApmMonitorImpl instances for the AoMonitorService interface.
 */
package com.bytedance.awemeopen.awemesdk.ee.apm

import android.content.Context
import com.bytedance.awemeopen.servicesapi.monitor.AoMonitor
import com.bytedance.awemeopen.servicesapi.monitor.AoMonitorService
import org.json.JSONObject

class AoApmMonitorServiceImpl : AoMonitorService {
    override fun createMonitor(
        context: Context,
        eventType: String?,
        monitorExtra: JSONObject?,
        desiredCommonParams: MutableList<String>?
    ): AoMonitor {
        // Each call returns a new instance built from the context and monitorExtra. eventType and
        // desiredCommonParams are not passed on.
        return AoApmMonitorImpl(context, monitorExtra)
    }
}
