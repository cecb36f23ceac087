/*
 * Top-level comment holder for BaseCommentViewHolder that supplies a 32 dp avatar, converted with
 * the system display metrics, and the comment's raw text.
 */
package com.bytedance.awemeopen.apps.framework.comment.view.holder

import android.content.res.Resources
import android.util.TypedValue
import android.view.View

import com.bytedance.awemeopen.apps.framework.comment.CommentListViewCallback
import com.bytedance.awemeopen.apps.framework.comment.CommentPageParam
import com.bytedance.awemeopen.bizmodels.utils.alsoReportAwemeShouldNotNull

import kotlin.math.roundToInt

class CommentViewHolder(view: View, callback: CommentListViewCallback, param: CommentPageParam) :
    BaseCommentViewHolder(view, callback, param) {
    @JvmField
    var mAvatarSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        32f,
        Resources.getSystem().displayMetrics
    ).roundToInt()

    override fun getContentText(): String{
        // Returns an empty string when either the comment or its text is null.
        return mComment?.text?: ""
            .alsoReportAwemeShouldNotNull()
    }

    override fun getAvatarSize(): Int {
        return mAvatarSize
    }
}
