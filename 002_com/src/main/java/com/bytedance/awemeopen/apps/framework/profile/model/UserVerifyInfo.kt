/*
 * Bundles a profile's verification, personal and benefit texts with publish-remind info; every
 * field is mutable and may be null.
 */
package com.bytedance.awemeopen.apps.framework.profile.model

import com.bytedance.awemeopen.bizmodels.profile.PublishRemindInfo

data class UserVerifyInfo(
    var publishRemindInfo: PublishRemindInfo?,
    var weiboVerifyText: String?,
    var enterpriseVerifyText: String?,
    var userPersonalText: String?,
    var benefitInfo: String?,
)
