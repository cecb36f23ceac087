package com.bytedance.awemeopen.awemesdk.ee.utils

import com.bytedance.android.openvideo.plugin.VideoPluginApplication

/** Version of this plugin, as declared by VideoPluginApplication. */
object PluginInfoUtils {
    fun getPluginVersionCode(): Long = VideoPluginApplication.getPluginVersion().first

    fun getPluginVersionName(): String = VideoPluginApplication.getPluginVersion().second
}
