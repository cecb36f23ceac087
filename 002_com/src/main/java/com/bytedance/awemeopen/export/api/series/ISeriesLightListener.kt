package com.bytedance.awemeopen.export.api.series

/** Listener of the series light views: a locked episode was reached, and player events. */
interface ISeriesLightListener {
    fun onEpisodeLocked(seriesId: Long, episodeId: Long)

    fun onPlayerEvent(event: SeriesPlayerEvent)
}
