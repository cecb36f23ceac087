package com.bytedance.awemeopen.bizmodels.comment

import com.bytedance.awemeopen.bizmodels.base.ApiResult
import com.google.gson.annotations.SerializedName

/**
 * Response of publishing a comment; commentData.comment is the comment as the server stored it.
 */
class CommentCreateResult : ApiResult() {
    @SerializedName("data")
    var commentData: CommentData? = null

    class CommentData {
        @SerializedName("comment")
        var comment: Comment? = null
    }
}
