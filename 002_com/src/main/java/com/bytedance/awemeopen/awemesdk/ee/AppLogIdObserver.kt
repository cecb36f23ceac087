/*
 * Reacts to AppLog id callbacks by pushing a non-empty device id into
 * AwemeOpenEESdkInitCenter.initUtUid, into the ad SDK (only once it reports successful init) and
 * into a config object looked up by SEC_APPID, and then asks AoSettings to refresh. Local loads
 * and remote fetches follow the same sequence. The remote path does nothing unless changed is
 * true, and each path tags its settings refresh and final config call with its own source string.
 * The remaining config and AB callbacks only log.
 */
package com.bytedance.awemeopen.awemesdk.ee

import com.bytedance.applog.g_2
import com.bytedance.awemeopen.awemesdk.ee.api.event.AoEventConstants
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.settings.AoSettings
import com.bytedance.mobsec.metasec.ml.b
import com.bytedance.mobsec.metasec.ml.c
import com.bytedance.sdk.metaad.api.MetaAdSdk
import org.json.JSONObject

class AppLogIdObserver() : g_2  {

    override fun onIdLoaded(did: String?, iid: String?, ssid: String?) {
        AoLogger.d("InitAppLog", "onIdLoaded: $did, $iid, $ssid")
        // The lookup may return null; every later use is guarded, so the init center and settings
        // are still updated when no config exists.
        val config: b? = c.a(AoEventConstants.SEC_APPID)
        if (!did.isNullOrEmpty()) {
            AwemeOpenEESdkInitCenter.initUtUid(did)
            if (MetaAdSdk.isInitSuccess()) {
                MetaAdSdk.updateDid()
            }
            config?.b(did)
            AoSettings.updateSettings(true, "tob_applog_onIdLoaded")
        }
        // An iid is forwarded only when it is non-empty and a config exists, independent of
        // whether the did was empty.
        if (!iid.isNullOrEmpty() && config != null) {
            config.c(iid)
        }
        // Runs whenever a config was found, even if both ids were empty and nothing else was
        // updated.
        config?.a("awemeopen: update did and iid by local")
    }

    override fun onRemoteIdGet(changed: Boolean, oldDid: String?, newDid: String?, oldIid: String?, newIid: String?, oldSsid: String?, newSsid: String?) {
        AoLogger.d("InitAppLog", "onRemoteIdGet: $changed, $oldDid, $newDid, $oldIid, $newIid, $oldSsid, $newSsid")
        // When changed is false the new ids are ignored entirely and only the log line above runs.
        if (changed) {
            val config: b? = c.a(AoEventConstants.SEC_APPID)
            if (!newDid.isNullOrEmpty()) {
                AwemeOpenEESdkInitCenter.initUtUid(newDid)
                if (MetaAdSdk.isInitSuccess()) {
                    MetaAdSdk.updateDid()
                }
                config?.b(newDid)
                AoSettings.updateSettings(true, "tob_applog_onRemoteIdGet")
            }
            if (!newIid.isNullOrEmpty() && config != null) {
                config.c(newIid)
            }
            config?.a("awemeopen: update did and iid by remote")
        }
    }

    override fun onRemoteConfigGet(success: Boolean, config: JSONObject?) {
        AoLogger.d("InitAppLog", "onRemoteConfigGet")
    }

    fun onRemoteAbConfigGet(success: Boolean, config: JSONObject?) {
        AoLogger.d("InitAppLog", "onRemoteAbConfigGet")
    }

    fun onAbVidsChange(vids: String?, extVids: String?) {
        AoLogger.d("InitAppLog", "onAbVidsChange")
    }
}
