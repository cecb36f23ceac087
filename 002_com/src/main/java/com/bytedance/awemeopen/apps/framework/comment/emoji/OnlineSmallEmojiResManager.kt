package com.bytedance.awemeopen.apps.framework.comment.emoji

import com.bytedance.awemeopen.emoji.api.base.BaseEmoji
import com.bytedance.awemeopen.emoji.api.base.IMiniPanelModel
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.settings.AoSettings

/**
 * Small emoji that the settings ask the comment panel to offer: "ao_comment_config" ->
 * "small_emoji", a list of {"text", "icon"} where icon names a drawable of the plugin. Entries
 * whose drawable is unknown are skipped. Null when nothing usable is configured, so callers fall
 * back to the built-in list. refreshEmoji drops the parsed list after a settings update.
 */
class OnlineSmallEmojiResManager private constructor() {

    @Volatile
    private var cache: List<IMiniPanelModel>? = null

    @Volatile
    private var parsed = false

    val allOnlineEmoji: List<IMiniPanelModel>?
        get() {
            if (!parsed) {
                cache = parse()
                parsed = true
            }
            return cache
        }

    fun refreshEmoji() {
        parsed = false
        cache = null
    }

    private fun parse(): List<IMiniPanelModel>? {
        val array = AoSettings.getSettings(SETTINGS_KEY)?.optJSONArray(EMOJI_KEY) ?: return null
        val context = AoContext.getApplication()
        val result = ArrayList<IMiniPanelModel>()
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i) ?: continue
            val text = item.optString("text")
            val icon = item.optString("icon")
            if (text.isEmpty() || icon.isEmpty()) continue
            val iconId = context.resources.getIdentifier(icon, "drawable", context.packageName)
            if (iconId == 0) {
                AoLogger.w(TAG, "unknown emoji icon $icon")
                continue
            }
            result.add(BaseEmoji(text, iconId))
        }
        return result.takeIf { it.isNotEmpty() }
    }

    companion object {
        private const val TAG = "OnlineSmallEmojiResManager"
        private const val SETTINGS_KEY = "ao_comment_config"
        private const val EMOJI_KEY = "small_emoji"
        private val instance by lazy { OnlineSmallEmojiResManager() }

        @JvmStatic
        fun inst(): OnlineSmallEmojiResManager = instance
    }
}
