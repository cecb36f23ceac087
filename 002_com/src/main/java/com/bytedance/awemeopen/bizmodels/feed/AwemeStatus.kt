/*
 * Gson model of an item's state: deletion, prohibition, download status, review outcome and fusion
 * goods flag, with checks derived from them.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

class AwemeStatus : Cloneable {
    @SerializedName("is_delete")
    var isDelete: Boolean = false

    /** Under review or rejected, and the author should be told so. */
    @SerializedName("is_prohibited")
    var isProhibited: Boolean = false

    @SerializedName("download_status")
    var downloadStatus: Int = 0

    @SerializedName("review_result")
    var reviewResult: ReviewResult? = null

    @SerializedName("review_detail_url")
    var reviewDetailUrl: String? = null

    @SerializedName("with_fusion_goods")
    var withFusionGoods: Boolean = false

    /**
     * True only when the item is prohibited and the review result carries a non-empty
     * videoDetailNotice. For example, isProhibited true with reviewResult null gives false.
     */
    val isProhibitedAndShouldTell: Boolean
        get() = isProhibited && shouldShowReviewStatus()

    /** The review outcome is shown only when the server sent a notice for it. */
    fun shouldShowReviewStatus(): Boolean = !reviewResult?.videoDetailNotice.isNullOrEmpty()

    fun withFusionGoods(): Boolean = withFusionGoods

    /**
     * A shallow clone, so reviewResult is shared with the copy and changes to its fields show in
     * both.
     */
    public override fun clone(): AwemeStatus = super.clone() as AwemeStatus

    class ReviewResult {
        @SerializedName("video_detail_notice")
        var videoDetailNotice: String? = null

        @SerializedName("video_detail_notice_bottom")
        var videoDetailNoticeBottom: String? = null
    }

    override fun toString(): String = "AwemeStatus{isDelete=$isDelete, isProhibited=$isProhibited}"
}
