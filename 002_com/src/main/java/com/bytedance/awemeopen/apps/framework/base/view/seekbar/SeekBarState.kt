package com.bytedance.awemeopen.apps.framework.base.view.seekbar

/** What happened to a video seek bar; CustomizedUISeekBar changes its look for each. */
class SeekBarState {
    enum class Action {
        /** Another video is shown: back to the thin bar. */
        VIDEO_CHANGE,
        /** The user drags: thick bar with the thumb. */
        DRAG,
        /** The user let go: stays thick until TIMEOUT. */
        RELEASE,
        /** Some time after the release: back to thin. */
        TIMEOUT,
        /** Playback is paused: thin bar, kept as it is. */
        FREEZE
    }
}
