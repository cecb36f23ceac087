package com.bytedance.awemeopen.awemesdk.ee.guide

import com.bytedance.awemeopen.infra.base.settings.AoSettings

/**
 * Texts shown in the auth dialog, by login source, from the setting "ao_auth_guide_text"
 * ({"default": "...", "<login source>": "..."}). loadGuideText takes a snapshot of the setting.
 */
class GuideTextHelper {
    @Volatile
    private var texts: Map<String, String> = emptyMap()

    fun loadGuideText() {
        val json = AoSettings.getSettings("ao_auth_guide_text") ?: return
        texts = json.keys().asSequence()
            .mapNotNull { key -> json.optString(key).takeIf { it.isNotEmpty() }?.let { key to it } }
            .toMap()
    }

    /** The text for this source, else the default one, else null (the dialog keeps its own). */
    fun getGuideText(loginSource: String): String? = texts[loginSource] ?: texts["default"]
}
