package com.bytedance.awemeopen.bizmodels.profile

import com.google.gson.annotations.SerializedName

/**
 * enterprise 1 marks a verified enterprise account.
 */
class CommercePermissionStruct {
    @SerializedName("enterprise")
    var enterprise: Int = 0
}
