/*
 * Bridges the series-light feature of SeriesLightPagerOwner to the wrapper interfaces the host
 * sees. Detail requests go to the pager owner with an adapter callback, which converts
 * OpenSeriesDetail through DataTransformUtils before it reaches the host's wrapper callback.
 * createSeriesLightView builds an AosEESeriesLightLayout on the application context, with a UI
 * config taken from the host's options. initSeriesLight installs a player-event listener on the
 * pager owner and then returns the manager from AosEESeriesLightManager.get(). Objects crossing
 * the boundary are passed through ZeusTransformUtils with the same fixed string.
 */
package com.bytedance.awemeopen.awemesdk.ee.series

import android.app.Application
import android.content.Context

import com.bytedance.awemeopen.apps.framework.feed.series.light.pageowner.SeriesLightPagerOwner
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.base.VideoCommonCallbackWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.light.ISeriesLightLayoutWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.light.ISeriesLightManagerWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.light.ISeriesLightWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.listener.SeriesLightPlayerListenerWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.OpenSeriesDetailWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.SeriesLightManagerConfigWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.SeriesLightViewConfigWrapper
import com.bytedance.awemeopen.awemesdk.ee.utils.DataTransformUtils
import com.bytedance.awemeopen.awemesdk.ee.view.AosEESeriesLightLayout
import com.bytedance.awemeopen.export.api.common.CommonCallback
import com.bytedance.awemeopen.export.api.series.ISeriesLightListener
import com.bytedance.awemeopen.export.api.series.SeriesPlayerEvent
import com.bytedance.awemeopen.export.api.series.light.OpenSeriesDetail
import com.bytedance.awemeopen.export.api.series.light.SeriesLightViewUIConfig
import com.bytedance.awemeopen.export.api.series.light.listener.SeriesLightViewUIListener
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.volcengine.zeus.transform.ZeusTransformUtils

class AoEESeriesLightImpl : ISeriesLightWrapper {

    /**
     * Entry point with nullable arguments: the !! on seriesId and hostUid throws
     * NullPointerException when either is null, before any request is made.
     */
    override fun getSeriesDetail(
        seriesId: Long?,
        cursor: Int,
        requestCount: Int,
        isLandscape: Int,
        hostUid: String?,
        callback: VideoCommonCallbackWrapper<*, *>?
    ) {
        // With seriesId and hostUid now non-null and the callback cast to its typed form, overload
        // resolution picks the more specific non-null overload below, so this call does not
        // recurse into itself.
        getSeriesDetail(
            seriesId!!,
            cursor,
            requestCount,
            isLandscape,
            hostUid!!,
            ZeusTransformUtils.wrapperContextForParams(
                callback, VideoCommonCallbackWrapper::class.java, "com.byted.saas.video",
            ) as VideoCommonCallbackWrapper<OpenSeriesDetailWrapper, String>?
        )
    }

    /**
     * Typed variant that does the work; it wraps the callback through ZeusTransformUtils again,
     * although the nullable overload already did so before calling here.
     */
    fun getSeriesDetail(
        seriesId: Long,
        cursor: Int,
        requestCount: Int,
        isLandscape: Int,
        hostUid: String,
        callback: VideoCommonCallbackWrapper<OpenSeriesDetailWrapper, String>?
    ) {
        // A null callback is allowed; the request still runs, and the safe calls in the adapter
        // drop its result or failure.
        val callbackWrapper = ZeusTransformUtils.wrapperContextForParams(
            callback, VideoCommonCallbackWrapper::class.java, "com.byted.saas.video",
        ) as VideoCommonCallbackWrapper<OpenSeriesDetailWrapper, String>?
        SeriesLightPagerOwner.get().getSeriesDetail(
            seriesId,
            cursor,
            requestCount,
            isLandscape,
            hostUid,
            ZeusTransformUtils.preCheckCast(
                object : CommonCallback<OpenSeriesDetail, String> {
                    // Only success data is converted: DataTransformUtils.transformSeriesData turns
                    // the OpenSeriesDetail into the OpenSeriesDetailWrapper the host callback
                    // expects.
                    override fun onSuccess(data: OpenSeriesDetail) {
                        callbackWrapper?.onSuccess(DataTransformUtils.transformSeriesData(data))
                    }

                    // The failure message is passed through unchanged.
                    override fun onFail(message: String) {
                        callbackWrapper?.onFail(message)
                    }
                },
                CommonCallback::class.java,
                "com.byted.saas.video",
            ) as CommonCallback<OpenSeriesDetail, String>
        )
    }

    /**
     * The layout is always built on the application from AoContext, not on an activity, and its
     * config is filled in the also block before the constructor runs. A null configWrapper gives a
     * view that shows both loading and pause UI and whose UI listener does nothing.
     */
    override fun createSeriesLightView(configWrapper: SeriesLightViewConfigWrapper?): ISeriesLightLayoutWrapper {
        return ZeusTransformUtils.preCheckCast(
            AosEESeriesLightLayout(
                ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.preCheckCast(
                        ZeusTransformUtils.wrapperContext(
                            AoContext.getApplication(),
                            "com.byted.saas.video",
                        ),
                        Application::class.java,
                        "com.byted.saas.video",
                    ),
                    Context::class.java,
                    "com.byted.saas.video",
                ) as Context?,
                SeriesLightViewUIConfig().also { config ->
                    config.showLoadingUI = configWrapper?.showLoadingUI ?: true
                    // Each flag falls back to true only when configWrapper or that field is null,
                    // so an explicit false from the host is kept.
                    config.showPauseUI = configWrapper?.showPauseUI ?: true
                    // The adapter captures configWrapper, not its uiListener, so the host's
                    // listener is looked up each time the view reports a UI change.
                    config.uiListener = ZeusTransformUtils.preCheckCast(
                        seriesLightViewUIListener(configWrapper),
                        SeriesLightViewUIListener::class.java,
                        "com.byted.saas.video",
                    ) as SeriesLightViewUIListener
                },
            ),
            ISeriesLightLayoutWrapper::class.java,
            "com.byted.saas.video",
        ) as ISeriesLightLayoutWrapper
    }

    /**
     * Each call hands a new listener, carrying this call's configWrapper, to the pager owner from
     * SeriesLightPagerOwner.get(); with a null configWrapper every status and player callback does
     * nothing.
     */
    override fun initSeriesLight(configWrapper: SeriesLightManagerConfigWrapper?): ISeriesLightManagerWrapper? {
        SeriesLightPagerOwner.get().setISeriesLightListener(
            ZeusTransformUtils.preCheckCast(
                object : ISeriesLightListener {
                    // Locked-episode notices go to the statusListener whether or not a player
                    // listener is set.
                    override fun onEpisodeLocked(seriesId: Long, episodeId: Long) {
                        configWrapper?.statusListener?.onEpisodeLocked(seriesId, episodeId)
                    }

                    override fun onPlayerEvent(event: SeriesPlayerEvent) {
                        // The host's player listener is read once per event into this local, so
                        // every check below uses the same value.
                        var playerListener: SeriesLightPlayerListenerWrapper? = null

                        configWrapper?.playerListener?.let {
                            playerListener = it
                        }

                        // Event types are tested in a fixed order. The first match logs at info
                        // level, forwards seriesId, episodeId and extra, then returns. An event
                        // that matches none of these types is neither logged nor forwarded.
                        if (ZeusTransformUtils.instanceOf(event, SeriesPlayerEvent.StartPlay::class.java)) {
                            AoLogger.i("AoEESeriesLightImpl", "StartPlay seriesId=${event.getSeriesId()}, episodeId=${event.getEpisodeId()}, extra=${event.getExtra()}")
                            playerListener?.onPlayerStart(event.getSeriesId(), event.getEpisodeId(), event.getExtra())
                            return
                        }

                        if (ZeusTransformUtils.instanceOf(event, SeriesPlayerEvent.StopPlay::class.java)) {
                            AoLogger.i("AoEESeriesLightImpl", "StopPlay seriesId=${event.getSeriesId()}, episodeId=${event.getEpisodeId()}, extra=${event.getExtra()}")
                            playerListener?.onPlayerStop(event.getSeriesId(), event.getEpisodeId(), event.getExtra())
                            return
                        }

                        if (ZeusTransformUtils.instanceOf(event, SeriesPlayerEvent.ResumePlay::class.java)) {
                            AoLogger.i("AoEESeriesLightImpl", "ResumePlay seriesId=${event.getSeriesId()}, episodeId=${event.getEpisodeId()}, extra=${event.getExtra()}")
                            playerListener?.onPlayerResume(event.getSeriesId(), event.getEpisodeId(), event.getExtra())
                            return
                        }

                        if (ZeusTransformUtils.instanceOf(event, SeriesPlayerEvent.PausePlay::class.java)) {
                            AoLogger.i("AoEESeriesLightImpl", "PausePlay seriesId=${event.getSeriesId()}, episodeId=${event.getEpisodeId()}, extra=${event.getExtra()}")
                            playerListener?.onPlayerPause(event.getSeriesId(), event.getEpisodeId(), event.getExtra())
                            return
                        }

                        if (ZeusTransformUtils.instanceOf(event, SeriesPlayerEvent.CompletePlay::class.java)) {
                            AoLogger.i("AoEESeriesLightImpl", "CompletePlay seriesId=${event.getSeriesId()}, episodeId=${event.getEpisodeId()}, extra=${event.getExtra()}")
                            playerListener?.onPlayerComplete(event.getSeriesId(), event.getEpisodeId(), event.getExtra())
                            return
                        }

                        if (ZeusTransformUtils.instanceOf(event, SeriesPlayerEvent.RestartPlay::class.java)) {
                            AoLogger.i("AoEESeriesLightImpl", "RestartPlay seriesId=${event.getSeriesId()}, episodeId=${event.getEpisodeId()}, extra=${event.getExtra()}")
                            playerListener?.onPlayerRestart(event.getSeriesId(), event.getEpisodeId(), event.getExtra())
                            return
                        }

                        if (ZeusTransformUtils.instanceOf(event, SeriesPlayerEvent.PlayFailed::class.java)) {
                            AoLogger.i("AoEESeriesLightImpl", "PlayFailed seriesId=${event.getSeriesId()}, episodeId=${event.getEpisodeId()}, extra=${event.getExtra()}")
                            playerListener?.onPlayerFailed(event.getSeriesId(), event.getEpisodeId(), event.getExtra())
                            return
                        }

                        // For PlayProgress, the value under the "progress" key of extra is passed
                        // as an Int alongside the whole extra; the log line labels this case
                        // PlayPosition.
                        if (ZeusTransformUtils.instanceOf(event, SeriesPlayerEvent.PlayProgress::class.java)) {
                            AoLogger.i("AoEESeriesLightImpl", "PlayPosition seriesId=${event.getSeriesId()}, episodeId=${event.getEpisodeId()}, progress=${event.getExtra()}")
                            playerListener?.onPlayerProgress(event.getSeriesId(), event.getEpisodeId(), event.extra?.get("progress") as Int, event.getExtra())
                            return
                        }
                    }
                },
                ISeriesLightListener::class.java,
                "com.byted.saas.video",
            ) as ISeriesLightListener?
        )
        // The returned manager comes from AosEESeriesLightManager.get() whatever configWrapper
        // holds; configWrapper only shapes the listener installed above.
        return ZeusTransformUtils.preCheckCast(
            AosEESeriesLightManager.get(),
            ISeriesLightManagerWrapper::class.java,
            "com.byted.saas.video",
        ) as ISeriesLightManagerWrapper
    }
    /** Tells the host's UI listener, if any, when the light view shows or hides its loading and pause UI. */
    private fun seriesLightViewUIListener(configWrapper: SeriesLightViewConfigWrapper?): SeriesLightViewUIListener =
        object : SeriesLightViewUIListener {
            override fun onLoadingShow() {
                configWrapper?.uiListener?.onLoadingShow()
            }

            override fun onLoadingDismiss() {
                configWrapper?.uiListener?.onLoadingDismiss()
            }

            override fun onPauseShow() {
                configWrapper?.uiListener?.onPauseShow()
            }

            override fun onPauseDismiss() {
                configWrapper?.uiListener?.onPauseDismiss()
            }
        }
}
