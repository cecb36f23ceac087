package com.bytedance.awemeopen.export.api.series

/** Host listener of a series feed page: first load result and player events. */
interface ISeriesPageListener {
    fun onLoadSuccess()

    fun onLoadError(code: Int, msg: String)

    fun onPlayerEvent(event: SeriesPlayerEvent)
}
