/*
 * Carries the options of the embedded feed layout, including its load and player listeners. Each
 * getter returns read() applied to its property name and the locally set value.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed

import org.json.JSONObject
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.BaseObjectWrapper

/** Options of the feed layout the host embeds; bottomOffset -1 means full screen. */
class FeedLayoutConfigWrapper @JvmOverloads constructor(base: Any? = null) :
    BaseObjectWrapper(base, "com.bytedance.android.dy.sdk.api.feed.FeedLayoutConfig") {
    /**
     * Stays -1 until a caller sets another offset.
     */
    var bottomOffset: Int = -1
        get() = read("bottomOffset", field)
    /**
     * Null until the host assigns a listener.
     */
    var loadListener: FeedLayoutLoadListenerWrapper? = null
        get() = read("loadListener", field)
    /**
     * Null until the host assigns a listener.
     */
    var playerListener: FeedLayoutPlayerListenerWrapper? = null
        get() = read("playerListener", field)
    var teenagerModel: Boolean = false
        get() = read("teenagerModel", field)
    var uselessFollowChannel: Boolean = false
        get() = read("uselessFollowChannel", field)
    var showSeriesChannel: Boolean = false
        get() = read("showSeriesChannel", field)
    var series: JSONObject? = null
        get() = read("series", field)
    var contentScene: String? = null
        get() = read("contentScene", field)
    /**
     * A nullable Boolean, so leaving it null is distinct from setting false.
     */
    var showComment: Boolean? = null
        get() = read("showComment", field)
    var showCollect: Boolean? = null
        get() = read("showCollect", field)
}
