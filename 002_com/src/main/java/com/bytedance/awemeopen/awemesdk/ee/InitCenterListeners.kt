/*
 * Adapters that pass the SDK's card and page callbacks on to the host's wrapper and config
 * objects. Each holds one wrapper or config and reads the listener from it on every call rather
 * than capturing it at construction, so a null listener just drops the event. Feed player events
 * are reshaped into an aweme id plus a new extra map. Series player events pass their ids and
 * extra through unchanged. SeriesUpdateListener turns a series update into a load success.
 */
package com.bytedance.awemeopen.awemesdk.ee

import android.view.View
import com.bytedance.awemeopen.apps.framework.base.view.refresh.ISeriesUpdateSuccessListener
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.C2CardLayoutConfigWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card.IVideoHozScrollCardWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.FeedLayoutConfigWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.SeriesFeedLayoutConfigWrapper
import com.bytedance.awemeopen.export.api.c2.IC2PageListener
import com.bytedance.awemeopen.export.api.card.horscroll.OnHorScrollCardClickListener
import com.bytedance.awemeopen.export.api.duplicateremoval.RefreshSwipeChangeListener
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedPlayerEvent
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.IFeedPageListener
import com.bytedance.awemeopen.export.api.series.ISeriesPageListener
import com.bytedance.awemeopen.export.api.series.SeriesPlayerEvent

/** Forwards horizontal-card callbacks to the host wrapper; the view arguments are dropped. */
class VideoHozScrollCardClickListener(private val cardWrapper: IVideoHozScrollCardWrapper) :
    OnHorScrollCardClickListener {
    /**
     * The wrapper's Boolean is returned as is, so the host's answer becomes the SDK's result.
     */
    override fun onPullToFeed(view: View): Boolean = cardWrapper.onPullToFeed()

    /**
     * groupId is not passed on; the host only learns that the card was closed.
     */
    override fun onCloseClick(view: View, groupId: String) {
        cardWrapper.onCloseClick()
    }

    /**
     * The index passes unchanged and the wrapper's Boolean is returned unchanged.
     */
    override fun onItemCardClick(view: View, index: Int): Boolean = cardWrapper.onItemClick(index)

    override fun onCardDataError() {
        cardWrapper.onCardDataError()
    }
}

/** Card clicks of the c2 layout go to the host's click listener, if it gave one. */
internal class C2PageListener(private val config: C2CardLayoutConfigWrapper) : IC2PageListener {
    /**
     * Only aid reaches the host. With no click listener on the config the result is false.
     */
    override fun onCardClick(view: View, aid: String): Boolean =
        config.clickListener?.onCardClick(aid) ?: false
}

/** Load results and player events of an embedded feed, forwarded to the host's listeners. */
internal class FeedLoadListener(private val config: FeedLayoutConfigWrapper) : IFeedPageListener {
    /**
     * Always null, so no swipe change listener is offered to the page.
     */
    override fun getSwipeChangeListener(): RefreshSwipeChangeListener? = null

    /**
     * Feed change notices are not forwarded; refresh and content are dropped.
     */
    override fun notifyFeedChange(refresh: Boolean, content: String) {
    }

    /**
     * A null loadListener drops the error, code and message included.
     */
    override fun onLoadError(code: Int, errorMsg: String) {
        config.loadListener?.onLoadError(code, errorMsg)
    }

    /**
     * Same null rule as onLoadError.
     */
    override fun onLoadSuccess() {
        config.loadListener?.onLoadSuccess()
    }

    override fun onPlayerEvent(event: FeedPlayerEvent) {
        // Without a player listener no event is mapped and no extra map is built.
        val listener = config.playerListener ?: return
        // Every forwarded event carries aweme_type. Pause and resume get a new map with the
        // event's reason added under "type"; for example, a pause gives {aweme_type, type}, while
        // extra itself keeps one entry.
        val extra: Map<String, Any> = mapOf("aweme_type" to event.awemeType)
        // Event subtypes not listed here fall to else and are dropped silently.
        when (event) {
            is FeedPlayerEvent.StartPlay -> listener.onPlayerStart(event.awemeId, extra)
            is FeedPlayerEvent.StopPlay -> listener.onPlayerStop(event.awemeId, extra)
            is FeedPlayerEvent.PausePlay -> listener.onPlayerPause(event.awemeId, extra + ("type" to event.reason))
            is FeedPlayerEvent.ResumePlay -> listener.onPlayerResume(event.awemeId, extra + ("type" to event.reason))
            is FeedPlayerEvent.CompletePlay -> listener.onPlayerComplete(event.awemeId, extra)
            else -> Unit
        }
    }
}

/** Load results and player events of an embedded series feed, forwarded to the host's listeners. */
internal class SeriesLoadListener(private val config: SeriesFeedLayoutConfigWrapper) : ISeriesPageListener {
    /**
     * A null loadListener drops the success.
     */
    override fun onLoadSuccess() {
        config.loadListener?.onLoadSuccess()
    }

    override fun onLoadError(code: Int, msg: String) {
        config.loadListener?.onLoadError(code, msg)
    }

    /**
     * Unlike the feed, nothing is added: each series event's own extra is handed over as it is.
     */
    override fun onPlayerEvent(event: SeriesPlayerEvent) {
        val listener = config.playerListener ?: return
        when (event) {
            is SeriesPlayerEvent.StartPlay -> listener.onPlayerStart(event.seriesId, event.episodeId, event.extra)
            is SeriesPlayerEvent.StopPlay -> listener.onPlayerStop(event.seriesId, event.episodeId, event.extra)
            is SeriesPlayerEvent.PausePlay -> listener.onPlayerPause(event.seriesId, event.episodeId, event.extra)
            is SeriesPlayerEvent.ResumePlay -> listener.onPlayerResume(event.seriesId, event.episodeId, event.extra)
            is SeriesPlayerEvent.CompletePlay -> listener.onPlayerComplete(event.seriesId, event.episodeId, event.extra)
            else -> Unit
        }
    }
}

/** A successful series update counts as a load success for the host's series page listener. */
internal class SeriesUpdateListener(private val listener: ISeriesPageListener?) : ISeriesUpdateSuccessListener {
    /**
     * The entity is not used. With a null listener this does nothing.
     */
    override fun onSeriesUpdateSuccess(seriesItemEntity: SeriesItemEntity) {
        listener?.onLoadSuccess()
    }
}
