package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model

/**
 * Set-up of the long-press fast-speed presenter: whether a long press speeds the video up, and
 * what the page does when the speed mode hides (enterCleanMode) and restores (exitCleanMode) its
 * overlays.
 */
class LongPressSpeedPresenterConfig(
    private val enableLongPress: () -> Boolean = { true },
    var enterCleanMode: (() -> Unit)? = null,
    var exitCleanMode: (() -> Unit)? = null
) {
    fun isEnableLongPress(): Boolean = enableLongPress()
}
