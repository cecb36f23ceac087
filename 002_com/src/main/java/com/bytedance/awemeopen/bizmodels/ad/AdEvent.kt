package com.bytedance.awemeopen.bizmodels.ad

/**
 * Playback events a fit container ad reports to the feed; EVENT_CALL_PLAY_NEXT asks the feed to
 * move on to the next item.
 */
enum class AdEvent {
    EVENT_CALL_PLAY_NEXT,
    EVENT_ON_PLAY_START,
    EVENT_ON_PLAY_STOP,
    EVENT_ON_PLAY_RESUME,
    EVENT_ON_PLAY_PAUSE,
    EVENT_ON_PLAY_COMPLETE,
    EVENT_ON_PLAY_RESTART
}
