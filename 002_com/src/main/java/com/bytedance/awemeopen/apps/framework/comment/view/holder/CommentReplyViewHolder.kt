/*
 * Reply-row holder that reuses BaseCommentViewHolder's rendering with an 18 dp avatar and adjusted
 * text. getContentText strips a trailing picture-emoji tag from comments that carry an emoji and
 * writes the result back to the comment. It then returns getDisplayText(false).
 */
package com.bytedance.awemeopen.apps.framework.comment.view.holder

import android.content.res.Resources
import android.os.Build
import android.text.Layout
import android.util.TypedValue
import android.view.View

import com.bytedance.awemeopen.apps.framework.comment.CommentListViewCallback
import com.bytedance.awemeopen.apps.framework.comment.CommentPageParam
import com.bytedance.awemeopen.apps.framework.comment.util.getDisplayText

import kotlin.math.roundToInt

class CommentReplyViewHolder(
    view: View,
    callback: CommentListViewCallback,
    param: CommentPageParam
) :
    BaseCommentViewHolder(view, callback, param) {

    @JvmField
    var avatarSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        18f,
        Resources.getSystem().displayMetrics).roundToInt()

    init {
        // setBreakStrategy exists only from API 23, hence the version check; older devices keep
        // the default line breaking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mContentView.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        }
    }

    override fun getContentText(): String {
        // Overwrites the stored text, so later reads of mComment.text also see the stripped form.
        mComment!!.text = mComment!!.text.adjustContent()
        return mComment!!.getDisplayText(false)
    }

    override fun getAvatarSize(): Int {
        return avatarSize
    }

    // strips the trailing "[图片表情]" tag when the comment carries an emoji
    private fun String?.adjustContent(): String? {
        return if (this == null || !this.endsWith("[图片表情]")) {
            this
        } else {
            if (mComment!!.emoji != null) {
                // 6 is the tag's length in chars; comments without an emoji keep the tag as
                // visible text.
                substring(0, this.length - 6)
            } else {
                this
            }
        }
    }
}
