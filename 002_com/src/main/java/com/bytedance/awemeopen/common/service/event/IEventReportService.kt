/*
 * Defines the contract for an analytics event reporter: setters and queries for the current page,
 * scene and first-video state, hooks that register ParamsProvider objects or a JSONObject as
 * common parameters, and one report method per event kind, mostly fed through arguments. The
 * interface holds no state, so any link between the setters, the queries and the report calls
 * lives in an implementation. Implementations inherit the default arguments declared here and may
 * not restate them. Many defaults sit before required parameters, so callers often need named
 * arguments. No @JvmOverloads is present, so Java callers must pass every argument.
 */
package com.bytedance.awemeopen.common.service.event

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.IAoService
import com.bytedance.awemeopen.common.service.base.IRecyclable
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import org.json.JSONObject

/**
 * An implementation must satisfy IAoService and IRecyclable as well as this contract. Only the two
 * speed-guide methods carry bodies here, so every other member must be overridden.
 */
interface IEventReportService : IAoService, IRecyclable {
    /**
     * Records only a page name. The overload below also takes the content item and an
     * author-follow flag.
     */
    fun setCurrentPageInfo(pageName: String)

    /**
     * Aweme is nullable, so a page without a current item can still be set. isAuthorFollow has no
     * default and must be passed even then.
     */
    fun setCurrentPageInfo(pageName: String, aweme: Aweme?, isAuthorFollow: Boolean)

    /**
     * The scene id is a non-null String, so a caller with no scene must still pass a string rather
     * than null.
     */
    fun setEnterFromSceneId(sceneId: String)

    /**
     * The return type is a non-null String, so an implementation must return a string even for a
     * key it doesn't recognise. Callers can't test for null to detect a missing key.
     */
    fun getEventValue(eventKey: String): String

    /**
     * These parameterless Boolean queries take no arguments, so their answers depend only on state
     * the implementation holds or reads.
     */
    fun isAtFeedRecommendPage(): Boolean

    fun isAtPersonalPage(): Boolean

    /**
     * Answers from implementation state, whereas calculateHostCommonParams takes isFirst directly
     * from its caller. The two are therefore independent inputs.
     */
    fun isCurrentFirstVideo(): Boolean

    /**
     * Both add and remove accept null, so callers may hand over an optional provider without
     * checking it first. What a null does is left to the implementation.
     */
    fun addOtherParamsProvider(paramsProvider: ParamsProvider?)

    fun removeOtherParamsProvider(paramsProvider: ParamsProvider?)

    /**
     * Unlike the late-merge setters below, this one takes a non-null provider, so this signature
     * can't be used to pass null.
     */
    fun setBusinessCommonParamsBeforeMerge(paramsProvider: ParamsProvider)

    /**
     * A bare null literal is ambiguous between this overload and the JSONObject overload below,
     * and the call fails to compile. Cast it, for example null as ParamsProvider?, to pick one.
     */
    fun setBusinessCommonParamsMergeLateProvider(paramsProvider: ParamsProvider?)

    /**
     * Takes raw JSON parameters. The only related getter here returns ParamsProvider?, and no
     * member returns a JSONObject for this setting.
     */
    fun setBusinessCommonParamsMergeLateProvider(params: JSONObject?)

    /**
     * The result is nullable, so callers must handle null before using the provider.
     */
    fun getBusinessCommonParamsMergeLate(): ParamsProvider?

    fun reportAnchorShow(
        businessScenes: String, logId: String, authorId: String, materialId: String, videoId: String,
        isFollow: Int, poiId: String, logExtra: String, extensionUserId: String?,
        pageId: String, enterFrom: String, extra: String,
        relationTag: String?, utilization: String?, isCardMode: Boolean = false,
        extraParams: Map<String, String>?
    )

    /**
     * eventType and eventExtra default to empty strings and paramsProvider defaults to null. A
     * call with only the seven required values therefore sends those defaults. reportAutoPlayShow
     * below has the same parameter list.
     */
    fun reportAutoPlayClick(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, isFollowed: Boolean, eventType: String = "", eventExtra: String = "",
        paramsProvider: ParamsProvider? = null
    )

    fun reportAutoPlayShow(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, isFollowed: Boolean,  eventType: String = "",
        eventExtra: String = "", paramsProvider: ParamsProvider? = null
    )

    /**
     * Unlike the autoplay click and show methods, this takes no awemeId or isFollowed. It takes an
     * isOpen flag plus an Int switchType instead.
     */
    fun reportAutoPlaySwitch(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        isOpen: Boolean, switchType: Int, paramsProvider: ParamsProvider? = null
    )

    /**
     * extra is a required String, so a caller with no extra data must still pass a string. Only
     * paramsProvider has a default.
     */
    fun reportAutoSlideStatus(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String,  isFollowed: Boolean, status: Int, isPlaying: Boolean, extra: String,
        paramsProvider: ParamsProvider? = null
    )

    /**
     * isPanel is last and defaults to false, so a positional call with five arguments reports with
     * isPanel false.
     */
    fun reportAwemeAuthClick(
        enterFrom: String, pageName: String, authorId: String, isLogin: Boolean, clickType: String,
        isPanel: Boolean = false
    )

    /**
     * isPanel defaults to false but sits before the required errorCode, errorMessage and extra, so
     * its default is usable only when those are passed by name. errorCode is nullable, so a result
     * may be reported with no code.
     */
    fun reportAwemeAuthPopResult(
        enterFrom: String, pageName: String, authorId: String, authScope: String, isSuccess: Boolean,
        isPanel: Boolean = false, errorCode: Int?, errorMessage: String, extra: String
    )

    fun reportAwemeAuthPopShow(
        enterFrom: String, pageName: String, authorId: String, isLogin: Boolean, isPanel: Boolean = false
    )

    /**
     * eventExtra is the only nullable parameter and has no default, so it must be passed, possibly
     * as null. reportBottomBarShow below has the identical list.
     */
    fun reportBottomBarClick(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        eventType: String, awemeId: String, tabName: String, position: String, extra: String,
        schema: String, eventExtra: String?
    )

    fun reportBottomBarShow(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        eventType: String, awemeId: String, tabName: String, position: String, extra: String,
        schema: String, eventExtra: String?
    )

    /**
     * Has the same seven parameters as reportCollect, none with defaults, so every value must be
     * supplied.
     */
    fun reportCancelCollect(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, isFollowed: Boolean
    )

    /**
     * Takes no pageName, unlike most sibling methods. reportFavouriteCompilation has the same five
     * parameters.
     */
    fun reportCancelFavouriteCompilation(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String,
        compilationId: String
    )

    /**
     * Has no pageName or isFollowed, unlike reportDislike. reportDislike also takes login state,
     * an event type and several optional host fields.
     */
    fun reportCardDislike(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, awemeId: String
    )

    /**
     * Has an empty body, so an implementation that doesn't override it still compiles and the call
     * does nothing. The same holds for reportChangeSpeedGuideUse below.
     */
    fun reportChangeSpeedGuideShow(enterFrom: String, authorOpenId: String) {}

    fun reportChangeSpeedGuideUse(enterFrom: String, authorOpenId: String) {}

    /**
     * speed has no default but follows three defaulted speed strings, so a caller relying on those
     * defaults must name speed. For example, pass isFollowed = true, speed = 1.5f after the
     * leading values. isSpeedGuide defaults to false.
     */
    fun reportChangeSpeedMode(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, isFollowed: Boolean, speedType: String = "", speedSource: String = "",
        speedExtra: String = "", speed: Float, isSpeedGuide: Boolean = false,
        paramsProvider: ParamsProvider? = null
    )

    /**
     * contentType and poiType are nullable but default to "video" and "poi". Omitting them sends
     * those strings, while passing null explicitly sends null. Required anchorPosition,
     * anchorSchema, isOpen and extraParams follow defaulted parameters, so skipping any default
     * means naming the later arguments.
     */
    fun reportClickAnchor(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        anchorType: Int, anchorId: String, anchorName: String, contentType: String? = "video",
        anchorPosition: String, anchorExtra: String? = null, anchorSchema: String,
        paramsProvider: ParamsProvider? = null, poiType: String? = "poi", isOpen: Boolean,
        extraParams: Map<String, String>?
    )

    /**
     * Only paramsProvider is optional. The seven leading context values must all be given.
     */
    fun reportClickAvatar(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, isFollowed: Boolean, paramsProvider: ParamsProvider? = null
    )

    /**
     * Every parameter after isFollowed has a default. eventType, hostRawData and hostEnterFrom
     * default to null, while sourceType and previousPage default to empty strings. An
     * implementation therefore sees null for some omitted fields and "" for others.
     */
    fun reportClickCommentButton(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, isFollowed: Boolean, isLogin: Boolean = false,
        paramsProvider: ParamsProvider? = null, eventType: String? = null,
        hostRawData: String? = null, sourceType: String = "", previousPage: String = "", hostEnterFrom: String? = null
    )

    /**
     * Has the same parameter list and defaults as reportClickAnchor, so the method chosen is what
     * separates the two event kinds.
     */
    fun reportClickLifeAnchor(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        anchorType: Int, anchorId: String, anchorName: String, contentType: String? = "video",
        anchorPosition: String, anchorExtra: String? = null, anchorSchema: String,
        paramsProvider: ParamsProvider? = null, poiType: String? = "poi", isOpen: Boolean,
        extraParams: Map<String, String>?
    )

    /**
     * productExtra is nullable without a default and must be passed. productDesc is the one field
     * this has beyond reportShowProduct's list.
     */
    fun reportClickProduct(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        productType: Int, productId: String, productName: String, productSchema: String,
        productExtra: String?, productRank: Int, productTitle: String, productPrice: String,
        productTag: String, productSource: String, productStatus: String, productCover: String,
        productDesc: String, isLogin: Boolean = false, paramsProvider: ParamsProvider? = null, isCardMode: Boolean = false
    )

    /**
     * isLogin defaults to false but precedes the required isShared, so positional callers must
     * supply isLogin too. shareChannel is nullable with an empty-string default.
     */
    fun reportClickShareButton(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, isFollowed: Boolean,  isLogin: Boolean = false, isShared: Boolean,
        shareChannel: String? = "", paramsProvider: ParamsProvider? = null
    )

    /**
     * Has the same eight parameters as reportShowStoreEntrance, all required.
     */
    fun reportClickStoreEntrance(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        storeId: String, storeName: String, storeSchema: String
    )

    /**
     * position_x and position_y are Floats defaulting to 0F. A caller that omits them reports
     * coordinates of 0F, 0F rather than no position.
     */
    fun reportClickTransLayer(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, isFollowed: Boolean, isLogin: Boolean = false,
        paramsProvider: ParamsProvider? = null, position_x: Float = 0F, position_y: Float = 0F,
        sourceType: String = "", previousPage: String = "", hostRawData: String? = null, hostEnterFrom: String? = null
    )

    fun reportCollect(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, isFollowed: Boolean
    )

    /**
     * Takes a compilationId, which the show variant below does not.
     */
    fun reportCollectSuccessDialogClick(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        compilationId: String
    )

    fun reportCollectSuccessDialogShow(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String
    )

    /**
     * Both the map and its values may be null, so an implementation must cope with a missing map
     * and with null entries. enterFrom is nullable as well.
     */
    fun reportCommentEvent(
        eventName: String, params: Map<String, Any?>?, enterFrom: String?,
        paramsProvider: ParamsProvider? = null
    )

    /**
     * Unlike the report methods, which return Unit, this returns a non-null JSONObject to its
     * caller. isFirst is supplied as an argument rather than read through isCurrentFirstVideo.
     */
    fun calculateHostCommonParams(
        enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String,
        logPb: String, isFollowing: Boolean, isFirst: Boolean,
        paramsProvider: ParamsProvider? = null
    ): JSONObject

    /**
     * paramsProvider, isLogin and isCardMode have defaults yet precede the required isOpen and
     * isClick, so those two must be named whenever a default is used. The show variant below lacks
     * isOpen and isClick and orders isLogin before paramsProvider, so positional calls can't be
     * copied between the two.
     */
    fun reportCommodityChangeActionEvent(
        trackSource: String, imprId: String, authorOpenId: String, groupId: String, ao_aweme_host_gid: String,
        awemeType: Int, productId: String, discountPrice: String, minPrice: String,
        builderContext: String, sourceType: Int, sourcePage: String, enterForm: String,
        sourceMethod: String, paramsProvider: ParamsProvider? = null, isLogin: Boolean = false,
        isCardMode: Boolean = false, isOpen: Boolean, isClick: Boolean
    )

    fun reportCommodityChangeShowEvent(
        trackSource: String, imprId: String, authorOpenId: String, groupId: String, ao_aweme_host_gid: String,
        awemeType: Int, productId: String, discountPrice: String, minPrice: String,
        builderContext: String, sourceType: Int, sourcePage: String, enterForm: String,
        sourceMethod: String, isLogin: Boolean = false, paramsProvider: ParamsProvider? = null, isCardMode: Boolean = false
    )

    /**
     * source defaults to "watch". reportCompilationSelectVideoClick below uses the same default.
     */
    fun reportCompilationBarClick(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        source: String = "watch"
    )

    fun reportCompilationSelectVideoClick(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        source: String = "watch"
    )

    /**
     * Takes only a content id; no page, author or provider context is passed.
     */
    fun reportContentShow(contentId: String)

    /**
     * schema is nullable without a default, so it must be passed, possibly as null.
     */
    fun reportCopyWritingUnfold(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, eventType: String, eventExtra: String, schema: String?
    )

    /**
     * productExtra defaults to null but precedes the required productSchema and productTag, so
     * omitting it needs named arguments. The show variant adds isLogin with a false default.
     */
    fun reportCpsShoppingCardClick(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, productId: String, productName: String, productExtra: String? = null,
        productSchema: String, productTag: String
    )

    fun reportCpsShoppingCardShow(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, productId: String, productName: String, productExtra: String? = null,
        productSchema: String, productTag: String, isLogin: Boolean = false
    )

    /**
     * Takes a prebuilt JSONObject and accepts no ParamsProvider.
     */
    fun reportCsjEvent(eventName: String, params: JSONObject)

    /**
     * eventType is required yet follows isLogin's default, so positional callers must supply
     * isLogin as well. dislikeReason and hostRawData default to null.
     */
    fun reportDislike(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, isFollowed: Boolean, isLogin: Boolean = false, eventType: String,
        eventExtra: String = "", paramsProvider: ParamsProvider? = null, dislikeReason: String? = null,
        hostRawData: String? = null, previousPage: String = "", hostEnterFrom: String? = null
    )

    fun reportEnterAdPager(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String
    )

    /**
     * Takes only an author id.
     */
    fun reportEnterOtherStoryPage(authorId: String)

    /**
     * Uses eventPage and uid where most methods here use pageName and authorId.
     */
    fun reportEnterOthersWorksFeed(
        eventPage: String, enterMethod: String, uid: String, awemeId: String, impressionId: String
    )

    /**
     * sceneId's default can't be used positionally because it comes first, and position is
     * required after defaulted parameters. Named arguments are therefore needed to use those
     * defaults. The provider parameter is called provider, not paramsProvider, which matters in
     * named calls. previousPage is nullable with an empty-string default.
     */
    fun reportEnterPersonalDetail(
        sceneId: String = "", enterMethod: String, groupId: String, hostGroupId: String, toUserId: String,
        imprId: String, logPb: String, isFollowing: Boolean, isCardSdk: Boolean = false,
        position: String, provider: ParamsProvider? = null, hostRawData: String? = null,
        enterFrom: String = "", poiReportInfo: String = "", sourceType: String = "", previousPage: String? = "",
        logExtra: String? = null, hostEnterFrom: String? = null, isFirst: Boolean = false, authorOpenId: String = "",
        groupSource: String = "", actionType: String = ""
    )

    fun reportEnterPersonalFavorite(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, eventType: String, isFollowed: Boolean, eventExtra: String,
        paramsProvider: ParamsProvider? = null
    )

    fun reportExitToastShow(enterFrom: String)

    /**
     * Takes duration and timestamp as separate Long values; this signature doesn't fix their
     * units.
     */
    fun reportExitVideoProjection(duration: Long, timestamp: Long)

    fun reportFavouriteCompilation(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String,
        compilationId: String
    )

    /**
     * noticeType is a String. reportFavouriteNoticeShow below has the same list.
     */
    fun reportFavouriteNoticeClick(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        noticeType: String
    )

    fun reportFavouriteNoticeShow(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        noticeType: String
    )

    /**
     * Takes a required Int resultCode and a duration but no success flag, unlike
     * reportRecommendFeedFirstBrushResult.
     */
    fun reportFeedManualLoadingResult(
        duration: Long, resultCode: Int, enterFrom: String, pageName: String,
        paramsProvider: ParamsProvider? = null
    )

    /**
     * paramsProvider defaults to null but precedes the required awemeType, position and extra, so
     * using that default means naming them. This method takes pageName where reportFeedPageSlideUp
     * takes enterMethod.
     */
    fun reporFeedPageHotSlideDown(
        enterFrom: String, pageName: String, groupId: String, authorId: String,
        paramsProvider: ParamsProvider? = null, awemeType: String, position: String, extra: String,
        isLogin: Boolean = false
    )

    fun reportFeedPageSlideUp(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String,
        paramsProvider: ParamsProvider? = null, awemeType: String, position: String, extra: String,
        isLogin: Boolean = false
    )

    /**
     * isLogin is required, while isSuccess defaults to false. enterMethod is nullable and last
     * here, unlike most methods, where it is a required second argument.
     */
    fun reportFollow(
        enterFrom: String, authorOpenId: String, groupId: String, hostGroupId: String, imprId: String,
        awemeId: String, isFollowed: Boolean, eventType: String, isLogin: Boolean,
        isSuccess: Boolean = false, paramsProvider: ParamsProvider? = null, previousPage: String = "",
        sourceTypeStr: String = "", hostRawData: String? = null, enterMethod: String? = null
    )

    /**
     * Takes sceneId and logPb but no author or aweme id, unlike reportFollow. enterFrom defaults
     * to an empty string.
     */
    fun reportFollowCancel(
        sceneId: String, groupId: String, hostGroupId: String, imprId: String, logPb: String,
        isFollowed: Boolean, eventType: String, isLogin: Boolean, isSuccess: Boolean = false,
        paramsProvider: ParamsProvider? = null, enterFrom: String = "", previousPage: String = "",
        sourceTypeStr: String = "", hostRawData: String? = null
    )

    /**
     * extra is nullable with a null default, while eventExtra and schema default to empty strings.
     */
    fun reportFollowShow(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, isFollowed: Boolean, eventType: String, paramsProvider: ParamsProvider? = null,
        previousPage: String = "", sourceTypeStr: String = "", hostRawData: String? = null,
        eventExtra: String = "", schema: String = "", extra: String? = null
    )

    /**
     * eventExtra is nullable but has no default, so callers must pass it explicitly.
     */
    fun reportGoDetailPageStart(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, eventType: String,  isFollowed: Boolean,
        isLogin: Boolean, eventExtra: String?, paramsProvider: ParamsProvider? = null
    )

    /**
     * componentRank and componentCount are Ints. Only the click variant has a nullable extra; the
     * show variant below makes schema nullable instead.
     */
    fun reportGuideComponentClick(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, eventType: String, componentName: String, componentType: String,
        componentId: String, componentRank: Int, componentCount: Int, schema: String, extra: String?
    )

    fun reportGuideComponentShow(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, eventType: String, componentName: String, componentType: String,
        componentId: String, componentRank: Int, componentCount: Int, schema: String?
    )

    /**
     * This and the three history methods after it share one shape: five context strings, one id
     * and an optional provider.
     */
    fun reportHistoryAnchorClick(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String,
        pageName: String, anchorId: String, paramsProvider: ParamsProvider? = null
    )

    fun reportHistoryAnchorShow(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String,
        pageName: String, anchorId: String, paramsProvider: ParamsProvider? = null
    )

    fun reportHistoryMaskClick(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String,
        pageName: String, maskId: String, paramsProvider: ParamsProvider? = null
    )

    fun reportHistoryMaskShow(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        maskId: String, paramsProvider: ParamsProvider? = null
    )

    fun reportHomepageTabClick(tabName: String, tabIndex: Int)

    /**
     * Map values are non-null Strings, unlike the values in reportCommentEvent's map, so callers
     * must convert or drop null values before calling.
     */
    fun reportHostEvent(eventName: String, params: Map<String, String>)

    fun reportImShow(enterFrom: String, authorId: String, groupId: String)

    fun reportJumpToDouyin(enterFrom: String, enterMethod: String, groupId: String, authorId: String, schema: String)

    /**
     * Has the same list as reportAnchorShow. isFollow is an Int rather than a Boolean as in most
     * follow flags here. isCardMode's default sits before the required extraParams, so it needs
     * named arguments.
     */
    fun reportLifeAnchorShow(
        businessScenes: String, logId: String, authorId: String, materialId: String, videoId: String,
        isFollow: Int, poiId: String, logExtra: String, extensionUserId: String?,
        pageId: String, enterFrom: String, extra: String,
        relationTag: String?, utilization: String?, isCardMode: Boolean = false,
        extraParams: Map<String, String>?
    )

    /**
     * sceneId defaults to an empty string but comes first, so its default applies only to calls
     * that name their arguments. Every parameter after isAutoPlay has a default of false, an empty
     * string or null.
     */
    fun reportLike(
        sceneId: String = "", groupId: String, authorId: String, imprId: String, logPb: String,
        categoryName: String, isFollowing: Boolean, isAutoPlay: Boolean, isCardMode: Boolean = false,
        hostRawData: String? = null, enterFrom: String = "", authorOpenId: String = "", previousPage: String = "",
        sourceType: String = "", hostEnterFrom: String? = null, sdkTrackParam: String = "", groupSource: String = "",
        paramsProvider: ParamsProvider? = null
    )

    /**
     * Mirrors reportLike's shape but takes haveGoOut in place of categoryName and isAutoPlay, and
     * has no hostEnterFrom.
     */
    fun reportLikeCancel(
        sceneId: String = "", groupId: String, authorId: String, imprId: String, logPb: String,
        isFollowing: Boolean, haveGoOut: Boolean, isCardMode: Boolean = false, hostRawData: String? = null,
        enterFrom: String = "", authorOpenId: String = "", previousPage: String = "", sourceType: String = "",
        sdkTrackParam: String = "", groupSource: String = "", paramsProvider: ParamsProvider? = null
    )

    /**
     * Every live field is a non-null String, so an absent value must still be passed as a string.
     */
    fun reportLiveSDKLiveShow(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        roomId: String, liveType: String, liveSource: String, liveStatus: String, liveTitle: String,
        liveTag: String, liveExtra: String, liveSchema: String, paramsProvider: ParamsProvider? = null
    )

    /**
     * Drops the title, tag, extra and schema of the show event and adds a Long duration.
     */
    fun reportLiveSDKLiveWindowDuration(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        roomId: String, liveType: String, liveSource: String, liveStatus: String,
        duration: Long, paramsProvider: ParamsProvider? = null
    )

    /**
     * Keeps liveTitle from the show event but has no tag, extra or schema.
     */
    fun reportLiveSDKRecLivePlay(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        roomId: String, liveType: String, liveSource: String, liveStatus: String, liveTitle: String,
        paramsProvider: ParamsProvider? = null
    )


    /**
     * coverType and coverRank are Ints, and all nine parameters are required.
     */
    fun reportLockeCoverShow(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        coverType: Int, coverRank: Int, coverId: String, coverExtra: String
    )

    /**
     * pageName is nullable with an empty-string default yet precedes the required startX and
     * startY, so omitting it means naming the coordinates.
     */
    fun reportLongPress(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String? = "",
        startX: Float, startY: Float
    )

    /**
     * position defaults to an empty string and is last, so positional calls may stop at isLogin.
     */
    fun reportMultiPhotoSlide(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, eventType: String, eventExtra: String, isFollowed: Boolean,
        isLogin: Boolean, position: String = ""
    )

    /**
     * speed is a Float and duration is a Long; both are required.
     */
    fun reportMultiSpeedSwitch(
        enterFrom: String, pageName: String, awemeId: String, speed: Float, duration: Long
    )

    /**
     * The show variant below takes no pageName.
     */
    fun reportPlanBFollowPageClick(enterFrom: String, pageName: String, paramsProvider: ParamsProvider? = null)

    fun reportPlanBFollowPageShow(enterFrom: String, paramsProvider: ParamsProvider? = null)

    /**
     * Only sceneId through isPlaying are required, and every later parameter defaults. A call can
     * pass the nine required values positionally and name only the optional ones it needs.
     * poiReportInfo is a nullable String here but a nullable map in reportVideoPlay, so the same
     * value can't be passed to both.
     */
    fun reportPlayTime(
        sceneId: String, groupId: String, hostGroupId: String, duration: Long, imprId: String,
        pageName: String, awemeId: String, isFollowed: Boolean, isPlaying: Boolean,
        eventType: String = "", isAutoPlay: Boolean = false, isFullScreen: Boolean = false,
        playTime: Long = 0, playType: String = "", playSource: String = "",
        paramsProvider: ParamsProvider? = null, isCardMode: Boolean = false, previousPage: String = "",
        sourceType: String = "", enterFrom: String = "", hostEnterFrom: String? = null, logPbImprId: String = "",
        searchId: String = "", poiReportInfo: String? = null, enterMethod: String = "", openId: String = "",
        requestId: String = "", aoRecommendInfo: String = ""
    )

    /**
     * The Light variant below adds awemeId and drops extra. seriesIndex and seriesCount are Ints
     * in both.
     */
    fun reportPlayTimeSeries(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        seriesIndex: Int, seriesCount: Int, seriesId: String, seriesTitle: String, duration: Long, extra: String
    )

    fun reportPlayTimeSeriesLight(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, seriesIndex: Int, seriesCount: Int, seriesId: String, seriesTitle: String,
        duration: Long
    )

    /**
     * playletId is an Int here, while most other ids in this interface are Strings.
     */
    fun reportPlayletListShow(
        enterFrom: String, enterMethod: String, groupId: String, playletId: Int, playletName: String,
        extra: String
    )

    fun reportPlayletSlide(
        enterFrom: String, enterMethod: String, groupId: String, playletId: Int, playletName: String,
        extra: String
    )

    fun reportPlayletVideoButtonClick(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, playletId: Int,
        extra: String
    )

    /**
     * The only playlet method that takes an episodeIndex.
     */
    fun reportPlayletVideoClick(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, playletId: Int,
        episodeIndex: Int, extra: String, schema: String, title: String
    )

    fun reportPlayletVideoShow(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, playletId: Int,
        extra: String, schema: String, title: String
    )

    /**
     * cpmType and cpmValue are both Ints, and all seven parameters are required.
     */
    fun reportPostAdCpm(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, awemeId: String,
        cpmType: Int, cpmValue: Int
    )

    /**
     * No parameter has a default, including the nullable paramsProvider. extra and position are
     * nullable, while extraId is a required String.
     */
    fun reportPostPlayTime(
        enterFrom: String, enterMethod: String, groupId: String, duration: Long, authorId: String,
        pageName: String, awemeId: String, isFollowed: Boolean, eventType: String,
        isAutoPlay: Boolean, eventExtra: String, isFullScreen: Boolean,
        paramsProvider: ParamsProvider?, videoType: String, videoSource: String,
        videoStatus: String, extra: String?, position: String?, extraId: String
    )

    /**
     * pageType defaults to "detail" but precedes the required isPlaying and isAutoPlay, so using
     * that default means naming them. startType is nullable with an empty-string default.
     */
    fun reportPostVideoPlay(
        sceneId: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String,
        awemeId: String, isFollowed: Boolean, pageType: String = "detail", isPlaying: Boolean,
        isAutoPlay: Boolean, playType: String = "", isMuted: Boolean = false, isLive: Boolean = false,
        paramsProvider: ParamsProvider? = null, isCardMode: Boolean = false, enterFrom: String = "",
        previousPage: String = "", sourceType: String = "", startType: String? = "", hostRawData: String? = null
    )

    /**
     * promotionId and gainSourcePage are nullable without defaults and must be passed, and
     * sourceType is an Int. The show variant below has the same list and defaults.
     */
    fun reportProductEntranceClick(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        productType: Int, productId: String, productName: String, productSchema: String,
        productExtra: String, promotionId: String?, sourceType: Int, sourcePage: String,
        enterForm: String, gainSourcePage: String?, ecomEntranceForm: String, recommendInfo: String,
        isCardMode: Boolean = false,
        isLogin: Boolean = false, paramsProvider: ParamsProvider? = null
    )

    fun reportProductEntranceShow(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        productType: Int, productId: String, productName: String, productSchema: String,
        productExtra: String, promotionId: String?, sourceType: Int, sourcePage: String,
        enterForm: String, gainSourcePage: String?, ecomEntranceForm: String, recommendInfo: String,
        isCardMode: Boolean = false,
        isLogin: Boolean = false, paramsProvider: ParamsProvider? = null
    )

    /**
     * Carries both isSuccess and resultCode, plus a duration and a count. Only paramsProvider is
     * optional.
     */
    fun reportRecommendFeedFirstBrushResult(
        isSuccess: Boolean, resultCode: Int, enterFrom: String, pageName: String, duration: Long,
        count: Int, paramsProvider: ParamsProvider? = null
    )

    fun reportRecommendTagClick(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        tagId: String, tagName: String, schema: String
    )

    fun reportRecommendTagShow(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        tagId: String, tagName: String
    )

    /**
     * Every parameter after isFollowed has a default, so a seven-argument positional call is
     * valid.
     */
    fun reportReport(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, isFollowed: Boolean, isLogin: Boolean = false,
        eventType: String = "", paramsProvider: ParamsProvider? = null, reportReason: String? = null,
        hostRawData: String? = null, sourceType: String = "", previousPage: String = "", hostEnterFrom: String? = null
    )

    /**
     * Here errorCode is a plain Int and errorMessage is non-null, unlike the nullable errorCode of
     * reportAwemeAuthPopResult.
     */
    fun reportSDKError(errorCode: Int, errorMessage: String)

    /**
     * Takes no arguments, so any context must come from the implementation. reportSDKOpen below is
     * the same.
     */
    fun reportSDKInitSuccess()

    fun reportSDKOpen()

    /**
     * shareChannel is a required non-null String here, whereas reportClickShareButton makes it
     * nullable with a default.
     */
    fun reportShareVideo(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, isFollowed: Boolean, shareChannel: String, isShared: Boolean,
        paramsProvider: ParamsProvider? = null
    )

    fun reportShowProduct(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        productType: Int, productId: String, productName: String, productSchema: String,
        productExtra: String?, productRank: Int, productTitle: String, productPrice: String,
        productTag: String, productSource: String, productStatus: String, productCover: String,
        isLogin: Boolean = false, paramsProvider: ParamsProvider? = null, isCardMode: Boolean = false
    )

    fun reportShowStoreEntrance(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        storeId: String, storeName: String, storeSchema: String
    )

    /**
     * Takes only enterFrom. The open event below also takes pageName and an Int openType.
     */
    fun reportSkylightClose(enterFrom: String)

    fun reportSkylightOpen(enterFrom: String, pageName: String, openType: Int)

    /**
     * As in reportChangeSpeedMode, the speed strings default to empty but precede the required
     * speed and duration. Callers relying on those defaults must name both speed and duration.
     */
    fun reportSpeedModePlayTime(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, isFollowed: Boolean, speedType: String = "", speedSource: String = "",
        speedExtra: String = "", speed: Float, duration: Long, paramsProvider: ParamsProvider? = null
    )

    fun reportStartFetchFeedInterface(
        enterFrom: String, resultCode: Int, isSuccess: Boolean, paramsProvider: ParamsProvider? = null
    )

    /**
     * extra is a required String and resultCode a required Int; only paramsProvider defaults.
     */
    fun reportStayPageLinkResult(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, isFollowed: Boolean, duration: Long, count: Int, extra: String,
        resultCode: Int, paramsProvider: ParamsProvider? = null
    )

    /**
     * resultCode is a nullable Int without a default, so callers with no code pass null. duration
     * and playDuration are separate Longs.
     */
    fun reportStayPageResult(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, eventType: String, isFollowed: Boolean, duration: Long,
        playDuration: Long, isLogin: Boolean, resultCode: Int?, paramsProvider: ParamsProvider? = null
    )

    /**
     * displayType defaults to an empty string, so a one-argument call is valid.
     */
    fun reportSwitchDisplayResult(isSuccess: Boolean, displayType: String = "")

    /**
     * None of the teen methods take a paramsProvider, so they receive no per-call provider through
     * this interface.
     */
    fun reportTeenLike(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String
    )

    fun reportTeenLikeCancel(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String
    )

    /**
     * duration sits between pageName and awemeId, so positional calls must supply it in that
     * order.
     */
    fun reportTeenPlayTime(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        duration: Long, awemeId: String, isFollowed: Boolean
    )

    fun reportTeenVideoPlayFinish(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, isFollowed: Boolean
    )

    fun reportTeenagerVideoPlay(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, isFollowed: Boolean
    )

    /**
     * Has the same list as reportTopBarShow. Compared with the bottom bar methods, it lacks
     * position, extra, schema and eventExtra.
     */
    fun reportTopBarClick(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        eventType: String, awemeId: String, tabName: String
    )

    fun reportTopBarShow(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        eventType: String, awemeId: String, tabName: String
    )

    fun reportUnlockInOrder(enterFrom: String, pageName: String, compilationId: String)

    /**
     * The Light variant below adds eventType and eventExtra. Both variants take resultCode and
     * count as Ints.
     */
    fun reportUnlockedResult(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, resultCode: Int,
        count: Int
    )

    fun reportUnlockedResultLight(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String,
        eventType: String, eventExtra: String, resultCode: Int, count: Int
    )

    /**
     * Overloaded with a Map version below. This form takes an explicit eventName, while the map
     * form takes only key-value pairs.
     */
    fun reportVideoCardClick(eventName: String, enterFrom: String, groupId: String, authorId: String, pageName: String)

    /**
     * Map values are non-null Strings, and this signature doesn't fix which keys are expected.
     */
    fun reportVideoCardClick(params: Map<String, String>)

    /**
     * duration is the first argument here rather than following the context strings.
     */
    fun reportVideoCardDuration(
        duration: Long, enterFrom: String, groupId: String, authorId: String, pageName: String, awemeId: String
    )

    fun reportVideoCardPlay(enterFrom: String, groupId: String, authorId: String, pageName: String, awemeId: String)

    /**
     * Has a Map overload below, like reportVideoCardClick, but this form takes no eventName.
     */
    fun reportVideoCardShow(enterFrom: String, groupId: String, authorId: String, pageName: String, awemeId: String)

    fun reportVideoCardShow(params: Map<String, String>)

    /**
     * pageType defaults to "detail" ahead of the required progress, speed and duration, so its
     * default needs named arguments. progress is a Double, while speed and ratio are Floats.
     * ratio, resultCode, maxCount and totalCount are nullable without defaults, so callers pass
     * null explicitly when they have no value.
     */
    fun reportVideoOver(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, eventType: String, isFollowed: Boolean, pageType: String = "detail",
        progress: Double, speed: Float, duration: Long, ratio: Float?, count: Int,
        isAutoPlay: Boolean, isFullScreen: Boolean, resultCode: Int?, maxCount: Int?,
        totalCount: Int?, paramsProvider: ParamsProvider? = null
    )

    /**
     * sceneId through isFollowed and isPlaying are required. pageType's default sits between them,
     * so it applies only with named arguments. poiReportInfo is a nullable String map here, and
     * poiName is a separate nullable String.
     */
    fun reportVideoPlay(
        sceneId: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String,
        awemeId: String, isFollowed: Boolean, pageType: String = "detail", isPlaying: Boolean,
        isExitKeep: Boolean = false, isAutoPlay: Boolean = false, playType: String = "", isMuted: Boolean = false,
        isLive: Boolean = false, isCache: Boolean = false, videoType: String = "",
        videoSource: String = "", paramsProvider: ParamsProvider? = null, isCardMode: Boolean = false,
        previousPage: String = "", sourceType: String = "", enterFrom: String = "", hostEnterFrom: String? = null,
        poiName: String? = null, poiReportInfo: Map<String, String>? = null, logPbImprId: String = "", searchId: String = "",
        enterMethod: String = "", openId: String = "", requestId: String = "", aoRecommendInfo: String = ""
    )

    /**
     * isFollowed defaults to false but precedes the required isLogin, so callers who omit it must
     * name isLogin. Every parameter after isLogin defaults.
     */
    fun reportVideoPlayFinish(
        sceneId: String, groupId: String, hostGroupId: String, imprId: String, fromGroupId: String,
        isFollowed: Boolean = false, isLogin: Boolean, isPlaying: Boolean = false,
        eventType: String = "", eventExtra: String = "", paramsProvider: ParamsProvider? = null,
        videoType: String = "", enterFrom: String = "", previousPage: String = "", sourceType: String = "",
        logPbImprId: String = "", searchId: String = "", openId: String = "", enterMethod: String = "",
        requestId: String = "", aoRecommendInfo: String = ""
    )

    /**
     * The series methods come in pairs. The Light variant adds awemeId and drops extra, as with
     * reportPlayTimeSeries.
     */
    fun reportVideoPlayFinishForSeries(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        seriesIndex: Int, seriesCount: Int, seriesId: String, seriesTitle: String, extra: String
    )

    fun reportVideoPlayFinishForSeriesLight(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, seriesIndex: Int, seriesCount: Int, seriesId: String, seriesTitle: String
    )

    fun reportVideoPlayForSeries(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        seriesIndex: Int, seriesCount: Int, seriesId: String, seriesTitle: String, extra: String
    )

    fun reportVideoPlayForSeriesLight(
        enterFrom: String, enterMethod: String, groupId: String, authorId: String, pageName: String,
        awemeId: String, seriesIndex: Int, seriesCount: Int, seriesId: String, seriesTitle: String
    )

    /**
     * resultMessage defaults to an empty string. Like reportSwitchDisplayResult, this takes a
     * success flag and one optional string.
     */
    fun reportVideoProjectionResult(isSuccess: Boolean, resultMessage: String = "")

}
