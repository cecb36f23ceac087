package com.bytedance.awemeopen.bizmodels.profile

import com.google.gson.annotations.SerializedName

/**
 * One permission or badge of a user, e.g. "yellow_v_identify"; value is its display label.
 */
class UserPermissionStruct {
    @SerializedName("value")
    var value: String? = null
}
