/*
 * Shows a shopping card over a feed video item and can grow it into a double-line style or a big
 * promotion card as playback goes on. On bind it takes the first shopping card info of the aweme
 * and fills the model's icon, title and tags. It hides itself when the ecom service is unavailable
 * or the item has no fusion goods. On show it reports exposure and registers progress, seek-bar
 * and play-state listeners on the VM; past configured thresholds these fetch detail promotions on
 * a delayed main-thread task and expand the big card. onUnBind and onDetach reset the shared
 * flags, and onDetach removes only the listeners whose hasAdd flags were set. Clicks report first,
 * then open ecom behind a login check, and the schema helpers add tracking params to product and
 * internal-flow links.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card

import android.app.Activity
import android.content.res.Resources
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.widget.SeekBar

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEventSender
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.videoscaling.VideoScalingParams
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedFragmentViewModel
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.IFeedSeekBar
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.apps.framework.utils.UriEditor
import com.bytedance.awemeopen.apps.framework.utils.UserLoginUtil
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.ShoppingCardInfo
import com.bytedance.awemeopen.bizmodels.user.AOLoginType
import com.bytedance.awemeopen.common.service.ecom.IEcomService
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.context.AoHostService

import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * The element reads the player controller, page config, scene id and listener registration from
 * vm, and uses activity for the login flow.
 */
class ShoppingCardElement(private val activity: Activity, private val vm: FeedCardVMInterface) :
    BaseElement<ShoppingCardEvent, ShoppingCardModel, ShoppingCardElementView, FeedItemEntity>(activity) {

    /**
     * Set by show() before the fusion-goods check, so it can be non-null while the card is hidden;
     * cleared in onUnBind.
     */
    var aweme: Aweme? = null

    /**
     * Kept from onBind and not cleared in onUnBind; the schema helpers compare its aid with the
     * page's enter aid to choose "click" or "draw".
     */
    private var data: FeedItemEntity? = null

    /**
     * The first entry of the aweme's shoppingCardInfos; it feeds the title fallback, the tags, the
     * reports and the automatic ec_anchor click.
     */
    private var shoppingCardInfo: ShoppingCardInfo? = null

    /**
     * The lazy delegate evaluates isShowInit once per element instance and caches the result for
     * every later isShowCard call.
     */
    private val isShowLazy = lazy { isShowInit() }

    /**
     * This always returns true, so isShowCard() never hides the card on its own.
     */
    private fun isShowInit(): Boolean {
        return true
    }

    /**
     * Gates onBind, onShow, onDetach, the ecom-availability callback and the big-card switch.
     */
    private fun isShowCard(): Boolean {
        return isShowLazy.value
    }

    /**
     * Recorded when the panel opens, so closing it resumes playback only if the video was playing
     * before.
     */
    private var isPlayingBeforeExpand: Boolean = false

    fun getVm(): FeedCardVMInterface {
        return vm
    }

    fun getActivity(): Activity {
        return activity
    }

    /**
     * A single instance is mutated and re-posted on every updateScalingParams call, so observers
     * of vm.videoScaling always receive the same object.
     */
    private val videoScalingParamsLazy = lazy { videoScalingParamsInit() }

    private fun videoScalingParamsInit(): VideoScalingParams {
        return VideoScalingParams()
    }

    private fun getVideoScalingParams(): VideoScalingParams {
        return videoScalingParamsLazy.value
    }

    /**
     * True between onAttach and onDetach; late callbacks (ecom availability, style switches) check
     * it and do nothing after detach.
     */
    private var isAttach: Boolean = false

    fun isAttach(): Boolean {
        return isAttach
    }

    fun setAttach(isAttach: Boolean) {
        this.isAttach = isAttach
    }

    /**
     * True between onBind and onUnBind; checked together with isAttach before any deferred show or
     * style change.
     */
    private var isBinded: Boolean = false

    fun isBinded(): Boolean {
        return isBinded
    }

    fun setBinded(isBinded: Boolean) {
        this.isBinded = isBinded
    }

    /**
     * Set true once the big-card threshold is reached, even when no promotions have arrived yet;
     * reset in onDetach.
     */
    var needShowCommerceCard: Boolean = false

    /**
     * Makes showBigCardStyle take effect at most once per attach; reset in onDetach.
     */
    private var hasShowCommerceCard: Boolean = false

    /**
     * Keeps the double-line switch from being applied again while it is on; reset in onDetach or
     * when the style is switched back.
     */
    private var hasShowTowLineStyle: Boolean = false

    /**
     * While the description is expanded, isTimeToChangeBigCardStyle returns before marking or
     * showing anything.
     */
    private var isDesExpand: Boolean = false

    /**
     * Set inside the fetch runnable; getCardDetailPromotions returns early while it is true. Reset
     * in onUnBind.
     */
    var isGetPromotioning: Boolean = false

    /**
     * Once true, getCardDetailPromotions does nothing more for this binding; reset in onUnBind.
     */
    var isGotPromotionSuccess: Boolean = false

    /**
     * Its size chooses the big-card style: exactly 1 needs the one-commodity setting, more than 1
     * needs the multi-commodity setting.
     */
    var promotionList: List<DetailPromotion>? = null

    /**
     * Delay before the promotion fetch, computed in preloadCommerceCard; the seek listener
     * compares the new play position against it.
     */
    private var preloadDuration: Int = 0

    /**
     * Holds the pending fetch runnable, so a newer request or onDetach can cancel it before it
     * runs.
     */
    private var getDetailPromotionTask: Runnable? = null

    /**
     * Bound to the main looper, so the delayed fetch runnable runs on the UI thread.
     */
    private var mainUIHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * This flag and the next two record which VM listeners onShow added, so onDetach removes only
     * those.
     */
    private var hasAddTwoLineStyleListener: Boolean = false

    private var hasAddChangeCommodityStyleListener: Boolean = false

    private var hasAddPlayStatusListener: Boolean = false

    override fun createEvent(): ShoppingCardEvent {
        return ShoppingCardEvent()
    }

    override fun createModel(): ShoppingCardModel {
        return ShoppingCardModel()
    }

    override fun createView(): ShoppingCardElementView {
        return ShoppingCardElementView(context, event, model)
    }

    override fun elementPriority(): IElementPriority {
        return InformationElementPriority.ShoppingCard
    }

    /**
     * Wires the view's events; each handler reads the current aweme when it fires, not when it is
     * registered.
     */
    override fun onCreate() {
        // 点击事件
        event.observeShoppingCardClick { clickCommodity(aweme, shoppingCardInfo) }
        // Looks up the first card info whose promotionId matches the clicked promotion; when no
        // aweme or no match exists, null is passed and the report is skipped, but the jump still
        // runs.
        event.observeBigShopCardClick { pair ->
            val itemAweme = aweme
            val cards = itemAweme?.shoppingCardInfos
            val item = if (cards != null && itemAweme != null) {
                cards.filter { TextUtils.equals(it.promotionId, pair.first.promotionId) }.firstOrNull()
            } else {
                null
            }
            clickBigCommodityCard(item, aweme)
        }
        // Closing the big card only collapses the component; it does not reset
        // hasShowCommerceCard, so the card does not re-expand on this attach.
        event.observeBigShopCardClose {
            model.expandShopCardComponent(false)
        }
        // 大购物车样式上商品切换
        event.observeCommodityChange { pair ->
            val itemAweme = aweme
            val cards = itemAweme?.shoppingCardInfos
            val item = if (cards != null && itemAweme != null) {
                cards.filter { TextUtils.equals(it.promotionId, pair.first.promotionId) }.firstOrNull()
            } else {
                null
            }
            reportCommodityChangeActionEvent(item, aweme, true, false)
        }
    }

    /**
     * The action is reported with isExpand false and isClick true before the jump, so the event is
     * sent even if the login step is cancelled.
     */
    private fun clickBigCommodityCard(it: ShoppingCardInfo?, itemAweme: Aweme?) {
        reportCommodityChangeActionEvent(it, itemAweme, isExpand = false, isClick = true)
        jumpToEcom(it)
    }

    /**
     * The entrance and product click events are sent before the login-gated jump starts.
     */
    private fun clickCommodity(itemAweme: Aweme?, it: ShoppingCardInfo?) {
        reportClick(it, itemAweme)
        jumpToEcom(it)
    }

    private fun jumpToEcom(it: ShoppingCardInfo?) {
        onShoppingCardClick(it)
    }

    /**
     * Used by both clicks and autoShowEcCard. It posts the autoplay stop event, then hands
     * ShoppingCardElementClickAction to the login helper with the ecom-anchor login type; in card
     * mode the extra map carries is_card_mode=1, otherwise it is empty.
     */
    private fun onShoppingCardClick(it: ShoppingCardInfo?) {
        // 1. 登录校验
        AutoPlayEventSender.postStopEvent()
        UserLoginUtil.doActionWithLogin(
            activity,
            AOLoginType.AOLoginType_ECOM_ANCHOR,
            if (vm.pageConfig.isCardMode) mapOf("is_card_mode" to "1") else LinkedHashMap(),
            ShoppingCardElementClickAction(it, this)
        )
    }

    /**
     * 恢复 Player 状态
     */
    private fun resumePlayerState() {
        // The flag is cleared before playing, so a second call (close plus expanded-state change)
        // does not call playPlayer again.
        if (isPlayingBeforeExpand) {
            isPlayingBeforeExpand = false
            vm.getPlayerController().playPlayer()
        }
    }

    /**
     * Reopens autoplay first, then resumes the player if it was playing before the panel opened.
     */
    fun onPanelClose() {
        AutoPlayEventSender.postReopenEvent()
        resumePlayerState()
    }

    /**
     * Example: the video is playing when the panel opens, so the flag becomes true and the player
     * pauses; on close it plays again. If it was paused on open, it stays paused.
     */
    fun onPanelExpandedStateChange(isOpen: Boolean) {
        if (isOpen) {
            this.isPlayingBeforeExpand = vm.playerIsPlaying()
            vm.getPlayerController().pausePlayer()
        } else {
            resumePlayerState()
        }
    }

    /**
     * Only showHeight and totalHeight come from the caller; the start height is 0, translate-only
     * is off and vertical-video scaling is on, then the shared object is posted to
     * vm.videoScaling.
     */
    fun updateScalingParams(showHeight: Float, totalHeight: Float) {
        getVideoScalingParams().showHeight = showHeight
        getVideoScalingParams().totalHeight = totalHeight
        getVideoScalingParams().startHeight = 0f
        getVideoScalingParams().isOnlyTransY = false
        getVideoScalingParams().isScaleVerticalVideo = true
        vm.videoScaling.value = getVideoScalingParams()
    }

    /**
     * Stores the item and marks it bound before the checks. When ecom is unavailable, the card
     * hides and a host callback is registered; when it fires, the card shows only if the element
     * is still attached, bound and showable, using the data captured by this bind.
     */
    override fun onBind(data: FeedItemEntity) {
        this.data = data
        this.isBinded = true
        if (!isShowCard()) {
            hide()
            return
        }

        if (!AoServiceManager.get<IEcomService>().isAvailable()) {
            hide()
            ServiceManager.getService<AoHostService>()?.hostFuncAvailable?.ecomAvailable?.ecomNotAvailable {
                if (isAttach && isBinded && isShowCard()) {
                    show(data)
                }
            }
            return
        }

        show(data)
    }

    /**
     * Hides the card when the aweme status lacks fusion goods or there is no card info; otherwise
     * it fills the model, then calls tryShow and the first-video auto click.
     */
    private fun show(data: FeedItemEntity) {
        this.aweme = data.aweme
        val shoppingCardInfos = this.aweme?.shoppingCardInfos
        this.shoppingCardInfo = shoppingCardInfos?.firstOrNull()
        val hasCard = this.aweme?.status?.withFusionGoods() == true
        if (!hasCard || this.shoppingCardInfo == null) {
            hide()
            return
        }

        model.setIcon(AoLoadImageOptions(aweme?.anchorInfo?.icon?.urlList ?: listOf()).apply {
            placeHolder(R.drawable.aos_shopping_card_icon)
            centerCrop()
            // A 2dp corner converted with system display metrics and rounded; for example, density
            // 3 gives 6 px.
            roundCorner(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics)))
        })

        // Title fallback: anchor title, else the card's elasticTitle, else its title, else null.
        // Example: empty anchor title and elasticTitle "A" give "A".
        model.setTagTitle(aweme?.anchorInfo?.titleTag, if (!aweme?.anchorInfo?.title.isNullOrEmpty()) {
            aweme?.anchorInfo?.title
        } else {
            if (!shoppingCardInfo?.elasticTitle.isNullOrEmpty()) {
                shoppingCardInfo?.elasticTitle
            } else {
                if (!shoppingCardInfo?.title.isNullOrEmpty()) shoppingCardInfo?.title else null
            }
        })

        // setShoppingTags is called only when the card has a tags list.
        this.shoppingCardInfo?.tags?.let {
            model.setShoppingTags(it)
        }

        tryShow()
        autoShowEcCard()
    }

    /**
     * Acts only for the first video and only when the item's aid equals the page's enter aid.
     * "ec_anchor" opens ecom and reports an auto click, "ec_normal" reports a manual click, and
     * both clear commerceClickType so they run once. Any other value does nothing.
     */
    private fun autoShowEcCard() {
        // 判断是否为第一条视频
        if (!AoServiceManager.get<IEventReportService>().isCurrentFirstVideo()) return
        // 是否进入的视频为当前视频
        val currentAid = aweme?.aid ?: return
        if (currentAid != vm.pageConfig.enterAid) return
        when (vm.commerceClickType) {
            "ec_anchor" -> {
                onShoppingCardClick(shoppingCardInfo)
                reportVideoOuterPlayClick(true)
                vm.commerceClickType = ""
            }
            "ec_normal" -> {
                reportVideoOuterPlayClick(false)
                vm.commerceClickType = ""
            }
        }
    }

    /**
     * Clears per-item data and fetch state so the next item can fetch again. The pending fetch
     * runnable and the listeners are removed in onDetach, not here.
     */
    override fun onUnBind() {
        this.shoppingCardInfo = null
        this.aweme = null
        this.isGotPromotionSuccess = false
        this.isGetPromotioning = false
        this.preloadDuration = 0
        this.isBinded = false
        this.promotionList = null
    }

    /**
     * The show report is sent first and skips itself when card info or aweme is null. The
     * double-line progress listener needs the setting plus non-empty tags; the big-card listeners
     * need isShowBigCard. The play-state listener is added for either case, and the model is told
     * whether a big card will show.
     */
    override fun onShow() {
        reportShow(shoppingCardInfo, aweme)
        if (isShowCard()) {
            val the = this.aweme ?: return
            if (AoShoppingCardSettingsConfig.enableChangeToDoubleLineStyle && shoppingCardInfo?.tags.isNullOrEmpty().not()) {
                vm.addPlayDurationChangeListener(twoLineStyleProgressListener)
                hasAddTwoLineStyleListener = true
            }

            if (isShowBigCard()) {
                vm.addPlayDurationChangeListener(bigShopCardStyleProgressListener)
                vm.addSeekBarChangeListener(onSeekBarProgressChangeListener)
                // The trigger position is the duration times the commodity-card ratio, rounded;
                // for example, duration 20000 and ratio 0.5 give 10000, and the fetch delay is
                // derived from it.
                preloadCommerceCard(the, ((the.video?.duration ?: 0) * AoShoppingCardSettingsConfig.timeToChangeToCommodityCardStyle).roundToInt())
                this.hasAddChangeCommodityStyleListener = true
            }

            if (!isShowBigCard()) {
                // 通过控制条播放到最后停止播放
                if (AoShoppingCardSettingsConfig.enableChangeToDoubleLineStyle && shoppingCardInfo?.tags.isNullOrEmpty().not()) {
                    vm.addPlayStateListener(playStatusListener)
                    this.hasAddPlayStatusListener = true
                }
            } else {
                vm.addPlayStateListener(playStatusListener)
                this.hasAddPlayStatusListener = true
            }

            model.notifyBigCardWillShow(isShowBigCard())
        }
    }

    /**
     * Needed before any deferred show or style switch, since those check isAttach.
     */
    override fun onAttach() {
        super.onAttach()
        this.isAttach = true
    }

    /**
     * Cleanup runs only if the card is showable and tryShow has run: it collapses and reverts the
     * styles, cancels the pending fetch, and removes listeners guarded by both their hasAdd flag
     * and the same settings. The per-attach flags are then reset in every case.
     */
    override fun onDetach() {
        super.onDetach()
        // onShow被调用过，视频触发过 tryShow()
        if (isShowCard() && tryShowLiveData.value == true) {
            model.notifyBigCardWillShow(false)
            isTimeToChangeDoubleLineStyle(false)
            releaseBigShopCard()
            model.expandShopCardComponent(false)
            getDetailPromotionTask?.let {
                mainUIHandler.removeCallbacks(it)
                getDetailPromotionTask = null
            }
            if (this.hasAddTwoLineStyleListener) {
                if (AoShoppingCardSettingsConfig.enableChangeToDoubleLineStyle) {
                    vm.removePlayDurationChangeListener(twoLineStyleProgressListener)
                }
            }
            if (this.hasAddChangeCommodityStyleListener) {
                if (AoShoppingCardSettingsConfig.enableChangeToOneCommodityCardStyle || AoShoppingCardSettingsConfig.enableChangeToMultiCommodityCardStyle) {
                    vm.removePlayDurationChangeListener(bigShopCardStyleProgressListener)
                    vm.removeSeekBarChangeListener(onSeekBarProgressChangeListener)
                }
            }

            if (this.hasAddPlayStatusListener) {
                if (AoShoppingCardSettingsConfig.enableChangeToDoubleLineStyle || AoShoppingCardSettingsConfig.enableChangeToOneCommodityCardStyle || AoShoppingCardSettingsConfig.enableChangeToMultiCommodityCardStyle) {
                    vm.removePlayStateListener(playStatusListener)
                }
            }
        }
        this.isAttach = false
        this.hasShowCommerceCard = false
        this.needShowCommerceCard = false
        this.hasShowTowLineStyle = false
        this.isDesExpand = false
        this.hasAddTwoLineStyleListener = false
        this.hasAddChangeCommodityStyleListener = false
        this.hasAddPlayStatusListener = false
    }

    /**
     * The VM scene id, used as the enter-from value in reports and as video_enter_from in schemas.
     */
    fun getProperEnterFromValue(): String {
        return vm.sceneId()
    }

    fun onDesExpand(isDesExpand: Boolean) {
        this.isDesExpand = isDesExpand
    }

    /**
     * Needs the aweme to have a promotion and at least one of the one-commodity or multi-commodity
     * styles to be enabled.
     */
    private fun isShowBigCard(): Boolean {
        return aweme?.hasPromotion() == true && (AoShoppingCardSettingsConfig.enableChangeToOneCommodityCardStyle || AoShoppingCardSettingsConfig.enableChangeToMultiCommodityCardStyle)
    }

    /**
     * The enter-from value is computed before the null checks; when both are present, the
     * entrance-show and product-show events are sent with the same product and promotion ids.
     */
    private fun reportShow(shoppingCardInfo: ShoppingCardInfo?, aweme: Aweme?) {
        val enterFromProperValue = getProperEnterFromValue()
        shoppingCardInfo ?: return
        aweme ?: return
        AoServiceManager.get<IEventReportService>().reportProductEntranceShow(
            "TEMAI", aweme.logPb?.imprId ?: "", aweme.author?.openId ?: "", aweme.aid,
            aweme.extra?.ao_aweme_host_gid ?: "", aweme.author?.followStatus ?: 0,
            shoppingCardInfo.productId ?: "", "", aweme.logPb?.imprId ?: "", "",
            promotionId = shoppingCardInfo.promotionId, sourceType = shoppingCardInfo.promotionSource,
            sourcePage = "video", enterForm = enterFromProperValue, gainSourcePage = vm.pageConfig.hostEnterFrom,
            videoCartTag, aweme.extra.ao_recommend_info ?: "",
            isCardMode = vm.pageConfig.isCardMode
        )
        AoServiceManager.get<IEventReportService>().reportShowProduct(
            "TEMAI", aweme.logPb?.imprId ?: "", aweme.author?.openId ?: "", aweme.aid,
            aweme.extra?.ao_aweme_host_gid ?: "", aweme.author?.followStatus ?: 0,
            shoppingCardInfo.productId ?: "", "", "",
            shoppingCardInfo.promotionId, shoppingCardInfo.promotionSource, "video", enterFromProperValue, videoCartTag,
            "", "", "", isCardMode = vm.pageConfig.isCardMode
        )
    }

    /**
     * Sends the entrance-click event with hostEnterFrom as the gain source page, then the
     * product-click event marked "button".
     */
    private fun reportClick(shoppingCardInfo: ShoppingCardInfo?, aweme: Aweme?) {
        shoppingCardInfo ?: return
        aweme ?: return
        val enterFromProperValue = getProperEnterFromValue()
        AoServiceManager.get<IEventReportService>()
            .reportProductEntranceClick(
                "TEMAI", aweme.logPb?.imprId ?: "",
                aweme.author?.openId ?: "",
                aweme.aid,
                aweme.extra?.ao_aweme_host_gid ?: "",
                aweme.author?.followStatus ?: 0,
                shoppingCardInfo.productId ?: "",
                "",
                aweme.logPb?.imprId ?: "",
                "",
                promotionId = shoppingCardInfo.promotionId,
                sourceType = shoppingCardInfo.promotionSource,
                "video",
                enterFromProperValue,
                vm.pageConfig.hostEnterFrom,
                videoCartTag,
                aweme.extra.ao_recommend_info ?: "",
                isCardMode = vm.pageConfig.isCardMode
            )
        AoServiceManager.get<IEventReportService>()
            .reportClickProduct(
                "TEMAI",
                aweme.logPb?.imprId ?: "",
                aweme.author?.openId ?: "",
                aweme.aid,
                aweme.extra?.ao_aweme_host_gid ?: "",
                aweme.author?.followStatus ?: 0,
                shoppingCardInfo.productId ?: "",
                "",
                "",
                shoppingCardInfo.promotionId,
                shoppingCardInfo.promotionSource,
                "video",
                enterFromProperValue,
                videoCartTag,
                "",
                "",
                "button",
                "",
                isCardMode = vm.pageConfig.isCardMode
            )
    }

    /**
     * from_group_id is filled only when the scene is "others_homepage" and the VM is the
     * user-profile VM; otherwise it is empty. transfer_mode records whether the click was
     * automatic.
     */
    private fun reportVideoOuterPlayClick(isAutoClick: Boolean) {
        val enterFromProperValue = vm.sceneId()
        val isOthersHomepage = enterFromProperValue == "others_homepage"
        val fromGroupId = if (isOthersHomepage) {
            (vm as? AosUserProfileFeedFragmentViewModel)?.fromGroupId ?: ""
        } else {
            ""
        }
        val params = mutableMapOf(
            "enter_from" to enterFromProperValue,
            "author_id" to (aweme?.author?.openId ?: ""),
            "group_id" to (aweme?.aid ?: ""),
            "duration" to "",
            "impr_id" to (aweme?.logPb?.imprId ?: ""),
            "from_group_id" to fromGroupId,
            "transfer_mode" to if (isAutoClick) "auto" else "manual",
            "type" to "ec"
        )
        AosEventReporter.reportCommentEvent("video_outer_play_click"
            , params)
    }

    /**
     * Called once per attach from showBigCardStyle; the promotionId is sent as builderContext.
     */
    private fun reportCommodityChangeShow(shoppingCardInfo: ShoppingCardInfo?, aweme: Aweme?) {
        val enterFromProperValue = getProperEnterFromValue()
        shoppingCardInfo ?: return
        aweme ?: return
        AoServiceManager.get<IEventReportService>()
            .reportCommodityChangeShowEvent(
                trackSource = "TEMAI",
                imprId = aweme.logPb?.imprId ?: "",
                authorOpenId = aweme.author?.openId ?: "",
                groupId = aweme.aid ?: "",
                ao_aweme_host_gid = aweme.extra?.ao_aweme_host_gid ?: "",
                awemeType = aweme.author?.followStatus ?: 0,
                productId = shoppingCardInfo.productId ?: "",
                discountPrice = "",
                minPrice = "",
                builderContext = shoppingCardInfo.promotionId ?: "",
                sourceType = shoppingCardInfo.promotionSource,
                sourcePage = "video",
                enterForm = enterFromProperValue ?: "",
                sourceMethod = videoCartTag,
                isCardMode = vm.pageConfig.isCardMode
            )
    }

    /**
     * 大购物车卡片行为（展开/收起）上报
     * @param isExpand 是否展开
     * @param isClick 是否点击
     */
    private fun reportCommodityChangeActionEvent(
        shoppingCardInfo: ShoppingCardInfo?, aweme: Aweme?, isExpand: Boolean, isClick: Boolean
    ) {
        // Nothing is reported when the card lookup found no match or the aweme is gone.
        shoppingCardInfo ?: return
        aweme ?: return
        val enterFromProperValue = getProperEnterFromValue()
        AoServiceManager.get<IEventReportService>()
            .reportCommodityChangeActionEvent(
                trackSource = "TEMAI",
                imprId = aweme.logPb?.imprId ?: "",
                authorOpenId = aweme.author?.openId ?: "",
                groupId = aweme.aid ?: "",
                ao_aweme_host_gid = aweme.extra?.ao_aweme_host_gid ?: "",
                awemeType = aweme.author?.followStatus ?: 0,
                productId = shoppingCardInfo.productId ?: "",
                discountPrice = "",
                minPrice = "",
                builderContext = shoppingCardInfo.promotionId ?: "",
                sourceType = shoppingCardInfo.promotionSource,
                sourcePage = "video",
                enterForm = enterFromProperValue ?: "",
                sourceMethod = videoCartTag,
                isCardMode = vm.pageConfig.isCardMode,
                isOpen = isExpand,
                isClick = isClick
            )
    }

    /**
     * Asks the event report service for host common params, with logPb serialized by Gson, and
     * returns their "group_source"; the result is empty when the params are null or the key is
     * missing.
     */
    private fun getGroupSource(): String {
        val params =
            AoServiceManager.get<IEventReportService>().calculateHostCommonParams(
                enterFrom = vm.sceneId(),
                authorOpenId = this.aweme?.author?.openId ?: "",
                groupId = this.aweme?.aid ?: "",
                hostGroupId = this.aweme?.extra?.ao_aweme_host_gid ?: "",
                imprId = this.aweme?.logPb?.imprId ?: "",
                logPb = GsonHolder.getGson().toJson(this.aweme?.logPb),
                isFollowing = this.aweme?.author?.isFollowing ?: false,
                isFirst = AosEventReporter.calculateIsFirst(this.vm.sceneId(), this.data)
            )
        return params?.optString("group_source") ?: ""
    }

    /**
     * 获取实际的商品详情页schema
     * @param productDetailSchema 原始schema
     * @return 拼接上上报信息后的schema
     */
    fun handleProductDetailSchema(productDetailSchema: String): String {
        // Parses meta_params (empty JSON if absent) and its entrance_info string, sets the action
        // and enter-from, fills in page-config keys not already present, then overwrites the
        // tracking keys. It writes entrance_info back as a string and replaces the query params.
        // Any parse error logs and returns the input schema unchanged.
        return try {
            val uri = Uri.parse(productDetailSchema)
            val enterFromProperValue = vm.pageConfig.hostEnterFrom
            val metaData = uri.getQueryParameter("meta_params")
            val metaJson = if (metaData.isNullOrEmpty()) JSONObject() else JSONObject(metaData)
            val entranceInfo = metaJson.optString("entrance_info")
            val entranceJson = if (entranceInfo.isEmpty()) JSONObject() else JSONObject(entranceInfo)
            val action = if (data?.aweme?.aid ==
                vm?.pageConfig?.enterAid){ "click" } else { "draw" }
            entranceJson?.put("action_type", action)
            entranceJson?.put("video_enter_from", getProperEnterFromValue())
            val entranceInfoFromTCC = vm.pageConfig.ecEntranceInfo
            // Existing entrance_info keys win over config keys, but the keys put after this loop
            // overwrite both. Example: config {a:1} with no entrance_info adds "a":"1", since
            // optString stores it as text.
            for (key in entranceInfoFromTCC.keys()) {
                if (!entranceJson.has(key)) {
                    entranceJson.put(key, entranceInfoFromTCC.optString(key))
                }
            }
            entranceJson.put("source_method", videoCartTag)
            entranceJson.put("ecom_entrance_form", videoCartTag)
            // carrier_source and source_page use hostEnterFrom here, while video_enter_from uses
            // the scene id.
            entranceJson.put("carrier_source", enterFromProperValue)
            entranceJson.put("group_source", getGroupSource())

            metaJson.put("entrance_info", entranceJson.toString())

            UriEditor.modifyParams(productDetailSchema, mapOf(
                "action_type" to action,
                "meta_params" to metaJson.toString(),
                "ecom_entrance_form" to videoCartTag,
                "source_page" to enterFromProperValue,
                "host" to "aweme",
                "loading_text" to context.getString(R.string.aos_shopping_card_click_loading_text),
                "kol_id" to ""
            ))
        } catch (e: Exception) {
            AoLogger.e("parse productDetailSchema error", e)
            productDetailSchema
        }
    }

    /**
     * 获取实际的内链跳转schema
     * @param internalFlowSchema 原schema
     * @return 拼接上上报信息后的schema
     */
    fun handleInternalFlowSchema(internalFlowSchema: String): String {
        // Same meta_params rewrite as the product schema. group_source is put before the config
        // merge, so a config key with that name cannot replace it. It adds request_additions, and
        // source_page is the scene id here rather than hostEnterFrom.
        try {
            val uri = Uri.parse(internalFlowSchema)
            val enterFromProperValue = getProperEnterFromValue()
            val metaData = uri.getQueryParameter("meta_params")
            val metaJson = if (metaData.isNullOrEmpty()) JSONObject() else JSONObject(metaData)
            val entranceInfo = metaJson.optString("entrance_info")
            val entranceJson = if (entranceInfo.isEmpty()) JSONObject() else JSONObject(entranceInfo)
            entranceJson.put(
                "group_source",
                getGroupSource()
            )
            val action = if (data?.aweme?.aid == vm?.pageConfig?.enterAid){ "click" } else { "draw" }
            entranceJson.put("action_type", action)
            entranceJson.put("video_enter_from", getProperEnterFromValue())
            val entranceInfoFromTCC = vm.pageConfig.ecEntranceInfo
            for (key in entranceInfoFromTCC.keys()) {
                if (!entranceJson.has(key)) {
                    entranceJson.put(key, entranceInfoFromTCC.optString(key))
                }
            }
            metaJson.put("entrance_info", entranceJson.toString())

            val requestAdditionsJson = JSONObject()
            requestAdditionsJson.put("author_open_id", aweme?.author?.openId ?: "")
            requestAdditionsJson.put("enter_from", enterFromProperValue)

            return UriEditor.modifyParams(internalFlowSchema, mapOf(
                "action_type" to action,
                "meta_params" to metaJson.toString(),
                "source_page" to enterFromProperValue,
                "request_additions" to requestAdditionsJson.toString(),
                "host" to "aweme",
                "loading_text" to context.getString(R.string.aos_shopping_card_click_loading_text)
            ))
        } catch (e: Exception) {
            AoLogger.e("parse internalFlowSchema error", e)
        }

        // Reached only after an exception, so callers get the original schema back.
        return internalFlowSchema
    }

    /**
     * Turns the trigger position into a fetch delay. A negative wait setting fetches at the
     * trigger, zero fetches at once, and a positive wait fetches that much earlier, never below 0.
     * Example: trigger 10000 and wait 3 give 3000, so the delay is 7000; with trigger 2000 the
     * delay is 0.
     */
    private fun preloadCommerceCard(aweme: Aweme, duration: Int) {
        if (!AoShoppingCardSettingsConfig.enableChangeToOneCommodityCardStyle && !AoShoppingCardSettingsConfig.enableChangeToMultiCommodityCardStyle) return
        aweme.author ?: return
        if (!aweme.hasPromotion()) return
        this.preloadDuration = AoShoppingCardSettingsConfig.preloadDataWaitDuration
        if (this.preloadDuration < 0) {
            this.preloadDuration = duration
        } else if (this.preloadDuration > 0) {
            this.preloadDuration *= VALUE_1000
            this.preloadDuration =
                if (duration > this.preloadDuration) duration - this.preloadDuration else 0
        }
        // hold view
        model.preloadBigShopCard()
        // data
        getCardDetailPromotions(aweme, duration = this.preloadDuration)
    }

    /**
     * Returns when the feature is off, there is no author or promotion, or a fetch has already
     * succeeded or is running. Otherwise it replaces any pending runnable with a new delayed one.
     * The runnable clears its own reference and sets isGetPromotioning before calling
     * PromotionManageCenter with this element's success and failure handlers.
     */
    private fun getCardDetailPromotions(aweme: Aweme, duration: Int = 0) {
        if (!AoShoppingCardSettingsConfig.enableChangeToOneCommodityCardStyle && !AoShoppingCardSettingsConfig.enableChangeToMultiCommodityCardStyle) return
        aweme.author ?: return
        if (!aweme.hasPromotion()) return
        if (this.isGotPromotionSuccess) return
        if (this.isGetPromotioning) return
        getDetailPromotionTask?.let {
            mainUIHandler.removeCallbacks(it)
            getDetailPromotionTask = null
        }
        getDetailPromotionTask = Runnable {
            getDetailPromotionTask = null
            isGetPromotioning = true
            PromotionManageCenter.getDetailPromotions(
                groupId = aweme.aid,
                authorId = aweme.authorOpenId,
                enterFrom = vm.pageConfig.hostEnterFrom,
                nocache = AoShoppingCardSettingsConfig.shopCommodityNoCache,
                detailPromotionSuccess = ShoppingCardElementPromotionSuccess(this),
                detailPromotionFailure = ShoppingCardElementPromotionFailure(this)
            )
        }.also {
            mainUIHandler.postDelayed(it, duration.toLong())
        }
    }

    /**
     * Called by the progress listener and on play completion. needShowCommerceCard is set before
     * the once-only check. Example: with 3 promotions and only the one-commodity style enabled,
     * nothing shows; with promotions still null, nothing shows yet.
     */
    fun isTimeToChangeBigCardStyle() {
        if (!isAttach || !isBinded || !isShowCard()) return
        if (this.isDesExpand) return
        this.needShowCommerceCard = true
        if (this.hasShowCommerceCard) return
        val isNeedShowBigCard = (AoShoppingCardSettingsConfig.enableChangeToOneCommodityCardStyle && this.promotionList?.size == 1) || (AoShoppingCardSettingsConfig.enableChangeToMultiCommodityCardStyle && (this.promotionList?.size
                ?: 0) > 1)
        if (isNeedShowBigCard && !this.promotionList.isNullOrEmpty()) {
            showBigCardStyle(aweme, promotions = this.promotionList)
        }
    }

    /**
     * Switching on needs attach, bind and not-yet-shown; switching off (from onDetach) is always
     * applied.
     */
    private fun isTimeToChangeDoubleLineStyle(isNeedChange: Boolean) {
        if (isNeedChange && (!isAttach || !isBinded || this.hasShowTowLineStyle)) return
        model.changeToDoubleLineStyle(isNeedChange)
        this.hasShowTowLineStyle = isNeedChange
    }

    /**
     * The shown flag is set and the show event reported even when the model change is skipped for
     * an empty list or a null aweme.
     */
    private fun showBigCardStyle(aweme: Aweme?, promotions: List<DetailPromotion>?) {
        if (!this.hasShowCommerceCard) {
            if (!promotions.isNullOrEmpty() && aweme != null) {
                model.expandShopCardComponent(true)
                model.changeToBigShopCard(promotions)
            }
            this.hasShowCommerceCard = true
            reportCommodityChangeShow(shoppingCardInfo, aweme)
        }
    }

    private fun releaseBigShopCard() {
        model.releaseBigShopCard()
    }

    /**
     * Percent runs 0–100. Example: duration 30000 at 20 percent gives 6000; with a threshold
     * setting of 5, scaled to 5000, it switches. Later calls are ignored by the shown flag.
     */
    private val twoLineStyleProgressListener = object : FeedSeekBarHelper.OnPlayDurationChangeListener {
        override fun onProgressChanged(percent: Float) {
            if (AoShoppingCardSettingsConfig.enableChangeToDoubleLineStyle) {
                val duration = this@ShoppingCardElement.aweme?.video?.duration ?: 0
                val watchProgress = Math.round(duration * (percent * 0.01f))
                if (watchProgress >= AoShoppingCardSettingsConfig.timeToChangeToDoubleLineStyle * VALUE_1000) {
                    isTimeToChangeDoubleLineStyle(true)
                }
            }
        }
    }

    /**
     * Compares the played fraction with the ratio setting; with a ratio of 0.5, percent 50 or more
     * triggers the switch.
     */
    private val bigShopCardStyleProgressListener = object : FeedSeekBarHelper.OnPlayDurationChangeListener {
        override fun onProgressChanged(percent: Float) {
            if ((percent * 0.01f) >= AoShoppingCardSettingsConfig.timeToChangeToCommodityCardStyle) {
                isTimeToChangeBigCardStyle()
            }
        }
    }

    private val onSeekBarProgressChangeListener =
        object : IFeedSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Acts only when fromUser is false. Integer math: duration 20000 at progress 25 gives
            // 5000; with preloadDuration 7000 the fetch is rescheduled for 2000 later, and at or
            // past the preload point it runs at once. The call is a no-op if a fetch is done or
            // running.
            override fun onStopTrackingTouch(seekBar: SeekBar?, fromUser: Boolean) {
                if (fromUser) return
                val progress = seekBar?.progress ?: 0
                val duration = this@ShoppingCardElement.aweme?.video?.duration ?: 0
                val watchProgress = (duration * progress / VALUE_100)
                if (watchProgress < this@ShoppingCardElement.preloadDuration) {
                    getCardDetailPromotions(aweme
                        ?: return, this@ShoppingCardElement.preloadDuration - watchProgress)
                } else {
                    getCardDetailPromotions(aweme ?: return)
                }
            }
        }

    /**
     * 监听播放结束状态
     */
    private var playStatusListener =
        object : PlayStatusListener {
            // On completion both switches are tried whatever the progress thresholds, so short or
            // skipped-through videos still get the big card and the double-line style.
            override fun onPlayCompleted(
                id: String?,
                playerStatusInfo: PlayerStatusInfo
            ) {
                super.onPlayCompleted(id, playerStatusInfo)
                isTimeToChangeBigCardStyle()
                if (AoShoppingCardSettingsConfig.enableChangeToDoubleLineStyle) {
                    isTimeToChangeDoubleLineStyle(true)
                }
            }
        }

    /**
     * videoCartTag fills the source-method and entrance-form fields; VALUE_1000 scales the wait
     * and double-line settings before comparison with duration values; VALUE_100 turns seek-bar
     * progress into a fraction.
     */
    companion object {
        private const val videoCartTag = "video_cart_tag"
        private const val VALUE_100 = 100
        private const val VALUE_1000 = 1000
    }
}
