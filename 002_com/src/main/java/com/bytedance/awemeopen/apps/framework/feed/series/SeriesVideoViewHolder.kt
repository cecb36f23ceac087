/*
 * Drives one page of a vertical series-episode pager: on bind it compares the episode's seq with
 * the view model's locked seq and shows the feed page, a lock cover or a no-more-episode view,
 * with both overlays sharing the seriesLockWrap container. Child presenters (cover, player,
 * animation, screen adapter, gesture) and a SeriesVideoFeedPage follow the holder's bind, select,
 * unselect and unbind calls. Free series unlock through a host reward ad whose listener updates
 * the view model's lock index. Charge series fetch the host uid and price info, show a pay dialog,
 * then reload the segment. The view model's loading LiveData serves as a shared busy flag that
 * every unlock path sets and clears, and a LiveData observer reveals playback once the lock moves
 * past this episode.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosSeriesExtConfig
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.VerticalViewPager
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.SeriesVideoEventRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.FeedGesturePresenterConfig
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.SeriesFeedScreenAdapterPresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.SeriesPageFeedItemAnimationPresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.SeriesVideoFeedCoverPresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.SeriesVideoFeedGesturePresenter
import com.bytedance.awemeopen.apps.framework.feed.series.lock.SeriesLockView
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.IFeedSeekBar
import com.bytedance.awemeopen.apps.framework.feed.utils.WeakReferenceWrapper
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedGroupPresenter
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosNoMoreEpisodeErrorView
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.apps.framework.utils.NoDoubleClickUtils
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.series.SeriesAlbumLockInfo
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.export.api.host.IGetHostUidCallback
import com.bytedance.awemeopen.export.api.series.IAdInteractionListener
import com.bytedance.awemeopen.export.api.series.ISeriesPayResultCallback
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.base.env.AoEnv
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.player.AoPlayerService

import java.util.HashMap

class SeriesVideoViewHolder(feedGroupParameters: SeriesGroupParameters, seekBar: IFeedSeekBar, eventRecorder: SeriesVideoEventRecorder) :
    AosPagerItemViewHolder<SeriesItemEntity>(feedGroupParameters.itemView) {

    /**
     * presenterGroup passes bind, selected, unSelected and unBind to the children added in init.
     * feedPlayerPresenter is also kept in its own field because single taps and the lock observer
     * call it directly.
     */
    private lateinit var presenterGroup: AosFeedGroupPresenter<SeriesItemEntity>
    private lateinit var feedPlayerPresenter: SeriesFeedPlayerPresenter

    /**
     * Registered only while a free-series episode is locked, and held so removeLockObserver can
     * detach it. Null means no observer is registered.
     */
    private var lockObserver: Observer<HashMap<Long, SeriesAlbumLockInfo>>? = null
    /**
     * isLock is true while the lock cover is shown and feeds notifyPlayStatus and
     * setDisableScrollUp. isEpisodeForbidden is set by the no-more-episode view. Both are reset on
     * every bind and unbind.
     */
    private var isLock = false
    private var isEpisodeForbidden = false

    private val seriesFeedPage: SeriesVideoFeedPage

    /**
     * The lock view and the forbidden view share this container. Each show clears its children
     * first, so only one overlay is attached at a time.
     */
    private var seriesLockWrap: FrameLayout? = null

    private var simpleCoreData: String? = null

    /**
     * Lazy, so one listener is built on the first ad request and reused after that. Most callbacks
     * return early when the holder is no longer bound, so late ad events do not report with stale
     * or missing data.
     */
    private val adInteractionListener by lazy {
        object : IAdInteractionListener {
            override fun onAdShow() {
                if (!this@SeriesVideoViewHolder.isBind()) return
                val data = this@SeriesVideoViewHolder.getData() as SeriesItemEntity?
                data?.let {
                    AosEventReporter.reportEnterAdPager(this@SeriesVideoViewHolder.feedGroupParameters, it)
                }
                // Clears the busy flag set in showHostRewardAds, so the next unlock attempt can
                // start.
                this@SeriesVideoViewHolder.feedGroupParameters.vm.loading.value = false
            }

            override fun onVideoError() {
                if (!this@SeriesVideoViewHolder.isBind()) return
                this@SeriesVideoViewHolder.feedGroupParameters.vm.loading.value = false
                val data = this@SeriesVideoViewHolder.getData() as SeriesItemEntity?
                data?.let {
                    // A failed unlock is reported with result "0" and a zero amount and index.
                    AosEventReporter.reportUnlockedResult(this@SeriesVideoViewHolder.feedGroupParameters, it, "0", 0, 0)
                }
            }

            override fun onVideoComplete() {
                // no need
            }

            override fun onSkippedVideo() {
                // no need
            }

            override fun onAdVideoBarClick() {
                // no need
            }

            override fun onAdClose() {
                // no need
            }

            /**
             * Has no isBind check: the loading flag lives on the shared view model and must be
             * cleared even if this holder was unbound meanwhile.
             */
            override fun onLoadRewardVideoError() {
                this@SeriesVideoViewHolder.feedGroupParameters.vm.loading.value = false
            }

            // 激励视频
            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, rewardAmount: Int, errCode: Int, extra: Bundle?) {
                if (!this@SeriesVideoViewHolder.isBind()) return
                // The reward outcome is reported before the amount is checked, so zero-amount
                // rewards are recorded too.
                AosEventReporter.reportPostAdCpm(
                    "",
                    this@SeriesVideoViewHolder.getSeriesId().toString(),
                    this@SeriesVideoViewHolder.getSeriesName(),
                    "click_cover",
                    "stimulate",
                    errCode,
                    rewardAmount
                )
                // A non-positive amount is handled like a video error: loading is cleared, a "0"
                // result is reported, and the lock index is left unchanged.
                if (rewardAmount <= 0) {
                    this.onVideoError()
                    return
                }
                val data = this@SeriesVideoViewHolder.getData() as SeriesItemEntity?
                val curSeriesUnLockIndex = data?.openAlbumInfo?.adUnlockNum?.toInt() ?: 0
                this@SeriesVideoViewHolder.toastUnLock(curSeriesUnLockIndex)
                this@SeriesVideoViewHolder.feedGroupParameters.vm.updateLockIndex(data?.isChargeSeries ?: false, getSeriesId(), curSeriesUnLockIndex)
                // Watched index and lockSeq are read from this series' entry in the lock map after
                // updateLockIndex. Each falls back to 0 when the series has no entry.
                this@SeriesVideoViewHolder.feedGroupParameters.vm.reportRecord(
                    getSeriesId(),
                    this@SeriesVideoViewHolder.getEpisodeId(),
                    this@SeriesVideoViewHolder.feedGroupParameters.vm.seriesLockInfoUpdateLiveData.value?.get(getSeriesId())?.wathchedIndex ?: 0,
                    this@SeriesVideoViewHolder.feedGroupParameters.vm.seriesLockInfoUpdateLiveData.value?.get(getSeriesId())?.lockSeq ?: 0
                )
                this@SeriesVideoViewHolder.feedGroupParameters.vm.reportCpm(getSeriesId(), this@SeriesVideoViewHolder.getEpisodeId(), rewardAmount, 1, errCode)
                val data2 = this@SeriesVideoViewHolder.getData() as SeriesItemEntity?
                data2?.let {
                    AosEventReporter.reportUnlockedResult(this@SeriesVideoViewHolder.feedGroupParameters, it, "1", rewardAmount, curSeriesUnLockIndex)
                }
            }
        }
    }

    var feedGroupParameters: SeriesGroupParameters

    private var debug: Boolean = false

    /**
     * Assigns both lateinit presenter fields before anything can use them. Building the feed page
     * requires a non-null activity, or the !! throws.
     */
    init {
        this.feedGroupParameters = feedGroupParameters
        val itemView = this.itemView
        presenterGroup = AosFeedGroupPresenter(itemView)
        feedPlayerPresenter = SeriesFeedPlayerPresenter(this.feedGroupParameters, eventRecorder)
        seriesFeedPage = SeriesVideoFeedPage(
            this.feedGroupParameters.activity!!,
            this.feedGroupParameters.lifecycleOwner,
            this.feedGroupParameters.vm,
            this.feedGroupParameters.feedPageConfig,
            itemView.findViewById<ViewGroup>(R.id.feed_page)
        )
        presenterGroup
            .addChild(SeriesVideoFeedCoverPresenter(this.feedGroupParameters))
            .addChild(feedPlayerPresenter)
            .addChild(SeriesPageFeedItemAnimationPresenter(this.feedGroupParameters.itemView, seekBar))
            .addChild(SeriesFeedScreenAdapterPresenter(this.feedGroupParameters))
            .addChild(
                SeriesVideoFeedGesturePresenter(
                    this.feedGroupParameters,
                    this.feedGroupParameters.itemView.findViewById(R.id.item_gesture_fl),
                    createFeedGesturePresenterConfig()
                )
            )

        // create runs once per holder, while bind and unbind repeat as the holder is recycled.
        seriesFeedPage.create()
        seriesLockWrap = itemView.findViewById(R.id.series_lock_page)
    }

    private fun createFeedGesturePresenterConfig(): FeedGesturePresenterConfig {
        return FeedGesturePresenterConfig().apply {
            // Each single tap toggles pause or play through the player presenter, and the lambda
            // returns false.
            singleClickInterceptor = {
                feedPlayerPresenter.pauseOrPlay()
                false
            }
        }
    }

    /**
     * These getters read from the bound item and fall back to 0 or "" when nothing is bound or a
     * nested field is null. Callbacks that run after unbind therefore see series id 0.
     */
    internal fun getSeriesId(): Long {
        return (getData() as SeriesItemEntity?)?.openAlbumInfo?.albumInfo?.albumId ?: 0L
    }

    internal fun getSeriesName(): String {
        return (getData() as SeriesItemEntity?)?.openAlbumInfo?.albumInfo?.title ?: ""
    }

    internal fun getEpisodeId(): Long {
        return (getData() as SeriesItemEntity?)?.episodeInfoPack?.episodeInfo?.episodeId ?: 0L
    }

    private fun getEpisodeSeq(): Int {
        return (getData() as SeriesItemEntity?)?.episodeInfoPack?.episodeInfo?.seq ?: 0
    }

    /**
     * The cast throws for data that is not a SeriesItemEntity, including null.
     */
    override fun onBind(data: Any?, position: Int) {
        onBind(data as SeriesItemEntity, position)
    }

    /**
     * Flags are reset first because holders are recycled. An episode plays only when its seq is
     * strictly below the locked seq: with lock seq 6, seq 5 plays and seq 6 gets the lock view.
     * The forbidden check applies only to episodes that are otherwise playable.
     */
    fun onBind(data: SeriesItemEntity, position: Int) {
        isLock = false
        isEpisodeForbidden = false
        presenterGroup.bind(data)
        seriesFeedPage.bind(data)
        val curLockIndex = feedGroupParameters.vm.getLockedSeq(getSeriesId())
        if (getEpisodeSeq() < curLockIndex) {
            if (data.isEpisodeDisplayForbidden) {
                showDisplayForbiddenView()
            } else {
                showNormalPlayStatus(data)
            }
        } else {
            showLockView(data, position)
        }
    }

    /**
     * Charge series get the lock cover but no observer, so their cover stays until the item is
     * bound again.
     */
    private fun showLockView(data: SeriesItemEntity, position: Int) {
        addLockView(data)
        if (data.isChargeSeries) {
            // charge series do not observe lock info updates
        } else {
            // Fires on every change to the lock map but acts only when this series' lockSeq passes
            // the episode seq. It then removes itself, so it acts at most once per bind.
            lockObserver = object : Observer<HashMap<Long, SeriesAlbumLockInfo>> {
                override fun onChanged(infoMap: HashMap<Long, SeriesAlbumLockInfo>) {
                    val lockedSeq = infoMap[getSeriesId()]?.lockSeq
                    if (lockedSeq != null && getEpisodeSeq() < lockedSeq) {
                        if (data.isEpisodeDisplayForbidden) {
                            isLock = false
                            showDisplayForbiddenView()
                            // A forbidden episode stays unplayable. isLock is cleared so scrolling
                            // up is allowed again at this position.
                            if (this@SeriesVideoViewHolder.isSelected) updateScrollUpStatus(position)
                            this@SeriesVideoViewHolder.removeLockObserver()
                            return
                        }
                        showNormalPlayStatus(data)
                        // When this page is already selected, onSelected ran earlier with play
                        // disabled. The selection steps are repeated here to start playback.
                        if (this@SeriesVideoViewHolder.isSelected) {
                            presenterGroup.selected()
                            updateScrollUpStatus(position)
                            feedPlayerPresenter.notifyPlayStatus(!isLock)
                            feedPlayerPresenter.startPlayVideo()
                        }
                        this@SeriesVideoViewHolder.removeLockObserver()
                    }
                }
            }
            // LiveData delivers the latest value to a newly active observer, so a lock that has
            // already moved unlocks this page right away.
            feedGroupParameters.vm.seriesLockInfoUpdateLiveData.observe(feedGroupParameters.lifecycleOwner, lockObserver!!)
        }
    }

    /**
     * A fresh SeriesLockView is built on every lock. Its click ignores double taps, then opens the
     * pay dialog for charge series or the reward ad otherwise. The feed page is made INVISIBLE,
     * not GONE, so it keeps its layout.
     */
    private fun addLockView(data: SeriesItemEntity) {
        isLock = true
        val itemView = this.itemView
        val context: Context = itemView.context
        val seriesLockView = SeriesLockView(context)
        seriesLockView.bindData(data) { v ->
            if (NoDoubleClickUtils.isDoubleClick(v)) return@bindData
            if (data.isChargeSeries) {
                showChargeDialog()
            } else {
                showHostRewardAds()
            }
        }
        seriesLockWrap?.visibility = View.VISIBLE
        seriesLockWrap?.removeAllViews()
        seriesLockWrap?.addView(seriesLockView)
        seriesFeedPage.rootView.visibility = View.INVISIBLE
    }

    /**
     * Runs on every select and acts only on locked items. Charge series open the dialog
     * automatically when configured to, or when loadSegmentOnGetHostId set isShowChargeAfterLogin.
     * Free series auto-play the ad once unlockedTimes reaches 3, unless the user just chose an
     * episode. Every path leaves isShowChargeAfterLogin false, so it triggers at most once.
     */
    private fun unLockOnSelected(data: SeriesItemEntity?) {
        if (data != null && isLock) {
            AosEventReporter.reportLockeCoverShow(feedGroupParameters, data)
            if (data.openAlbumInfo.isChargeSeries) {
                if (AosSeriesExtConfig.isAutoTriggerSeriesPay() || feedGroupParameters.vm.isShowChargeAfterLogin) {
                    feedGroupParameters.vm.isShowChargeAfterLogin = false
                    showChargeDialog()
                }
            } else {
                feedGroupParameters.vm.isShowChargeAfterLogin = false
                val unlockedTimes = feedGroupParameters.vm.getUnlockedTimes(getSeriesId())
                if (unlockedTimes >= 3) {
                    if (!feedGroupParameters.vm.isClickToChooseSeries) {
                        showHostRewardAds()
                    }
                }
            }
        } else {
            feedGroupParameters.vm.isShowChargeAfterLogin = false
        }
    }

    private fun showHostRewardAds() {
        // loading guards against overlapping requests. It is set before the ad starts and cleared
        // by the listener callbacks. itemView.context must be an Activity, or the cast throws.
        if (feedGroupParameters.vm.loading.value == true) return
        feedGroupParameters.vm.loading.value = true
        AosSeriesExtConfig.showHostRewardAds(
            itemView.context as Activity,
            WeakReferenceWrapper.wrap<IAdInteractionListener>(adInteractionListener)
        )
    }

    private fun showChargeDialog() {
        if (feedGroupParameters.vm.loading.value == true) return
        // A multi-device limit shows a toast and returns before loading is set, so no busy state
        // is left behind.
        if (feedGroupParameters.vm.seriesLockInfoUpdateLiveData.value?.get(getSeriesId())?.isMultiDeviceLimit == true) {
            showToast("账号异常，播放失败")
            return
        }
        feedGroupParameters.vm.loading.value = true
        // A non-null return value goes straight to pricing. The callback path stores the uid and
        // reloads the segment instead.
        val hostid = AosSeriesExtConfig.getHostUidForSeries(
            this.feedGroupParameters.activity!!,
            true,
            object : IGetHostUidCallback {
                override fun onGet(hostUid: String) {
                    // A blank uid is treated as a failure: only the busy flag is cleared.
                    if (hostUid.isBlank()) {
                        feedGroupParameters.vm.loading.value = false
                        return
                    }
                    feedGroupParameters.vm.initHostUid = hostUid
                    // After the segment reloads, isShowChargeAfterLogin is set, so the next select
                    // of the locked item opens the dialog through unLockOnSelected.
                    loadSegmentOnGetHostId()
                }
                override fun onGetFailed() {
                    feedGroupParameters.vm.initHostUid = ""
                    feedGroupParameters.vm.loading.value = false
                }
            }
        )
        if (hostid != null) {
            this.getPriceInfoAndShowDialog(hostid)
        }
    }

    /**
     * Reloads this page's segment, then looks in the current list for the first item whose
     * seriesId and belongToPage match this holder. For the list [A/p0, B/p1, B/p1] and series B on
     * page 1, the index is 1, and it is passed to updateTargetSegment. A null list or index -1
     * only clears loading.
     */
    private fun loadSegmentOnGetHostId() {
        feedGroupParameters.vm.loadSegmentData(
            getBelongToPage(),
            object : ListCallbackWithRefresh<SeriesItemEntity>  {
                override fun onSuccess(data: List<SeriesItemEntity>, isHasMore: Boolean, isFirstTimeLoadRefresh: Boolean) {
                    val dataState = feedGroupParameters.vm.dataList.value
                    val dataListX = if (dataState != null) dataState.data else null
                    val startIndex = if (dataState != null && dataListX != null) {
                        var ans = -1
                        var idx = 0
                        for (item in dataListX) {
                            if (item.seriesId == getSeriesId() && item.belongToPage == getBelongToPage()) {
                                ans = idx
                                break
                            }
                            idx += 1
                        }
                        ans
                    } else null
                    if (startIndex == null || startIndex == -1) {
                        Log.e(TAG, "startIndex is invalid")
                        feedGroupParameters.vm.loading.value = false
                        return
                    }
                    feedGroupParameters.vm.isShowChargeAfterLogin = true
                    feedGroupParameters.vm.updateTargetSegment(data, startIndex)
                    feedGroupParameters.vm.loading.value = false
                }

                override fun onFail(e: Exception, errorCode: Int) {
                    feedGroupParameters.vm.loading.value = false
                }
        })
    }

    /**
     * A blank uid clears loading and stops. The price detail is stamped with this series id and
     * serialized with Gson for the host dialog. loading is cleared on show, on show error, when
     * the detail is missing, and on failure.
     */
    private fun getPriceInfoAndShowDialog(hostUid: String) {
        if (hostUid.isBlank()) {
            feedGroupParameters.vm.loading.value = false
            return
        }
        feedGroupParameters.vm.initHostUid = hostUid
        this.feedGroupParameters.vm.getSeriesChargePriceInfo(this.getEpisodeId(), hostUid) {
            onSuccess {
                val detail = it.priceDetail

                if (detail != null) {
                    detail.seriesId = getSeriesId()
                    val activity: Activity = feedGroupParameters.activity!!
                    AosSeriesExtConfig.showSeriesPlayDialog(
                        activity,
                        GsonHolder.gson.toJson(detail),
                        object : ISeriesPayResultCallback {
                            override fun onShow() {
                                feedGroupParameters.vm.loading.value = false
                            }
                            override fun onShowError() {
                                feedGroupParameters.vm.loading.value = false
                            }
                            override fun onPaySuccess(unLockNum: Int) {
                                // Blocks a second reload if pay success fires again before the
                                // first load finishes. The flag is cleared in both onSuccess and
                                // onFail.
                                if (isLoadingSegmentAfterPay) return
                                isLoadingSegmentAfterPay = true
                                this@SeriesVideoViewHolder.feedGroupParameters.vm.loadSegmentData(
                                    this@SeriesVideoViewHolder.getBelongToPage(),
                                    object : ListCallbackWithRefresh<SeriesItemEntity>{
                                        override fun onSuccess(data: List<SeriesItemEntity>, isHasMore: Boolean, isFirstTimeLoadRefresh: Boolean) {
                                            isLoadingSegmentAfterPay = false
                                            toastUnLock(unLockNum)
                                            val state = feedGroupParameters.vm.dataList.value
                                            val dataListX = if (state != null) state.data else null
                                            val startIndex = if (state != null && dataListX != null) {
                                                var ans = -1
                                                var idx = 0
                                                for (item in dataListX) {
                                                    // Unlike the search in loadSegmentOnGetHostId, ad
                                                    // items are skipped when locating the start index.
                                                    if (!item.isAd && item.seriesId == getSeriesId() && item.belongToPage == getBelongToPage()) {
                                                        ans = idx
                                                        break
                                                    }
                                                    idx += 1
                                                }
                                                ans
                                            } else null
                                            // On an invalid index this path only logs. loading is
                                            // left alone here because showing the dialog already
                                            // cleared it.
                                            if (startIndex == null || startIndex == -1) {
                                                AoLogger.e(TAG, "startIndex is invalid")
                                                return
                                            }
                                            feedGroupParameters.vm.updateTargetSegment(data, startIndex)
                                        }

                                        override fun onFail(e: Exception, errorCode: Int) {
                                            isLoadingSegmentAfterPay = false
                                            AoLogger.e(TAG, "load Segment After Pay fail $e")
                                        }
                                    }
                                )
                            }
                            override fun onPayCancel() {
                            }
                            override fun onPayFail() {
                            }
                        }
                    )
                } else {
                    feedGroupParameters.vm.loading.value = false
                }
            }
            onFailure {
                feedGroupParameters.vm.loading.value = false
            }
        }
    }

    /**
     * A null index shows nothing. Otherwise the index is formatted into the unlock-success string
     * resource.
     */
    internal fun toastUnLock(curIndex: Int?) {
        if (curIndex == null) return
        var content = this.itemView.context.getString(R.string.aos_unlock_success)
        content = String.format(content, curIndex)
        showToast(content)
    }

    private fun showToast(content: String) {
        // Uses the application context, so the toast does not depend on this item's activity.
        DmtToast.makeNeutralToast(AoContext.getApplication(), content, Toast.LENGTH_SHORT).show()
    }

    internal fun getBelongToPage(): Int {
        return (getData() as SeriesItemEntity?)?.belongToPage ?: 0
    }

    /**
     * isEpisodeForbidden makes onSelected disable playback. The feed page's visibility is not
     * changed here. The click listener makes the overlay take taps itself, and it only logs them.
     */
    private fun showDisplayForbiddenView() {
        isEpisodeForbidden = true
        val itemView = this.itemView
        val context: Context = itemView.context
        val forbiddenView = AosNoMoreEpisodeErrorView(context)
        seriesLockWrap?.visibility = View.VISIBLE
        seriesLockWrap?.removeAllViews()
        seriesLockWrap?.addView(forbiddenView)
        seriesLockWrap?.setOnClickListener {
            AoLogger.d(TAG, "seriesLockWrap click")
        }
    }

    private fun showNormalPlayStatus(data: SeriesItemEntity) {
        isLock = false
        // GONE hides whichever overlay was shown, and the feed page becomes visible again after a
        // lock view made it INVISIBLE.
        seriesLockWrap?.visibility = View.GONE
        seriesFeedPage.rootView.visibility = View.VISIBLE
    }

    override fun updateData() {
        seriesFeedPage.updateData()
    }

    /**
     * Unlock handling and the series toast run before the view model's series info is updated.
     * Playback is enabled only when the episode is neither locked nor forbidden.
     * isClickToChooseSeries is reset last, so it suppresses the auto ad only for this one
     * selection.
     */
    override fun onSelected() {
        AoLogger.d(TAG, "onSelected $simpleCoreData")
        unLockOnSelected(getData() as SeriesItemEntity?)
        toastWhenSeriesChanged()
        feedGroupParameters.vm.updateSeriesInfo(getSeriesId(), getEpisodeId(), getEpisodeSeq())
        feedPlayerPresenter.notifyPlayStatus(!isLock && !isEpisodeForbidden)
        presenterGroup.selected()
        seriesFeedPage.attach()
        updateScrollUpStatus(position)
        feedGroupParameters.vm.isClickToChooseSeries = false
    }

    private fun toastWhenSeriesChanged() {
        val curAnimationSeriesId = feedGroupParameters.vm.currentSeriesId
        // Shows the recommend toast only on episode seq 1 of a series whose id differs from
        // vm.currentSeriesId.
        if (getSeriesId() != curAnimationSeriesId && getEpisodeSeq() == 1) {
            val seriesName = getSeriesName()
            var content = this.itemView.context.getString(R.string.aos_series_for_you_recommend)
            content = String.format(content, seriesName)
            showToast(content)
        }
    }

    /**
     * Finds the pager by id in the activity and blocks scrolling up from this position while the
     * episode is locked. Does nothing if the context is not an Activity or the pager is absent.
     */
    private fun updateScrollUpStatus(position: Int) {
        val context = itemView.context
        val activity = context as? Activity
        activity?.let {
            val viewpager = it.findViewById<VerticalViewPager>(R.id.feed_content_viewpager)
            viewpager?.setDisableScrollUp(isLock, position)
        }
    }

    /**
     * Lock state and the observer are left in place here; only unbind clears them.
     */
    override fun onUnSelected() {
        AoLogger.d(TAG, "onUnSelected $simpleCoreData")
        presenterGroup.unSelected()
        seriesFeedPage.detach()
    }

    /**
     * Safe to call repeatedly, because the field is nulled after removal.
     */
    private fun removeLockObserver() {
        lockObserver?.let {
            feedGroupParameters.vm.seriesLockInfoUpdateLiveData.removeObserver(it)
            lockObserver = null
        }
    }

    /**
     * Clears the flags and the observer, so a recycled holder does not react to lock updates for
     * the series it previously showed.
     */
    override fun onUnBind() {
        AoLogger.d(TAG, "onUnBind $simpleCoreData")
        presenterGroup.unBind()
        seriesFeedPage.unBind()
        isLock = false
        isEpisodeForbidden = false
        removeLockObserver()
    }

    fun setDebug(debug: Boolean) {
        this.debug = debug
        // The player-type label is shown only when AoEnv.isTob() is true and debug is on. Its text
        // depends on the player service's isTTPlayer flag.
        if(AoEnv.isTob() && debug){
            val tvPlayerType:TextView = itemView.findViewById<TextView>(R.id.tv_player_type)
            val playerType:String =ServiceManager.getService(AoPlayerService::class.java).isTTPlayer.let{if (it) "TTPlayer" else "ExoPlayer"}
            tvPlayerType.visibility = View.VISIBLE
            tvPlayerType.text = "播放器类型：$playerType"
        }
    }

    companion object {
        private const val TAG = "SeriesVideoViewHolder"
        val layout = R.layout.aos_item_feeditem_series_page
    }

    /**
     * Read and written only by the pay-success callback, to keep post-pay segment reloads from
     * overlapping.
     */
    private var isLoadingSegmentAfterPay = false
}
