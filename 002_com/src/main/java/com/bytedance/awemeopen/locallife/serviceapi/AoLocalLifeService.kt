package com.bytedance.awemeopen.locallife.serviceapi

import android.app.Activity
import com.bytedance.bdp.bdpbase.a.c

/**
 * Host side of local life (POI, group buying), looked up through the Bdp service registry.
 */
interface AoLocalLifeService : c {
    fun isAvailable(): Boolean

    /** Opens the detail page of schema; onFail gets an error code and message. */
    fun openLocalLifeDetail(activity: Activity, schema: String, onSuccess: () -> Unit, onFail: (Int, String?) -> Unit)
}
