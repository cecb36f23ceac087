/*
 * Plays one video inside a layout view. Given an id, it fetches the item on an IO thread, then on
 * the UI thread sizes the video view to the item's dimensions, prepares playback with the loop
 * flag and reports a play event. Playback events come back through the PlayStatusListener
 * overrides and are forwarded to the caller's CardPlayerStatusListener, with null ids and messages
 * passed on as empty strings. The start time recorded in onPlaying is used by reportCardDuration
 * when playback pauses or the card is released, and is cleared once reported. Layout changes
 * re-run the fit using the last known video size.
 */
package com.bytedance.awemeopen.apps.framework.card.view

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.ContentSdkFilterItems
import com.bytedance.awemeopen.common.service.playersupport.IPlayerSupportService
import com.bytedance.awemeopen.domain.base.template.PreloadAwemeCallback
import com.bytedance.awemeopen.domain.feed.preload.aweme.AosAwemeRequesterImpl
import com.bytedance.awemeopen.export.api.card.pure.CardPlayerStatusListener
import com.bytedance.awemeopen.export.api.card.pure.IAosPureVideoCard
import com.bytedance.awemeopen.export.api.card.pure.config.AosPureVideoCardConfig
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.player.AoPlayer
import com.bytedance.awemeopen.infra.base.player.AoVideoView
import com.bytedance.awemeopen.infra.base.player.PlayRequest
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo
import com.bytedance.awemeopen.infra.base.player.resize.AllWaysCenterCrop
import com.bytedance.awemeopen.infra.base.player.surface.TextureViewSource
import com.bytedance.awemeopen.infra.base.task.AoPool

class AosPureVideoCardView(
    context: Context,
    private val cardConfig: AosPureVideoCardConfig
) : RelativeLayout(context), IAosPureVideoCard,
    PlayStatusListener {
    internal val TAG = "AosPureVideoCardView"

    /**
     * One requester is reused by every play call.
     */
    private val dataRequester = AosAwemeRequesterImpl(true)
    /**
     * Wall-clock time of the last onPlaying; 0 means no open playing stretch, so
     * reportCardDuration does nothing.
     */
    private var startPlayTimeMs = 0L

    /**
     * Read only when the success callback builds the play request, so changing it after prepare
     * does not affect the video already prepared.
     */
    internal var isLoop = true
    internal var curVideoItem: Aweme? = null
    internal var videoView: AoVideoView
    /**
     * Stays 0 until a video loads; the layout listener still passes these zeros to fitSize.
     */
    internal var videoWidth = 0
    internal var videoHeight = 0
    /**
     * When null, all forwarded playback events and request failures are dropped.
     */
    internal var cardPlayListener: CardPlayerStatusListener? = null
    /**
     * Kept so onWindowVisibilityChanged can force a layer update on this same surface.
     */
    private var textureViewSource: TextureViewSource

    init {
        val view = inflate(
            this.context,
            R.layout.aos_pure_video_card,
            this
        )
        videoView =
            view.findViewById(R.id.fullvideo_videoview)
        videoView.setCustomPlayer(AoPlayer.create())
        // Because inflate is given this as the root, the returned view is the card itself, so the
        // whole card acts as the scale container.
        videoView.setScaleContainer(view as ViewGroup)
        videoView.setSizeCalculator(AllWaysCenterCrop())
        textureViewSource = TextureViewSource()
        videoView.setSurfaceSource(textureViewSource)
        // Bounds are compared with the old ones, so a layout pass that leaves the size and
        // position unchanged does not trigger a refit.
        addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                val result = videoView.fitSize(videoWidth, videoHeight)
                AoLogger.d(
                    TAG,
                    "video fit size, videoWidth:$videoWidth, videoHeight:$videoHeight, containerWidth:$width, containerHeight:$height, resultWidth:${videoView.layoutParams.width}, resultHeight:${videoView.layoutParams.height}, resultScaleType:$result"
                )
            }
        }
    }

    override fun asView(): View {
        return this
    }

    override fun setIsLoop(isLoop: Boolean) {
        this.isLoop = isLoop
    }

    override fun play(
        aid: String,
        contentScene: String?
    ) {
        // The request runs on the IO pool; both callbacks switch back to the UI thread before
        // touching views or the listener.
        AoPool.executeIO {
            dataRequester.request(
                awemeIds = listOf(aid),
                ext = "",
                enterFrom = contentScene,
                callback = object : PreloadAwemeCallback {
                    override fun onSuccess(
                        data: List<Aweme>,
                        filterItemsV2: ContentSdkFilterItems?
                    ) {
                        AoPool.runOnUIThread {
                            // Only the first item is used, since exactly one id was requested.
                            val aweme = data.firstOrNull()
                            // With no video, nothing changes and the previous curVideoItem and
                            // sizes stay.
                            aweme?.video?.let { video ->
                                curVideoItem = aweme
                                videoWidth = video.width
                                videoHeight = video.height
                                videoView.fitSize(
                                    videoWidth, videoHeight
                                )
                                // The listener is registered before prepare so events raised
                                // during preparation reach this card.
                                videoView.setPlayStatusListener(this@AosPureVideoCardView)
                                videoView.prepare(
                                    toPlayRequest(
                                        aweme
                                    ).apply {
                                        this.setLoop(isLoop)
                                    }
                                )
                                // The play event is sent once prepare is requested, not when
                                // playback actually starts.
                                reportCardPlay()
                            }
                            // Covers both an empty result list and an item without video, reported
                            // with error code -1.
                            if (aweme?.video == null) {
                                AoLogger.d(TAG, "api success, but video data is null")
                                cardPlayListener?.onPlayFailed(aid, -1, "video data is null")
                            }
                        }
                    }

                    override fun onFail(e: Exception?, errorCode: Int) {
                        AoPool.runOnUIThread {
                            AoLogger.d(
                                TAG,
                                "api failed, errorCode:$errorCode, errMsg:${e?.message}"
                            )
                            cardPlayListener?.onPlayFailed(aid, errorCode, "api failed: ${e?.message}")
                        }
                    }
                }
            )
        }
    }

    override fun resume() {
        videoView.resume()
    }

    override fun pause() {
        videoView.pause()
    }

    override fun stop() {
        videoView.stop()
    }

    /**
     * Releases the player and then reports any open playing stretch.
     */
    override fun release() {
        videoView.release()
        reportCardDuration()
    }

    override fun setIsMute(isMute: Boolean) {
        videoView.setIsMute(isMute)
    }

    override fun setVolume(left: Float, right: Float) {
        videoView.setVolume(left, right);
    }

    override fun setPlayStatusListener(playStatusListener: CardPlayerStatusListener?) {
        cardPlayListener = playStatusListener
    }

    override fun getCurrentPosition(): Long {
        return videoView.getCurrentPosition()
    }

    override fun getDuration(): Long {
        return videoView.getDuration()
    }

    override fun seekTo(seekTimeMs: Long) {
        videoView.seekTo(seekTimeMs)
    }

    override fun onPlayPrepare(aid: String?) {
        super.onPlayPrepare(aid)
        // Forwards to the caller with null ids replaced by empty strings; the other forwarding
        // overrides below do the same.
        cardPlayListener?.onPlayPrepare(aid.orEmpty())
    }

    override fun onPlaying(aid: String?) {
        super.onPlaying(aid)
        // A second onPlaying without a pause in between overwrites the start time, so the earlier
        // stretch is never reported.
        startPlayTimeMs = System.currentTimeMillis()
        cardPlayListener?.onPlaying()
    }

    override fun onPaused(aid: String?) {
        super.onPaused(aid)
        // Pausing closes the stretch; a later resume starts a new one through onPlaying.
        reportCardDuration()
        cardPlayListener?.onPaused()
    }

    override fun onRenderFirstFrame(aid: String?, message: String?) {
        super.onRenderFirstFrame(aid, message)
        cardPlayListener?.onRenderFirstFrame(aid.orEmpty(), message.orEmpty())
    }

    override fun onPlayFailed(aid: String?, playErrorCode: Int, message: String?) {
        super.onPlayFailed(aid, playErrorCode, message)
        cardPlayListener?.onPlayFailed(aid.orEmpty(), playErrorCode, message.orEmpty())
    }

    override fun onBuffering(aid: String?, start: Boolean, playPosition: Int, endPosition: Int) {
        super.onBuffering(aid, start, playPosition, endPosition)
        // Only the start flag is forwarded; the play and end positions are dropped.
        cardPlayListener?.onBuffering(aid.orEmpty(), start)
    }

    override fun onBufferedPercent(aid: String?, bufferedPosition: Long, bufferedPercent: Int) {
        super.onBufferedPercent(aid, bufferedPosition, bufferedPercent)
        cardPlayListener?.onBufferedPercent(aid.orEmpty(), bufferedPosition, bufferedPercent)
    }

    override fun onPlayCompleted(aid: String?, playerStatusInfo: PlayerStatusInfo) {
        super.onPlayCompleted(aid, playerStatusInfo)
        cardPlayListener?.onPlayCompleted(aid.orEmpty())
    }

    fun toPlayRequest(aweme: Aweme): PlayRequest {
        // Conversion is delegated to whichever service is registered for IPlayerSupportService.
        return AoServiceManager.get(IPlayerSupportService::class.java)
            .convertAwemeToPlayRequest(aweme)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Refresh the texture layer once the attached window becomes visible again
        if (visibility == View.VISIBLE && isAttachedToWindow) {
            textureViewSource.forceUpdateLayer()
        }
    }

    /**
     * Orientation equal to landscape gives "landscape_view"; any other value gives
     * "portrait_view". A missing impression id or author open id is sent as an empty string.
     */
    internal fun reportCardPlay() {
        curVideoItem?.let {
            AosEventReporter.reportVideoCardPlay(
                groupId = it.aid,
                imprId = it.logPb?.imprId ?: "",
                authorOpenId = it.author?.openId ?: "",
                eventPage = cardConfig.eventPage,
                cardType = if (cardConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    "landscape_view" else "portrait_view"
            )
        }
    }

    private fun reportCardDuration() {
        // Skips pauses and releases that happen with no playing stretch open, such as a release
        // before playback ever started.
        if (startPlayTimeMs <= 0L) {
            return
        }
        curVideoItem?.let {
            // For example, onPlaying at 10000 ms and a pause at 13500 ms report a quitDuration of
            // 3500.
            AosEventReporter.reportVideoCardDuration(
                quitDuration = System.currentTimeMillis() - startPlayTimeMs,
                groupId = it.aid,
                imprId = it.logPb?.imprId ?: "",
                authorOpenId = it.author?.openId ?: "",
                eventPage = cardConfig.eventPage,
                cardType = if (cardConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    "landscape_view" else "portrait_view"
            )
            // The reset sits inside the let, so with no current item the start time is kept.
            startPlayTimeMs = 0L
        }
    }
}
