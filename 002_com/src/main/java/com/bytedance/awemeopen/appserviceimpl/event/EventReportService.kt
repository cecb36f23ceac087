/*
 * Keeps the current page name, the current and first video aid, and the params providers that
 * pages add. Forwards each report to the lazily built EventReportDomain, filling in values that
 * callers do not pass. otherParams merges the added providers into a new JSONObject on every call;
 * it is installed as the domain's domain-business provider when all services register, and again
 * on each addOtherParamsProvider. Many report methods add isFirst, which is true while the current
 * video is the first since creation or recycle, and they reorder or default arguments to match the
 * domain's parameter list.
 */
package com.bytedance.awemeopen.appserviceimpl.event

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.domain.event.EventReportDomain
import com.bytedance.awemeopen.domain.event.constant.EventNameConstant
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The event service: keeps which page and video are current and the providers pages add, and
 * hands the reports to EventReportDomain, whose domain-business provider is the merge of the
 * providers pages added.
 */
class EventReportService : IEventReportService {
    /**
     * Built by EventReportDomainFactory on the first access from any method. The default lazy mode
     * is synchronized, so concurrent first calls share one instance.
     */
    private val domain: EventReportDomain by lazy(EventReportDomainFactory)
    /**
     * Copy-on-write, so otherParams can iterate over the providers while pages add or remove them.
     */
    private val otherParamsProviders = CopyOnWriteArrayList<ParamsProvider>()

    /**
     * Compared with the companion constants by the two page checks, passed as the page name by
     * several reports, and reset by onRecycle.
     */
    @Volatile
    private var pageName: String = ""

    /**
     * Set to null when setCurrentPageInfo gets a null aweme; the one-argument overload leaves it
     * unchanged.
     */
    @Volatile
    private var currentAid: String? = null

    /** The first video shown since the service was created or recycled. */
    @Volatile
    private var firstAid: String? = null

    @Volatile
    private var enterFromSceneId: String = ""

    /**
     * Merges the providers in list order, and a later provider's value replaces an earlier one's
     * for the same key: {a:1} followed by {a:2, b:3} gives {a:2, b:3}. A new object is built on
     * every call, so changes inside a provider show up in the next report.
     */
    private val otherParams = ParamsProvider {
        JSONObject().apply {
            otherParamsProviders.forEach { p -> p.getParams().let { o -> o.keys().forEach { put(it, o.opt(it)) } } }
        }
    }

    /**
     * Installs the merged provider in the domain. addOtherParamsProvider installs it again, so the
     * domain gets it whichever call comes first.
     */
    override fun onAllServiceRegistered() {
        domain.paramsProviderFromDomainBusiness = otherParams
    }

    /**
     * Changes only the page; the current and first aid stay as they were.
     */
    override fun setCurrentPageInfo(pageName: String) {
        this.pageName = pageName
    }

    override fun setCurrentPageInfo(pageName: String, aweme: Aweme?, isAuthorFollow: Boolean) {
        // firstAid is set once per lifetime or recycle, by the first non-null aweme; later calls
        // move only currentAid.
        this.pageName = pageName
        currentAid = aweme?.aid
        if (firstAid == null && aweme != null) firstAid = aweme.aid
    }

    override fun setEnterFromSceneId(sceneId: String) {
        enterFromSceneId = sceneId
    }

    /**
     * The value eventKey has in the parameters the pages and the business added, or "".
     */
    override fun getEventValue(eventKey: String): String {
        // Looks in three places in order: the page-added providers, the domain's common params,
        // then the late business params. The first non-empty string wins, so if the pages give ""
        // and the common params give "x", the result is "x". A missing late provider gives "".
        otherParams.getParams().optString(eventKey).takeIf { it.isNotEmpty() }?.let { return it }
        domain.commonParamProviders?.getParams()?.optString(eventKey)?.takeIf { it.isNotEmpty() }?.let { return it }
        return domain.commonBusinessMergeLate?.getParams()?.optString(eventKey).orEmpty()
    }

    /**
     * Both page checks compare the name last passed to setCurrentPageInfo with the companion
     * constants, using plain string equality.
     */
    override fun isAtFeedRecommendPage(): Boolean = pageName == PAGE_HOMEPAGE_HOT

    override fun isAtPersonalPage(): Boolean = pageName == PAGE_OTHERS_HOMEPAGE

    /**
     * False while no video has been set. Showing A, then B, then A again gives true once more,
     * because only the aid is compared.
     */
    override fun isCurrentFirstVideo(): Boolean = currentAid != null && currentAid == firstAid

    override fun addOtherParamsProvider(paramsProvider: ParamsProvider?) {
        // A null provider, or one already in the list, is not added, but the merged provider is
        // installed in the domain on every call.
        if (paramsProvider != null && !otherParamsProviders.contains(paramsProvider)) otherParamsProviders.add(paramsProvider)
        domain.paramsProviderFromDomainBusiness = otherParams
    }

    override fun removeOtherParamsProvider(paramsProvider: ParamsProvider?) {
        // The domain is not touched here; otherParams simply stops reading the removed provider on
        // its next call.
        paramsProvider?.let { otherParamsProviders.remove(it) }
    }

    override fun setBusinessCommonParamsBeforeMerge(paramsProvider: ParamsProvider) {
        // Passed straight to the domain's merge-early setter; this class keeps no copy of it.
        domain.setCommonParamsMergeEarly(paramsProvider)
    }

    /**
     * Replaces the late provider in the domain; null clears it.
     */
    override fun setBusinessCommonParamsMergeLateProvider(paramsProvider: ParamsProvider?) {
        domain.commonBusinessMergeLate = paramsProvider
    }

    /**
     * The JSONObject is wrapped in a provider that returns that same object on every call, so
     * later changes to it reach later reports; null clears the late provider.
     */
    override fun setBusinessCommonParamsMergeLateProvider(params: JSONObject?) {
        domain.commonBusinessMergeLate = params?.let { p -> ParamsProvider { p } }
    }

    /**
     * Returns whatever either setter last stored, including the wrapper made around a JSONObject.
     */
    override fun getBusinessCommonParamsMergeLate(): ParamsProvider? = domain.commonBusinessMergeLate

    /**
     * After this, the next video shown counts as the first again. isCurrentFirstVideo stays false
     * until setCurrentPageInfo is called with an aweme.
     */
    override fun onRecycle() {
        domain.clear()
        otherParamsProviders.clear()
        pageName = ""
        currentAid = null
        firstAid = null
        enterFromSceneId = ""
    }

    /** The current video is the first one shown since the service was created or recycled. */
    private val isFirst: Boolean get() = isCurrentFirstVideo()

    /** Events without a method of their own in the domain, with the shared providers. */
    private fun send(eventName: String, provider: ParamsProvider?, vararg kvs: Pair<String, Any?>) =
        domain.reportEvent(eventName, provider, *kvs)

    /**
     * Used where booleans go out as numbers: true becomes 1 and false becomes 0.
     */
    private fun Boolean.flag() = if (this) 1 else 0

    /**
     * The anchor events: the two show methods and the two click methods take the same sixteen
     * values in the same order.
     */
    private fun reportAnchor(
        eventName: String, eventOriginFeature: String, requestId: String, authorOpenId: String, groupId: String,
        hostGroupId: String, followStatus: Int, anchorId: String, logExtra: String, feedType: String?,
        enterFrom: String, hostEnterFrom: String?, pageName: String, provider: ParamsProvider?, anchorType: String?,
        isCardSdk: Boolean, extras: Map<String, String>?
    ) = domain.reportLifeAnchorEvent(
        eventName, eventOriginFeature, requestId, authorOpenId, groupId, hostGroupId, followStatus, anchorId, logExtra,
        feedType ?: "video", enterFrom, hostEnterFrom, pageName, provider, isFirst, isCardSdk, anchorType ?: "poi", extras
    )

    /**
     * The show overloads map their own names onto reportAnchor's slots. businessScenes goes to
     * eventOriginFeature, logId to requestId, materialId to groupId, videoId to hostGroupId and
     * poiId to anchorId. extensionUserId goes to feedType, pageId to enterFrom, enterFrom to
     * hostEnterFrom, extra to pageName and utilization to anchorType. The provider is null.
     */
    override fun reportAnchorShow(businessScenes: String, logId: String, authorId: String, materialId: String, videoId: String, isFollow: Int, poiId: String, logExtra: String, extensionUserId: String?, pageId: String, enterFrom: String, extra: String, relationTag: String?, utilization: String?, isCardMode: Boolean, extraParams: Map<String, String>?) =
        reportAnchor(EventNameConstant.EVENT_ANCHOR_ENTRANCE_SHOW, businessScenes, logId, authorId, materialId, videoId, isFollow, poiId, logExtra, extensionUserId, pageId, enterFrom, extra, null, utilization, isCardMode, extraParams)

    /**
     * Same mapping as reportAnchorShow, under the life-anchor show event.
     */
    override fun reportLifeAnchorShow(businessScenes: String, logId: String, authorId: String, materialId: String, videoId: String, isFollow: Int, poiId: String, logExtra: String, extensionUserId: String?, pageId: String, enterFrom: String, extra: String, relationTag: String?, utilization: String?, isCardMode: Boolean, extraParams: Map<String, String>?) =
        reportAnchor(EventNameConstant.EVENT_LIFE_ANCHOR_ENTRANCE_SHOW, businessScenes, logId, authorId, materialId, videoId, isFollow, poiId, logExtra, extensionUserId, pageId, enterFrom, extra, null, utilization, isCardMode, extraParams)

    /**
     * The click overloads pass their arguments in reportAnchor's own order. A null feedType is
     * sent as "video" and a null anchorType as "poi", and isFirst is taken from the current video.
     */
    override fun reportClickAnchor(eventOriginFeature: String, requestId: String, authorOpenId: String, groupId: String, hostGroupId: String, followStatus: Int, anchorId: String, logExtra: String, feedType: String?, enterFrom: String, hostEnterFrom: String?, pageName: String, provider: ParamsProvider?, anchorType: String?, isCardSdk: Boolean, extras: Map<String, String>?) =
        reportAnchor(EventNameConstant.EVENT_ANCHOR_ENTRANCE_CLICK, eventOriginFeature, requestId, authorOpenId, groupId, hostGroupId, followStatus, anchorId, logExtra, feedType, enterFrom, hostEnterFrom, pageName, provider, anchorType, isCardSdk, extras)

    /**
     * Same as reportClickAnchor, under the life-anchor click event.
     */
    override fun reportClickLifeAnchor(eventOriginFeature: String, requestId: String, authorOpenId: String, groupId: String, hostGroupId: String, followStatus: Int, anchorId: String, logExtra: String, feedType: String?, enterFrom: String, hostEnterFrom: String?, pageName: String, provider: ParamsProvider?, anchorType: String?, isCardSdk: Boolean, extras: Map<String, String>?) =
        reportAnchor(EventNameConstant.EVENT_LIFE_ANCHOR_ENTRANCE_CLICK, eventOriginFeature, requestId, authorOpenId, groupId, hostGroupId, followStatus, anchorId, logExtra, feedType, enterFrom, hostEnterFrom, pageName, provider, anchorType, isCardSdk, extras)

    /**
     * isFirst from the current video is inserted after isFollowing; the other arguments keep the
     * caller's order.
     */
    override fun reportAutoPlayClick(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, enterMethod: String, showType: String, provider: ParamsProvider?) =
        domain.reportAutoPlayClick(enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isFollowing, isFirst, enterMethod, showType, provider)

    /**
     * Same argument layout as reportAutoPlayClick, for the show event.
     */
    override fun reportAutoPlayShow(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, enterMethod: String, showType: String, provider: ParamsProvider?) =
        domain.reportAutoPlayShow(enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isFollowing, isFirst, enterMethod, showType, provider)

    /**
     * The domain gets the event name first, and this service's pageName right after isFirst.
     */
    override fun reportAutoPlaySwitch(groupId: String, hostGroupId: String, imprId: String, logPb: String, switchPosition: String, isOpen: Boolean, groupSource: Int, provider: ParamsProvider?) =
        domain.reportAutoPlaySwitchEvent(EventNameConstant.EVENT_AUTO_PLAY_SWITCH, groupId, hostGroupId, imprId, logPb, switchPosition, isOpen, isFirst, pageName, groupSource, provider)

    /**
     * Passed through in the caller's order; this event takes no isFirst.
     */
    override fun reportAutoSlideStatus(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isAutoSlideOn: Boolean, noActionCnt: Int, isAutoSlide: Boolean, slideMode: String, provider: ParamsProvider?) =
        domain.reportAutoSlideStatus(enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isAutoSlideOn, noActionCnt, isAutoSlide, slideMode, provider)

    /** The authorization dialog knows its login source and flags, not a video. */
    override fun reportAwemeAuthClick(source: String, isSkipConfirm: String, isOneClickLogin: String, isH5: Boolean, buttonType: String, isCardSdk: Boolean) =
        domain.reportAwemeAuthPopClick(pageName, "", "", "", "", source, "", "", isSkipConfirm, isOneClickLogin, isH5, isCardSdk, AuthHostAppUtil.getAuthHostApp(AoContext.getApplication()), buttonType)

    /**
     * As with the authorization click, the video fields go out as "", and only the page name,
     * login source and flags carry values.
     */
    override fun reportAwemeAuthPopShow(source: String, isSkipConfirm: String, isOneClickLogin: String, isH5: Boolean, isCardSdk: Boolean) =
        domain.reportAwemeAuthPopShow(pageName, "", "", "", "", "", "", source, isSkipConfirm, isOneClickLogin, isH5, isCardSdk)

    /**
     * Sent through the generic send with no provider. isSuccess becomes "success" or "fail",
     * isPanel becomes 1 or 0, and a null errorCode stays null.
     */
    override fun reportAwemeAuthPopResult(enterFrom: String, pageName: String, authorId: String, authScope: String, isSuccess: Boolean, isPanel: Boolean, errorCode: Int?, errorMessage: String, extra: String) =
        send(EventNameConstant.EVENT_AWEME_AUTH_INTEGRATE_POP_RESULT, null, "enter_from" to enterFrom, "page_name" to pageName, "author_id" to authorId, "auth_scope" to authScope,
            "result" to if (isSuccess) "success" else "fail", "is_panel" to isPanel.flag(), "error_code" to errorCode, "fail_info" to errorMessage, "extra" to extra)

    /**
     * Passed through in the caller's order; no isFirst or provider here.
     */
    override fun reportBottomBarClick(enterFrom: String, authorOpenId: String, groupId: String, imprId: String, logPb: String, groupSource: String, previousPage: String, barName: String, barType: String, topicId: String, topicName: String, rawData: String?) =
        domain.reportBottomBarClick(enterFrom, authorOpenId, groupId, imprId, logPb, groupSource, previousPage, barName, barType, topicId, topicName, rawData)

    /**
     * Same fields as the bottom bar click, for the show event.
     */
    override fun reportBottomBarShow(enterFrom: String, authorOpenId: String, groupId: String, imprId: String, logPb: String, groupSource: String, previousPage: String, barName: String, barType: String, topicId: String, topicName: String, rawData: String?) =
        domain.reportBottomBarShow(enterFrom, authorOpenId, groupId, imprId, logPb, groupSource, previousPage, barName, barType, topicId, topicName, rawData)

    /**
     * Caller and domain both take hostEnterFrom second; no isFirst.
     */
    override fun reportCancelCollect(enterFrom: String, hostEnterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, isCardSdk: Boolean) =
        domain.reportCancelCollect(enterFrom, hostEnterFrom, authorOpenId, groupId, hostGroupId, imprId, isCardSdk)

    /**
     * Passed through unchanged, with the compilation id last.
     */
    override fun reportCancelFavouriteCompilation(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, compilationId: String) =
        domain.reportCancelFavouriteCompilation(enterFrom, authorOpenId, groupId, hostGroupId, compilationId)

    /**
     * Card events take no video order flag and pass in the caller's order.
     */
    override fun reportCardDislike(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) =
        domain.reportCardDislike(groupId, imprId, authorOpenId, eventPage, cardType)

    /**
     * Only the enter-from and author go out for the speed guide events.
     */
    override fun reportChangeSpeedGuideShow(enterFrom: String, authorOpenId: String) = domain.reportChangeSpeedGuideShow(enterFrom, authorOpenId)

    override fun reportChangeSpeedGuideUse(enterFrom: String, authorOpenId: String) = domain.reportChangeSpeedGuideUse(enterFrom, authorOpenId)

    /**
     * isFirst from the current video is inserted after isFollowing; speed and pinchZoom keep the
     * caller's values.
     */
    override fun reportChangeSpeedMode(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, enterMethod: String, speedMethod: String, speedPosition: String, speed: Float, pinchZoom: Boolean, provider: ParamsProvider?) =
        domain.reportChangeSpeedMode(enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isFollowing, isFirst, enterMethod, speedMethod, speedPosition, speed, pinchZoom, provider)

    /**
     * Same layout as reportChangeSpeedMode, with duration in place of pinchZoom.
     */
    override fun reportSpeedModePlayTime(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, enterMethod: String, speedMethod: String, speedPosition: String, speed: Float, duration: Long, provider: ParamsProvider?) =
        domain.reportSpeedModePlayTime(enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isFollowing, isFirst, enterMethod, speedMethod, speedPosition, speed, duration, provider)

    /**
     * isFirst is inserted after isFollowing, before the provider.
     */
    override fun reportClickAvatar(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, provider: ParamsProvider?) =
        domain.reportClickAvatar(enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isFollowing, isFirst, provider)

    /**
     * hostEnterFrom moves to second place, and isFirst goes in after isFollowing. hostRawData and
     * the provider come before sourceType and previousPage.
     */
    override fun reportClickCommentButton(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isCardSdk: Boolean, provider: ParamsProvider?, eventType: String?, hostRawData: String?, sourceType: String, previousPage: String, hostEnterFrom: String?) =
        domain.reportClickCommentButton(enterFrom, hostEnterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isFollowing, isFirst, isCardSdk, hostRawData, provider, sourceType, previousPage)

    /**
     * requestId also fills the impression slot that the entrance overloads fill with imprId. A
     * null commodityId becomes "", the slot after enterFrom is null, and the recommend info is "".
     * isFirst comes from the current video.
     */
    override fun reportShowProduct(eventOriginFeature: String, requestId: String, authorOpenId: String, groupId: String, hostGroupId: String, followStatus: Int, productId: String, logExtra: String, cid: String, commodityId: String?, commodityType: Int, ecomGroupType: String, enterFrom: String, ecomEntranceForm: String, pageName: String, newSourceType: String, sourcePage: String, isLogin: Boolean, provider: ParamsProvider?, isCardMode: Boolean) =
        domain.reportProductShowEvent(EventNameConstant.EVENT_SHOW_PRODUCT, eventOriginFeature, requestId, authorOpenId, groupId, hostGroupId, followStatus, productId, logExtra, requestId, cid,
            commodityId ?: "", commodityType, ecomGroupType, enterFrom, null, ecomEntranceForm, pageName, newSourceType, sourcePage, isFirst, "", isCardMode, provider)

    /**
     * Same layout as reportShowProduct, for the click event, with sourcePage and clickArea placed
     * before pageName.
     */
    override fun reportClickProduct(eventOriginFeature: String, requestId: String, authorOpenId: String, groupId: String, hostGroupId: String, followStatus: Int, productId: String, logExtra: String, cid: String, commodityId: String?, commodityType: Int, ecomGroupType: String, enterFrom: String, ecomEntranceForm: String, sourcePage: String, pageName: String, clickArea: String, newSourceType: String, isLogin: Boolean, provider: ParamsProvider?, isCardMode: Boolean) =
        domain.reportProductClickEvent(EventNameConstant.EVENT_CLICK_PRODUCT, eventOriginFeature, requestId, authorOpenId, groupId, hostGroupId, followStatus, productId, logExtra, requestId, cid,
            commodityId ?: "", commodityType, ecomGroupType, enterFrom, null, ecomEntranceForm, sourcePage, clickArea, pageName, newSourceType, isFirst, "", isCardMode, provider)

    /**
     * sourceType, sourcePage, enterForm and gainSourcePage fill the slots where reportShowProduct
     * passes commodityType, ecomGroupType, enterFrom and null. The three slots after
     * ecomEntranceForm are null, recommendInfo replaces "", and a null promotionId becomes "".
     */
    override fun reportProductEntranceShow(eventOriginFeature: String, requestId: String, authorOpenId: String, groupId: String, hostGroupId: String, followStatus: Int, productId: String, logExtra: String, imprId: String, cid: String, promotionId: String?, sourceType: Int, sourcePage: String, enterForm: String, gainSourcePage: String?, ecomEntranceForm: String, recommendInfo: String, isCardMode: Boolean, isLogin: Boolean, paramsProvider: ParamsProvider?) =
        domain.reportProductShowEvent(EventNameConstant.EVENT_PRODUCT_ENTRANCE_SHOW, eventOriginFeature, requestId, authorOpenId, groupId, hostGroupId, followStatus, productId, logExtra, imprId, cid,
            promotionId ?: "", sourceType, sourcePage, enterForm, gainSourcePage, ecomEntranceForm, null, null, null, isFirst, recommendInfo, isCardMode, paramsProvider)

    /**
     * Same layout as the entrance show, for the click event, with four null slots after
     * ecomEntranceForm.
     */
    override fun reportProductEntranceClick(eventOriginFeature: String, requestId: String, authorOpenId: String, groupId: String, hostGroupId: String, followStatus: Int, productId: String, logExtra: String, imprId: String, cid: String, promotionId: String?, sourceType: Int, sourcePage: String, enterForm: String, gainSourcePage: String?, ecomEntranceForm: String, recommendInfo: String, isCardMode: Boolean, isLogin: Boolean, paramsProvider: ParamsProvider?) =
        domain.reportProductClickEvent(EventNameConstant.EVENT_PRODUCT_ENTRANCE_CLICK, eventOriginFeature, requestId, authorOpenId, groupId, hostGroupId, followStatus, productId, logExtra, imprId, cid,
            promotionId ?: "", sourceType, sourcePage, enterForm, gainSourcePage, ecomEntranceForm, null, null, null, null, isFirst, recommendInfo, isCardMode, paramsProvider)

    /**
     * Unlike most video events, this one passes the caller's isFirst, not the service's own.
     */
    override fun reportClickShareButton(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isCardSdk: Boolean, isFirst: Boolean, previousPage: String?, provider: ParamsProvider?) =
        domain.reportClickShareButton(enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isFollowing, isCardSdk, isFirst, previousPage, provider)

    /**
     * Store entrance events carry no video fields or isFirst and pass in the caller's order.
     */
    override fun reportClickStoreEntrance(eventOriginFeature: String, storeType: String, entranceLocation: String, storeSourcePage: String, storeGroupType: String, storeSourceMethod: String, authorOpenId: String, shopId: String) =
        domain.reportClickStoreEntrance(eventOriginFeature, storeType, entranceLocation, storeSourcePage, storeGroupType, storeSourceMethod, authorOpenId, shopId)

    override fun reportShowStoreEntrance(eventOriginFeature: String, storeType: String, entranceLocation: String, storeSourcePage: String, storeGroupType: String, storeSourceMethod: String, authorOpenId: String, shopId: String) =
        domain.reportShowStoreEntrance(eventOriginFeature, storeType, entranceLocation, storeSourcePage, storeGroupType, storeSourceMethod, authorOpenId, shopId)

    /**
     * hostEnterFrom moves to second place, and isFirst goes in after isCardSdk, ahead of the
     * provider and the tap position.
     */
    override fun reportClickTransLayer(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isCardSdk: Boolean, provider: ParamsProvider?, position_x: Float, position_y: Float, sourceType: String, previousPage: String, hostRawData: String?, hostEnterFrom: String?) =
        domain.reportClickTransLayer(enterFrom, hostEnterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isFollowing, isCardSdk, isFirst, provider, position_x, position_y, sourceType, previousPage, hostRawData)

    /**
     * Caller and domain both take groupId and hostGroupId before authorOpenId.
     */
    override fun reportCollect(enterFrom: String, hostEnterFrom: String, groupId: String, hostGroupId: String, authorOpenId: String, imprId: String, isCardSdk: Boolean) =
        domain.reportCollect(enterFrom, hostEnterFrom, groupId, hostGroupId, authorOpenId, imprId, isCardSdk)

    /**
     * Passed through with clickArea last; the dialog show below has the same fields without it.
     */
    override fun reportCollectSuccessDialogClick(enterFrom: String, authorOpenId: String, imprId: String, groupId: String, hostGroupId: String, clickArea: String) =
        domain.reportCollectSuccessDialogClick(enterFrom, authorOpenId, imprId, groupId, hostGroupId, clickArea)

    override fun reportCollectSuccessDialogShow(enterFrom: String, authorOpenId: String, imprId: String, groupId: String, hostGroupId: String) =
        domain.reportCollectSuccessDialogShow(enterFrom, authorOpenId, imprId, groupId, hostGroupId)

    /**
     * Passed through with the caller's own event name and map.
     */
    override fun reportCommentEvent(eventName: String, params: Map<String, Any?>?, hostRawData: String?, paramsProvider: ParamsProvider?) =
        domain.reportCommentEvent(eventName, params, hostRawData, paramsProvider)

    /**
     * Uses the caller's isFirst and returns the JSONObject the domain builds.
     */
    override fun calculateHostCommonParams(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isFirst: Boolean, paramsProvider: ParamsProvider?): JSONObject =
        domain.calculateHostCommonParams(enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isFollowing, isFirst, paramsProvider)

    /**
     * After sourceMethod, the domain gets two nulls, this service's pageName, another null and the
     * current video's isFirst, followed by the card mode, provider and open and click flags.
     */
    override fun reportCommodityChangeActionEvent(trackSource: String, imprId: String, authorOpenId: String, groupId: String, ao_aweme_host_gid: String, awemeType: Int, productId: String, discountPrice: String, minPrice: String, builderContext: String, sourceType: Int, sourcePage: String, enterForm: String, sourceMethod: String, paramsProvider: ParamsProvider?, isLogin: Boolean, isCardMode: Boolean, isOpen: Boolean, isClick: Boolean) =
        domain.reportCommodityChangeActionEvent(EventNameConstant.EVENT_COMMONDITY_CHANGE_ACTION, trackSource, imprId, authorOpenId, groupId, ao_aweme_host_gid, awemeType, productId, discountPrice, minPrice, builderContext,
            sourceType, sourcePage, enterForm, sourceMethod, null, null, pageName, null, isFirst, isCardMode, paramsProvider, isOpen, isClick)

    /**
     * Same fields for the show event: pageName comes right after sourceMethod, then two nulls and
     * isFirst.
     */
    override fun reportCommodityChangeShowEvent(trackSource: String, imprId: String, authorOpenId: String, groupId: String, ao_aweme_host_gid: String, awemeType: Int, productId: String, discountPrice: String, minPrice: String, builderContext: String, sourceType: Int, sourcePage: String, enterForm: String, sourceMethod: String, isLogin: Boolean, paramsProvider: ParamsProvider?, isCardMode: Boolean) =
        domain.reportCommodityChangeShowEvent(EventNameConstant.EVENT_COMMONDITY_CHANGE_SHOW, trackSource, imprId, authorOpenId, groupId, ao_aweme_host_gid, awemeType, productId, discountPrice, minPrice, builderContext,
            sourceType, sourcePage, enterForm, sourceMethod, pageName, null, null, isFirst, isCardMode, paramsProvider)

    /**
     * Compilation events pass in the caller's order, without isFirst.
     */
    override fun reportCompilationBarClick(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, compilationId: String, compilationType: String) =
        domain.reportCompilationBarClick(enterFrom, authorOpenId, groupId, hostGroupId, compilationId, compilationType)

    override fun reportCompilationSelectVideoClick(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, compilationId: String, compilationType: String) =
        domain.reportCompilationSelectVideoClick(enterFrom, authorOpenId, groupId, hostGroupId, compilationId, compilationType)

    override fun reportContentShow(contentId: String) = domain.reportContentShow(contentId)

    /**
     * Passed through in the caller's order, with rawData last.
     */
    override fun reportCopyWritingUnfold(authorOpenId: String, enterFrom: String, groupId: String, imprId: String, fromGroupId: String, unfoldMethod: String, groupSource: String, previousPage: String, rawData: String?) =
        domain.reportCopyWritingUnfold(authorOpenId, enterFrom, groupId, imprId, fromGroupId, unfoldMethod, groupSource, previousPage, rawData)

    /**
     * A null ecomEntranceForm is sent as "".
     */
    override fun reportCpsShoppingCardClick(eventOriginFeature: String, enterFrom: String, hostEnterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, followStatus: String, productId: String, ecomEntranceForm: String?, requestId: String, productTag: String) =
        domain.reportCpsShoppingCardClick(eventOriginFeature, enterFrom, hostEnterFrom, authorOpenId, groupId, hostGroupId, followStatus, productId, ecomEntranceForm ?: "", requestId)

    /**
     * A null ecomEntranceForm is sent as ""; recommendInfo and isCardSdk follow requestId.
     */
    override fun reportCpsShoppingCardShow(eventOriginFeature: String, enterFrom: String, hostEnterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, followStatus: String, productId: String, ecomEntranceForm: String?, requestId: String, recommendInfo: String, isCardSdk: Boolean) =
        domain.reportCpsShoppingCardShow(eventOriginFeature, enterFrom, hostEnterFrom, authorOpenId, groupId, hostGroupId, followStatus, productId, ecomEntranceForm ?: "", requestId, recommendInfo, isCardSdk)

    /**
     * The JSONObject is handed to the domain as it is.
     */
    override fun reportCsjEvent(eventName: String, params: JSONObject) = domain.reportCsjEvent(eventName, params)

    /**
     * hostEnterFrom moves to second place, and isFirst goes in after isCardSdk. hostRawData comes
     * before previousPage, and the provider goes last.
     */
    override fun reportDislike(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isCardSdk: Boolean, groupSource: String, enterMethod: String, provider: ParamsProvider?, dislikeReason: String?, hostRawData: String?, previousPage: String, hostEnterFrom: String?) =
        domain.reportDislike(enterFrom, hostEnterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isFollowing, isCardSdk, isFirst, groupSource, enterMethod, hostRawData, previousPage, provider)

    override fun reportEnterAdPager(authorOpenid: String, playletId: String, playletName: String, enterMethod: String, adType: String) =
        domain.reportEnterAdPager(authorOpenid, playletId, playletName, enterMethod, adType)

    override fun reportEnterOtherStoryPage(authorId: String) = domain.reportEnterOtherStoryPage(authorId)

    /**
     * Passed through in the caller's order.
     */
    override fun reportEnterOthersWorksFeed(eventPage: String, enterMethod: String, uid: String, awemeId: String, impressionId: String) =
        domain.reportEnterOthersWorksFeed(eventPage, enterMethod, uid, awemeId, impressionId)

    /**
     * Feed callers pass the scene first and the author's open id as enterFrom; the others leave
     * sceneId out and pass enterFrom and authorOpenId as the domain names them.
     */
    override fun reportEnterPersonalDetail(sceneId: String, enterMethod: String, groupId: String, hostGroupId: String, toUserId: String, imprId: String, logPb: String, isFollowing: Boolean, isCardSdk: Boolean, position: String, provider: ParamsProvider?, hostRawData: String?, enterFrom: String, poiReportInfo: String, sourceType: String, previousPage: String?, logExtra: String?, hostEnterFrom: String?, isFirst: Boolean, authorOpenId: String, groupSource: String, actionType: String) =
        domain.reportEnterPersonalDetail(sceneId.ifEmpty { enterFrom }, hostEnterFrom, enterMethod, groupId, hostGroupId, toUserId, imprId, logPb, isFollowing, position, isFirst || this.isFirst, isCardSdk,
            provider, hostRawData, if (sceneId.isEmpty()) authorOpenId else enterFrom, previousPage.orEmpty(), groupSource.ifEmpty { sourceType }, actionType)

    /**
     * isFirst from the current video is inserted after position.
     */
    override fun reportEnterPersonalFavorite(enterFrom: String, enterMethod: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, position: String, provider: ParamsProvider?) =
        domain.reportEnterPersonalFavorite(enterFrom, enterMethod, authorOpenId, groupId, hostGroupId, imprId, logPb, isFollowing, position, isFirst, provider)

    override fun reportExitToastShow(enterFrom: String) = domain.reportExitToastShow(enterFrom)

    /**
     * Both durations go to the domain as given.
     */
    override fun reportExitVideoProjection(duration: Long, playDuration: Long) = domain.reportExitVideoProjection(duration, playDuration)

    override fun reportFavouriteCompilation(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, compilationId: String) =
        domain.reportFavouriteCompilation(enterFrom, authorOpenId, groupId, hostGroupId, compilationId)

    /**
     * The notice click takes launchFrom third and the notice show takes it second, each matching
     * its caller.
     */
    override fun reportFavouriteNoticeClick(enterFrom: String, authorOpenId: String, launchFrom: String, groupId: String, imprId: String, hostGroupId: String) =
        domain.reportFavouriteNoticeClick(enterFrom, authorOpenId, launchFrom, groupId, imprId, hostGroupId)

    override fun reportFavouriteNoticeShow(enterFrom: String, launchFrom: String, groupId: String, imprId: String, authorOpenId: String, hostGroupId: String) =
        domain.reportFavouriteNoticeShow(enterFrom, launchFrom, groupId, imprId, authorOpenId, hostGroupId)

    /**
     * Passed through in the caller's order, with the provider last.
     */
    override fun reportFeedManualLoadingResult(duration: Long, resultCode: Int, enterFrom: String, pageName: String, paramsProvider: ParamsProvider?) =
        domain.reportFeedManualLoadingResult(duration, resultCode, enterFrom, pageName, paramsProvider)

    /**
     * Sent through the generic send. authorId goes out under "author_openid", and isLogin becomes
     * 1 or 0.
     */
    override fun reporFeedPageHotSlideDown(enterFrom: String, pageName: String, groupId: String, authorId: String, paramsProvider: ParamsProvider?, awemeType: String, position: String, extra: String, isLogin: Boolean) =
        send(EventNameConstant.EVENT_HOMEPAGE_SLIDE_DOWN, paramsProvider, "enter_from" to enterFrom, "page_name" to pageName, "group_id" to groupId, "author_openid" to authorId,
            "aweme_type" to awemeType, "position" to position, "extra" to extra, "is_login" to isLogin.flag())

    /**
     * Same fields as the slide-down report, with the enter method in place of the page name.
     */
    override fun reportFeedPageSlideUp(enterFrom: String, enterMethod: String, groupId: String, authorId: String, paramsProvider: ParamsProvider?, awemeType: String, position: String, extra: String, isLogin: Boolean) =
        send(EventNameConstant.EVENT_HOMEPAGE_SLIDE_UP, paramsProvider, "enter_from" to enterFrom, "enter_method" to enterMethod, "group_id" to groupId, "author_openid" to authorId,
            "aweme_type" to awemeType, "position" to position, "extra" to extra, "is_login" to isLogin.flag())

    /**
     * The domain's hostEnterFrom slot is null here, and isFirst follows followType.
     */
    override fun reportFollow(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, followType: String, isAutoDraw: Boolean, isCardSdk: Boolean, paramsProvider: ParamsProvider?, previousPage: String, sourceTypeStr: String, hostRawData: String?, enterMethod: String?) =
        domain.reportFollow(enterFrom, null, authorOpenId, groupId, hostGroupId, imprId, logPb, isFollowing, followType, isFirst, isAutoDraw, isCardSdk, paramsProvider, previousPage, sourceTypeStr, hostRawData)

    /**
     * The unfollow passes sceneId first, a null host enter-from and no author open id. isFirst
     * follows followType.
     */
    override fun reportFollowCancel(sceneId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, followType: String, isAutoDraw: Boolean, isCardSdk: Boolean, paramsProvider: ParamsProvider?, enterFrom: String, previousPage: String, sourceTypeStr: String, hostRawData: String?) =
        domain.reportFollowCancel(sceneId, null, groupId, hostGroupId, imprId, logPb, isFollowing, followType, isFirst, isAutoDraw, isCardSdk, paramsProvider, enterFrom, previousPage, sourceTypeStr, hostRawData)

    /**
     * isFirst from the current video goes in after followType.
     */
    override fun reportFollowShow(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, followType: String, paramsProvider: ParamsProvider?, previousPage: String, sourceTypeStr: String, hostRawData: String?, eventExtra: String, schema: String, extra: String?) =
        domain.reportFollowShow(enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isFollowing, followType, isFirst, paramsProvider, previousPage, sourceTypeStr, hostRawData)

    /**
     * Uses the caller's isFirst rather than the service's.
     */
    override fun reportGoDetailPageStart(enterFrom: String, hostEnterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isFirst: Boolean, anchorName: String?, paramsProvider: ParamsProvider?) =
        domain.reportGoDetailPageStart(enterFrom, hostEnterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isFollowing, isFirst, anchorName, paramsProvider)

    /**
     * Guide component events pass in the caller's order, without isFirst.
     */
    override fun reportGuideComponentClick(enterFrom: String, authorOpenId: String, groupId: String, imprId: String, logPb: String, groupSource: String, previousPage: String, fromGroupId: String, componentType: String, contentId: String, componentShowType: Int, rank: Int, clickArea: String, rawData: String?) =
        domain.reportGuideComponentClick(enterFrom, authorOpenId, groupId, imprId, logPb, groupSource, previousPage, fromGroupId, componentType, contentId, componentShowType, rank, clickArea, rawData)

    override fun reportGuideComponentShow(enterFrom: String, authorOpenId: String, groupId: String, imprId: String, logPb: String, groupSource: String, previousPage: String, fromGroupId: String, componentType: String, contentId: String, componentShowType: Int, rank: Int, rawData: String?) =
        domain.reportGuideComponentShow(enterFrom, authorOpenId, groupId, imprId, logPb, groupSource, previousPage, fromGroupId, componentType, contentId, componentShowType, rank, rawData)

    /**
     * The four history events share reportPlayHistoryEvent and differ only in the event name.
     * authorId is moved ahead of groupId.
     */
    override fun reportHistoryAnchorClick(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, anchorId: String, paramsProvider: ParamsProvider?) =
        domain.reportPlayHistoryEvent(EventNameConstant.EVENT_PLAY_HISTORY_ANCHOR_CLICK, enterFrom, enterMethod, authorId, groupId, pageName, anchorId, paramsProvider)

    override fun reportHistoryAnchorShow(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, anchorId: String, paramsProvider: ParamsProvider?) =
        domain.reportPlayHistoryEvent(EventNameConstant.EVENT_PLAY_HISTORY_ANCHOR_SHOW, enterFrom, enterMethod, authorId, groupId, pageName, anchorId, paramsProvider)

    /**
     * The mask events put maskId where the anchor events put anchorId.
     */
    override fun reportHistoryMaskClick(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, maskId: String, paramsProvider: ParamsProvider?) =
        domain.reportPlayHistoryEvent(EventNameConstant.EVENT_PLAY_HISTORY_MASK_CLICK, enterFrom, enterMethod, authorId, groupId, pageName, maskId, paramsProvider)

    override fun reportHistoryMaskShow(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, maskId: String, paramsProvider: ParamsProvider?) =
        domain.reportPlayHistoryEvent(EventNameConstant.EVENT_PLAY_HISTORY_MASK_SHOW, enterFrom, enterMethod, authorId, groupId, pageName, maskId, paramsProvider)

    override fun reportHomepageTabClick(tabName: String, tabIndex: Int) = domain.reportHomepageTabClick(tabName, tabIndex)

    /**
     * The string map goes to the domain as it is.
     */
    override fun reportHostEvent(eventName: String, params: Map<String, String>) = domain.reportHostEvent(eventName, params)

    override fun reportImShow(enterFromMerge: String, enterMethod: String, anchorId: String) = domain.reportImShow(enterFromMerge, enterMethod, anchorId)

    /**
     * Passed through in the caller's order.
     */
    override fun reportJumpToDouyin(enterFrom: String, launchFrom: String, authorOpenId: String, groupId: String, hostGroupId: String) =
        domain.reportJumpToDouyin(enterFrom, launchFrom, authorOpenId, groupId, hostGroupId)

    /**
     * Feed callers pass the scene first and the author's open id as enterFrom; the picture detail
     * leaves sceneId out and passes the scene as enterFrom and the author as authorOpenId. The
     * origin/sdk source comes as sourceType, sdkTrackParam or groupSource depending on the caller.
     */
    override fun reportLike(sceneId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, position: String, isFollowing: Boolean, isAutoDraw: Boolean, isCardMode: Boolean, hostRawData: String?, enterFrom: String, authorOpenId: String, previousPage: String, sourceType: String, hostEnterFrom: String?, sdkTrackParam: String, groupSource: String, paramsProvider: ParamsProvider?) =
        domain.reportLike(sceneId.ifEmpty { enterFrom }, hostEnterFrom, groupId, hostGroupId, imprId, logPb, isFollowing, position, isFirst, isAutoDraw, isCardMode, hostRawData,
            if (sceneId.isEmpty()) authorOpenId else authorOpenId.ifEmpty { enterFrom }, previousPage, sourceType.ifEmpty { sdkTrackParam }.ifEmpty { groupSource }, paramsProvider)

    /**
     * Uses the same remapping as reportLike, without a host enter-from or position. sceneId falls
     * back to enterFrom. The author slot takes authorOpenId, or enterFrom when a scene is given
     * and authorOpenId is empty. The source is sourceType, then sdkTrackParam, then groupSource.
     * For example, sceneId "" with enterFrom "s" and authorOpenId "u" sends "s" and "u".
     */
    override fun reportLikeCancel(sceneId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isAutoDraw: Boolean, isCardMode: Boolean, hostRawData: String?, enterFrom: String, authorOpenId: String, previousPage: String, sourceType: String, sdkTrackParam: String, groupSource: String, paramsProvider: ParamsProvider?) =
        domain.reportLikeCancel(sceneId.ifEmpty { enterFrom }, groupId, hostGroupId, imprId, logPb, isFollowing, isFirst, isAutoDraw, isCardMode, hostRawData,
            if (sceneId.isEmpty()) authorOpenId else authorOpenId.ifEmpty { enterFrom }, previousPage, sourceType.ifEmpty { sdkTrackParam }.ifEmpty { groupSource }, paramsProvider)

    override fun reportLiveSDKLiveShow(enterFromMerge: String, enterMethod: String, actionType: String, aoEnterFromMerge: String, aoEnterMethod: String, aoActionType: String, anchorId: String, roomId: String, fromRoomId: String, requestId: String, anchorAid: String, xgUid: String, videoSource: String, paramsProvider: ParamsProvider?) =
        domain.reportLiveSDKLiveShow(enterFromMerge, enterMethod, actionType, aoEnterFromMerge, aoEnterMethod, aoActionType, anchorId, roomId, fromRoomId, requestId, anchorAid, xgUid, videoSource, paramsProvider)

    /**
     * Goes to the domain's reportLiveWindowDuration, with the duration before the provider.
     */
    override fun reportLiveSDKLiveWindowDuration(enterFromMerge: String, enterMethod: String, actionType: String, anchorId: String, roomId: String, requestId: String, anchorAid: String, xgUid: String, videoSource: String, duration: Long, paramsProvider: ParamsProvider?) =
        domain.reportLiveWindowDuration(enterFromMerge, enterMethod, actionType, anchorId, roomId, requestId, anchorAid, xgUid, videoSource, duration, paramsProvider)

    /**
     * Passed through in the caller's order.
     */
    override fun reportLiveSDKRecLivePlay(enterFromMerge: String, enterMethod: String, actionType: String, anchorId: String, roomId: String, fromRoomId: String, requestId: String, anchorAid: String, xgUid: String, videoSource: String, paramsProvider: ParamsProvider?) =
        domain.reportLiveSDKRecLivePlay(enterFromMerge, enterMethod, actionType, anchorId, roomId, fromRoomId, requestId, anchorAid, xgUid, videoSource, paramsProvider)

    /**
     * Playlet events carry no video order flag and pass in the caller's order.
     */
    override fun reportLockeCoverShow(authorOpenid: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, enterMethod: String, payType: String) =
        domain.reportLockeCoverShow(authorOpenid, episodeId, playletId, playletName, enterFrom, totalEpisode, episode, enterMethod, payType)

    override fun reportLongPress(authorOpenId: String, enterFrom: String, groupId: String, imprId: String, previousPage: String?, longPressX: Float, longPressY: Float) =
        domain.reportLongPress(authorOpenId, enterFrom, groupId, imprId, previousPage, longPressX, longPressY)

    /**
     * The slot after isFirst is null, and previousPage goes last.
     */
    override fun reportMultiPhotoSlide(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, enterMethod: String, slideDirection: String, imprId: String, logPb: String, isFollowing: Boolean, isCardMode: Boolean, previousPage: String) =
        domain.reportMultiPhotoSlide(enterFrom, authorOpenId, groupId, hostGroupId, enterMethod, slideDirection, imprId, logPb, isFollowing, isFirst, null, previousPage)

    override fun reportMultiSpeedSwitch(authorOpenId: String, groupId: String, imprId: String, speedMode: Float, videoDuration: Long) =
        domain.reportMultiSpeedSwitch(authorOpenId, groupId, imprId, speedMode, videoDuration)

    /**
     * The two follow-page events pass the reason, with the button type only on click.
     */
    override fun reportPlanBFollowPageClick(reason: String, buttonType: String, paramsProvider: ParamsProvider?) = domain.reportPlanBFollowPageClick(reason, buttonType, paramsProvider)

    override fun reportPlanBFollowPageShow(reason: String, paramsProvider: ParamsProvider?) = domain.reportPlanBFollowPageShow(reason, paramsProvider)

    /** Feed callers name the author's open id enterFrom, the story page openId. */
    override fun reportPlayTime(sceneId: String, groupId: String, hostGroupId: String, duration: Long, imprId: String, fromGroupId: String, logPb: String, isFollowing: Boolean, isAutoDraw: Boolean, eventType: String, isAutoPlay: Boolean, isFullScreen: Boolean, playTime: Long, playType: String, playSource: String, paramsProvider: ParamsProvider?, isCardMode: Boolean, previousPage: String, sourceType: String, enterFrom: String, hostEnterFrom: String?, logPbImprId: String, searchId: String, poiReportInfo: String?, enterMethod: String, openId: String, requestId: String, aoRecommendInfo: String) =
        domain.reportPlayTime(sceneId, hostEnterFrom, groupId, hostGroupId, duration, imprId, fromGroupId, logPb, isFollowing, isFirst, isAutoDraw, poiReportInfo.orEmpty(), !poiReportInfo.isNullOrEmpty(), isCardMode,
            0L, enterMethod, playType, paramsProvider, previousPage, sourceType, openId.ifEmpty { enterFrom }, requestId.ifEmpty { logPbImprId }, aoRecommendInfo.ifEmpty { searchId }, eventType.ifEmpty { null })

    /**
     * Series play time passes in the caller's order, with payType last.
     */
    override fun reportPlayTimeSeries(authorOpenid: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, paymentStatus: String, enterMethod: String, duration: Long, payType: String) =
        domain.reportPlayTimeSeries(authorOpenid, episodeId, playletId, playletName, enterFrom, totalEpisode, episode, paymentStatus, enterMethod, duration, payType)

    override fun reportPlayTimeSeriesLight(authorOpenid: String, authorId: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, paymentStatus: String, payType: String, duration: Long) =
        domain.reportPlayTimeSeriesLight(authorOpenid, authorId, episodeId, playletId, playletName, enterFrom, totalEpisode, episode, paymentStatus, payType, duration)

    override fun reportPlayletListShow(authorOpenid: String, playletId: String, playletName: String, totalEpisode: Int, episodeTab: String, payType: String) =
        domain.reportPlayletListShow(authorOpenid, playletId, playletName, totalEpisode, episodeTab, payType)

    override fun reportPlayletSlide(authorOpenid: String, playletId: String, playletName: String, totalEpisode: Int, episodeTab: String, payType: String) =
        domain.reportPlayletSlide(authorOpenid, playletId, playletName, totalEpisode, episodeTab, payType)

    override fun reportPlayletVideoButtonClick(authorOpenid: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, payType: String) =
        domain.reportPlayletVideoButtonClick(authorOpenid, playletId, playletName, enterFrom, totalEpisode, payType)

    override fun reportPlayletVideoClick(authorOpenid: String, episodeId: String, playletId: String, playletName: String, totalEpisode: Int, episode: Int, paymentStatus: String, episodeTab: String, payType: String) =
        domain.reportPlayletVideoClick(authorOpenid, episodeId, playletId, playletName, totalEpisode, episode, paymentStatus, episodeTab, payType)

    override fun reportPlayletVideoShow(authorOpenid: String, episodeId: String, playletId: String, playletName: String, totalEpisode: Int, paymentStatus: String, episodeTab: String, payType: String) =
        domain.reportPlayletVideoShow(authorOpenid, episodeId, playletId, playletName, totalEpisode, paymentStatus, episodeTab, payType)

    override fun reportPostAdCpm(authorOpenid: String, playletId: String, playletName: String, enterMethod: String, adType: String, adSource: Int, cpm: Int) =
        domain.reportPostAdCpm(authorOpenid, playletId, playletName, enterMethod, adType, adSource, cpm)

    /**
     * isFirst is inserted after position, and playDuration is passed before rawData, the reverse
     * of the caller's order.
     */
    override fun reportPostPlayTime(enterFrom: String, groupId: String, hostGroupId: String, duration: Long, imprId: String, fromGroupId: String, logPb: String, following: Boolean, position: String, isAutoDraw: Boolean, poiId: String, hasAnchor: Boolean, paramsProvider: ParamsProvider?, authorOpenId: String, previousPage: String, groupSource: String, overType: String?, rawData: String?, playDuration: String) =
        domain.reportPostPlayTime(enterFrom, groupId, hostGroupId, duration, imprId, fromGroupId, logPb, following, position, isFirst, isAutoDraw, poiId, hasAnchor, paramsProvider, authorOpenId, previousPage, groupSource, overType, playDuration, rawData)

    /**
     * Uses the caller's isFirst rather than the service's.
     */
    override fun reportPostVideoPlay(sceneId: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String, logPb: String, isFollowing: Boolean, position: String, isFirst: Boolean, isAutoDraw: Boolean, playType: String, isMuted: Boolean, isLive: Boolean, paramsProvider: ParamsProvider?, isCardMode: Boolean, enterFrom: String, previousPage: String, sourceType: String, startType: String?, hostRawData: String?) =
        domain.reportPostVideoPlay(sceneId, groupId, hostGroupId, imprId, fromGroupId, logPb, isFollowing, position, isFirst, isAutoDraw, "", false, isCardMode, paramsProvider, enterFrom, previousPage, sourceType, startType, hostRawData)

    /**
     * Passed through in the caller's order.
     */
    override fun reportRecommendFeedFirstBrushResult(useCache: Boolean, pullType: Int, enterAid: String, enterLiveRoomId: String, duration: Long, count: Int, paramsProvider: ParamsProvider?) =
        domain.reportRecommendFeedFirstBrushResult(useCache, pullType, enterAid, enterLiveRoomId, duration, count, paramsProvider)

    /**
     * hostEnterFrom moves ahead of the two tag flags.
     */
    override fun reportRecommendTagClick(enterFrom: String, groupId: String, imprId: String, authorOpenid: String, fromGroupId: String, isRecommendTag: String, isRecommendTagClick: String, hostEnterFrom: String) =
        domain.reportRecommendTagClick(enterFrom, groupId, imprId, authorOpenid, fromGroupId, hostEnterFrom, isRecommendTag, isRecommendTagClick)

    /**
     * The show keeps hostEnterFrom last, as the caller passes it.
     */
    override fun reportRecommendTagShow(enterFrom: String, groupId: String, imprId: String, authorOpenid: String, fromGroupId: String, isRecommendTag: String, hostEnterFrom: String) =
        domain.reportRecommendTagShow(enterFrom, groupId, imprId, authorOpenid, fromGroupId, isRecommendTag, hostEnterFrom)

    /**
     * hostEnterFrom moves to second place, and isFirst goes in after isCardSdk. The provider goes
     * last.
     */
    override fun reportReport(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isCardSdk: Boolean, enterMethod: String, paramsProvider: ParamsProvider?, reportReason: String?, hostRawData: String?, sourceType: String, previousPage: String, hostEnterFrom: String?) =
        domain.reportReport(enterFrom, hostEnterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isFollowing, isCardSdk, isFirst, enterMethod, hostRawData, sourceType, previousPage, paramsProvider)

    override fun reportSDKError(errorCode: Int, errorMessage: String) = domain.reportSDKError(errorCode, errorMessage)

    override fun reportSDKInitSuccess() = domain.reportSDKInitSuccess()

    override fun reportSDKOpen() = domain.reportSDKOpen()

    /**
     * Uses the caller's isFirst rather than the service's.
     */
    override fun reportShareVideo(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, sharePlatform: String, isFirst: Boolean, paramsProvider: ParamsProvider?) =
        domain.reportShareVideo(enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isFollowing, sharePlatform, isFirst, paramsProvider)

    override fun reportSkylightClose(enterFrom: String) = domain.reportSkylightClose(enterFrom)

    override fun reportSkylightOpen(enterFrom: String, enterMethod: String, cellNum: Int) = domain.reportSkylightOpen(enterFrom, enterMethod, cellNum)

    /**
     * Passed through in the caller's order.
     */
    override fun reportStartFetchFeedInterface(enterFrom: String, count: Int, supportLive: Boolean, paramsProvider: ParamsProvider?) =
        domain.reportStartFetchFeedInterface(enterFrom, count, supportLive, paramsProvider)

    /**
     * isFirst from the current video goes in after groupIdFirst, before autoLinkCnt.
     */
    override fun reportStayPageLinkResult(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, stayTimeAll: Long, linkCnt: Int, groupIdFirst: String, autoLinkCnt: Int, paramsProvider: ParamsProvider?) =
        domain.reportStayPageLinkResult(enterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isFollowing, stayTimeAll, linkCnt, groupIdFirst, isFirst, autoLinkCnt, paramsProvider)

    /**
     * Uses the caller's isFirst, with groupSource passed on even when null.
     */
    override fun reportStayPageResult(enterFrom: String, hostEnterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, stayTime: Long, stayCommentTime: Long, isFirst: Boolean, groupSource: Int?, paramsProvider: ParamsProvider?) =
        domain.reportStayPageResult(enterFrom, hostEnterFrom, authorOpenId, groupId, hostGroupId, imprId, logPb, isFollowing, stayTime, stayCommentTime, isFirst, groupSource, paramsProvider)

    override fun reportSwitchDisplayResult(isSuccess: Boolean, reason: String) = domain.reportSwitchDisplayResult(isSuccess, reason)

    /**
     * Teenager-mode events pass in the caller's order, without isFirst.
     */
    override fun reportTeenLike(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String) =
        domain.reportTeenLike(enterFrom, authorOpenId, groupId, hostGroupId, imprId, fromGroupId)

    override fun reportTeenLikeCancel(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String) =
        domain.reportTeenLikeCancel(enterFrom, authorOpenId, groupId, hostGroupId, imprId, fromGroupId)

    override fun reportTeenPlayTime(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, duration: Long, fromGroupId: String, isAutoDraw: Boolean) =
        domain.reportTeenPlayTime(enterFrom, authorOpenId, groupId, hostGroupId, imprId, duration, fromGroupId, isAutoDraw)

    override fun reportTeenVideoPlayFinish(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String, isAutoDraw: Boolean) =
        domain.reportTeenVideoPlayFinish(enterFrom, authorOpenId, groupId, hostGroupId, imprId, fromGroupId, isAutoDraw)

    override fun reportTeenagerVideoPlay(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String, isAutoDraw: Boolean) =
        domain.reportTeenagerVideoPlay(enterFrom, authorOpenId, groupId, hostGroupId, imprId, fromGroupId, isAutoDraw)

    /**
     * Top bar events pass in the caller's order, with the function name last.
     */
    override fun reportTopBarClick(enterFrom: String, authorOpenId: String, groupId: String, imprId: String, logPb: String, groupSource: String, previousPage: String, functionName: String) =
        domain.reportTopBarClick(enterFrom, authorOpenId, groupId, imprId, logPb, groupSource, previousPage, functionName)

    override fun reportTopBarShow(enterFrom: String, authorOpenId: String, groupId: String, imprId: String, logPb: String, groupSource: String, previousPage: String, functionName: String) =
        domain.reportTopBarShow(enterFrom, authorOpenId, groupId, imprId, logPb, groupSource, previousPage, functionName)

    override fun reportUnlockInOrder(authorOpenid: String, playletId: String, playletName: String) = domain.reportUnlockInOrder(authorOpenid, playletId, playletName)

    /**
     * Unlock results pass in the caller's order, with cpm last.
     */
    override fun reportUnlockedResult(authorOpenid: String, playletId: String, playletName: String, status: String, episodeNum: Int, cpm: Int) =
        domain.reportUnlockedResult(authorOpenid, playletId, playletName, status, episodeNum, cpm)

    override fun reportUnlockedResultLight(authorOpenid: String, authorId: String, playletId: String, playletName: String, payType: String, status: String, episodeNum: Int, cpm: Int) =
        domain.reportUnlockedResultLight(authorOpenid, authorId, playletId, playletName, payType, status, episodeNum, cpm)

    override fun reportVideoCardClick(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) =
        domain.reportVideoCardClick(groupId, imprId, authorOpenId, eventPage, cardType)

    /**
     * The domain gets a mutable copy of the map, not the caller's map.
     */
    override fun reportVideoCardClick(params: Map<String, String>) = domain.reportVideoCardClick(params.toMutableMap())

    override fun reportVideoCardDuration(duration: Long, groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) =
        domain.reportVideoCardDuration(duration, groupId, imprId, authorOpenId, eventPage, cardType)

    override fun reportVideoCardPlay(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) =
        domain.reportVideoCardPlay(groupId, imprId, authorOpenId, eventPage, cardType)

    override fun reportVideoCardShow(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) =
        domain.reportVideoCardShow(groupId, imprId, authorOpenId, eventPage, cardType)

    /**
     * This overload hands over the caller's map itself.
     */
    override fun reportVideoCardShow(params: Map<String, String>) = domain.reportVideoCardShow(params)

    /**
     * Uses the caller's isFirst and keeps the caller's argument order.
     */
    override fun reportVideoOver(enterFrom: String, hostEnterFrom: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String, logPb: String, isFollowing: Boolean, position: String, percent: Double, maxPercent: Float, duration: Long, playCount: Float?, playCnt: Int, isFirst: Boolean, isAutoDraw: Boolean, playPicCnt: Int?, picCnt: Int?, groupSource: Int?, paramsProvider: ParamsProvider?) =
        domain.reportVideoOver(enterFrom, hostEnterFrom, groupId, hostGroupId, imprId, fromGroupId, logPb, isFollowing, position, percent, maxPercent, duration, playCount, playCnt, isFirst, isAutoDraw, playPicCnt, picCnt, groupSource, paramsProvider)

    /** Feed callers name the author's open id enterFrom, the story page openId. */
    override fun reportVideoPlay(sceneId: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String, logPb: String, isFollowing: Boolean, position: String, isFirst: Boolean, isExitKeep: Boolean, isAutoPlay: Boolean, playType: String, isMuted: Boolean, isLive: Boolean, isCache: Boolean, videoType: String, videoSource: String, paramsProvider: ParamsProvider?, isCardMode: Boolean, previousPage: String, sourceType: String, enterFrom: String, hostEnterFrom: String?, poiName: String?, poiReportInfo: Map<String, String>?, logPbImprId: String, searchId: String, enterMethod: String, openId: String, requestId: String, aoRecommendInfo: String) =
        domain.reportVideoPlay(sceneId, hostEnterFrom, groupId, hostGroupId, imprId, fromGroupId, logPb, isFollowing, position, isFirst, isExitKeep, isAutoPlay, "", !poiName.isNullOrEmpty(), isCardMode, false,
            enterMethod, playType, paramsProvider, previousPage, sourceType, openId.ifEmpty { enterFrom }, poiName, poiReportInfo, requestId.ifEmpty { logPbImprId }, aoRecommendInfo.ifEmpty { searchId })

    /**
     * isFirst comes from the current video, not the caller. openId falls back to enterFrom,
     * requestId to logPbImprId and aoRecommendInfo to searchId, as in reportVideoPlay. enterMethod
     * moves ahead of playType.
     */
    override fun reportVideoPlayFinish(sceneId: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String, isExitKeep: Boolean, isAutoDraw: Boolean, isCardSdk: Boolean, playType: String, eventExtra: String, paramsProvider: ParamsProvider?, videoType: String, enterFrom: String, previousPage: String, sourceType: String, logPbImprId: String, searchId: String, openId: String, enterMethod: String, requestId: String, aoRecommendInfo: String) =
        domain.reportVideoPlayFinish(sceneId, groupId, hostGroupId, imprId, fromGroupId, isFirst, isExitKeep, isAutoDraw, isCardSdk, enterMethod, playType, paramsProvider, openId.ifEmpty { enterFrom }, previousPage, sourceType, null,
            requestId.ifEmpty { logPbImprId }, aoRecommendInfo.ifEmpty { searchId })

    /**
     * Series play-finish events pass in the caller's order.
     */
    override fun reportVideoPlayFinishForSeries(authorOpenid: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, paymentStatus: String, enterMethod: String, payType: String) =
        domain.reportVideoPlayFinishForSeries(authorOpenid, episodeId, playletId, playletName, enterFrom, totalEpisode, episode, paymentStatus, enterMethod, payType)

    override fun reportVideoPlayFinishForSeriesLight(authorOpenid: String, authorId: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, paymentStatus: String, payType: String) =
        domain.reportVideoPlayFinishForSeriesLight(authorOpenid, authorId, episodeId, playletId, playletName, enterFrom, totalEpisode, episode, paymentStatus, payType)

    /**
     * Series play events pass in the caller's order.
     */
    override fun reportVideoPlayForSeries(authorOpenid: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, paymentStatus: String, enterMethod: String, payType: String) =
        domain.reportVideoPlayForSeries(authorOpenid, episodeId, playletId, playletName, enterFrom, totalEpisode, episode, paymentStatus, enterMethod, payType)

    override fun reportVideoPlayForSeriesLight(authorOpenid: String, authorId: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, paymentStatus: String, payType: String) =
        domain.reportVideoPlayForSeriesLight(authorOpenid, authorId, episodeId, playletId, playletName, enterFrom, totalEpisode, episode, paymentStatus, payType)

    override fun reportVideoProjectionResult(isSuccess: Boolean, reason: String) = domain.reportVideoProjectionResult(isSuccess, reason)

    /**
     * setCurrentPageInfo must be given exactly these names for isAtFeedRecommendPage or
     * isAtPersonalPage to return true.
     */
    companion object {
        private const val PAGE_HOMEPAGE_HOT = "homepage_hot"
        private const val PAGE_OTHERS_HOMEPAGE = "others_homepage"
    }
}
