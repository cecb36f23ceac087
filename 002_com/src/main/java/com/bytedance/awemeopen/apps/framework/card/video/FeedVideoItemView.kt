/*
 * Shows one feed video as an embeddable card: it loads the video item, binds it into a
 * VideoFeedViewHolder inside a FrameLayout, and drives playback, the seek bar, comment-panel and
 * long-press callbacks, and report parameters. Callers move it through bind, selected, unSelected
 * and unBind. Two CardState counters keep the real state of the holder apart from a requested
 * state, which waits while the item is fetched or the parent view is still unmeasured. A bind
 * token that goes up on every bind makes fetch and layout callbacks from an earlier bind do
 * nothing. The player view model is either taken from the activity's ViewModelStore or created per
 * card.
 */
package com.bytedance.awemeopen.apps.framework.card.video

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.event.AosAutoPlayEvent
import com.bytedance.awemeopen.apps.framework.event.AutoPlayAction
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEventSender
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.VideoEventRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.VideoFeedViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SingleVideoParameters
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.SingleVideoSeekBarHelper
import com.bytedance.awemeopen.apps.framework.framework.eventbus.LiveDataBus
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosDefaultNetErrorView
import com.bytedance.awemeopen.apps.framework.utils.AosPreloadHelper
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.ContentSdkFilterItems
import com.bytedance.awemeopen.bizmodels.live.DetectLiveStatusRequestItem
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.common.service.livehead.ILiveStatusService
import com.bytedance.awemeopen.domain.base.template.PreloadAwemeCallback
import com.bytedance.awemeopen.domain.feed.preload.aweme.AosAwemePreloadManager
import com.bytedance.awemeopen.export.api.card.base.IFeedVideoItemView
import com.bytedance.awemeopen.export.api.card.base.IPlayerInfo
import com.bytedance.awemeopen.export.api.card.base.VideoItemInfo
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.IFeedPageListener
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.IVideoCardListener
import com.bytedance.awemeopen.export.api.pageconfig.videocard.VideoCardConfig
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener

import java.lang.ref.WeakReference

import org.json.JSONObject

/**
 * The activity must implement ViewModelStoreOwner and LifecycleOwner, because the constructor
 * casts it to both and those casts throw otherwise.
 */
class FeedVideoItemView(
    activity: Activity,
    private val parentView: ViewGroup,
    config: VideoCardConfig
) : IFeedVideoItemView {

    companion object {
        private const val TAG = "FeedViewItemView"

        /**
         * CardState steps between these values with next() and back(), so their order matters:
         * idle, then bound, then selected, each one step apart.
         */
        private const val STATE_IDEAL = 0
        private const val STATE_BIND = 1
        private const val STATE_SELECT = 2
    }

    private val activity = activity
    /**
     * Actual state of videoFeedViewHolder; it reaches bound only in doBind and selected only in
     * selected() after that.
     */
    private var videoCardState = CardState()
    /**
     * Requested state, kept while binding waits on a fetch or on parent layout; resumePendingState
     * replays it and then sets it back to idle.
     */
    private var pendingState = CardState()
    private val playerVm: VideoCardPlayerViewModel
    private val vm: SingleVideoCardVM
    private val playerInfo: PlayerInfo
    private val seekBar: SingleVideoSeekBarHelper
    /**
     * Id and position of the last bind; the retry button fetches with these values.
     */
    private var awemeId = ""
    private var position = 0
    /**
     * Set when preRender() comes before the holder is bound, so that doBind can run the pre-render
     * afterwards.
     */
    private var needPreRender = false
    /**
     * Each async fetch or layout listener captures this value; reset() increments it, so a
     * callback whose captured value no longer matches belongs to an earlier bind and is ignored.
     */
    private var bindToken = 0
    private val statusView: DmtStatusView
    private val videoCardView: View
    private val videoCardContainer: FrameLayout
    private val parameters: SingleVideoParameters
    private val videoPreRender: VideoCardPreRender
    private val videoFeedViewHolder: VideoFeedViewHolder
    /**
     * Set true by a STOP_AUTOPLAY event and false by REOPEN_AUTOPLAY; selected() clears it again.
     */
    private var hasDialogInterruptAutoPlay = false
    private fun setHasDialogInterruptAutoPlay(hasDialogInterruptAutoPlay: Boolean) {
        AoLogger.d(TAG, "set hasDialogInterruptAutoPlay $hasDialogInterruptAutoPlay")
        this.hasDialogInterruptAutoPlay = hasDialogInterruptAutoPlay
    }

    override fun getView(): View {
        return videoCardContainer
    }

    init {
        // With reusePlayer, the view model comes from the activity's store, so every card in that
        // activity with the same setting shares one instance and its player; otherwise each card
        // gets a player of its own.
        playerVm = if (config.reusePlayer) {
            (this.activity as ViewModelStoreOwner)
                .let { vmso ->
                    ViewModelProvider(vmso, ViewModelProviderFactory.default())
                        .get(VideoCardPlayerViewModel::class.java)
                }
        } else {
            VideoCardPlayerViewModel()
        }
        vm = SingleVideoCardVM(config, playerVm)
        playerInfo = PlayerInfo(vm.getPlayer())
        seekBar = SingleVideoSeekBarHelper(WeakReference(this.activity), vm.cardPlayer)
        // The error view's retry button shows loading, tells the listener, and fetches the same id
        // again. After a failed or empty fetch pendingState is still bound, so a successful retry
        // can resume binding.
        statusView = DmtStatusView(this.activity).apply statusViewApply@{
            builder = DmtStatusView.Builder.createDefaultBuilder(this@FeedVideoItemView.activity)
                .setErrorView(AosDefaultNetErrorView(this@FeedVideoItemView.activity).apply {
                    setForceDarkTheme()
                    findViewById<View>(R.id.retry_btn).setOnClickListener {
                        this@statusViewApply.showLoading()
                        vm.videoCardListener?.onRetryFetchData()
                        fetchAweme(awemeId, position)
                    }
                })
        }
        // The card layout is inflated without a parent; doBind attaches it to the container and
        // unBind detaches it.
        videoCardView = LayoutInflater.from(this.activity)
            .inflate(VideoFeedViewHolder.layout, null, false)
        videoCardContainer = FrameLayout(this.activity)
        // The page owner hands the activity on as lifecycle and store owner, so observers that
        // selected() registers follow the activity's lifecycle. The bottom margin is passed as a
        // lambda and read when needed.
        parameters = SingleVideoParameters(
            videoCardView,
            parentView,
            vm,
            this.activity,
            AosPageOwner(
                activity = this.activity,
                pageView = parentView,
                videoContainer = parentView,
                lifecycleOwner = this.activity as LifecycleOwner,
                storeOwner = this.activity as ViewModelStoreOwner,
                extra = mapOf("is_card_mode" to "1")
            ),
            impression = AosExtConfig.createImpression(),
            bottomMargin = { getBottomMargin() }
        )
        videoPreRender = VideoCardPreRender(playerVm.feedPlayerHelper.sharedPlayer)
        videoFeedViewHolder = VideoFeedViewHolder(
            parameters,
            seekBar,
            VideoEventRecorder(),
            videoPreRender
        )
        // The status view is added first, so doBind can put the card view at index 0, underneath
        // it, and loading or error states draw over the video.
        videoCardContainer.addView(statusView)
        seekBar.layout(videoCardContainer, 0)
    }

    /**
     * Counter whose value has no bounds: next() and back() only add or subtract one, so the
     * callers are the ones that keep the value between idle and selected.
     */
    private inner class CardState {
        private var state = STATE_IDEAL

        fun next() {
            state++
        }

        fun back() {
            state--
        }

        fun isBind(): Boolean {
            return state == STATE_BIND
        }

        fun isSelect(): Boolean {
            return state == STATE_SELECT
        }

        fun reset() {
            state = STATE_IDEAL
        }

        /**
         * Printed in log lines to tell the two counters apart and show the current step.
         */
        override fun toString(): String {
            return "${this.hashCode()}_$state"
        }
    }

    /**
     * reset() clears both states and bumps the token before anything else. A cached item with a
     * measured parent binds at once; a missing item is fetched, and an unmeasured parent waits for
     * layout. In both of those cases pendingState records a bind to replay.
     */
    override fun bind(videoItemInfo: VideoItemInfo, position: Int) {
        AoLogger.d(TAG, "bind ${videoItemInfo.awemeId} videoState = $videoCardState, pendingSate = $pendingState")
        reset()
        awemeId = videoItemInfo.awemeId
        this.position = position
        vm.addPlayStateListener(playStatusListener)
        statusView.showLoading()
        val aweme = AosAwemePreloadManager.get(videoItemInfo.awemeId)
        if(aweme == null) {
            pendingState.next()
            fetchAweme(videoItemInfo.awemeId, position)
        } else {
            if(isParentViewMeasured()) {
                doBind(aweme, position)
            } else {
                pendingState.next()
                ensureParentSize(aweme, position)
            }
        }
    }

    override fun preRender() {
        if(videoCardState.isBind()) {
            videoPreRender.preRender()
        } else {
            needPreRender = true
        }
    }

    /**
     * Undoes a real bind (state 1 back to 0, card view detached) or a pending one; the report
     * params provider added in doBind or selected() is removed here.
     */
    override fun unBind() {
        AoLogger.d(TAG, "unBind $awemeId videoState = $videoCardState, pendingSate = $pendingState")
        vm.removePlayStateListener(playStatusListener)
        AoServiceManager.get(IEventReportService::class.java)
            .removeOtherParamsProvider(paramsProvider)
        videoPreRender.cancel()
        if(videoCardState.isBind()) {
            videoFeedViewHolder.unBind()
            videoCardState.back()
            videoCardContainer.removeView(videoCardView)
        }
        if(pendingState.isBind()) {
            pendingState.back()
        }
    }

    /**
     * Only a bound holder moves to selected and starts observing comment-panel and autoplay
     * events. If binding is still pending, the request is raised to selected and replayed after
     * doBind.
     */
    override fun selected() {
        AoServiceManager.get(IEventReportService::class.java)
            .addOtherParamsProvider(paramsProvider)
        AoServiceManager.get(IEventReportService::class.java)
            .addOtherParamsProvider(actionTypeKvProvider)
        setHasDialogInterruptAutoPlay(false)
        if(videoCardState.isBind()) {
            videoCardState.next()
            videoFeedViewHolder.selected()
            vm.observeCommentShowState(parameters.pageOwner.lifecycleOwner, commentPanelObserver)
            LiveDataBus.getOrPut(AosAutoPlayEvent::class.java).observe(
                parameters.pageOwner.lifecycleOwner, interruptAutoPlayObserver
            )
        } else if(pendingState.isBind()) {
            pendingState.next()
        }
        // Runs on every path, so pre-rendering work started for this card stops once it is
        // selected.
        videoPreRender.cancel()
    }

    /**
     * Moves a selected holder or request back to bound and drops the observers added in
     * selected(); the action-type provider is removed here, while the common params provider stays
     * until unBind.
     */
    override fun unSelected() {
        AoLogger.d(TAG, "$awemeId unSelected videoState = $videoCardState, pendingSate = $pendingState")
        if(videoCardState.isSelect()) {
            videoCardState.back()
            videoFeedViewHolder.unSelected()
            vm.removeObserveCommentShowState(commentPanelObserver)
            LiveDataBus.getOrPut(AosAutoPlayEvent::class.java).removeObserver(interruptAutoPlayObserver)
        }
        if(pendingState.isSelect()) {
            pendingState.back()
        }
        AoServiceManager.get(IEventReportService::class.java)
            .removeOtherParamsProvider(actionTypeKvProvider)
    }

    /**
     * The listener must also implement IFeedPageListener; otherwise the cast throws.
     */
    override fun setVideoCardListener(listener: IVideoCardListener) {
        parameters.setFeedPageListener(
            listener as IFeedPageListener)
        vm.videoCardListener = listener
    }

    /**
     * Returns false while nothing is bound; before the panel opens, a stop event is posted so
     * autoplay pauses.
     */
    override fun showLongPressPanel(): Boolean {
        return if(videoCardState.isBind() || videoCardState.isSelect()) {
            AutoPlayEventSender.postStopEvent()
            videoFeedViewHolder.showLongPressPanel()
            true
        } else {
            false
        }
    }

    override fun handleBackPress(): Boolean {
        return videoFeedViewHolder.isCommentPannelNeedBack()
    }

    override fun getPlayerInfo(): IPlayerInfo {
        return playerInfo
    }

    override fun hasDialogInterruptAutoPlay(): Boolean {
        return hasDialogInterruptAutoPlay
    }

    /**
     * Releases the player of playerVm; with a shared view model this player belongs to all cards
     * that use it.
     */
    override fun releasePlayer() {
        playerVm.feedPlayerHelper.sharedPlayer.release()
    }

    /**
     * The listener stays on the parent until it sees a measured size or a newer bind token; at
     * that point it removes itself.
     */
    private fun ensureParentSize(aweme: Aweme, position: Int) {
        AoLogger.d(TAG, "$awemeId ensureParentSize")
        val token = bindToken
        parentView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                AoLogger.d(TAG, "$awemeId parentView onLayoutChange ${isParentViewMeasured()}")
                if(token != bindToken) {
                    parentView.removeOnLayoutChangeListener(this)
                } else if(isParentViewMeasured()) {
                    parentView.removeOnLayoutChangeListener(this)
                    resumePendingState(aweme, position)
                }
            }
        })
    }

    /**
     * doBind must come before selected(), because selected() only selects a holder that is already
     * bound. The reset afterwards stops the request from being replayed a second time.
     */
    private fun resumePendingState(aweme: Aweme, position: Int) {
        AoLogger.d(TAG, "$awemeId resumePendingState $pendingState")
        if(pendingState.isSelect()) {
            doBind(aweme, position)
            selected()
        } else if(pendingState.isBind()) {
            doBind(aweme, position)
        }
        pendingState.reset()
    }

    /**
     * Assumes videoCardState is idle, so that next() lands on bound; bind's reset() and unBind's
     * back() keep it that way.
     */
    private fun doBind(aweme: Aweme, position: Int) {
        AoLogger.d(TAG, "$awemeId doBind")
        AoServiceManager.get(IEventReportService::class.java)
            .addOtherParamsProvider(paramsProvider)
        videoCardState.next()
        // The view stays attached across rebinds without unBind, so it is only added when it has
        // no parent.
        if(videoCardView.parent == null) {
            videoCardContainer.addView(videoCardView, 0)
        }
        seekBar.create()
        vm.seekBarHelper = seekBar
        val feedItemEntity = FeedItemEntity(aweme, null)
        videoFeedViewHolder.bind(feedItemEntity, position)
        // Runs a pre-render requested earlier, before the bind.
        if(needPreRender) {
            videoPreRender.preRender()
        }
    }

    /**
     * True only when both measured width and height are positive, e.g. 1080x0 still counts as
     * unmeasured.
     */
    private fun isParentViewMeasured(): Boolean {
        return parentView.measuredWidth > 0 && parentView.measuredHeight > 0
    }

    /**
     * The result goes into the preload cache and then replays pendingState, directly or after
     * parent layout.
     */
    private fun fetchAweme(targetAwemeId: String, targetPosition: Int) {
        AoLogger.d(TAG, "$awemeId fetchAweme videoState = $videoCardState, pendingSate = $pendingState")
        val token = bindToken
        AosPreloadHelper.fetchAweme(listOf(targetAwemeId), object : PreloadAwemeCallback {
            override fun onSuccess(data: List<Aweme>, contentSdkFilterItems: ContentSdkFilterItems?) {
                val list = data
                AoLogger.d(TAG, "$awemeId fetchAweme onSuccess videoState = $videoCardState, pendingSate = $pendingState")
                // An empty result is treated as an error with the code "empty"; pendingState stays
                // as it was, so a retry can still finish the bind.
                if(list.isEmpty()) {
                    AoLogger.d(TAG, "$awemeId fetchAweme onSuccess data is empty")
                    statusView.showError()
                    vm.videoCardListener?.onFetchAwemeError("empty")
                    return
                }
                // Only the first item is bound, because the request holds a single id.
                val targetAweme = list.first()
                AosPreloadHelper.put(targetAweme)
                // If `unBind()` ran during the fetch, pending is idle and `resumePendingState`
                // binds nothing. A result that belongs to an earlier bind is not bound.
                if(token != bindToken) {
                    AoLogger.d(TAG, "$awemeId fetchAweme result belongs to an earlier bind")
                } else if(isParentViewMeasured()) {
                    resumePendingState(targetAweme, targetPosition)
                } else {
                    ensureParentSize(targetAweme, targetPosition)
                }

                // Live status is checked for every returned item with a non-empty author openId,
                // an imprId and an author; this runs even when the result is stale.
                val requestItems = list.map {
                    val openId = it.author?.openId
                    val imprId = it.logPb?.imprId
                    val author = it.author
                    if(openId.isNullOrEmpty() || imprId == null || author == null) {
                        null
                    } else {
                        DetectLiveStatusRequestItem(openId, imprId, author.isLive)
                    }
                }.filterNotNull()
                AoServiceManager.get(ILiveStatusService::class.java).detectLiveStatusAsync(requestItems)
            }

            // The numeric error code is passed to the listener as text, e.g. 500 becomes "500".
            override fun onFail(e: Exception?, errorCode: Int) {
                AoLogger.d(TAG, "$awemeId fetchAweme onFail videoState = $videoCardState, pendingSate = $pendingState")
                statusView.showError()
                vm.videoCardListener?.onFetchAwemeError(errorCode.toString())
            }
        })
    }

    /**
     * Also hides any loading or error state left over from the previous item.
     */
    private fun reset() {
        videoCardState.reset()
        pendingState.reset()
        bindToken++
        needPreRender = false
        statusView.reset()
    }

    /**
     * Registered in bind and removed in unBind; the first rendered frame hides the loading view.
     */
    private val playStatusListener: PlayStatusListener = object : PlayStatusListener {
        override fun onRenderFirstFrame(sourceId: String?, event: String?) {
            super.onRenderFirstFrame(sourceId, event)
            AoLogger.d(TAG, "$awemeId onRenderFirstFrame $awemeId sourceId = $sourceId, event = $event")
            statusView.reset()
        }
    }

    // 1: comment panel shown, 0: comment panel hidden
    private val commentPanelObserver: Observer<Int> = Observer { value ->
        when (value) {
            1 -> vm.videoCardListener?.onCommentPanelShow()
            0 -> vm.videoCardListener?.onCommentPanelHide()
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Registered only while the card is selected, so autoplay events from other times leave the
     * flag unchanged.
     */
    private val interruptAutoPlayObserver: Observer<AosAutoPlayEvent> = Observer { event ->
        AoLogger.d(TAG, "interruptAutoPlayObserver $event")
        when(event.action) {
            AutoPlayAction.STOP_AUTOPLAY -> setHasDialogInterruptAutoPlay(true)
            AutoPlayAction.REOPEN_AUTOPLAY -> setHasDialogInterruptAutoPlay(false)
            else -> { }
        }
    }

    /**
     * Always zero; SingleVideoParameters reads it through the lambda given in init.
     */
    internal fun getBottomMargin(): Int {
        return 0
    }

    /**
     * Kotlin initializes properties in textual order, and this one comes after the init block that
     * sets vm. It returns the same JSONObject on every call.
     */
    private val paramsProvider = CommonParamsProvider(vm.pageConfig.hostCommonParams)

    private class CommonParamsProvider(val commonParams: JSONObject) : ParamsProvider {
        override fun getParams(): JSONObject {
            return commonParams
        }
    }

    private var actionType = config.actionType
    /**
     * A new JSONObject is built on each call; action_type is left out when the configured value is
     * null or empty.
     */
    private var actionTypeKvProvider: ParamsProvider = ParamsProvider {
        JSONObject().apply {
            if (!actionType.isNullOrEmpty()) {
                put("action_type", actionType)
            }
        }
    }

}
