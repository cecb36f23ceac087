package com.bytedance.awemeopen.apps.framework.event

/** What an [AosAutoPlayEvent] asks of the feed's auto-play. */
enum class AutoPlayAction {
    STOP_AUTOPLAY,
    REOPEN_AUTOPLAY,
    SERIES_STOP_AUTOPLAY,
    SERIES_OPEN_AUTOPLAY
}
