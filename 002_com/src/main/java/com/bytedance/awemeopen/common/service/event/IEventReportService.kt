package com.bytedance.awemeopen.common.service.event

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.IAoService
import com.bytedance.awemeopen.common.service.base.IRecyclable
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import org.json.JSONObject

/**
 * The SDK's event reports. Most report methods take the same parameters as EventReportDomain's,
 * which does the reporting; the page state and provider methods belong to the service.
 */
interface IEventReportService : IAoService, IRecyclable {
    fun setCurrentPageInfo(pageName: String)

    fun setCurrentPageInfo(pageName: String, aweme: Aweme?, isAuthorFollow: Boolean)

    fun setEnterFromSceneId(sceneId: String)

    fun getEventValue(eventKey: String): String

    fun isAtFeedRecommendPage(): Boolean

    fun isAtPersonalPage(): Boolean

    fun isCurrentFirstVideo(): Boolean

    fun addOtherParamsProvider(paramsProvider: ParamsProvider?)

    fun removeOtherParamsProvider(paramsProvider: ParamsProvider?)

    fun setBusinessCommonParamsBeforeMerge(paramsProvider: ParamsProvider)

    fun setBusinessCommonParamsMergeLateProvider(paramsProvider: ParamsProvider?)

    fun setBusinessCommonParamsMergeLateProvider(params: JSONObject?)

    fun getBusinessCommonParamsMergeLate(): ParamsProvider?

    fun reportAnchorShow(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, anchorType: Int, anchorId: String, anchorName: String, contentType: String = "video", anchorPosition: String, anchorExtra: String? = null, anchorSchema: String, paramsProvider: ParamsProvider? = null, poiType: String = "poi", isOpen: Boolean = false, extraParams: Map<String, String>)

    fun reportAutoPlayClick(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isFirst: Boolean, enterMethod: String = "", showType: String = "", provider: ParamsProvider? = null)

    fun reportAutoPlayShow(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isFirst: Boolean, enterMethod: String = "", showType: String = "", provider: ParamsProvider? = null)

    fun reportAutoPlaySwitch(groupId: String, hostGroupId: String, imprId: String, logPb: String, switchPosition: String, isOpen: Boolean, groupSource: Int, paramsProvider: ParamsProvider? = null)

    fun reportAutoSlideStatus(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isAutoSlideOn: Boolean, noActionCnt: Int, isAutoSlide: Boolean, slideMode: String, provider: ParamsProvider? = null)

    fun reportAwemeAuthClick(enterFrom: String, pageName: String, authorId: String, isLogin: Boolean, clickType: String, isPanel: Boolean = false)

    fun reportAwemeAuthPopResult(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, requestId: String, logPb: String, imprId: String, source: String, result: String, isSkipConfirm: String, isOneClickLogin: String, isH5: Boolean, isCardSdk: Boolean, authHostApp: String, interactAuthorizedType: Int?, errorCode: String?, failInfo: String?, paramsProvider: ParamsProvider? = null)

    fun reportAwemeAuthPopShow(enterFrom: String, pageName: String, authorId: String, isLogin: Boolean, isPanel: Boolean = false)

    fun reportBottomBarClick(enterFrom: String = "", authorOpenId: String = "", groupId: String = "", imprId: String = "", logPb: String = "", group_source: String = "", previous_page: String = "", bar_name: String = "", bar_type: String = "", topic_id: String = "", topic_name: String = "", rawData: String? = null)

    fun reportBottomBarShow(enterFrom: String = "", authorOpenId: String = "", groupId: String = "", imprId: String = "", logPb: String = "", group_source: String = "", previous_page: String = "", bar_name: String = "", bar_type: String = "", topic_id: String = "", topic_name: String = "", rawData: String? = null)

    fun reportCancelCollect(enterFrom: String, hostEnterFrom: String?, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, isCardSdk: Boolean)

    fun reportCancelFavouriteCompilation(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, compilationId: String)

    fun reportCardDislike(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String, provider: ParamsProvider? = null)

    fun reportChangeSpeedGuideShow(enterFrom: String, authorOpenId: String)

    fun reportChangeSpeedGuideUse(enterFrom: String, authorOpenId: String)

    fun reportChangeSpeedMode(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, isFollowed: Boolean, speedType: String = "", speedSource: String = "", speedExtra: String = "", speed: Float, isSpeedGuide: Boolean = false, paramsProvider: ParamsProvider? = null)

    fun reportClickAnchor(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, anchorType: Int, anchorId: String, anchorName: String, contentType: String = "video", anchorPosition: String, anchorExtra: String? = null, anchorSchema: String, paramsProvider: ParamsProvider? = null, poiType: String = "poi", isOpen: Boolean, extraParams: Map<String, String>)

    fun reportClickAvatar(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, isFollowed: Boolean, paramsProvider: ParamsProvider? = null)

    fun reportClickCommentButton(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, isFollowed: Boolean, isLogin: Boolean = false, paramsProvider: ParamsProvider? = null, eventType: String? = null, eventExtra: String, schema: String, extra: String? = null)

    fun reportClickLifeAnchor(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, anchorType: Int, anchorId: String, anchorName: String, contentType: String = "video", anchorPosition: String, anchorExtra: String? = null, anchorSchema: String, paramsProvider: ParamsProvider? = null, poiType: String = "poi", isOpen: Boolean, extraParams: Map<String, String>)

    fun reportClickProduct(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, productType: Int, productId: String, productName: String, productSchema: String, productExtra: String, productRank: Int, productTitle: String, productPrice: String, productTag: String, productSource: String, productStatus: String, productCover: String, productDesc: String, isLogin: Boolean, paramsProvider: ParamsProvider? = null)

    fun reportClickShareButton(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isCardSdk: Boolean, isFirst: Boolean, previousPage: String?, provider: ParamsProvider? = null)

    fun reportClickStoreEntrance(eventOriginFeature: String, storeType: String, entranceLocation: String, storeSourcePage: String, storeGroupType: String, storeSourceMethod: String, authorOpenId: String, shopId: String)

    fun reportClickTransLayer(enterFrom: String, hostEnterFrom: String?, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isCardSdk: Boolean, isFirst: Boolean, provider: ParamsProvider? = null, longPressX: Float, longPressY: Float, groupSource: String, previousPage: String, hostRawData: String?)

    fun reportCollect(enterFrom: String, hostEnterFrom: String?, groupId: String, hostGroupId: String, authorOpenId: String, imprId: String, isCardSdk: Boolean)

    fun reportCollectSuccessDialogClick(enterFrom: String, authorOpenId: String, imprId: String, groupId: String, hostGroupId: String, clickArea: String)

    fun reportCollectSuccessDialogShow(enterFrom: String, authorOpenId: String, imprId: String, groupId: String, hostGroupId: String)

    fun reportCommentEvent(eventName: String, map: Map<String, Any?>?, hostRawData: String?, provider: ParamsProvider? = null)

    fun calculateHostCommonParams(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isFirst: Boolean, provider: ParamsProvider? = null): JSONObject

    fun reportCommodityChangeActionEvent(productName: String, eventOriginFeature: String, requestId: String, authorId: String, groupId: String, hostGroupId: String, followStatus: Int, productId: String, logExtra: String, cid: String, commodityId: String, commodityType: Int, ecomGroupType: String, enterFrom: String?, ecomEntranceForm: String, sourcePage: String?, clickArea: String?, pageName: String? = null, newSourceType: String? = null, isFirst: Boolean = false, isCardSdk: Boolean = false, paramsProvider: ParamsProvider? = null, isDraw: Boolean = false, isClick: Boolean = false)

    fun reportCommodityChangeShowEvent(productName: String, eventOriginFeature: String, requestId: String, authorId: String, groupId: String, hostGroupId: String, followStatus: Int, productId: String, logExtra: String, cid: String, commodityId: String, commodityType: Int, ecomGroupType: String, enterFrom: String?, ecomEntranceForm: String, pageName: String?, newSourceType: String?, sourcePage: String? = null, isFirst: Boolean, isCardSdk: Boolean, paramsProvider: ParamsProvider?)

    fun reportCompilationBarClick(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, source: String = "watch")

    fun reportCompilationSelectVideoClick(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, compilationId: String, compilationType: String)

    fun reportContentShow(enterFrom: String)

    fun reportCopyWritingUnfold(authorOpenId: String = "", enterFrom: String = "", groupId: String = "", imprId: String = "", fromGroupId: String = "", unfoldMethod: String = "", groupSource: String = "", previousPage: String = "", rawData: String? = null)

    fun reportCpsShoppingCardClick(eventOriginFeature: String, enterFrom: String, hostEnterFrom: String?, authorOpenId: String, groupId: String, hostGroupId: String, followStatus: String, productId: String, ecomEntranceForm: String, requestId: String)

    fun reportCpsShoppingCardShow(eventOriginFeature: String, enterFrom: String, hostEnterFrom: String?, authorOpenId: String, groupId: String, hostGroupId: String, followStatus: String, productId: String, ecomEntranceForm: String, requestId: String, recommendInfo: String, isCardSdk: Boolean)

    fun reportCsjEvent(eventName: String, jsonObject: JSONObject?)

    fun reportDislike(enterFrom: String, hostEnterFrom: String?, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isCardSdk: Boolean, isFirst: Boolean, groupSource: String, enterMethod: String = "", hostRawData: String?, previousPage: String, provider: ParamsProvider? = null)

    fun reportEnterAdPager(authorOpenid: String, playletId: String, playletName: String, enterMethod: String, adType: String)

    fun reportEnterOtherStoryPage(openId: String)

    fun reportEnterOthersWorksFeed(enterFrom: String = "", enterMethod: String = "", authorOpenId: String = "", groupId: String = "", imprId: String = "")

    fun reportEnterPersonalDetail(enterFrom: String, hostEnterFrom: String?, enterMethod: String, groupId: String, hostGroupId: String, toUserId: String, imprId: String, logPb: String, isFollowing: Boolean, position: String, isFirst: Boolean, isCardSdk: Boolean, provider: ParamsProvider?, hostRawData: String?, authorOpenId: String, previousPage: String, groupSource: String, actionType: String)

    fun reportEnterPersonalFavorite(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, eventType: String, isFollowed: Boolean, eventExtra: String, paramsProvider: ParamsProvider? = null)

    fun reportExitToastShow(enterFrom : String?)

    fun reportExitVideoProjection(duration: Long, playDuration: Long)

    fun reportFavouriteCompilation(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, compilationId: String)

    fun reportFavouriteNoticeClick(enterFrom: String, authorOpenId: String, launchFrom: String, groupId: String, imprId: String, hostGroupId: String)

    fun reportFavouriteNoticeShow(enterFrom: String, launchFrom: String, groupId: String, imprId: String, authorOpenId: String, hostGroupId: String)

    fun reportFeedManualLoadingResult(duration: Long, errorCode: Int, scene: String, loadingType: String, paramsProvider: ParamsProvider? = null)

    fun reporFeedPageHotSlideDown(enterFrom: String, pageName: String, groupId: String, authorId: String, paramsProvider: ParamsProvider? = null, awemeType: String, position: String, extra: String, isLogin: Boolean = false)

    fun reportFeedPageSlideUp(enterFrom: String, enterMethod: String, groupId: String, authorId: String, paramsProvider: ParamsProvider? = null, awemeType: String, position: String, extra: String, isLogin: Boolean = false)

    fun reportFollow(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, isFollowed: Boolean, eventType: String, isLogin: Boolean, isSuccess: Boolean = false, paramsProvider: ParamsProvider? = null, eventExtra: String = "", schema: String = "", extra: String? = null, title: String? = null)

    fun reportFollowCancel(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, isFollowed: Boolean, eventType: String, isLogin: Boolean, isSuccess: Boolean = false, paramsProvider: ParamsProvider? = null, schema: String, title: String, content: String, tag: String, extra: String? = null)

    fun reportFollowShow(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, followType: String, isFirst: Boolean, provider: ParamsProvider? = null, previousPage: String, groupSource: String, hostRawData: String?)

    fun reportGoDetailPageStart(enterFrom: String, hostEnterFrom: String?, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isFirst: Boolean, anchorName: String?, provider: ParamsProvider? = null)

    fun reportGuideComponentClick(enterFrom: String = "", authorOpenId: String = "", groupId: String = "", imprId: String = "", logPb: String = "", group_source: String = "", previous_page: String = "", from_group_id: String = "", component_type: String = "", content_id: String = "", componentShowType: Int = 0, rank: Int = 1, click_area: String = "", rawData: String? = null)

    fun reportGuideComponentShow(enterFrom: String = "", authorOpenId: String = "", groupId: String = "", imprId: String = "", logPb: String = "", group_source: String = "", previous_page: String = "", from_group_id: String = "", component_type: String = "", content_id: String = "", componentShowType: Int = 0, rank: Int = 0, rawData: String? = null)

    fun reportHistoryAnchorClick(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, anchorId: String, paramsProvider: ParamsProvider? = null)

    fun reportHistoryAnchorShow(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, anchorId: String, paramsProvider: ParamsProvider? = null)

    fun reportHistoryMaskClick(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, maskId: String, paramsProvider: ParamsProvider? = null)

    fun reportHistoryMaskShow(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, maskId: String, paramsProvider: ParamsProvider? = null)

    fun reportHomepageTabClick(currentTab: String, isShowRedDot: Int)

    fun reportHostEvent(event: String, param: Map<String, String>)

    fun reportImShow(enterFromMerge: String, enterMethod: String, anchorId: String)

    fun reportJumpToDouyin(enterFrom: String, launchFrom: String, authorOpenId: String, groupId: String, hostGroupId: String)

    fun reportLifeAnchorShow(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, anchorType: Int, anchorId: String, anchorName: String, contentType: String = "video", anchorPosition: String, anchorExtra: String? = null, anchorSchema: String, paramsProvider: ParamsProvider? = null, poiType: String = "poi", isOpen: Boolean, extraParams: Map<String, String>)

    fun reportLike(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, isFollowed: Boolean, isLogin: Boolean, isSuccess: Boolean = false, paramsProvider: ParamsProvider? = null, eventType: String, eventExtra: String, schema: String, extra: String, title: String? = null)

    fun reportLikeCancel(enterFrom: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isFirst: Boolean, isAutoDraw: Boolean, isCardSdk: Boolean = false, hostRawData: String?, authorOpenId: String, previousPage: String, groupSource: String, provider: ParamsProvider? = null)

    fun reportLiveSDKLiveShow(enterFromMerge: String, enterMethod: String, actionType: String, aoEnterFromMerge: String, aoEnterMethod: String, aoActionType: String, anchorId: String, roomId: String, fromRoomId: String, requestId: String, anchorAid: String, xgUid: String, videoSource: String, paramsProvider: ParamsProvider? = null)

    fun reportLiveSDKLiveWindowDuration(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, roomId: String, liveType: String, liveSource: String, liveStatus: String, duration: Long, paramsProvider: ParamsProvider? = null)

    fun reportLiveSDKRecLivePlay(enterFromMerge: String, enterMethod: String, actionType: String, anchorId: String, roomId: String, fromRoomId: String, requestId: String, anchorAid: String, xgUid: String, videoSource: String, paramsProvider: ParamsProvider? = null)

    fun reportLockeCoverShow(authorOpenid: String, episodeId: String, playletId: String, playletName: String, enterFrom: String = "", totalEpisode: Int, episode: Int, enterMethod: String, payType: String)

    fun reportLongPress(authorOpenId:String, enterFrom:String, groupId:String, imprId: String, previousPage: String?, longPressX: Float, longPressY: Float)

    fun reportMultiPhotoSlide(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, eventType: String, eventExtra: String, isFollowed: Boolean, isLogin: Boolean, position: String = "")

    fun reportMultiSpeedSwitch(authorOpenId: String, groupId: String, imprId: String, speedMode: Float, videoDuration: Long)

    fun reportPlanBFollowPageClick(enterFrom: String, pageName: String, paramsProvider: ParamsProvider? = null)

    fun reportPlanBFollowPageShow(enterFrom: String, paramsProvider: ParamsProvider? = null)

    fun reportPlayTime(enterFrom: String, hostEnterFrom: String?, groupId: String, hostGroupId: String, duration: Long, imprId: String, fromGroupId: String, logPb: String, isFollowing: Boolean, isFirst: Boolean, isAutoDraw: Boolean, poiId: String, hasAnchor: Boolean, isCardSdk: Boolean, backgroundDuration: Long, enterMethod: String, playType: String, provider: ParamsProvider? = null, previousPage: String, groupSource: String, authorOpenId: String, requestId: String, recommendInfo: String, actionType: String?)

    fun reportPlayTimeSeries(authorOpenid: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, paymentStatus: String, enterMethod: String, duration: Long, payType: String)

    fun reportPlayTimeSeriesLight(authorOpenid: String, authorId: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, paymentStatus: String, payType: String, duration: Long)

    fun reportPlayletListShow(authorOpenid: String, playletId: String, playletName: String, totalEpisode: Int, episodeTab: String, payType: String)

    fun reportPlayletSlide(authorOpenid: String, playletId: String, playletName: String, totalEpisode: Int, episodeTab: String, payType: String)

    fun reportPlayletVideoButtonClick(authorOpenid: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, payType: String)

    fun reportPlayletVideoClick(authorOpenid: String, episodeId: String, playletId: String, playletName: String, totalEpisode: Int, episode: Int, paymentStatus: String, episodeTab: String, payType: String)

    fun reportPlayletVideoShow(authorOpenid: String, episodeId: String, playletId: String, playletName: String, totalEpisode: Int, paymentStatus: String, episodeTab: String, payType: String)

    fun reportPostAdCpm(authorOpenid: String, playletId: String, playletName: String, enterMethod: String, adType: String, adSource: Int, cpm: Int)

    fun reportPostPlayTime(enterFrom: String, enterMethod: String, groupId: String, duration: Long, authorId: String, pageName: String, awemeId: String, isFollowed: Boolean, eventType: String, isAutoPlay: Boolean, eventExtra: String, isFullScreen: Boolean, paramsProvider: ParamsProvider?, videoType: String, videoSource: String, videoStatus: String, extra: String, position: String, extraId: String)

    fun reportPostVideoPlay(enterFrom: String = "", groupId: String = "", hostGroupId: String = "", imprId: String = "", fromGroupId: String = "", logPb: String = "", following: Boolean = false, position: String = "", isFirst: Boolean = false, isAutoDraw: Boolean = false, poiId: String = "", hasAnchor: Boolean = false, isCardSdk: Boolean = false, paramsProvider: ParamsProvider? = null, authorOpenId: String = "", previousPage: String = "", groupSource: String = "", startType: String? = "", rawData: String? = null)

    fun reportProductEntranceClick(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, productType: Int, productId: String, productName: String, productSchema: String, productExtra: String, productTitle: String, productRank: Int, productPrice: String, productTag: String, productSource: String, productStatus: String, productCover: String, isLogin: Boolean = false, paramsProvider: ParamsProvider? = null)

    fun reportProductEntranceShow(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, productType: Int, productId: String, productName: String, productSchema: String, productExtra: String, productTitle: String, productRank: Int, productPrice: String, productTag: String, productSource: String, productStatus: String, productCover: String, isLogin: Boolean = false, paramsProvider: ParamsProvider? = null)

    fun reportRecommendFeedFirstBrushResult(useCache: Boolean, pullType: Int, enterAid: String, enterLiveRoomId: String, duration: Long, count: Int, paramsProvider: ParamsProvider? = null)

    fun reportRecommendTagClick(enterFrom: String, groupId: String, imprId: String, authorOpenid: String, fromGroupId: String, hostEnterFrom: String, isRecommendTag: String, isRecommendTagClick: String)

    fun reportRecommendTagShow(enterFrom: String, groupId: String, imprId: String, authorOpenid: String, fromGroupId: String, isRecommendTag: String, hostEnterFrom: String)

    fun reportReport(enterFrom: String, hostEnterFrom: String?, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, isCardSdk: Boolean, isFirst: Boolean, enterMethod: String = "", hostRawData: String?, groupSource: String, previousPage: String?, provider: ParamsProvider? = null)

    fun reportSDKError(errorCode: Int, errorMsg: String)

    fun reportSDKInitSuccess()

    fun reportSDKOpen()

    fun reportShareVideo(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String, isFollowing: Boolean, sharePlatform: String, isFirst: Boolean, provider: ParamsProvider? = null)

    fun reportShowProduct(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, productType: Int, productId: String, productName: String, productSchema: String, productExtra: String, productRank: Int, productTitle: String, productPrice: String, productTag: String, productSource: String, productStatus: String, productCover: String, isLogin: Boolean, paramsProvider: ParamsProvider? = null)

    fun reportShowStoreEntrance(eventOriginFeature: String, storeType: String, entranceLocation: String, storeSourcePage: String, storeGroupType: String, storeSourceMethod: String, authorOpenId: String, shopId: String)

    fun reportSkylightClose(enterFrom: String)

    fun reportSkylightOpen(enterFrom: String, enterMethod: String, cellNum: Int)

    fun reportSpeedModePlayTime(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, isFollowed: Boolean, speedType: String = "", speedSource: String = "", speedExtra: String = "", speed: Float, duration: Long, paramsProvider: ParamsProvider? = null)

    fun reportStartFetchFeedInterface(enterFrom: String, count: Int, supportLive: Boolean, paramsProvider: ParamsProvider? = null)

    fun reportStayPageLinkResult(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, isFollowed: Boolean, duration: Long, count: Int, extra: String, resultCode: Int, paramsProvider: ParamsProvider? = null)

    fun reportStayPageResult(enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String, awemeId: String, eventType: String, isFollowed: Boolean, duration: Long, playDuration: Long, isLogin: Boolean, resultCode: Int?, paramsProvider: ParamsProvider? = null)

    fun reportSwitchDisplayResult(isSuccess: Boolean, reason: String)

    fun reportTeenLike(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String)

    fun reportTeenLikeCancel(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String)

    fun reportTeenPlayTime(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, duration: Long, fromGroupId: String, isAutoDraw: Boolean)

    fun reportTeenVideoPlayFinish(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String, isAutoDraw: Boolean)

    fun reportTeenagerVideoPlay(enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String, isAutoDraw: Boolean)

    fun reportTopBarClick(enterFrom: String = "", authorOpenId: String = "", groupId: String = "", imprId: String = "", logPb: String = "", group_source: String = "", previous_page: String = "", function_name: String = "")

    fun reportTopBarShow(enterFrom: String = "", authorOpenId: String = "", groupId: String = "", imprId: String = "", logPb: String = "", group_source: String = "", previous_page: String = "", function_name: String = "")

    fun reportUnlockInOrder(authorOpenid: String, playletId: String, playletName: String)

    fun reportUnlockedResult(authorOpenid: String, playletId: String, playletName: String, status: String, episodeNum: Int, cpm: Int)

    fun reportUnlockedResultLight(authorOpenid: String, authorId: String, playletId: String, playletName: String, payType: String, status: String, episodeNum: Int, cpm: Int)

    fun reportVideoCardClick(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String)

    fun reportVideoCardClick(param: MutableMap<String, String>)

    fun reportVideoCardDuration(duration: Long, groupId: String, imprId: String, authorOpenId: String = "", eventPage: String = "", cardType: String = "other")

    fun reportVideoCardPlay(groupId: String, imprId: String, authorOpenId: String = "", eventPage: String = "", cardType: String = "other")

    fun reportVideoCardShow(groupId: String, imprId: String, authorOpenId: String, eventPage: String, cardType: String)

    fun reportVideoCardShow(param: Map<String, String>)

    fun reportVideoOver(enterFrom: String, hostEnterFrom: String?, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String, logPb: String, isFollowing: Boolean, position: String, percent: Double, maxPercent: Float, duration: Long, playCount: Float?, playCnt: Int, isFirst: Boolean, isAutoDraw: Boolean, playPicCnt: Int?, picCnt: Int?, groupSource: Int?, provider: ParamsProvider? = null)

    fun reportVideoPlay(enterFrom: String, hostEnterFrom: String?, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String, logPb: String, isFollowing: Boolean, position: String, isFirst: Boolean, isExitKeep: Boolean, isAutoDraw: Boolean, poiId: String, hasAnchor: Boolean, isCardSdk: Boolean, isBackground: Boolean, enterMethod: String, playType: String, provider: ParamsProvider? = null, previousPage: String, groupSource: String, authorOpenId: String, anchorName: String?, extra: Map<String, String>?, requestId: String, recommendInfo: String)

    fun reportVideoPlayFinish(enterFrom: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String, isFirst: Boolean, isExitKeep: Boolean, isAutoDraw: Boolean, isCardSdk: Boolean, enterMethod: String, playType: String, provider: ParamsProvider? = null, authorOpenId: String, previousPage: String, groupSource: String, hostEnterFrom: String? = null, requestId: String, recommendInfo: String)

    fun reportVideoPlayFinishForSeries(authorOpenid: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, paymentStatus: String, enterMethod: String, payType: String)

    fun reportVideoPlayFinishForSeriesLight(authorOpenid: String, authorId: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, paymentStatus: String, payType: String)

    fun reportVideoPlayForSeries(authorOpenid: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, paymentStatus: String, enterMethod: String, payType: String)

    fun reportVideoPlayForSeriesLight(authorOpenid: String, authorId: String, episodeId: String, playletId: String, playletName: String, enterFrom: String, totalEpisode: Int, episode: Int, paymentStatus: String, payType: String)

    fun reportVideoProjectionResult(isSuccess: Boolean, reason: String)
}
