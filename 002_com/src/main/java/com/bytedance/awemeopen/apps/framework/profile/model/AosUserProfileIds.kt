/*
 * Mutable holder for an aweme id and an author open id; clear resets both to their empty state.
 */
package com.bytedance.awemeopen.apps.framework.profile.model

class AosUserProfileIds {

    var awemeId: String? = null

    /** Author OpenId*/
    var userOpenId: String = ""

    fun hasUserOpenId() = userOpenId.isNotEmpty()

    fun clear() {
        awemeId = null
        userOpenId = ""
    }
}
