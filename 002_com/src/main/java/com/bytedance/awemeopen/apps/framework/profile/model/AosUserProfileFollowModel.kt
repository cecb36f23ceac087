/*
 * Holds one user's follow-related profile flags as an immutable value with equality.
 */
package com.bytedance.awemeopen.apps.framework.profile.model

data class AosUserProfileFollowModel(
    val openId: String,
    val followStatus: Int,
    val isSecret: Boolean,
    val showIm: Boolean,
    val isEnterpriseVerified: Boolean,
)
