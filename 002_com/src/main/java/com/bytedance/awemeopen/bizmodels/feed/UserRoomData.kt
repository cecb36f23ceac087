package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

/**
 * Live room data of a user, parsed from User.roomData.
 */
class UserRoomData {
    @SerializedName("app_id")
    var appId: Long? = null

    @SerializedName("extra")
    var extra: Extra? = null

    class Extra {
        @SerializedName("xg_uid")
        var xgUid: Long? = null
    }
}
