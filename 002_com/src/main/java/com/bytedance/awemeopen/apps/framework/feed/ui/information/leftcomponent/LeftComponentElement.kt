/*
 * Drives a feed card's left-side guide component from the item's expand data. Binding picks the
 * expand list. Attaching may show a weak card at once and registers a playback-progress listener;
 * progress past configured fractions then shows the weak card and later the strong card, each
 * restyling every expand and pushing the list to the model. Clicks and first impressions per item
 * position are reported through AosEventReporter, and book-card requests serialize the expand list
 * with Gson for AosExtConfig. The entry video may open the book card automatically and post
 * scaling parameters to the view model, and detaching resets flags, styles and listeners so the
 * element can be reused.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.leftcomponent

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.videoscaling.VideoScalingParams
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedFragmentViewModel
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.HostExpand
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.infra.base.settings.AoSettings
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener
import com.bytedance.awemeopen.servicesapi.AoBdpServiceManager
import com.bytedance.awemeopen.servicesapi.log.AoLogService

/**
 * Calls must run onBind before onAttach. The progress listener and the direct show both need a
 * bound, non-empty expand list at attach time, so an attach before bind shows nothing for that
 * attach.
 */
class LeftComponentElement(context: Context, owner: LifecycleOwner, fcvmi: FeedCardVMInterface) :
    BaseElement<LeftComponentEvent, LeftComponentModel, LeftComponentElementView, FeedItemEntity>(context),
    LifecycleObserver {

    private val TAG = "LeftComponentElement"
    /**
     * Entries are mutated in place (style, position) before each push to the model or each Gson
     * serialization.
     */
    var itemExpands: List<HostExpand>? = null
    var isAttach = false
    var isBinded = false
    private var aweme: Aweme? = null
    private var feedItemEntity: FeedItemEntity? = null

    /**
     * Compared against progress multiplied by 100. For example, 0.3 shows the weak card once
     * progress exceeds 30. Each lazy value is read from settings once per element.
     */
    private val weakCardPercent: Double by lazy { weakCardPercentInit() }
    private val strongCardPercent: Double by lazy { strongCardPercentInit() }
    private val strongCardStyle: Int by lazy { strongCardStyleInit() }
    /**
     * These flags allow each card only once per attach. They are set only after a card actually
     * shows, and onDetach clears them.
     */
    private var isWeakCardShow = false
    private var isStrongCardShow = false
    var lifecycleOwner: LifecycleOwner = owner
    private var lifecycle: Lifecycle? = null
    /**
     * Source of progress callbacks, scene id, page config, commerce click type and the
     * videoScaling value used below.
     */
    var vm: FeedCardVMInterface = fcvmi

    private var viewPagerSelectedIndexObserver: Observer<Int>? = null
    private var playStatusListener: PlayStatusListener? = null
    /**
     * Set from outside through onDesExpand and onShopCardExpand. While either is true the strong
     * card is held back, and later progress ticks retry it.
     */
    private var isDesExpand = false
    private var isShopCardExpand = false

    /**
     * Holds the positions whose show event has already been reported since the last detach.
     */
    private var itemShowList: MutableList<Int> = mutableListOf()

    private val videoScalingParams: VideoScalingParams by lazy { videoScalingParamsInit() }

    private val listener = object : FeedSeekBarHelper.OnPlayDurationChangeListener {
        override fun onProgressChanged(progress: Float) {
            // Both checks run on every tick in this order, so a jump past both thresholds shows
            // the weak card first. With the default strong fraction of 1.0, the second check needs
            // progress above 100.
            if (!isWeakCardShow && progress > weakCardPercent * 100) showWeakCard()
            if (!isStrongCardShow && progress > strongCardPercent * 100) showStrongCard()
        }
    }

    override fun createEvent() = LeftComponentEvent()
    override fun createModel() = LeftComponentModel()
    override fun createView() = LeftComponentElementView(context, event, model, vm.contentScene ?: "")

    override fun elementPriority(): IElementPriority = InformationElementPriority.LeftComponent

    override fun onCreate() {
        event.observeItemClick {
            // A single-item list reports position -1. A null list keeps the item's own position,
            // because a null size is not equal to 1.
            val position = if (itemExpands?.size == 1) -1 else it.position
            AosEventReporter.reportGuideComponentClick(
                    vm,
                    feedItemEntity,
                    it.type.toString(),
                    it.id.toString(),
                    it.clickArea ?: "go_to",
                    it.style,
                    position)
        }
        event.observeItemShow {
            val position = it.position
            // Each position is reported at most once until onDetach clears the list.
            if (itemShowList.contains(position)) return@observeItemShow
            itemShowList.add(position)
            val position2 = if (itemExpands?.size == 1) -1 else position
            AosEventReporter.reportGuideComponentShow(
                    vm,
                    feedItemEntity,
                    "",
                    it.type.toString(),
                    it.id.toString(),
                    it.style,
                    position2)
        }
        model.observeOpenBookCard {
            // Every expand receives the emitted value as its position before the whole list is
            // serialized.
            itemExpands?.forEach { expand ->
                expand.position = it
            }
            val jsonStringListStr = GsonHolder.getGson().toJson(itemExpands)
            AosExtConfig.openBookCard(context, jsonStringListStr)
        }
        model.observeCheckBookBig {
            itemExpands?.forEach { expand ->
                expand.position = it
            }
            val jsonStringListStr = GsonHolder.getGson().toJson(itemExpands)
            // Same as the open path above, except that it passes true as the third argument.
            AosExtConfig.openBookCard(context, jsonStringListStr, true)
        }
        model.observeExpandLeftComponent {
            // Collapsing resets every expand to style 0 and republishes the list. Expanding needs
            // no work here, because showStrongCard sets the style itself.
            if (!it) {
                itemExpands?.forEach { expand ->
                    expand.style = 0
                }
                itemExpands?.let { expands -> model.setHostExpands(expands) }
            }
        }
        // Registration uses lifecycleOwner's lifecycle, but it only runs when the context itself
        // is a LifecycleOwner.
        if (context is LifecycleOwner) {
            lifecycle = lifecycleOwner.lifecycle
            lifecycle?.addObserver(this)
        }
    }

    override fun onBind(data: FeedItemEntity) {
        feedItemEntity = data
        aweme = data.aweme
        // Takes entry 2 of itemExpandData. A null or empty result hides the element, and every
        // later show path returns early on it.
        itemExpands = aweme?.itemExpandData?.get(2)
        if (itemExpands.isNullOrEmpty()) hide()
        isBinded = true
    }

    private fun showStrongCard() {
        val logService = AoBdpServiceManager.getService(AoLogService::class.java)
        logService?.e(TAG,"showStrongCard + this = $this")
        // The strong card needs a bound item, and neither the description nor the shop card may be
        // expanded.
        if (!isBinded || isDesExpand || isShopCardExpand) return
        if (itemExpands.isNullOrEmpty()) return
        // Style 1 also expands the component before the list is restyled.
        if (strongCardStyle == 1) {
            model.expandLeftComponent(true)
            val logService = AoBdpServiceManager.getService(AoLogService::class.java)
            logService?.e(TAG,"showStrongCard mode = " + model.toString())
        }
        itemExpands?.forEach { expand ->
            expand.style = strongCardStyle
        }
        itemExpands?.let { expands -> model.setHostExpands(expands) }
        // This is marked only after the guards pass, so a blocked attempt is retried on the next
        // progress tick.
        isStrongCardShow = true
    }

    private fun showWeakCard() {
        if (itemExpands.isNullOrEmpty()) return
        if (isWeakCardShow) return
        // Only the weak path calls tryShow. It then forces style 0 on every expand before
        // republishing.
        tryShow()
        itemExpands?.forEach { expand ->
            expand.style = 0
        }
        itemExpands?.let { expands -> model.setHostExpands(expands) }
        isWeakCardShow = true
    }

    private fun addSeekBarChangeListener() {
        if (!isBinded || !isAttach) return
        if (itemExpands.isNullOrEmpty()) return
        // Registered here on attach and removed in onDetach.
        vm.addPlayDurationChangeListener(listener)
    }

    override fun onUnBind() {
        val logService = AoBdpServiceManager.getService(AoLogService::class.java)
        logService?.e(TAG,"onUnBind")
        aweme = null
        feedItemEntity = null
        isBinded = false
        // The progress listener and the show flags are left for onDetach to clear.
        itemExpands = null
    }

    override fun onAttach() {
        val logService = AoBdpServiceManager.getService(AoLogService::class.java)
        logService?.e(TAG,"onAttach")
        isAttach = true
        model.setAttached(true)
        if (itemExpands.isNullOrEmpty()) return
        val canAutoShowBookWithScaling = canAutoShowBookWithScaling()
        // The weak card shows immediately on attach, without waiting for playback progress, when
        // weakCardPercent is below MIN_WEAK_PERCENT or when this item is the entry video.
        if (canDirectShowCard() || canAutoShowBookWithScaling()) {
            showWeakCard()
            // The book card opens only when the entry-video test passed, even if canDirectShowCard
            // alone caused the weak card to show.
            if (canAutoShowBookWithScaling) {
                autoShowBookWithScaling()
            }
        }

        addSeekBarChangeListener()
    }

    private fun autoShowBookWithScaling() {
        // The value "book_anchor" opens the book with scaling and reports "auto", while
        // "book_normal" only reports "manual". Either way the type is cleared, so a later attach
        // neither reopens nor reports again.
        if (vm.commerceClickType == "book_anchor") {
            justShowBookWithScaling()
            reportVideoOuterPlayClick(true)
            vm.commerceClickType = ""
        } else if (vm.commerceClickType == "book_normal") {
            reportVideoOuterPlayClick(false)
            vm.commerceClickType = ""
        }
    }

    private fun justShowBookWithScaling() {
        // Position 0 is written to every expand before serialization.
        itemExpands?.forEach { expand ->
            expand.position = 0
        }
        val jsonStringListStr = GsonHolder.getGson().toJson(itemExpands)
        // The callback's two floats become showHeight and totalHeight of the scaling parameters.
        AosExtConfig.openBookCard(context, jsonStringListStr, false,
                object : Function2<Float, Float, Unit> {
                    override fun invoke(f1: Float, f2: Float) {
                        updateScalingParams(f1, f2)
                    }
                })
    }

    private fun updateScalingParams(showHeight: Float, totalHeight: Float) {
        // The same lazily created instance is refilled and posted on every call.
        videoScalingParams.showHeight = showHeight
        videoScalingParams.totalHeight = totalHeight
        videoScalingParams.startHeight = 0F
        videoScalingParams.isOnlyTransY = false
        videoScalingParams.isScaleVerticalVideo = true
        vm.videoScaling.setValue(videoScalingParams)
    }

    private fun reportVideoOuterPlayClick(autoChangeSystem: Boolean) {
        val enterForm = vm.sceneId() ?: ""
        var fromGroupId = ""
        // from_group_id is filled only on the others_homepage scene, and only when vm is the
        // profile feed view model. Otherwise it stays empty.
        if (enterForm == "others_homepage") {
            val userRecommendVM = vm as? AosUserProfileFeedFragmentViewModel
            fromGroupId = userRecommendVM?.fromGroupId ?: ""
        }
        val ext: MutableMap<String, String> = mutableMapOf()
        ext["enter_from"] = enterForm
        ext["author_id"] = aweme?.author?.openId ?: ""
        ext["group_id"] = aweme?.aid ?: ""
        ext["duration"] = ""
        ext["impr_id"] = aweme?.logPb?.imprId ?: ""
        ext["from_group_id"] = fromGroupId
        ext["transfer_mode"] = if (autoChangeSystem) "auto" else "manual"
        ext["type"] = "book"
        AosEventReporter.reportCommentEvent("video_outer_play_click", ext)
    }

    private fun canAutoShowBookWithScaling(): Boolean {
        // Returns true only when the report service marks the current video as the first one and
        // the bound aid equals the page's enterAid. A null aweme gives false.
        if (!AoServiceManager.get(IEventReportService::class.java).isCurrentFirstVideo()) return false
        val currentAid = aweme?.aid ?: return false
        if (currentAid == vm.pageConfig.enterAid) return true
        return false
    }

    override fun onDetach() {
        val logService = AoBdpServiceManager.getService(AoLogService::class.java)
        logService?.e(TAG,"onDetach")
        model.setAttached(false)
        isAttach = false
        // Clearing these flags and itemShowList lets the cards and show events fire again on the
        // next attach.
        isWeakCardShow = false
        isStrongCardShow = false
        isDesExpand = false
        isShopCardExpand = false
        // Styles return to 0 and the component collapses before the element hides.
        itemExpands?.forEach { expand ->
            expand.style = 0
        }
        itemExpands?.let { expands -> model.setHostExpands(expands) }
        model.expandLeftComponent(false)
        hide()
        viewPagerSelectedIndexObserver?.let {
            vm.feedHomeContainerSelectedIndex.removeObserver(it)
        }
        vm.removePlayDurationChangeListener(listener)
        playStatusListener?.let { vm.removePlayStateListener(it) }
        playStatusListener = null
        itemShowList.clear()
    }

    fun onDesExpand(expand: Boolean) {
        isDesExpand = expand
    }

    fun onShopCardExpand(expand: Boolean) {
        isShopCardExpand = expand
    }

    private fun canDirectShowCard(): Boolean {
        // With the default weak_card_percent of 0.0, the check 0.0 < 0.0001 holds, so by default
        // the weak card shows on attach.
        return weakCardPercent < MIN_WEAK_PERCENT
    }

    override fun onShow() {
    }

    /** Progress fraction (0..1) past which the weak card shows. */
    private fun weakCardPercentInit(): Double =
        AoSettings.getSettings(SETTINGS_KEY)?.optDouble("weak_card_percent", 0.0) ?: 0.0

    /** Progress fraction past which the strong card shows; the default 1.0 is never passed. */
    private fun strongCardPercentInit(): Double =
        AoSettings.getSettings(SETTINGS_KEY)?.optDouble("strong_card_percent", 1.0) ?: 1.0

    /** Style given to the items by the strong card; 1 also expands the component. */
    private fun strongCardStyleInit(): Int =
        AoSettings.getSettings(SETTINGS_KEY)?.optInt("strong_card_style", 0) ?: 0

    private fun videoScalingParamsInit(): VideoScalingParams = VideoScalingParams()

    companion object {
        // Settings entry read by all three lazy threshold and style initializers.
        private const val SETTINGS_KEY = "ao_left_component_config"

        /**
         * weakCardPercent below which the weak card is shown directly on attach.
         */
        private const val MIN_WEAK_PERCENT = 0.0001
    }
}
