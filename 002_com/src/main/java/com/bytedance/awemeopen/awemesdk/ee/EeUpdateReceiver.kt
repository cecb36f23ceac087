/*
 * Handles a settings-update broadcast. The intent must target this app's package and carry an app
 * id; then a result text containing "success" re-reads settings. Only the first such success,
 * while AwemeOpenEESdkInitCenter.initSettingSuccess is false, also refreshes the online emoji
 * resources and fires onSettingUpdateTask. After that first success the flag is set, and later
 * ones only re-read settings.
 */
package com.bytedance.awemeopen.awemesdk.ee

import android.content.Context
import android.content.Intent
import com.bytedance.awemeopen.apps.framework.comment.emoji.OnlineSmallEmojiResManager
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.settings.AoSettings
import com.volcengine.zeus.receiver.PluginBroadcastReceiver

// 设置下发更新回调
class EeUpdateReceiver : PluginBroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent yields a null package, so it is logged and rejected here too.
        if (intent?.`package` != AwemeOpenEESdkInitCenter.application.packageName) {
            AoLogger.e("AwemeOpenEESdkInitCenter", intent?.`package`)
            return
        }
        intent?.let {
            val appId = it.getStringExtra("openaweme_app_id")
            if (appId == null) {
                return
            }
            it.getStringExtra("data")
            val result = it.getStringExtra("result") ?: "unknown"
            // A missing result becomes "unknown" and is ignored; any text containing "success",
            // such as "update_success", passes.
            if (result.contains("success")) {
                AoLogger.i("AwemeOpenEESdkInitCenter", "AwemeOpenEESdkInitCenter update settings success")
                // The settings the host's service stored are read again.
                AoSettings.updateSettings(true, "settings_update")
                if (AwemeOpenEESdkInitCenter.initSettingSuccess) {
                    return
                }
                AwemeOpenEESdkInitCenter.initSettingSuccess = true
                OnlineSmallEmojiResManager.inst().refreshEmoji()
                AwemeOpenEESdkInitCenter.onSettingUpdateTask.trigger(true)
            }
        }
    }
}
