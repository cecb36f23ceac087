package com.bytedance.awemeopen.infra.base.player

/** State an IAoPlayer reports after the last control call. */
enum class PlayState {
    STATE_RESET,
    STATE_PREPARE,
    STATE_START,
    STATE_PAUSE,
    STATE_STOP,
    STATE_RELEASE
}
