package com.bytedance.awemeopen.export.api.series.light

import android.view.View

/** A single-episode series player view the host places in its own list. */
interface ISeriesLightView {
    fun getView(): View

    fun bind(seriesId: Long, episodeId: Long, position: Int)

    fun selected()

    fun unSelected()

    fun unBind()

    fun pauseOrPlay()

    fun setSpeed(speed: Float)
}
