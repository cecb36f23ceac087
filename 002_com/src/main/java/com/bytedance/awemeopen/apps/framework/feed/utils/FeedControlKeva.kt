package com.bytedance.awemeopen.apps.framework.feed.utils

import com.bytedance.awemeopen.infra.base.kv.AoKVStore

/**
 * Persistent flags of the feed controls: the long-press fast-speed guide is shown at most once,
 * and never after the user has used the long press by himself.
 */
object FeedControlKeva {

    private const val STORE = "aos_feed_control"
    private const val KEY_GUIDE_SHOWN = "long_press_fast_guide_shown"
    private const val KEY_LONG_PRESS_USED = "long_press_fast_speed_used"

    private val store by lazy { AoKVStore.getSharedPreferences(name = STORE) }

    @JvmStatic
    fun canShowLongPressFastGuide(): Boolean =
        !store.getBoolean(KEY_GUIDE_SHOWN, false) && !store.getBoolean(KEY_LONG_PRESS_USED, false)

    @JvmStatic
    fun showLongPressFastGuide() {
        store.edit().putBoolean(KEY_GUIDE_SHOWN, true).apply()
    }

    @JvmStatic
    fun triggerLongPressFastSpeed() {
        store.edit().putBoolean(KEY_LONG_PRESS_USED, true).apply()
    }
}
