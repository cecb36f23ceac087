package com.bytedance.awemeopen.bizmodels.user

import com.bytedance.awemeopen.bizmodels.feed.Aweme

object AwemeUtils {
    /** awemeType of image-text (slides) items. */
    const val AWEME_TYPE_PHOTO = 68

    /** AnchorInfo.type of a shopping anchor, whose extra lists ShoppingCardInfo. */
    const val ANCHOR_TYPE_SHOPPING = 3

    fun isPhoto(aweme: Aweme?): Boolean = aweme?.awemeType == AWEME_TYPE_PHOTO

    /** An image-text item with exactly one picture. */
    fun isSinglePhoto(aweme: Aweme?): Boolean = isPhoto(aweme) && aweme?.images?.size == 1

    /**
     * Prohibited items are hidden from everyone but their author, who sees the review notice
     * instead.
     */
    fun isProhibited(aweme: Aweme?, viewerOpenId: String): Boolean {
        aweme ?: return false
        return aweme.isProhibited && aweme.authorOpenId != viewerOpenId
    }

    fun hasShoppingCardInfo(aweme: Aweme?): Boolean {
        val anchor = aweme?.anchorInfo ?: return false
        return anchor.type == ANCHOR_TYPE_SHOPPING && !anchor.extra.isNullOrEmpty()
    }
}
