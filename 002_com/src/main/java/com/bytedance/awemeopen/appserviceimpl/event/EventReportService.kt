package com.bytedance.awemeopen.appserviceimpl.event

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.domain.event.EventReportDomain
import com.bytedance.awemeopen.domain.event.constant.EventNameConstant
import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The event service: keeps which page and video are current and the providers pages add, and
 * hands the reports to EventReportDomain, whose domain-business provider is the merge of the
 * providers pages added.
 */
class EventReportService : IEventReportService {
    private val domain: EventReportDomain by lazy(EventReportServiceEventReportDomain2)
    private val otherParamsProviders = CopyOnWriteArrayList<ParamsProvider>()

    @Volatile
    private var pageName: String = ""

    @Volatile
    private var currentAid: String? = null

    /** The first video shown since the service was created or recycled. */
    @Volatile
    private var firstAid: String? = null

    @Volatile
    private var enterFromSceneId: String = ""

    private val otherParams = ParamsProvider {
        JSONObject().apply {
            otherParamsProviders.forEach { p -> p.getParams().let { o -> o.keys().forEach { put(it, o.opt(it)) } } }
        }
    }

    override fun onAllServiceRegistered() {
        domain.paramsProviderFromDomainBusiness = otherParams
    }

    override fun setCurrentPageInfo(pageName: String) {
        this.pageName = pageName
    }

    override fun setCurrentPageInfo(pageName: String, aweme: Aweme?, isAuthorFollow: Boolean) {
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
        otherParams.getParams().optString(eventKey).takeIf { it.isNotEmpty() }?.let { return it }
        domain.commonParamProviders?.getParams()?.optString(eventKey)?.takeIf { it.isNotEmpty() }?.let { return it }
        return domain.commonBusinessMergeLate?.getParams()?.optString(eventKey).orEmpty()
    }

    override fun isAtFeedRecommendPage(): Boolean = pageName == PAGE_HOMEPAGE_HOT

    override fun isAtPersonalPage(): Boolean = pageName == PAGE_OTHERS_HOMEPAGE

    override fun isCurrentFirstVideo(): Boolean = currentAid != null && currentAid == firstAid

    override fun addOtherParamsProvider(paramsProvider: ParamsProvider?) {
        if (paramsProvider != null && !otherParamsProviders.contains(paramsProvider)) otherParamsProviders.add(paramsProvider)
        domain.paramsProviderFromDomainBusiness = otherParams
    }

    override fun removeOtherParamsProvider(paramsProvider: ParamsProvider?) {
        paramsProvider?.let { otherParamsProviders.remove(it) }
    }

    override fun setBusinessCommonParamsBeforeMerge(paramsProvider: ParamsProvider) {
        domain.setCommonParamsMergeEarly(paramsProvider)
    }

    override fun setBusinessCommonParamsMergeLateProvider(paramsProvider: ParamsProvider?) {
        domain.commonBusinessMergeLate = paramsProvider
    }

    override fun setBusinessCommonParamsMergeLateProvider(params: JSONObject?) {
        domain.commonBusinessMergeLate = params?.let { p -> ParamsProvider { p } }
    }

    override fun getBusinessCommonParamsMergeLate(): ParamsProvider? = domain.commonBusinessMergeLate

    override fun onRecycle() {
        domain.clear()
        otherParamsProviders.clear()
        pageName = ""
        currentAid = null
        firstAid = null
        enterFromSceneId = ""
    }

    /** Reports an event that has no own method in the domain, with the shared providers. */
    private fun send(eventName: String, provider: ParamsProvider?, kvs: AoEvent.Builder.() -> Unit) {
        AoEvent.builder(eventName).apply(kvs)
            .build(provider, domain.commonParamProviders, domain.paramsProviderFromDomainBusiness)
            .flush()
    }

    override fun reportAnchorShow(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, anchorType: Int, anchorId: String, anchorName: String, contentType: String, anchorPosition: String, anchorExtra: String?, anchorSchema: String, paramsProvider: ParamsProvider?, poiType: String, isOpen: Boolean, extraParams: Map<String, String>) {
        send("anchor_show", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("anchor_type", anchorType)
            kv("anchor_id", anchorId)
            kv("anchor_name", anchorName)
            kv("content_type", contentType)
            kv("anchor_position", anchorPosition)
            kv("anchor_extra", anchorExtra)
            kv("anchor_schema", anchorSchema)
            kv("poi_type", poiType)
            kv("is_open", if (isOpen) 1 else 0)
            extraParams.forEach { (k, v) -> kv(k, v) }
        }
    }

    override fun reportAutoPlayClick(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isFirst: Boolean, enterMethod: String, showType: String, provider: ParamsProvider?) = domain.reportAutoPlayClick(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, logPb = logPb, isFollowing = isFollowing, isFirst = isFirst, enterMethod = enterMethod, showType = showType, provider = provider)

    override fun reportAutoPlayShow(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isFirst: Boolean, enterMethod: String, showType: String, provider: ParamsProvider?) = domain.reportAutoPlayShow(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, logPb = logPb, isFollowing = isFollowing, isFirst = isFirst, enterMethod = enterMethod, showType = showType, provider = provider)

    override fun reportAutoPlaySwitch(groupId: String, hostGroupId: String, imprId: String, logPb: String, switchPosition: String, isOpen: Boolean, groupSource: Int, paramsProvider: ParamsProvider?) {
        domain.reportAutoPlaySwitchEvent(
            EventNameConstant.EVENT_AUTO_PLAY_SWITCH, groupId, hostGroupId, imprId, logPb, switchPosition,
            isOpen, isCurrentFirstVideo(), pageName, groupSource, paramsProvider
        )
    }

    override fun reportAutoSlideStatus(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isAutoSlideOn: Boolean, noActionCnt: Int, isAutoSlide: Boolean, slideMode: String, provider: ParamsProvider?) = domain.reportAutoSlideStatus(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, logPb = logPb, isAutoSlideOn = isAutoSlideOn, noActionCnt = noActionCnt, isAutoSlide = isAutoSlide, slideMode = slideMode, provider = provider)

    override fun reportAwemeAuthClick(enterFrom: String, pageName: String, authorId: String, isLogin: Boolean, clickType: String, isPanel: Boolean) {
        send("aweme_auth_click", null) {
            kv("enter_from", enterFrom)
            kv("page_name", pageName)
            kv("author_id", authorId)
            kv("is_login", if (isLogin) 1 else 0)
            kv("click_type", clickType)
            kv("is_panel", if (isPanel) 1 else 0)
        }
    }

    override fun reportAwemeAuthPopResult(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, requestId: String, logPb: String, imprId: String, source: String, result: String, isSkipConfirm: String, isOneClickLogin: String, isH5: Boolean, isCardSdk: Boolean, authHostApp: String, interactAuthorizedType: Int?, errorCode: String?, failInfo: String?, paramsProvider: ParamsProvider?) = domain.reportAwemeAuthPopResult(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, requestId = requestId, logPb = logPb, imprId = imprId, source = source, result = result, isSkipConfirm = isSkipConfirm, isOneClickLogin = isOneClickLogin, isH5 = isH5, isCardSdk = isCardSdk, authHostApp = authHostApp, interactAuthorizedType = interactAuthorizedType, errorCode = errorCode, failInfo = failInfo, paramsProvider = paramsProvider)

    override fun reportAwemeAuthPopShow(enterFrom: String, pageName: String, authorId: String, isLogin: Boolean, isPanel: Boolean) {
        send("livesdk_aweme_authorization_integrate_pop_show", null) {
            kv("enter_from", enterFrom)
            kv("page_name", pageName)
            kv("author_id", authorId)
            kv("is_login", if (isLogin) 1 else 0)
            kv("is_panel", if (isPanel) 1 else 0)
        }
    }

    override fun reportBottomBarClick(enterFrom: String, authorOpenId: String, groupId: String, imprId: String, logPb: String, group_source: String, previous_page: String, bar_name: String, bar_type: String, topic_id: String, topic_name: String, rawData: String?) = domain.reportBottomBarClick(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, imprId = imprId, logPb = logPb, group_source = group_source, previous_page = previous_page, bar_name = bar_name, bar_type = bar_type, topic_id = topic_id, topic_name = topic_name, rawData = rawData)

    override fun reportBottomBarShow(enterFrom: String, authorOpenId: String, groupId: String, imprId: String, logPb: String, group_source: String, previous_page: String, bar_name: String, bar_type: String, topic_id: String, topic_name: String, rawData: String?) = domain.reportBottomBarShow(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, imprId = imprId, logPb = logPb, group_source = group_source, previous_page = previous_page, bar_name = bar_name, bar_type = bar_type, topic_id = topic_id, topic_name = topic_name, rawData = rawData)

    override fun reportCancelCollect(enterFrom: String, hostEnterFrom: String?, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, isCardSdk: Boolean) = domain.reportCancelCollect(enterFrom = enterFrom, hostEnterFrom = hostEnterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, isCardSdk = isCardSdk)

    override fun reportCancelFavouriteCompilation(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, compilationId: String) = domain.reportCancelFavouriteCompilation(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, compilationId = compilationId)

    override fun reportCardDislike(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String, provider: ParamsProvider?) = domain.reportCardDislike(groupId = groupId, imprId = imprId, authorOpenId = authorOpenId, eventPage = eventPage, cardType = cardType, provider = provider)

    override fun reportChangeSpeedGuideShow(enterFrom: String, authorOpenId: String) = domain.reportChangeSpeedGuideShow(enterFrom = enterFrom, authorOpenId = authorOpenId)

    override fun reportChangeSpeedGuideUse(enterFrom: String, authorOpenId: String) = domain.reportChangeSpeedGuideUse(enterFrom = enterFrom, authorOpenId = authorOpenId)

    override fun reportChangeSpeedMode(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, isFollowed: Boolean, speedType: String, speedSource: String, speedExtra: String, speed: Float, isSpeedGuide: Boolean, paramsProvider: ParamsProvider?) {
        send("change_speed_mode", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("aweme_id", awemeId)
            kv("is_followed", if (isFollowed) 1 else 0)
            kv("speed_type", speedType)
            kv("speed_source", speedSource)
            kv("speed_extra", speedExtra)
            kv("speed", speed)
            kv("is_speed_guide", if (isSpeedGuide) 1 else 0)
        }
    }

    override fun reportClickAnchor(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, anchorType: Int, anchorId: String, anchorName: String, contentType: String, anchorPosition: String, anchorExtra: String?, anchorSchema: String, paramsProvider: ParamsProvider?, poiType: String, isOpen: Boolean, extraParams: Map<String, String>) {
        send("click_anchor", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("anchor_type", anchorType)
            kv("anchor_id", anchorId)
            kv("anchor_name", anchorName)
            kv("content_type", contentType)
            kv("anchor_position", anchorPosition)
            kv("anchor_extra", anchorExtra)
            kv("anchor_schema", anchorSchema)
            kv("poi_type", poiType)
            kv("is_open", if (isOpen) 1 else 0)
            extraParams.forEach { (k, v) -> kv(k, v) }
        }
    }

    override fun reportClickAvatar(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, isFollowed: Boolean, paramsProvider: ParamsProvider?) {
        send("click_avatar", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("aweme_id", awemeId)
            kv("is_followed", if (isFollowed) 1 else 0)
        }
    }

    override fun reportClickCommentButton(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, isFollowed: Boolean, isLogin: Boolean, paramsProvider: ParamsProvider?, eventType: String?, eventExtra: String, schema: String, extra: String?) {
        send("click_comment_button", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("aweme_id", awemeId)
            kv("is_followed", if (isFollowed) 1 else 0)
            kv("is_login", if (isLogin) 1 else 0)
            kv("event_type", eventType)
            kv("event_extra", eventExtra)
            kv("schema", schema)
            kv("extra", extra)
        }
    }

    override fun reportClickLifeAnchor(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, anchorType: Int, anchorId: String, anchorName: String, contentType: String, anchorPosition: String, anchorExtra: String?, anchorSchema: String, paramsProvider: ParamsProvider?, poiType: String, isOpen: Boolean, extraParams: Map<String, String>) {
        send("click_life_anchor", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("anchor_type", anchorType)
            kv("anchor_id", anchorId)
            kv("anchor_name", anchorName)
            kv("content_type", contentType)
            kv("anchor_position", anchorPosition)
            kv("anchor_extra", anchorExtra)
            kv("anchor_schema", anchorSchema)
            kv("poi_type", poiType)
            kv("is_open", if (isOpen) 1 else 0)
            extraParams.forEach { (k, v) -> kv(k, v) }
        }
    }

    override fun reportClickProduct(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, productType: Int, productId: String, productName: String, productSchema: String, productExtra: String, productRank: Int, productTitle: String, productPrice: String, productTag: String, productSource: String, productStatus: String, productCover: String, productDesc: String, isLogin: Boolean, paramsProvider: ParamsProvider?) {
        send("click_product", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("product_type", productType)
            kv("product_id", productId)
            kv("product_name", productName)
            kv("product_schema", productSchema)
            kv("product_extra", productExtra)
            kv("product_rank", productRank)
            kv("product_title", productTitle)
            kv("product_price", productPrice)
            kv("product_tag", productTag)
            kv("product_source", productSource)
            kv("product_status", productStatus)
            kv("product_cover", productCover)
            kv("product_desc", productDesc)
            kv("is_login", if (isLogin) 1 else 0)
        }
    }

    override fun reportClickShareButton(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isCardSdk: Boolean, isFirst: Boolean, previousPage: String?, provider: ParamsProvider?) = domain.reportClickShareButton(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, logPb = logPb, isFollowing = isFollowing, isCardSdk = isCardSdk, isFirst = isFirst, previousPage = previousPage, provider = provider)

    override fun reportClickStoreEntrance(eventOriginFeature: String, storeType: String, entranceLocation: String, storeSourcePage: String, storeGroupType: String, storeSourceMethod: String, authorOpenId: String, shopId: String) = domain.reportClickStoreEntrance(eventOriginFeature = eventOriginFeature, storeType = storeType, entranceLocation = entranceLocation, storeSourcePage = storeSourcePage, storeGroupType = storeGroupType, storeSourceMethod = storeSourceMethod, authorOpenId = authorOpenId, shopId = shopId)

    override fun reportClickTransLayer(enterFrom: String, hostEnterFrom: String?, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isCardSdk: Boolean, isFirst: Boolean, provider: ParamsProvider?, longPressX: Float, longPressY: Float, groupSource: String, previousPage: String, hostRawData: String?) = domain.reportClickTransLayer(enterFrom = enterFrom, hostEnterFrom = hostEnterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, logPb = logPb, isFollowing = isFollowing, isCardSdk = isCardSdk, isFirst = isFirst, provider = provider, longPressX = longPressX, longPressY = longPressY, groupSource = groupSource, previousPage = previousPage, hostRawData = hostRawData)

    override fun reportCollect(enterFrom: String, hostEnterFrom: String?, groupId: String, hostGroupId: String, authorOpenId: String, imprId: String, isCardSdk: Boolean) = domain.reportCollect(enterFrom = enterFrom, hostEnterFrom = hostEnterFrom, groupId = groupId, hostGroupId = hostGroupId, authorOpenId = authorOpenId, imprId = imprId, isCardSdk = isCardSdk)

    override fun reportCollectSuccessDialogClick(enterFrom: String, authorOpenId: String, imprId: String, groupId: String, hostGroupId: String, clickArea: String) = domain.reportCollectSuccessDialogClick(enterFrom = enterFrom, authorOpenId = authorOpenId, imprId = imprId, groupId = groupId, hostGroupId = hostGroupId, clickArea = clickArea)

    override fun reportCollectSuccessDialogShow(enterFrom: String, authorOpenId: String, imprId: String, groupId: String, hostGroupId: String) = domain.reportCollectSuccessDialogShow(enterFrom = enterFrom, authorOpenId = authorOpenId, imprId = imprId, groupId = groupId, hostGroupId = hostGroupId)

    override fun reportCommentEvent(eventName: String, map: Map<String, Any?>?, hostRawData: String?, provider: ParamsProvider?) = domain.reportCommentEvent(eventName = eventName, map = map, hostRawData = hostRawData, provider = provider)

    override fun calculateHostCommonParams(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isFirst: Boolean, provider: ParamsProvider?): JSONObject = domain.calculateHostCommonParams(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, logPb = logPb, isFollowing = isFollowing, isFirst = isFirst, provider = provider)

    override fun reportCommodityChangeActionEvent(productName: String, eventOriginFeature: String, requestId: String, authorId: String, groupId: String, hostGroupId: String, followStatus: Int, productId: String, logExtra: String, cid: String, commodityId: String, commodityType: Int, ecomGroupType: String, enterFrom: String?, ecomEntranceForm: String, sourcePage: String?, clickArea: String?, pageName: String?, newSourceType: String?, isFirst: Boolean, isCardSdk: Boolean, paramsProvider: ParamsProvider?, isDraw: Boolean, isClick: Boolean) = domain.reportCommodityChangeActionEvent(productName = productName, eventOriginFeature = eventOriginFeature, requestId = requestId, authorId = authorId, groupId = groupId, hostGroupId = hostGroupId, followStatus = followStatus, productId = productId, logExtra = logExtra, cid = cid, commodityId = commodityId, commodityType = commodityType, ecomGroupType = ecomGroupType, enterFrom = enterFrom, ecomEntranceForm = ecomEntranceForm, sourcePage = sourcePage, clickArea = clickArea, pageName = pageName, newSourceType = newSourceType, isFirst = isFirst, isCardSdk = isCardSdk, paramsProvider = paramsProvider, isDraw = isDraw, isClick = isClick)

    override fun reportCommodityChangeShowEvent(productName: String, eventOriginFeature: String, requestId: String, authorId: String, groupId: String, hostGroupId: String, followStatus: Int, productId: String, logExtra: String, cid: String, commodityId: String, commodityType: Int, ecomGroupType: String, enterFrom: String?, ecomEntranceForm: String, pageName: String?, newSourceType: String?, sourcePage: String?, isFirst: Boolean, isCardSdk: Boolean, paramsProvider: ParamsProvider?) = domain.reportCommodityChangeShowEvent(productName = productName, eventOriginFeature = eventOriginFeature, requestId = requestId, authorId = authorId, groupId = groupId, hostGroupId = hostGroupId, followStatus = followStatus, productId = productId, logExtra = logExtra, cid = cid, commodityId = commodityId, commodityType = commodityType, ecomGroupType = ecomGroupType, enterFrom = enterFrom, ecomEntranceForm = ecomEntranceForm, pageName = pageName, newSourceType = newSourceType, sourcePage = sourcePage, isFirst = isFirst, isCardSdk = isCardSdk, paramsProvider = paramsProvider)

    override fun reportCompilationBarClick(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, source: String) {
        send("compilation_bar_click", null) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("source", source)
        }
    }

    override fun reportCompilationSelectVideoClick(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, compilationId: String, compilationType: String) = domain.reportCompilationSelectVideoClick(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, compilationId = compilationId, compilationType = compilationType)

    override fun reportContentShow(enterFrom: String) = domain.reportContentShow(enterFrom = enterFrom)

    override fun reportCopyWritingUnfold(authorOpenId: String, enterFrom: String, groupId: String, imprId: String, fromGroupId: String, unfoldMethod: String, groupSource: String, previousPage: String, rawData: String?) = domain.reportCopyWritingUnfold(authorOpenId = authorOpenId, enterFrom = enterFrom, groupId = groupId, imprId = imprId, fromGroupId = fromGroupId, unfoldMethod = unfoldMethod, groupSource = groupSource, previousPage = previousPage, rawData = rawData)

    override fun reportCpsShoppingCardClick(eventOriginFeature: String, enterFrom: String, hostEnterFrom: String?, authorOpenId: String, groupId: String, hostGroupId: String, followStatus: String, productId: String, ecomEntranceForm: String, requestId: String) = domain.reportCpsShoppingCardClick(eventOriginFeature = eventOriginFeature, enterFrom = enterFrom, hostEnterFrom = hostEnterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, followStatus = followStatus, productId = productId, ecomEntranceForm = ecomEntranceForm, requestId = requestId)

    override fun reportCpsShoppingCardShow(eventOriginFeature: String, enterFrom: String, hostEnterFrom: String?, authorOpenId: String, groupId: String, hostGroupId: String, followStatus: String, productId: String, ecomEntranceForm: String, requestId: String, recommendInfo: String, isCardSdk: Boolean) = domain.reportCpsShoppingCardShow(eventOriginFeature = eventOriginFeature, enterFrom = enterFrom, hostEnterFrom = hostEnterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, followStatus = followStatus, productId = productId, ecomEntranceForm = ecomEntranceForm, requestId = requestId, recommendInfo = recommendInfo, isCardSdk = isCardSdk)

    override fun reportCsjEvent(eventName: String, jsonObject: JSONObject?) = domain.reportCsjEvent(eventName = eventName, jsonObject = jsonObject)

    override fun reportDislike(enterFrom: String, hostEnterFrom: String?, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isCardSdk: Boolean, isFirst: Boolean, groupSource: String, enterMethod: String, hostRawData: String?, previousPage: String, provider: ParamsProvider?) = domain.reportDislike(enterFrom = enterFrom, hostEnterFrom = hostEnterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, logPb = logPb, isFollowing = isFollowing, isCardSdk = isCardSdk, isFirst = isFirst, groupSource = groupSource, enterMethod = enterMethod, hostRawData = hostRawData, previousPage = previousPage, provider = provider)

    override fun reportEnterAdPager(authorOpenid: String, playletId: String, playletName: String, enterMethod: String, adType: String) = domain.reportEnterAdPager(authorOpenid = authorOpenid, playletId = playletId, playletName = playletName, enterMethod = enterMethod, adType = adType)

    override fun reportEnterOtherStoryPage(openId: String) = domain.reportEnterOtherStoryPage(openId = openId)

    override fun reportEnterOthersWorksFeed(enterFrom: String, enterMethod: String, authorOpenId: String, groupId: String, imprId: String) = domain.reportEnterOthersWorksFeed(enterFrom = enterFrom, enterMethod = enterMethod, authorOpenId = authorOpenId, groupId = groupId, imprId = imprId)

    override fun reportEnterPersonalDetail(enterFrom: String, hostEnterFrom: String?, enterMethod: String, groupId: String, hostGroupId: String, toUserId: String, imprId: String, logPb: String, isFollowing: Boolean, position: String, isFirst: Boolean, isCardSdk: Boolean, provider: ParamsProvider?, hostRawData: String?, authorOpenId: String, previousPage: String, groupSource: String, actionType: String) = domain.reportEnterPersonalDetail(enterFrom = enterFrom, hostEnterFrom = hostEnterFrom, enterMethod = enterMethod, groupId = groupId, hostGroupId = hostGroupId, toUserId = toUserId, imprId = imprId, logPb = logPb, isFollowing = isFollowing, position = position, isFirst = isFirst, isCardSdk = isCardSdk, provider = provider, hostRawData = hostRawData, authorOpenId = authorOpenId, previousPage = previousPage, groupSource = groupSource, actionType = actionType)

    override fun reportEnterPersonalFavorite(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, eventType: String, isFollowed: Boolean, eventExtra: String, paramsProvider: ParamsProvider?) {
        send("enter_personal_favorite", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("aweme_id", awemeId)
            kv("event_type", eventType)
            kv("is_followed", if (isFollowed) 1 else 0)
            kv("event_extra", eventExtra)
        }
    }

    override fun reportExitToastShow(enterFrom : String?) = domain.reportExitToastShow(enterFrom = enterFrom)

    override fun reportExitVideoProjection(duration: Long, playDuration: Long) = domain.reportExitVideoProjection(duration = duration, playDuration = playDuration)

    override fun reportFavouriteCompilation(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, compilationId: String) = domain.reportFavouriteCompilation(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, compilationId = compilationId)

    override fun reportFavouriteNoticeClick(enterFrom: String, authorOpenId: String, launchFrom: String, groupId: String, imprId: String, hostGroupId: String) = domain.reportFavouriteNoticeClick(enterFrom = enterFrom, authorOpenId = authorOpenId, launchFrom = launchFrom, groupId = groupId, imprId = imprId, hostGroupId = hostGroupId)

    override fun reportFavouriteNoticeShow(enterFrom: String, launchFrom: String, groupId: String, imprId: String, authorOpenId: String, hostGroupId: String) = domain.reportFavouriteNoticeShow(enterFrom = enterFrom, launchFrom = launchFrom, groupId = groupId, imprId = imprId, authorOpenId = authorOpenId, hostGroupId = hostGroupId)

    override fun reportFeedManualLoadingResult(duration: Long, errorCode: Int, scene: String, loadingType: String, paramsProvider: ParamsProvider?) = domain.reportFeedManualLoadingResult(duration = duration, errorCode = errorCode, scene = scene, loadingType = loadingType, paramsProvider = paramsProvider)

    override fun reporFeedPageHotSlideDown(enterFrom: String, pageName: String, groupId: String, authorId: String, paramsProvider: ParamsProvider?, awemeType: String, position: String, extra: String, isLogin: Boolean) {
        send("feed_page_hot_slide_down", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("page_name", pageName)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("aweme_type", awemeType)
            kv("position", position)
            kv("extra", extra)
            kv("is_login", if (isLogin) 1 else 0)
        }
    }

    override fun reportFeedPageSlideUp(enterFrom: String, enterMethod: String, groupId: String, authorId: String, paramsProvider: ParamsProvider?, awemeType: String, position: String, extra: String, isLogin: Boolean) {
        send("homepage_follow_slide_up", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("aweme_type", awemeType)
            kv("position", position)
            kv("extra", extra)
            kv("is_login", if (isLogin) 1 else 0)
        }
    }

    override fun reportFollow(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, isFollowed: Boolean, eventType: String, isLogin: Boolean, isSuccess: Boolean, paramsProvider: ParamsProvider?, eventExtra: String, schema: String, extra: String?, title: String?) {
        send("follow", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("aweme_id", awemeId)
            kv("is_followed", if (isFollowed) 1 else 0)
            kv("event_type", eventType)
            kv("is_login", if (isLogin) 1 else 0)
            kv("is_success", if (isSuccess) 1 else 0)
            kv("event_extra", eventExtra)
            kv("schema", schema)
            kv("extra", extra)
            kv("title", title)
        }
    }

    override fun reportFollowCancel(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, isFollowed: Boolean, eventType: String, isLogin: Boolean, isSuccess: Boolean, paramsProvider: ParamsProvider?, schema: String, title: String, content: String, tag: String, extra: String?) {
        send("follow_cancel", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("is_followed", if (isFollowed) 1 else 0)
            kv("event_type", eventType)
            kv("is_login", if (isLogin) 1 else 0)
            kv("is_success", if (isSuccess) 1 else 0)
            kv("schema", schema)
            kv("title", title)
            kv("content", content)
            kv("tag", tag)
            kv("extra", extra)
        }
    }

    override fun reportFollowShow(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, followType: String, isFirst: Boolean, provider: ParamsProvider?, previousPage: String, groupSource: String, hostRawData: String?) = domain.reportFollowShow(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, logPb = logPb, isFollowing = isFollowing, followType = followType, isFirst = isFirst, provider = provider, previousPage = previousPage, groupSource = groupSource, hostRawData = hostRawData)

    override fun reportGoDetailPageStart(enterFrom: String, hostEnterFrom: String?, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isFirst: Boolean, anchorName: String?, provider: ParamsProvider?) = domain.reportGoDetailPageStart(enterFrom = enterFrom, hostEnterFrom = hostEnterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, logPb = logPb, isFollowing = isFollowing, isFirst = isFirst, anchorName = anchorName, provider = provider)

    override fun reportGuideComponentClick(enterFrom: String, authorOpenId: String, groupId: String, imprId: String, logPb: String, group_source: String, previous_page: String, from_group_id: String, component_type: String, content_id: String, componentShowType: Int, rank: Int, click_area: String, rawData: String?) = domain.reportGuideComponentClick(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, imprId = imprId, logPb = logPb, group_source = group_source, previous_page = previous_page, from_group_id = from_group_id, component_type = component_type, content_id = content_id, componentShowType = componentShowType, rank = rank, click_area = click_area, rawData = rawData)

    override fun reportGuideComponentShow(enterFrom: String, authorOpenId: String, groupId: String, imprId: String, logPb: String, group_source: String, previous_page: String, from_group_id: String, component_type: String, content_id: String, componentShowType: Int, rank: Int, rawData: String?) = domain.reportGuideComponentShow(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, imprId = imprId, logPb = logPb, group_source = group_source, previous_page = previous_page, from_group_id = from_group_id, component_type = component_type, content_id = content_id, componentShowType = componentShowType, rank = rank, rawData = rawData)

    override fun reportHistoryAnchorClick(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, anchorId: String, paramsProvider: ParamsProvider?) {
        send("history_anchor_click", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("anchor_id", anchorId)
        }
    }

    override fun reportHistoryAnchorShow(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, anchorId: String, paramsProvider: ParamsProvider?) {
        send("history_anchor_show", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("anchor_id", anchorId)
        }
    }

    override fun reportHistoryMaskClick(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, maskId: String, paramsProvider: ParamsProvider?) {
        send("history_mask_click", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("mask_id", maskId)
        }
    }

    override fun reportHistoryMaskShow(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, maskId: String, paramsProvider: ParamsProvider?) {
        send("history_mask_show", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("mask_id", maskId)
        }
    }

    override fun reportHomepageTabClick(currentTab: String, isShowRedDot: Int) = domain.reportHomepageTabClick(currentTab = currentTab, isShowRedDot = isShowRedDot)

    override fun reportHostEvent(event: String, param: Map<String, String>) = domain.reportHostEvent(event = event, param = param)

    override fun reportImShow(enterFromMerge: String, enterMethod: String, anchorId: String) = domain.reportImShow(enterFromMerge = enterFromMerge, enterMethod = enterMethod, anchorId = anchorId)

    override fun reportJumpToDouyin(enterFrom: String, launchFrom: String, authorOpenId: String, groupId: String, hostGroupId: String) = domain.reportJumpToDouyin(enterFrom = enterFrom, launchFrom = launchFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId)

    override fun reportLifeAnchorShow(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, anchorType: Int, anchorId: String, anchorName: String, contentType: String, anchorPosition: String, anchorExtra: String?, anchorSchema: String, paramsProvider: ParamsProvider?, poiType: String, isOpen: Boolean, extraParams: Map<String, String>) {
        send("life_anchor_show", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("anchor_type", anchorType)
            kv("anchor_id", anchorId)
            kv("anchor_name", anchorName)
            kv("content_type", contentType)
            kv("anchor_position", anchorPosition)
            kv("anchor_extra", anchorExtra)
            kv("anchor_schema", anchorSchema)
            kv("poi_type", poiType)
            kv("is_open", if (isOpen) 1 else 0)
            extraParams.forEach { (k, v) -> kv(k, v) }
        }
    }

    override fun reportLike(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, isFollowed: Boolean, isLogin: Boolean, isSuccess: Boolean, paramsProvider: ParamsProvider?, eventType: String, eventExtra: String, schema: String, extra: String, title: String?) {
        send("like", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("aweme_id", awemeId)
            kv("is_followed", if (isFollowed) 1 else 0)
            kv("is_login", if (isLogin) 1 else 0)
            kv("is_success", if (isSuccess) 1 else 0)
            kv("event_type", eventType)
            kv("event_extra", eventExtra)
            kv("schema", schema)
            kv("extra", extra)
            kv("title", title)
        }
    }

    override fun reportLikeCancel(enterFrom: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isFirst: Boolean, isAutoDraw: Boolean, isCardSdk: Boolean, hostRawData: String?, authorOpenId: String, previousPage: String, groupSource: String, provider: ParamsProvider?) = domain.reportLikeCancel(enterFrom = enterFrom, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, logPb = logPb, isFollowing = isFollowing, isFirst = isFirst, isAutoDraw = isAutoDraw, isCardSdk = isCardSdk, hostRawData = hostRawData, authorOpenId = authorOpenId, previousPage = previousPage, groupSource = groupSource, provider = provider)

    override fun reportLiveSDKLiveShow(enterFromMerge: String, enterMethod: String, actionType: String, aoEnterFromMerge: String, aoEnterMethod: String, aoActionType: String, anchorId: String, roomId: String, fromRoomId: String, requestId: String, anchorAid: String, xgUid: String, videoSource: String, paramsProvider: ParamsProvider?) = domain.reportLiveSDKLiveShow(enterFromMerge = enterFromMerge, enterMethod = enterMethod, actionType = actionType, aoEnterFromMerge = aoEnterFromMerge, aoEnterMethod = aoEnterMethod, aoActionType = aoActionType, anchorId = anchorId, roomId = roomId, fromRoomId = fromRoomId, requestId = requestId, anchorAid = anchorAid, xgUid = xgUid, videoSource = videoSource, paramsProvider = paramsProvider)

    override fun reportLiveSDKLiveWindowDuration(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, roomId: String, liveType: String, liveSource: String, liveStatus: String, duration: Long, paramsProvider: ParamsProvider?) {
        // The callers pass enter_from_merge, enter_method, action_type, anchor_id, room_id,
        // request_id, anchor_aid, xg_uid, video_source and the duration, in this order.
        domain.reportLiveWindowDuration(
            enterFrom, enterMethod, groupId, authorId, pageName, roomId, liveType, liveSource, liveStatus,
            duration, paramsProvider
        )
    }

    override fun reportLiveSDKRecLivePlay(enterFromMerge: String, enterMethod: String, actionType: String, anchorId: String, roomId: String, fromRoomId: String, requestId: String, anchorAid: String, xgUid: String, videoSource: String, paramsProvider: ParamsProvider?) = domain.reportLiveSDKRecLivePlay(enterFromMerge = enterFromMerge, enterMethod = enterMethod, actionType = actionType, anchorId = anchorId, roomId = roomId, fromRoomId = fromRoomId, requestId = requestId, anchorAid = anchorAid, xgUid = xgUid, videoSource = videoSource, paramsProvider = paramsProvider)

    override fun reportLockeCoverShow(authorOpenid: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, enterMethod: String, payType: String) = domain.reportLockeCoverShow(authorOpenid = authorOpenid, episodeId = episodeId, playletId = playletId, playletName = playletName, enterFrom = enterFrom, totalEpisode = totalEpisode, episode = episode, enterMethod = enterMethod, payType = payType)

    override fun reportLongPress(authorOpenId:String, enterFrom:String, groupId:String, imprId: String, previousPage: String?, longPressX: Float, longPressY: Float) = domain.reportLongPress(authorOpenId = authorOpenId, enterFrom = enterFrom, groupId = groupId, imprId = imprId, previousPage = previousPage, longPressX = longPressX, longPressY = longPressY)

    override fun reportMultiPhotoSlide(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, eventType: String, eventExtra: String, isFollowed: Boolean, isLogin: Boolean, position: String) {
        send("multi_photo_slide", null) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("aweme_id", awemeId)
            kv("event_type", eventType)
            kv("event_extra", eventExtra)
            kv("is_followed", if (isFollowed) 1 else 0)
            kv("is_login", if (isLogin) 1 else 0)
            kv("position", position)
        }
    }

    override fun reportMultiSpeedSwitch(authorOpenId: String, groupId: String, imprId: String, speedMode: Float, videoDuration: Long) = domain.reportMultiSpeedSwitch(authorOpenId = authorOpenId, groupId = groupId, imprId = imprId, speedMode = speedMode, videoDuration = videoDuration)

    override fun reportPlanBFollowPageClick(enterFrom: String, pageName: String, paramsProvider: ParamsProvider?) {
        send("plan_b_follow_page_click", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("page_name", pageName)
        }
    }

    override fun reportPlanBFollowPageShow(enterFrom: String, paramsProvider: ParamsProvider?) {
        send("plan_b_follow_page_show", paramsProvider) {
            kv("enter_from", enterFrom)
        }
    }

    override fun reportPlayTime(enterFrom: String, hostEnterFrom: String?, groupId: String, hostGroupId: String, duration: Long, imprId: String, fromGroupId: String, logPb: String, isFollowing: Boolean, isFirst: Boolean, isAutoDraw: Boolean, poiId: String, hasAnchor: Boolean, isCardSdk: Boolean, backgroundDuration: Long, enterMethod: String, playType: String, provider: ParamsProvider?, previousPage: String, groupSource: String, authorOpenId: String, requestId: String, recommendInfo: String, actionType: String?) = domain.reportPlayTime(enterFrom = enterFrom, hostEnterFrom = hostEnterFrom, groupId = groupId, hostGroupId = hostGroupId, duration = duration, imprId = imprId, fromGroupId = fromGroupId, logPb = logPb, isFollowing = isFollowing, isFirst = isFirst, isAutoDraw = isAutoDraw, poiId = poiId, hasAnchor = hasAnchor, isCardSdk = isCardSdk, backgroundDuration = backgroundDuration, enterMethod = enterMethod, playType = playType, provider = provider, previousPage = previousPage, groupSource = groupSource, authorOpenId = authorOpenId, requestId = requestId, recommendInfo = recommendInfo, actionType = actionType)

    override fun reportPlayTimeSeries(authorOpenid: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, paymentStatus: String, enterMethod: String, duration: Long, payType: String) = domain.reportPlayTimeSeries(authorOpenid = authorOpenid, episodeId = episodeId, playletId = playletId, playletName = playletName, enterFrom = enterFrom, totalEpisode = totalEpisode, episode = episode, paymentStatus = paymentStatus, enterMethod = enterMethod, duration = duration, payType = payType)

    override fun reportPlayTimeSeriesLight(authorOpenid: String, authorId: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, paymentStatus: String, payType: String, duration: Long) = domain.reportPlayTimeSeriesLight(authorOpenid = authorOpenid, authorId = authorId, episodeId = episodeId, playletId = playletId, playletName = playletName, enterFrom = enterFrom, totalEpisode = totalEpisode, episode = episode, paymentStatus = paymentStatus, payType = payType, duration = duration)

    override fun reportPlayletListShow(authorOpenid: String, playletId: String, playletName: String, totalEpisode: Int, episodeTab: String, payType: String) = domain.reportPlayletListShow(authorOpenid = authorOpenid, playletId = playletId, playletName = playletName, totalEpisode = totalEpisode, episodeTab = episodeTab, payType = payType)

    override fun reportPlayletSlide(authorOpenid: String, playletId: String, playletName: String, totalEpisode: Int, episodeTab: String, payType: String) = domain.reportPlayletSlide(authorOpenid = authorOpenid, playletId = playletId, playletName = playletName, totalEpisode = totalEpisode, episodeTab = episodeTab, payType = payType)

    override fun reportPlayletVideoButtonClick(authorOpenid: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, payType: String) = domain.reportPlayletVideoButtonClick(authorOpenid = authorOpenid, playletId = playletId, playletName = playletName, enterFrom = enterFrom, totalEpisode = totalEpisode, payType = payType)

    override fun reportPlayletVideoClick(authorOpenid: String, episodeId: String, playletId: String, playletName: String, totalEpisode: Int, episode: Int, paymentStatus: String, episodeTab: String, payType: String) = domain.reportPlayletVideoClick(authorOpenid = authorOpenid, episodeId = episodeId, playletId = playletId, playletName = playletName, totalEpisode = totalEpisode, episode = episode, paymentStatus = paymentStatus, episodeTab = episodeTab, payType = payType)

    override fun reportPlayletVideoShow(authorOpenid: String, episodeId: String, playletId: String, playletName: String, totalEpisode: Int, paymentStatus: String, episodeTab: String, payType: String) = domain.reportPlayletVideoShow(authorOpenid = authorOpenid, episodeId = episodeId, playletId = playletId, playletName = playletName, totalEpisode = totalEpisode, paymentStatus = paymentStatus, episodeTab = episodeTab, payType = payType)

    override fun reportPostAdCpm(authorOpenid: String, playletId: String, playletName: String, enterMethod: String, adType: String, adSource: Int, cpm: Int) = domain.reportPostAdCpm(authorOpenid = authorOpenid, playletId = playletId, playletName = playletName, enterMethod = enterMethod, adType = adType, adSource = adSource, cpm = cpm)

    override fun reportPostPlayTime(enterFrom: String, enterMethod: String, groupId: String, duration: Long, authorId: String, pageName: String, awemeId: String, isFollowed: Boolean, eventType: String, isAutoPlay: Boolean, eventExtra: String, isFullScreen: Boolean, paramsProvider: ParamsProvider?, videoType: String, videoSource: String, videoStatus: String, extra: String, position: String, extraId: String) {
        send("post_play_time", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("duration", duration)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("aweme_id", awemeId)
            kv("is_followed", if (isFollowed) 1 else 0)
            kv("event_type", eventType)
            kv("is_auto_play", if (isAutoPlay) 1 else 0)
            kv("event_extra", eventExtra)
            kv("is_full_screen", if (isFullScreen) 1 else 0)
            kv("video_type", videoType)
            kv("video_source", videoSource)
            kv("video_status", videoStatus)
            kv("extra", extra)
            kv("position", position)
            kv("extra_id", extraId)
        }
    }

    override fun reportPostVideoPlay(enterFrom: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String, logPb: String, following: Boolean, position: String, isFirst: Boolean, isAutoDraw: Boolean, poiId: String, hasAnchor: Boolean, isCardSdk: Boolean, paramsProvider: ParamsProvider?, authorOpenId: String, previousPage: String, groupSource: String, startType: String?, rawData: String?) = domain.reportPostVideoPlay(enterFrom = enterFrom, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, fromGroupId = fromGroupId, logPb = logPb, following = following, position = position, isFirst = isFirst, isAutoDraw = isAutoDraw, poiId = poiId, hasAnchor = hasAnchor, isCardSdk = isCardSdk, paramsProvider = paramsProvider, authorOpenId = authorOpenId, previousPage = previousPage, groupSource = groupSource, startType = startType, rawData = rawData)

    override fun reportProductEntranceClick(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, productType: Int, productId: String, productName: String, productSchema: String, productExtra: String, productTitle: String, productRank: Int, productPrice: String, productTag: String, productSource: String, productStatus: String, productCover: String, isLogin: Boolean, paramsProvider: ParamsProvider?) {
        send("product_entrance_click", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("product_type", productType)
            kv("product_id", productId)
            kv("product_name", productName)
            kv("product_schema", productSchema)
            kv("product_extra", productExtra)
            kv("product_title", productTitle)
            kv("product_rank", productRank)
            kv("product_price", productPrice)
            kv("product_tag", productTag)
            kv("product_source", productSource)
            kv("product_status", productStatus)
            kv("product_cover", productCover)
            kv("is_login", if (isLogin) 1 else 0)
        }
    }

    override fun reportProductEntranceShow(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, productType: Int, productId: String, productName: String, productSchema: String, productExtra: String, productTitle: String, productRank: Int, productPrice: String, productTag: String, productSource: String, productStatus: String, productCover: String, isLogin: Boolean, paramsProvider: ParamsProvider?) {
        send("product_entrance_show", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("product_type", productType)
            kv("product_id", productId)
            kv("product_name", productName)
            kv("product_schema", productSchema)
            kv("product_extra", productExtra)
            kv("product_title", productTitle)
            kv("product_rank", productRank)
            kv("product_price", productPrice)
            kv("product_tag", productTag)
            kv("product_source", productSource)
            kv("product_status", productStatus)
            kv("product_cover", productCover)
            kv("is_login", if (isLogin) 1 else 0)
        }
    }

    override fun reportRecommendFeedFirstBrushResult(useCache: Boolean, pullType: Int, enterAid: String, enterLiveRoomId: String, duration: Long, count: Int, paramsProvider: ParamsProvider?) = domain.reportRecommendFeedFirstBrushResult(useCache = useCache, pullType = pullType, enterAid = enterAid, enterLiveRoomId = enterLiveRoomId, duration = duration, count = count, paramsProvider = paramsProvider)

    override fun reportRecommendTagClick(enterFrom: String, groupId: String, imprId: String, authorOpenid: String, fromGroupId: String, hostEnterFrom: String, isRecommendTag: String, isRecommendTagClick: String) = domain.reportRecommendTagClick(enterFrom = enterFrom, groupId = groupId, imprId = imprId, authorOpenid = authorOpenid, fromGroupId = fromGroupId, hostEnterFrom = hostEnterFrom, isRecommendTag = isRecommendTag, isRecommendTagClick = isRecommendTagClick)

    override fun reportRecommendTagShow(enterFrom: String, groupId: String, imprId: String, authorOpenid: String, fromGroupId: String, isRecommendTag: String, hostEnterFrom: String) = domain.reportRecommendTagShow(enterFrom = enterFrom, groupId = groupId, imprId = imprId, authorOpenid = authorOpenid, fromGroupId = fromGroupId, isRecommendTag = isRecommendTag, hostEnterFrom = hostEnterFrom)

    override fun reportReport(enterFrom: String, hostEnterFrom: String?, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isCardSdk: Boolean, isFirst: Boolean, enterMethod: String, hostRawData: String?, groupSource: String, previousPage: String?, provider: ParamsProvider?) = domain.reportReport(enterFrom = enterFrom, hostEnterFrom = hostEnterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, logPb = logPb, isFollowing = isFollowing, isCardSdk = isCardSdk, isFirst = isFirst, enterMethod = enterMethod, hostRawData = hostRawData, groupSource = groupSource, previousPage = previousPage, provider = provider)

    override fun reportSDKError(errorCode: Int, errorMsg: String) = domain.reportSDKError(errorCode = errorCode, errorMsg = errorMsg)

    override fun reportSDKInitSuccess() = domain.reportSDKInitSuccess()

    override fun reportSDKOpen() = domain.reportSDKOpen()

    override fun reportShareVideo(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, sharePlatform: String, isFirst: Boolean, provider: ParamsProvider?) = domain.reportShareVideo(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, logPb = logPb, isFollowing = isFollowing, sharePlatform = sharePlatform, isFirst = isFirst, provider = provider)

    override fun reportShowProduct(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, productType: Int, productId: String, productName: String, productSchema: String, productExtra: String, productRank: Int, productTitle: String, productPrice: String, productTag: String, productSource: String, productStatus: String, productCover: String, isLogin: Boolean, paramsProvider: ParamsProvider?) {
        send("show_product", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("product_type", productType)
            kv("product_id", productId)
            kv("product_name", productName)
            kv("product_schema", productSchema)
            kv("product_extra", productExtra)
            kv("product_rank", productRank)
            kv("product_title", productTitle)
            kv("product_price", productPrice)
            kv("product_tag", productTag)
            kv("product_source", productSource)
            kv("product_status", productStatus)
            kv("product_cover", productCover)
            kv("is_login", if (isLogin) 1 else 0)
        }
    }

    override fun reportShowStoreEntrance(eventOriginFeature: String, storeType: String, entranceLocation: String, storeSourcePage: String, storeGroupType: String, storeSourceMethod: String, authorOpenId: String, shopId: String) = domain.reportShowStoreEntrance(eventOriginFeature = eventOriginFeature, storeType = storeType, entranceLocation = entranceLocation, storeSourcePage = storeSourcePage, storeGroupType = storeGroupType, storeSourceMethod = storeSourceMethod, authorOpenId = authorOpenId, shopId = shopId)

    override fun reportSkylightClose(enterFrom: String) = domain.reportSkylightClose(enterFrom = enterFrom)

    override fun reportSkylightOpen(enterFrom: String, enterMethod: String, cellNum: Int) = domain.reportSkylightOpen(enterFrom = enterFrom, enterMethod = enterMethod, cellNum = cellNum)

    override fun reportSpeedModePlayTime(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, isFollowed: Boolean, speedType: String, speedSource: String, speedExtra: String, speed: Float, duration: Long, paramsProvider: ParamsProvider?) {
        send("speed_mode_play_time", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("aweme_id", awemeId)
            kv("is_followed", if (isFollowed) 1 else 0)
            kv("speed_type", speedType)
            kv("speed_source", speedSource)
            kv("speed_extra", speedExtra)
            kv("speed", speed)
            kv("duration", duration)
        }
    }

    override fun reportStartFetchFeedInterface(enterFrom: String, count: Int, supportLive: Boolean, paramsProvider: ParamsProvider?) = domain.reportStartFetchFeedInterface(enterFrom = enterFrom, count = count, supportLive = supportLive, paramsProvider = paramsProvider)

    override fun reportStayPageLinkResult(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, isFollowed: Boolean, duration: Long, count: Int, extra: String, resultCode: Int, paramsProvider: ParamsProvider?) {
        send("stay_page_link", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("aweme_id", awemeId)
            kv("is_followed", if (isFollowed) 1 else 0)
            kv("duration", duration)
            kv("count", count)
            kv("extra", extra)
            kv("result_code", resultCode)
        }
    }

    override fun reportStayPageResult(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, eventType: String, isFollowed: Boolean, duration: Long, playDuration: Long, isLogin: Boolean, resultCode: Int?, paramsProvider: ParamsProvider?) {
        send("stay_page", paramsProvider) {
            kv("enter_from", enterFrom)
            kv("enter_method", enterMethod)
            kv("group_id", groupId)
            kv("author_id", authorId)
            kv("page_name", pageName)
            kv("aweme_id", awemeId)
            kv("event_type", eventType)
            kv("is_followed", if (isFollowed) 1 else 0)
            kv("duration", duration)
            kv("play_duration", playDuration)
            kv("is_login", if (isLogin) 1 else 0)
            kv("result_code", resultCode)
        }
    }

    override fun reportSwitchDisplayResult(isSuccess: Boolean, reason: String) = domain.reportSwitchDisplayResult(isSuccess = isSuccess, reason = reason)

    override fun reportTeenLike(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String) = domain.reportTeenLike(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, fromGroupId = fromGroupId)

    override fun reportTeenLikeCancel(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String) = domain.reportTeenLikeCancel(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, fromGroupId = fromGroupId)

    override fun reportTeenPlayTime(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, duration: Long, fromGroupId: String, isAutoDraw: Boolean) = domain.reportTeenPlayTime(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, duration = duration, fromGroupId = fromGroupId, isAutoDraw = isAutoDraw)

    override fun reportTeenVideoPlayFinish(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String, isAutoDraw: Boolean) = domain.reportTeenVideoPlayFinish(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, fromGroupId = fromGroupId, isAutoDraw = isAutoDraw)

    override fun reportTeenagerVideoPlay(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String, isAutoDraw: Boolean) = domain.reportTeenagerVideoPlay(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, fromGroupId = fromGroupId, isAutoDraw = isAutoDraw)

    override fun reportTopBarClick(enterFrom: String, authorOpenId: String, groupId: String, imprId: String, logPb: String, group_source: String, previous_page: String, function_name: String) = domain.reportTopBarClick(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, imprId = imprId, logPb = logPb, group_source = group_source, previous_page = previous_page, function_name = function_name)

    override fun reportTopBarShow(enterFrom: String, authorOpenId: String, groupId: String, imprId: String, logPb: String, group_source: String, previous_page: String, function_name: String) = domain.reportTopBarShow(enterFrom = enterFrom, authorOpenId = authorOpenId, groupId = groupId, imprId = imprId, logPb = logPb, group_source = group_source, previous_page = previous_page, function_name = function_name)

    override fun reportUnlockInOrder(authorOpenid: String, playletId: String, playletName: String) = domain.reportUnlockInOrder(authorOpenid = authorOpenid, playletId = playletId, playletName = playletName)

    override fun reportUnlockedResult(authorOpenid: String, playletId: String, playletName: String, status: String, episodeNum: Int, cpm: Int) = domain.reportUnlockedResult(authorOpenid = authorOpenid, playletId = playletId, playletName = playletName, status = status, episodeNum = episodeNum, cpm = cpm)

    override fun reportUnlockedResultLight(authorOpenid: String, authorId: String, playletId: String, playletName: String, payType: String, status: String, episodeNum: Int, cpm: Int) = domain.reportUnlockedResultLight(authorOpenid = authorOpenid, authorId = authorId, playletId = playletId, playletName = playletName, payType = payType, status = status, episodeNum = episodeNum, cpm = cpm)

    override fun reportVideoCardClick(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) = domain.reportVideoCardClick(groupId = groupId, imprId = imprId, authorOpenId = authorOpenId, eventPage = eventPage, cardType = cardType)

    override fun reportVideoCardClick(param: MutableMap<String, String>) = domain.reportVideoCardClick(param = param)

    override fun reportVideoCardDuration(duration: Long, groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) = domain.reportVideoCardDuration(duration = duration, groupId = groupId, imprId = imprId, authorOpenId = authorOpenId, eventPage = eventPage, cardType = cardType)

    override fun reportVideoCardPlay(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) = domain.reportVideoCardPlay(groupId = groupId, imprId = imprId, authorOpenId = authorOpenId, eventPage = eventPage, cardType = cardType)

    override fun reportVideoCardShow(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String) = domain.reportVideoCardShow(groupId = groupId, imprId = imprId, authorOpenId = authorOpenId, eventPage = eventPage, cardType = cardType)

    override fun reportVideoCardShow(param: Map<String, String>) = domain.reportVideoCardShow(param = param)

    override fun reportVideoOver(enterFrom: String, hostEnterFrom: String?, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String, logPb: String, isFollowing: Boolean, position: String, percent: Double, maxPercent: Float, duration: Long, playCount: Float?, playCnt: Int, isFirst: Boolean, isAutoDraw: Boolean, playPicCnt: Int?, picCnt: Int?, groupSource: Int?, provider: ParamsProvider?) = domain.reportVideoOver(enterFrom = enterFrom, hostEnterFrom = hostEnterFrom, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, fromGroupId = fromGroupId, logPb = logPb, isFollowing = isFollowing, position = position, percent = percent, maxPercent = maxPercent, duration = duration, playCount = playCount, playCnt = playCnt, isFirst = isFirst, isAutoDraw = isAutoDraw, playPicCnt = playPicCnt, picCnt = picCnt, groupSource = groupSource, provider = provider)

    override fun reportVideoPlay(enterFrom: String, hostEnterFrom: String?, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String, logPb: String, isFollowing: Boolean, position: String, isFirst: Boolean, isExitKeep: Boolean, isAutoDraw: Boolean, poiId: String, hasAnchor: Boolean, isCardSdk: Boolean, isBackground: Boolean, enterMethod: String, playType: String, provider: ParamsProvider?, previousPage: String, groupSource: String, authorOpenId: String, anchorName: String?, extra: Map<String, String>?, requestId: String, recommendInfo: String) = domain.reportVideoPlay(enterFrom = enterFrom, hostEnterFrom = hostEnterFrom, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, fromGroupId = fromGroupId, logPb = logPb, isFollowing = isFollowing, position = position, isFirst = isFirst, isExitKeep = isExitKeep, isAutoDraw = isAutoDraw, poiId = poiId, hasAnchor = hasAnchor, isCardSdk = isCardSdk, isBackground = isBackground, enterMethod = enterMethod, playType = playType, provider = provider, previousPage = previousPage, groupSource = groupSource, authorOpenId = authorOpenId, anchorName = anchorName, extra = extra, requestId = requestId, recommendInfo = recommendInfo)

    override fun reportVideoPlayFinish(enterFrom: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String, isFirst: Boolean, isExitKeep: Boolean, isAutoDraw: Boolean, isCardSdk: Boolean, enterMethod: String, playType: String, provider: ParamsProvider?, authorOpenId: String, previousPage: String, groupSource: String, hostEnterFrom: String?, requestId: String, recommendInfo: String) = domain.reportVideoPlayFinish(enterFrom = enterFrom, groupId = groupId, hostGroupId = hostGroupId, imprId = imprId, fromGroupId = fromGroupId, isFirst = isFirst, isExitKeep = isExitKeep, isAutoDraw = isAutoDraw, isCardSdk = isCardSdk, enterMethod = enterMethod, playType = playType, provider = provider, authorOpenId = authorOpenId, previousPage = previousPage, groupSource = groupSource, hostEnterFrom = hostEnterFrom, requestId = requestId, recommendInfo = recommendInfo)

    override fun reportVideoPlayFinishForSeries(authorOpenid: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, paymentStatus: String, enterMethod: String, payType: String) = domain.reportVideoPlayFinishForSeries(authorOpenid = authorOpenid, episodeId = episodeId, playletId = playletId, playletName = playletName, enterFrom = enterFrom, totalEpisode = totalEpisode, episode = episode, paymentStatus = paymentStatus, enterMethod = enterMethod, payType = payType)

    override fun reportVideoPlayFinishForSeriesLight(authorOpenid: String, authorId: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, paymentStatus: String, payType: String) = domain.reportVideoPlayFinishForSeriesLight(authorOpenid = authorOpenid, authorId = authorId, episodeId = episodeId, playletId = playletId, playletName = playletName, enterFrom = enterFrom, totalEpisode = totalEpisode, episode = episode, paymentStatus = paymentStatus, payType = payType)

    override fun reportVideoPlayForSeries(authorOpenid: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, paymentStatus: String, enterMethod: String, payType: String) = domain.reportVideoPlayForSeries(authorOpenid = authorOpenid, episodeId = episodeId, playletId = playletId, playletName = playletName, enterFrom = enterFrom, totalEpisode = totalEpisode, episode = episode, paymentStatus = paymentStatus, enterMethod = enterMethod, payType = payType)

    override fun reportVideoPlayForSeriesLight(authorOpenid: String, authorId: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, paymentStatus: String, payType: String) = domain.reportVideoPlayForSeriesLight(authorOpenid = authorOpenid, authorId = authorId, episodeId = episodeId, playletId = playletId, playletName = playletName, enterFrom = enterFrom, totalEpisode = totalEpisode, episode = episode, paymentStatus = paymentStatus, payType = payType)

    override fun reportVideoProjectionResult(isSuccess: Boolean, reason: String) = domain.reportVideoProjectionResult(isSuccess = isSuccess, reason = reason)

    companion object {
        private const val PAGE_HOMEPAGE_HOT = "homepage_hot"
        private const val PAGE_OTHERS_HOMEPAGE = "others_homepage"
    }
}
