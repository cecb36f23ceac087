/*
 * Collects profile page settings through chained with-methods, each storing one value and
 * returning the same builder, then copies them into a fresh ProfilePageConfig in build. obtain
 * only creates a new builder and nothing is validated, so any value left unset reaches the config
 * as null, false or an empty JSON object. A builder can be reused, and each build call makes a new
 * config.
 */
package com.bytedance.awemeopen.export.api.pageconfig.profile

import com.bytedance.awemeopen.export.api.pageconfig.feedhome.HostEventParameters
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.ProfileFollowExtra
import org.json.JSONObject

class ProfilePageConfigBuilder {
    /**
     * Named differently from the config field; build copies it into isLive, so a built config
     * never has a null isLive.
     */
    private var isLiveType = false
    private var profileFollowExtra: ProfileFollowExtra? = null
    private var hideLongPressTab = false
    private var openId: String? = null
    private var aid: String? = null
    private var userProfile: String? = null
    private var sceneId: String? = null
    private var isCardMode = false
    private var uselessFollowChannel = false
    private var actionType: String? = null
    private var hostEventParameters: HostEventParameters? = null
    private var hostCommonParams: JSONObject = JSONObject()

    fun withProfileFollowExtra(profileFollowExtra: ProfileFollowExtra?): ProfilePageConfigBuilder {
        this.profileFollowExtra = profileFollowExtra
        return this
    }

    fun withHideLongPressTab(hideLongPressTab: Boolean): ProfilePageConfigBuilder {
        this.hideLongPressTab = hideLongPressTab
        return this
    }

    fun withUselessFollowChannel(uselessFollowChannel: Boolean): ProfilePageConfigBuilder {
        this.uselessFollowChannel = uselessFollowChannel
        return this
    }

    /**
     * Takes a non-null String even though the field and the config allow null; skipping the call
     * is the only way to leave openId null.
     */
    fun withOpenId(openId: String): ProfilePageConfigBuilder {
        this.openId = openId
        return this
    }

    fun withAid(aid: String): ProfilePageConfigBuilder {
        this.aid = aid
        return this
    }

    fun withUserProfile(userProfile: String): ProfilePageConfigBuilder {
        this.userProfile = userProfile
        return this
    }

    // The given value is ignored; card mode stays off.
    fun withCardMode(cardMode: Boolean): ProfilePageConfigBuilder {
        return this
    }

    fun withIsLiveType(isLiveType: Boolean): ProfilePageConfigBuilder {
        this.isLiveType = isLiveType
        return this

    }

    fun withSceneId(sceneId: String): ProfilePageConfigBuilder {
        this.sceneId = sceneId
        return this

    }


    fun withActionType(actionType: String?): ProfilePageConfigBuilder {
        this.actionType = actionType
        return this

    }


    fun withHostEventParameters(hostEventParameters: HostEventParameters): ProfilePageConfigBuilder {
        this.hostEventParameters = hostEventParameters
        return this

    }

    /**
     * Replaces the default empty object instead of merging keys into it.
     */
    fun withHostCommonParams(hostCommonParams: JSONObject): ProfilePageConfigBuilder {
        this.hostCommonParams = hostCommonParams
        return this

    }


    /**
     * Copies the current values, so later with-calls do not change configs already built, except
     * by mutating objects they share, such as the hostCommonParams JSONObject.
     */
    fun build(): ProfilePageConfig {
        val pageConfig = ProfilePageConfig()
        pageConfig.profileFollowExtra = profileFollowExtra
        pageConfig.hideLongPressTab = hideLongPressTab
        pageConfig.uselessFollowChannel = uselessFollowChannel
        pageConfig.aid = aid
        pageConfig.openId = openId
        pageConfig.isLive = isLiveType
        pageConfig.sceneId = sceneId
        pageConfig.userProfile = userProfile
        pageConfig.isCardMode = isCardMode
        pageConfig.actionType = actionType
        pageConfig.hostEventParameters = hostEventParameters
        pageConfig.hostCommonParams = hostCommonParams
        return pageConfig

    }

    companion object {
        fun obtain(): ProfilePageConfigBuilder {
            return ProfilePageConfigBuilder()
        }

        /**
         * Plain string constants; nothing in this builder reads them.
         */
        const val CONFIG_KEY_BUNDLE = "PROFILE_PAGE_CONFIG_CONFIG_KEY_BUNDLE"
        const val CONFIG_KEY = "PROFILE_PAGE_CONFIG_CONFIG_KEY"

    }
}
