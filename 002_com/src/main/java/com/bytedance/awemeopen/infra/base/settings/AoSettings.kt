package com.bytedance.awemeopen.infra.base.settings

import com.bytedance.awemeopen.infra.base.kv.AoKVStore
import com.bytedance.awemeopen.infra.base.log.AoLogger
import org.json.JSONObject

/**
 * Settings delivered to the SDK, one JSON object per key (e.g. "ao_preload_config"), cached in
 * the SDK's key-value store under [KEY_SETTINGS].
 */
object AoSettings {
    private const val TAG = "AoSettings"
    private const val STORE = "settings"
    private const val KEY_SETTINGS = "settings_json"

    @Volatile
    private var cache: JSONObject? = null

    /** The object stored under [key], or null when the settings hold no object for it. */
    @JvmStatic
    fun getSettings(key: String): JSONObject? {
        val settings = cache ?: load().also { cache = it }
        return settings.optJSONObject(key)
    }

    /**
     * Reloads the stored settings; without [force] a copy already in memory is kept.
     */
    @JvmStatic
    fun updateSettings(force: Boolean, reason: String) {
        AoLogger.i(TAG, "updateSettings force=$force reason=$reason")
        if (force || cache == null) {
            cache = load()
        }
    }

    private fun load(): JSONObject {
        val raw = try {
            AoKVStore.getSharedPreferences(name = STORE).getString(KEY_SETTINGS, null)
        } catch (e: Throwable) {
            AoLogger.e(TAG, "read settings failed", e)
            null
        }
        return try {
            if (raw.isNullOrEmpty()) JSONObject() else JSONObject(raw)
        } catch (e: Exception) {
            AoLogger.e(TAG, "bad settings json", e)
            JSONObject()
        }
    }
}
