package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import com.bytedance.awemeopen.apps.framework.event.AosAutoPlayEvent
import com.bytedance.awemeopen.apps.framework.event.AutoPlayAction
import com.bytedance.awemeopen.apps.framework.framework.eventbus.LiveDataBus

/**
 * Posts auto-play interruptions on the event bus, where each page's AutoPlayHelper listens: a
 * panel or dialog covering the feed stops auto-play, and closing it reopens it.
 */
object AutoPlayEventSender {

    @JvmStatic
    fun postStopEvent() {
        LiveDataBus.postEvent(AosAutoPlayEvent(AutoPlayAction.STOP_AUTOPLAY))
    }

    @JvmStatic
    fun postReopenEvent() {
        LiveDataBus.postEvent(AosAutoPlayEvent(AutoPlayAction.REOPEN_AUTOPLAY))
    }

    /** A user action on the item (touch, like, avatar): auto-play no longer moves on by itself. */
    @JvmStatic
    fun postTryStopEvent() {
        LiveDataBus.postEvent(AosAutoPlayEvent(AutoPlayAction.STOP_AUTOPLAY))
    }

    @JvmStatic
    fun postStopSeriesEvent() {
        LiveDataBus.postEvent(AosAutoPlayEvent(AutoPlayAction.SERIES_STOP_AUTOPLAY))
    }

    @JvmStatic
    fun postOpenSeriesEvent() {
        LiveDataBus.postEvent(AosAutoPlayEvent(AutoPlayAction.SERIES_OPEN_AUTOPLAY))
    }
}
