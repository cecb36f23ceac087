/*
 * Carries the options of the full-screen feed page. Every getter passes its property name and the
 * locally assigned value to read() and returns that result, not the bare field. fullScreen,
 * showBackButton and shouldPaddingStatusBarHeight default to true; the other plain Boolean flags
 * default to false.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed

import org.json.JSONObject
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.BaseObjectWrapper

/** Options of the full-screen feed page the host opens. */
class EEFeedsHomePageConfigWrapper @JvmOverloads constructor(base: Any? = null) :
    BaseObjectWrapper(base, "com.bytedance.android.dy.sdk.api.feed.EEFeedsHomePageConfig") {
    var fullScreen: Boolean = true
        get() = read("fullScreen", field)
    /**
     * Named for the case where fullScreen is false; defaults to 0.
     */
    var bottomMarginPxIfNotFullScreen: Int = 0
        get() = read("bottomMarginPxIfNotFullScreen", field)
    var enterFrom: String? = null
        get() = read("enterFrom", field)
    var enterAid: String? = null
        get() = read("enterAid", field)
    /**
     * A single String, like enterAid, not a list type.
     */
    var enterAids: String? = null
        get() = read("enterAids", field)
    var showBackButton: Boolean = true
        get() = read("showBackButton", field)
    var ignorePageStatusControl: Boolean = false
        get() = read("ignorePageStatusControl", field)
    var liveRoomId: String? = null
        get() = read("liveRoomId", field)
    /**
     * Each wrapper starts with its own empty JSONObject, so this default is never null.
     */
    var extraEventParams: JSONObject = JSONObject()
        get() = read("extraEventParams", field)
    var hideLongPressTab: Boolean = false
        get() = read("hideLongPressTab", field)
    var teenagerModel: Boolean = false
        get() = read("teenagerModel", field)
    var uselessFollowChannel: Boolean = false
        get() = read("uselessFollowChannel", field)
    var showSeriesChannel: Boolean = false
        get() = read("showSeriesChannel", field)
    var series: JSONObject? = null
        get() = read("series", field)
    var shouldPaddingStatusBarHeight: Boolean = true
        get() = read("shouldPaddingStatusBarHeight", field)
    var contentScene: String? = null
        get() = read("contentScene", field)
    /**
     * A nullable Boolean, so null is a third state apart from true and false, unlike the plain
     * flags here.
     */
    var showComment: Boolean? = null
        get() = read("showComment", field)
    /**
     * Nullable for the same reason as showComment.
     */
    var showCollect: Boolean? = null
        get() = read("showCollect", field)
}
