package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

/**
 * commentPermissionStatus 3 means the viewer may not comment (see Aweme.canComment).
 */
class AwemeCommentPermissionInfo {
    @SerializedName("comment_permission_status")
    var commentPermissionStatus: Int = 0
}
