package com.bytedance.awemeopen.servicesapi.setting

import android.content.Context
import com.bytedance.bdp.bdpbase.a.c

/**
 * Cloud settings of the host.
 */
interface BdpHostSettingService : c {
    /**
     * Fetches the settings of the plugin with [appId]; once they are stored where AoSettings reads
     * them, the service sends the settings update broadcast ("com.bytedance.openaweme.settings.update").
     */
    fun requestSettings(context: Context, appId: String)
}
