package com.bytedance.awemeopen.infra.plugs.settings.service.data

import com.bytedance.awemeopen.infra.base.settings.AoSettings
import com.bytedance.awemeopen.servicesapi.setting.AoSDKSettingsService
import org.json.JSONObject

/** The SDK's cloud settings, as AoSettings keeps them. */
class AoSDKSettingsServiceImpl : AoSDKSettingsService {
    fun getSettings(key: String): JSONObject? = AoSettings.getSettings(key)
}
