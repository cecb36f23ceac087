package com.bytedance.awemeopen.bizmodels.comment

import com.bytedance.awemeopen.bizmodels.emoji.Emoji
import com.bytedance.awemeopen.bizmodels.feed.base.UrlModel
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct
import com.bytedance.awemeopen.bizmodels.profile.User
import com.google.gson.annotations.SerializedName

/**
 * A comment or a reply. Two comments are equal when their cid is.
 */
open class Comment {
    @SerializedName("cid")
    var cid: String = ""

    @SerializedName("text")
    var text: String? = null

    @SerializedName("aweme_id")
    var awemeId: String? = null

    /** In seconds. */
    @SerializedName("create_time")
    var createTime: Long = 0

    @SerializedName("digg_count")
    var diggCount: Long = 0

    /** 1 when the viewer liked the comment. */
    @SerializedName("user_digged")
    var userDigged: Int = 0

    @SerializedName("user")
    var user: User? = null

    @SerializedName("reply_comment")
    var replyComments: List<Comment>? = null

    @SerializedName("reply_comment_total")
    var replyCommentTotal: Long = 0

    @SerializedName("text_extra")
    var textExtra: List<TextExtraStruct>? = null

    @SerializedName("sticker")
    var emoji: Emoji? = null

    @SerializedName("image_list")
    var imageList: List<CommentImage>? = null

    /** Label next to the name, such as "author"; labelType 1 marks the author. */
    @SerializedName("label_text")
    var labelText: String? = null

    @SerializedName("label_type")
    var labelType: Int = 0

    /** CommentViewType of the row: 1 comment, 2 reply, 11 reply button. Set locally. */
    @Transient
    var commentType: Int = 0
        private set

    fun setCommentType(type: Int) {
        commentType = type
    }

    /** Display text of createTime, filled in before the comment is shown. */
    @Transient
    var timeFormat: String? = null

    class CommentImage {
        @SerializedName("origin_url")
        var originUrl: UrlModel? = null

        @SerializedName("crop_url")
        var cropUrl: UrlModel? = null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is Comment && cid == other.cid
    }

    override fun hashCode(): Int = cid.hashCode()
}
