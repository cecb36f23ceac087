package com.bytedance.awemeopen.bizmodels.profile

import com.google.gson.annotations.SerializedName

/**
 * Whether the account is currently punished and how (banType).
 */
class PublishRemindInfo {
    @SerializedName("is_punish")
    var isPunish: Boolean = false

    @SerializedName("ban_type")
    var banType: Int = 0
}
