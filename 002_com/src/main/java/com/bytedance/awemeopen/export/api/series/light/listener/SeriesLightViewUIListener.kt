package com.bytedance.awemeopen.export.api.series.light.listener

/** Told when the light view shows or hides its loading and pause UI. */
interface SeriesLightViewUIListener {
    fun onLoadingShow()

    fun onLoadingDismiss()

    fun onPauseShow()

    fun onPauseDismiss()
}
