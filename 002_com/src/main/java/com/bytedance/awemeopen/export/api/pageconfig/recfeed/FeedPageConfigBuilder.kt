/*
 * Collects feed page options in private fields through chainable with* setters, then turns them
 * into a FeedPageConfig in build. Every setter assigns one field (withHostCoverUrl assigns five)
 * and returns this, so calls can be chained in any order, and a later call for the same option
 * overwrites an earlier one. Nothing is validated or converted on the way in. build copies each
 * stored value across, mapping a few names and replacing a null recommendTagText with an empty
 * JSONObject. The builder keeps its state after build, so it can be built again.
 */
package com.bytedance.awemeopen.export.api.pageconfig.recfeed

import android.content.res.Resources
import android.util.TypedValue

import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedFollowExtra
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig

import org.json.JSONObject

import kotlin.math.roundToInt

class FeedPageConfigBuilder {
    private var fullScreen = true
    /**
     * The default is 34 dp turned into pixels with the system display metrics at construction
     * time, then rounded to the nearest whole pixel. At density 3.0 that gives 102 px; at density
     * 2.75 it gives 93.5, which roundToInt makes 94. build copies this value whether or not
     * fullScreen is true.
     */
    private var bottomMarginPxIfNotFullScreen: Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            34F,
            Resources.getSystem().displayMetrics
        ).roundToInt()
    /**
     * Held here as topAid and topAids, but build hands them to FeedPageConfig as enterAid and
     * enterAids.
     */
    private var topAid: String? = null
    private var topAids: String? = null
    /**
     * Unlike the other fields, these five host fields are public, so callers may assign them
     * directly instead of through their with* setters. build copies them either way.
     */
    var enterHostGid: String? = null
    var enterHostGids: String? = null
    var enterHostLocalParams: String? = null
    var enterHostClientParams: String? = null
    var enterHostVideoSequence: String? = null
    private var enterFrom: String? = null
    private var showBackButton = true
    private var showComment = true
    private var showCollect = true
    private var shouldPaddingStatusBarHeight = true
    private var ignorePageStatusControl = false
    private var needOpenComment = false
    private var needCustomLoadMore = false
    private var commentBottomMargin = 0
    private var videoSeekPosition = 0L
    private var contentScene: String? = null
    private var hideLongPressTab = false
    private var liveRoomId: String? = null
    private var ignoreUserPauseOrPlay = true
    private var isCardMode = false
    /**
     * Each builder starts with its own empty JSONObject. withHostCommonParams replaces the
     * reference, and build passes that same object on, so later changes the caller makes to it
     * show up in the built config.
     */
    private var hostCommonParams: JSONObject = JSONObject()
    private var isTeenagerModel = false
    private var uselessFollowChannel = false
    private var showSeriesChannel = false
    private var seriesConfig: SeriesHomePageConfig? = null
    /**
     * Left null unless set; build swaps a null value for an empty JSONObject.
     */
    private var recommendTagText: JSONObject? = null
    private var feedFollowExtra: FeedFollowExtra? = null
    // 控制进入feed页是否刷新[默认true:刷新], false:不刷新
    private var needRefresh = true
    /**
     * Defaults to true, like needRefresh above; only withNeedLoadMore changes it.
     */
    private var needLoadMore: Boolean = true
    private var ecEntranceInfo: JSONObject = JSONObject()
    private var previousPage: String? = null

    /**
     * Defaults to true; only withIgnoreOnBackTest changes it, and build copies it last.
     */
    private var ignoreOnBackTest: Boolean = true

    private var ecDetailParams: JSONObject = JSONObject()
    /**
     * Stays 0 unless withBottomTabBarHeight is called, and is copied without any conversion.
     */
    private var bottomTabBarHeight = 0

    companion object {
        /**
         * This builder never reads the key; it is exposed to callers as a fixed string.
         */
        const val CONFIG_KEY = "FEED_PAGE_CONFIG_CONFIG_KEY"
        /**
         * Same as calling the constructor: each call returns a new builder with all defaults.
         */
        fun obtain(): FeedPageConfigBuilder {
            return FeedPageConfigBuilder()
        }
    }

    /**
     * 是否忽略用户的暂停/播放操作，默认true
     */
    fun withIgnoreUserPauseOrPlay(ignoreUserPauseOrPlay: Boolean): FeedPageConfigBuilder {
        // The field defaults to true, so leaving out this call keeps the flag true.
        this.ignoreUserPauseOrPlay = ignoreUserPauseOrPlay
        return this
    }

    fun withCardMode(cardMode: Boolean): FeedPageConfigBuilder {
        this.isCardMode = cardMode
        return this
    }

    /**
     * 默认page是否全屏展示，true: 全屏展示，false不全屏，需要设置bottomMarginPxIfNotFullScreen
     */
    fun withFullScreen(fullScreen: Boolean): FeedPageConfigBuilder {
        // Only records the flag. bottomMarginPxIfNotFullScreen keeps its value either way, and
        // build passes it on regardless.
        this.fullScreen = fullScreen
        return this
    }

    /**
     * 如果非全屏展示，设置的距离底部的px距离，默认34dp
     */
    fun withBottomMarginPxIfNotFullScreen(bottomMarginPxIfNotFullScreen: Int): FeedPageConfigBuilder {
        // Stored as given, in pixels with no dp conversion, replacing the 34 dp default. For 34 dp
        // on a density 3.0 screen, pass 102.
        this.bottomMarginPxIfNotFullScreen = bottomMarginPxIfNotFullScreen
        return this
    }

    /**
     * set进入时feed入参enter_from
     */
    fun withEnterFrom(enterFrom: String?): FeedPageConfigBuilder {
        // Null is accepted and passes through build as null.
        this.enterFrom = enterFrom;return this
    }

    /**
     * set进入时feed入参enter_aid
     */
    fun withEnterAid(topAid: String?): FeedPageConfigBuilder {
        this.topAid = topAid
        return this
    }

    /**
     * set enter_aid集合
     */
    fun withEnterAids(topAids: String?): FeedPageConfigBuilder {
        this.topAids = topAids;return this
    }

    /**
     * set 宿主维度gids
     */
    fun withEnterHostGids(enterHostGids: String?): FeedPageConfigBuilder {
        this.enterHostGids = enterHostGids
        return this
    }

    /**
     * set 开放精选feed页透传参数
     */
    fun withEnterHostLocalParams(enterHostLocalParams: String?): FeedPageConfigBuilder {
        this.enterHostLocalParams = enterHostLocalParams
        return this
    }

    /**
     * set 开放consume数据回传参数
     */
    fun withEnterHostClientParams(enterHostClientParams: String?): FeedPageConfigBuilder {
        this.enterHostClientParams = enterHostClientParams
        return this
    }

    /**
     * set 开放精选feed页播放序列位点
     */
    fun withEnterHostVideoSequence(enterHostVideoSequence: String?): FeedPageConfigBuilder {
        this.enterHostVideoSequence = enterHostVideoSequence
        return this
    }

    /**
     * 宿主维度gid
     */
    fun withEnterHostGid(enterHostGid: String?): FeedPageConfigBuilder {
        // Sets the singular gid. withEnterHostGids sets the separate plural field, and the two are
        // copied independently.
        this.enterHostGid = enterHostGid
        return this
    }

    /**
     * 设置内容场景
     */
    fun withContentScene(contentScene: String?): FeedPageConfigBuilder {
        this.contentScene = contentScene
        return this
    }

    /**
     * 当前展示feed的视频是否需要展示返回按钮
     */
    fun withShowBackButton(showBackButton: Boolean): FeedPageConfigBuilder {
        this.showBackButton = showBackButton;return this
    }

    /**
     * feed页上的评论按钮是否展示，默认true
     */
    fun withShowComment(showComment: Boolean): FeedPageConfigBuilder {
        this.showComment = showComment;return this
    }

    /**
     * feed页上的收藏按钮是否展示，默认true
     */
    fun withShowCollect(showCollect: Boolean): FeedPageConfigBuilder {
        this.showCollect = showCollect
        return this
    }

    /**
     * 是否忽略页面生命周期管控
     */
    fun withIgnorePageStatusControl(ignorePageStatusControl: Boolean): FeedPageConfigBuilder {
        this.ignorePageStatusControl = ignorePageStatusControl;return this
    }

    /**
     * feed页进入时打开评论弹窗
     */
    fun withNeedOpenComment(needOpenComment: Boolean): FeedPageConfigBuilder {
        this.needOpenComment = needOpenComment
        return this
    }

    /**
     * 自定义loadMore触发时机
     */
    fun withNeedCustomLoadMore(needCustomLoadMore: Boolean): FeedPageConfigBuilder {
        this.needCustomLoadMore = needCustomLoadMore
        return this
    }

    /**
     * 是否需要根据状态栏高度设置padding top，默认true
     */
    fun withShouldPaddingStatusBarHeight(shouldPaddingStatusBarHeight: Boolean): FeedPageConfigBuilder {
        this.shouldPaddingStatusBarHeight = shouldPaddingStatusBarHeight
        return this
    }

    fun withIgnoreOnBackTest(ignoreOnBackTest: Boolean): FeedPageConfigBuilder {
        this.ignoreOnBackTest = ignoreOnBackTest
        return this
    }

    fun withEnterLiveRoomId(liveRoomId: String?): FeedPageConfigBuilder {
        this.liveRoomId = liveRoomId
        return this
    }

    fun withHostCommonParams(hostCommonParams: JSONObject): FeedPageConfigBuilder {
        this.hostCommonParams = hostCommonParams
        return this
    }

    fun withFeedFollowExtra(feedFollowExtra: FeedFollowExtra?): FeedPageConfigBuilder {
        this.feedFollowExtra = feedFollowExtra
        return this
    }

    fun withIsTeenagerModel(isTeenagerModel: Boolean): FeedPageConfigBuilder {
        this.isTeenagerModel = isTeenagerModel
        return this
    }

    fun withUselessFollowChannel(uselessFollowChannel: Boolean): FeedPageConfigBuilder {
        this.uselessFollowChannel = uselessFollowChannel
        return this
    }

    fun withHideLongPressTab(hideLongPressTab: Boolean): FeedPageConfigBuilder {
        this.hideLongPressTab = hideLongPressTab
        return this
    }

    fun withPreviousPage(previousPage: String?): FeedPageConfigBuilder {
        this.previousPage = previousPage
        return this
    }

    fun withShowSeriesChannel(showSeriesChannel: Boolean): FeedPageConfigBuilder {
        this.showSeriesChannel = showSeriesChannel
        return this
    }

    fun withSeriesConfig(seriesConfig: SeriesHomePageConfig?): FeedPageConfigBuilder {
        this.seriesConfig = seriesConfig
        return this
    }

    /**
     * Starts at 0 and is copied to FeedPageConfig unchanged, with no range check.
     */
    fun withVideoSeekPosition(videoSeekPosition: Long): FeedPageConfigBuilder {
        this.videoSeekPosition = videoSeekPosition
        return this
    }

    /**
     * feed页底部评论框bottom Margin
     */
    fun withCommentBottomMargin(commentBottomMargin: Int): FeedPageConfigBuilder {
        this.commentBottomMargin = commentBottomMargin
        return this
    }

    /**
     * 设置宿主封面图信息及加载延迟
     */
    fun withHostCoverUrl(
        hostCoverUrl: String?,
        hostCoverWidth: Int,
        hostCoverHeight: Int,
        excludedHeight: Int,
        doubleBallLoadingDelay: Long
    ): FeedPageConfigBuilder {
        // The five cover and loading values can only be set together through this call. Passing a
        // null url still overwrites the other four.
        this.hostCoverUrl = hostCoverUrl
        this.hostCoverWidth = hostCoverWidth
        this.hostCoverHeight = hostCoverHeight
        this.excludedHeight = excludedHeight
        this.doubleBallLoadingDelay = doubleBallLoadingDelay
        return this
    }

    /**
     * Declared after the setter that assigns them. This is fine, because setters run only after
     * construction has initialised every field.
     */
    private var hostCoverUrl: String? = null
    private var excludedHeight = 0
    private var hostCoverWidth = 0
    private var hostCoverHeight = 0
    private var doubleBallLoadingDelay: Long = 0

    /**
     * 控制进入feed页是否刷新[默认true:刷新], false:不刷新
     */
    fun withNeedRefresh(needRefresh: Boolean): FeedPageConfigBuilder {
        this.needRefresh = needRefresh
        return this
    }

    /**
     * 控制是否支持loadMore[默认true:支持], false:不支持
     */
    fun withNeedLoadMore(needLoadMore: Boolean): FeedPageConfigBuilder {
        this.needLoadMore = needLoadMore
        return this
    }

    /**
     * 推荐标签文案，默认null
     */
    fun withRecommendTagText(recommendTagText: JSONObject?): FeedPageConfigBuilder {
        this.recommendTagText = recommendTagText
        return this
    }

    /**
     * 电商详情页的宿主参数
     */
    fun withEcDetailParams(ecDetailParams: JSONObject): FeedPageConfigBuilder {
        // Replaces the default empty JSONObject by reference, and build hands that same instance
        // on.
        this.ecDetailParams = ecDetailParams
        return this
    }

    /**
     * 底tab的高度
     */
    fun withBottomTabBarHeight(bottomTabBarHeight: Int): FeedPageConfigBuilder {
        // Stored as given, with no conversion or range check.
        this.bottomTabBarHeight = bottomTabBarHeight
        return this
    }

    /**
     * 电商入口组的设置
     */
    fun withEcEntranceInfo(ecEntranceInfo: JSONObject): FeedPageConfigBuilder {
        this.ecEntranceInfo = ecEntranceInfo
        return this
    }


    /**
     * Creates a fresh FeedPageConfig on every call and copies each builder field into it. The
     * builder is not reset, so two calls give separate configs that share the same JSONObject and
     * other reference values.
     */
    fun build(): FeedPageConfig {
        val feedPageConfig = FeedPageConfig()
        feedPageConfig.fullScreen = fullScreen
        feedPageConfig.bottomMarginPxIfNotFullScreen = bottomMarginPxIfNotFullScreen
        feedPageConfig.enterFrom = enterFrom
        feedPageConfig.enterAid = topAid
        feedPageConfig.enterAids = topAids
        feedPageConfig.enterHostGid = enterHostGid
        feedPageConfig.enterHostGids = enterHostGids
        // The builder field enterHostLocalParams maps to the config property spelled
        // enterHostlocalParams.
        feedPageConfig.enterHostlocalParams = enterHostLocalParams
        feedPageConfig.enterHostClientParams = enterHostClientParams
        feedPageConfig.enterHostVideoSequence = enterHostVideoSequence
        feedPageConfig.contentScene = contentScene
        feedPageConfig.showBackButton = showBackButton
        feedPageConfig.showComment = showComment
        feedPageConfig.showCollect = showCollect
        feedPageConfig.ignorePageStatusControl = ignorePageStatusControl
        feedPageConfig.liveRoomId = liveRoomId
        feedPageConfig.feedFollowExtra = feedFollowExtra
        feedPageConfig.hideLongPressTab = hideLongPressTab
        feedPageConfig.isTeenagerModel = isTeenagerModel
        feedPageConfig.uselessFollowChannel = uselessFollowChannel
        feedPageConfig.showSeriesChannel = showSeriesChannel
        feedPageConfig.seriesConfig = seriesConfig
        feedPageConfig.previousPage = previousPage
        feedPageConfig.needOpenComment = needOpenComment
        feedPageConfig.videoSeekPosition = videoSeekPosition
        feedPageConfig.hostCommonParams = hostCommonParams
        feedPageConfig.needRefresh = needRefresh
        feedPageConfig.needLoadMore = needLoadMore
        feedPageConfig.needCustomLoadMore = needCustomLoadMore
        feedPageConfig.shouldPaddingStatusBarHeight = shouldPaddingStatusBarHeight
        feedPageConfig.commentBottomMargin = commentBottomMargin
        // The cover fields keep their defaults (null url, zero sizes and zero delay) unless
        // withHostCoverUrl was called.
        feedPageConfig.hostCoverUrl = hostCoverUrl
        feedPageConfig.excludedHeight = excludedHeight
        feedPageConfig.doubleBallLoadingDelay = doubleBallLoadingDelay
        feedPageConfig.hostCoverWidth = hostCoverWidth
        feedPageConfig.hostCoverHeight = hostCoverHeight
        feedPageConfig.ignoreUserPauseOrPlay = ignoreUserPauseOrPlay
        feedPageConfig.isCardMode = isCardMode
        // This is the only value build transforms: a null recommendTagText becomes a new empty
        // JSONObject, so the config always receives a non-null object here.
        feedPageConfig.recommendTagText = recommendTagText ?: JSONObject()
        feedPageConfig.ecDetailParams = ecDetailParams
        feedPageConfig.bottomTabBarHeight = bottomTabBarHeight
        feedPageConfig.ecEntranceInfo = ecEntranceInfo
        feedPageConfig.ignoreOnBackTest = ignoreOnBackTest
        return feedPageConfig
    }
}
