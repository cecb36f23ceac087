package com.bytedance.awemeopen.export.api.series.light

import com.bytedance.awemeopen.export.api.series.light.listener.SeriesLightViewUIListener

/** Whether the light view shows its own loading and pause UI, and who is told when it would. */
class SeriesLightViewUIConfig {
    var showLoadingUI: Boolean = true
    var showPauseUI: Boolean = true
    var uiListener: SeriesLightViewUIListener? = null

    /** A tap on the video pauses or resumes it. */
    var isHandleClickToPauseOrPlay: Boolean = true

    /** The player pauses and resumes with the page's lifecycle. */
    var isHandlePauseOrPlayOnLifeCycleChange: Boolean = true

    /** An episode shown again resumes where it was left. */
    var isRestorePlayPosition: Boolean = false
}
