package com.bytedance.awemeopen.apps.framework.feed.ui.information

import com.bytedance.awemeopen.infra.base.settings.AoSettings

/**
 * Host-customisable display switches of the feed item, read once from the "ao_custom_config"
 * settings; a missing config or key leaves the default.
 */
object AoCustomConfigSettings {

    private const val KEY = "ao_custom_config"

    /** Hides the music cover and the music title. */
    val disableMusic: Boolean by lazy {
        AoSettings.getSettings(KEY)?.optBoolean("disable_music", false) ?: false
    }

    /** Shows the music title even when disableMusic is set. */
    val forceEnableMusicInfo: Boolean by lazy {
        AoSettings.getSettings(KEY)?.optBoolean("force_enable_music_info", false) ?: false
    }

    /** Hides the scrolling music title. */
    val hideMusicMarquee: Boolean by lazy {
        AoSettings.getSettings(KEY)?.optBoolean("hide_music_marquee", false) ?: false
    }
}
