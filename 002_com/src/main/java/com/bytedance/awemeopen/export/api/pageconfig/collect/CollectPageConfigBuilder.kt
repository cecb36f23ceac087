/*
 * Collects collect-page settings through chained with* calls and turns them into a
 * CollectPageConfig with build(). Each setter stores its argument and returns the same builder, so
 * a later call overwrites an earlier one. obtain() supplies a fresh builder. Unset fields keep
 * their defaults: null strings and parameter objects, false flags and an empty JSONObject.
 */
package com.bytedance.awemeopen.export.api.pageconfig.collect

import com.bytedance.awemeopen.export.api.pageconfig.feedhome.HostEventParameters
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.ProfileFollowExtra
import org.json.JSONObject

/**
 * 收藏页配置构造器
 */
class CollectPageConfigBuilder {
    private var hostCommonParams: JSONObject = JSONObject()
    private var openId: String? = null
    private var aid: String? = null
    /**
     * A plain Boolean, so a built config always has isLive set to true or false, never the null
     * default of CollectPageConfig.
     */
    private var isLiveType = false
    private var sceneId: String? = null
    private var hostEventParameters: HostEventParameters? = null
    private var profileFollowExtra: ProfileFollowExtra? = null
    private var hideLongPressTab: Boolean = false

    /**
     * Each call creates a new config. hostCommonParams is assigned by reference, so later edits to
     * that JSONObject show up in every config built from it.
     */
    fun build(): CollectPageConfig {
        return CollectPageConfig().also {
            it.profileFollowExtra = profileFollowExtra
            it.hideLongPressTab = hideLongPressTab
            it.aid = aid
            it.openId = openId
            it.isLive = isLiveType
            it.sceneId = sceneId
            it.hostEventParameters = hostEventParameters
            it.hostCommonParams = hostCommonParams
        }
    }

    fun withProfileFollowExtra(profileFollowExtra: ProfileFollowExtra?): CollectPageConfigBuilder {
        this.profileFollowExtra = profileFollowExtra
        return this
    }

    fun withHideLongPressTab(hideLongPressTab: Boolean): CollectPageConfigBuilder {
        this.hideLongPressTab = hideLongPressTab
        return this
    }

    /**
     * Takes a non-null value, so once openId is set through the builder it cannot be reset to
     * null.
     */
    fun withOpenId(openId: String): CollectPageConfigBuilder {
        this.openId = openId
        return this
    }

    fun withAid(aid: String): CollectPageConfigBuilder {
        this.aid = aid
        return this
    }

    fun withIsLiveType(isLiveType: Boolean): CollectPageConfigBuilder {
        this.isLiveType = isLiveType
        return this
    }

    fun withSceneId(sceneId: String): CollectPageConfigBuilder {
        this.sceneId = sceneId
        return this
    }

    fun withHostEventParameters(hostEventParameters: HostEventParameters): CollectPageConfigBuilder {
        this.hostEventParameters = hostEventParameters
        return this
    }

    fun withHostCommonParams(hostCommonParams: JSONObject): CollectPageConfigBuilder {
        this.hostCommonParams = hostCommonParams
        return this
    }

    companion object {
        /**
         * Constant key string kept with the builder; nothing in this class reads it.
         */
        const val CONFIG_KEY = "COLLECT_PAGE_CONFIG_CONFIG_KEY"
        /**
         * Returns a new builder on each call, so no builder instance is shared between callers.
         */
        fun obtain(): CollectPageConfigBuilder {
            return CollectPageConfigBuilder()
        }
    }
}
