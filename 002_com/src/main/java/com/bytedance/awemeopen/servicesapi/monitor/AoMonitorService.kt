package com.bytedance.awemeopen.servicesapi.monitor

import android.content.Context
import com.bytedance.bdp.bdpbase.a.c
import org.json.JSONObject

/**
 * Monitoring of the host (usually its APM).
 */
interface AoMonitorService : c {
    /**
     * monitorExtra is added to every record; desiredCommonParams names the host common params
     * the records should carry.
     */
    fun createMonitor(
        context: Context,
        eventType: String?,
        monitorExtra: JSONObject?,
        desiredCommonParams: MutableList<String>?
    ): AoMonitor
}
