/*
 * Renders the row under a comment's replies that expands, loads more or collapses them, driven by
 * an integer status on the bound CommentReplyButton. bind stores the button and calls
 * showButtonStatus. That method may first force the hidden status, then switches between the
 * button layout and the loading layout. A click reports a show_more_reply event for the expand
 * statuses and hands the button and this holder to the callback. The callback can later call
 * changeButtonStatus to move this row, or another row found through the adapter, to a new status.
 */
package com.bytedance.awemeopen.apps.framework.comment.view.holder

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtLoadingLayout
import com.bytedance.awemeopen.apps.framework.comment.CommentListViewCallback
import com.bytedance.awemeopen.apps.framework.comment.CommentPageParam
import com.bytedance.awemeopen.apps.framework.comment.data.CommentReplyButton
import com.bytedance.awemeopen.apps.framework.comment.view.CommentListAdapter
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.utils.I18nUiKit

import kotlin.math.roundToInt

class CommentReplyButtonViewHolder(
    view: View,
    val callback: CommentListViewCallback,
    val commentPageParam: CommentPageParam
) :
    RecyclerView.ViewHolder(view), ICommentReplyButtonViewHolder {

    @JvmField
    var mLayoutButton: LinearLayout =
        view.findViewById(R.id.layout_reply_comment_button)
    @JvmField
    var mLayoutLoading: DmtLoadingLayout =
        view.findViewById(R.id.layout_reply_comment_loading)
    @JvmField
    var mTvTitle: TextView = view.findViewById(R.id.tv_reply_comment_title)
    @JvmField
    var mImgExpand: ImageView = view.findViewById(R.id.img_reply_comment_expand)
    @JvmField
    var mImgCollapse: ImageView = view.findViewById(R.id.img_reply_comment_collapse)

    /**
     * Null until bind runs, but showButtonStatus and the show methods dereference it with !!, so
     * bind must come before any status change.
     */
    var mReplyButton: CommentReplyButton? = null

    fun bind(replyButton: CommentReplyButton) {
        mReplyButton = replyButton
        showButtonStatus()
    }

    fun changeButtonStatus(buttonStatus: Int) {
        mReplyButton?.buttonStatus = buttonStatus
        showButtonStatus()
    }

    /**
     * Only redraws this holder directly when the target is the button it currently shows.
     */
    override fun changeButtonStatus(targetReplyButton: CommentReplyButton, buttonStatus: Int) {
        if (targetReplyButton == mReplyButton) {
            changeButtonStatus(buttonStatus)
        } else {
            // The target belongs to another row, for example after this holder was recycled. The
            // change is stored on the target and the adapter rebinds whichever position holds it;
            // -1 means the button is no longer listed, so nothing is redrawn.
            targetReplyButton.status = buttonStatus
            val adapter: CommentListAdapter = callback.adapter
            adapter.getReplyButtonPosition(targetReplyButton.index).let { position ->
                if (position != -1) {
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * When every reply fits in the top slice, for example total 3 with topSize 3, the status is
     * forced to 4 through changeButtonStatus. That call re-enters this method once with status 4
     * and hides the row.
     */
    private fun showButtonStatus() {
        val replyButton = mReplyButton!!
        if (replyButton.replyCommentTotal <= replyButton.topSize &&
            mReplyButton!!.buttonStatus != 4) {
            changeButtonStatus(4)
            return
        }

        // A recycled holder may still carry the zero height of a hidden row, so a visible status
        // restores wrap_content height before drawing.
        if (replyButton.buttonStatus != 4 && itemView.layoutParams.height == 0) {
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.requestLayout()
        }

        // 0: expand, 1: expand more, 2: collapse, 3: loading, 4: hidden
        when (replyButton.buttonStatus) {
            4 -> {
                // Hidden rows keep their adapter position but take zero height.
                itemView.layoutParams.height = 0
                itemView.requestLayout()
            }
            0 -> {
                showExpand()
            }
            1 -> {
                showExpandMore()
            }
            2 -> {
                mReplyButton?.let {
                    // Collapsing resets the total to the expanded count. For example, expandSize 2
                    // with topSize 3 gives 2 <= 3, so the row hides instead of showing collapse.
                    replyButton.replyCommentTotal = it.expandSize.toLong()
                    if (replyButton.replyCommentTotal <= replyButton.topSize) {
                        changeButtonStatus(4)
                        return
                    }
                }

                showCollapse()
            }
            3 -> {
                showLoading()
            }
        }
    }

    private fun showExpand() {
        mLayoutButton.visibility = View.VISIBLE
        mLayoutLoading.visibility = View.GONE
        // Shows how many replies are not yet expanded: total 25 with expandSize 5 formats 20
        // through I18nUiKit.getDisplayCount into the expand string.
        mTvTitle.text = mTvTitle.resources.getString(R.string.aos_reply_comment_expand).format(
            I18nUiKit.getDisplayCount(mReplyButton!!.replyCommentTotal - mReplyButton!!.expandSize))
        mImgExpand.visibility = View.VISIBLE
        mImgCollapse.visibility = View.GONE
    }

    private fun showExpandMore() {
        mLayoutButton.visibility = View.VISIBLE
        mLayoutLoading.visibility = View.GONE
        mTvTitle.setText(R.string.aos_reply_comment_expand_more)
        mImgExpand.visibility = View.VISIBLE
        mImgCollapse.visibility = View.GONE
    }

    private fun showCollapse() {
        mLayoutButton.visibility = View.VISIBLE
        mLayoutLoading.visibility = View.GONE
        mTvTitle.setText(R.string.aos_reply_comment_collapse)
        mImgExpand.visibility = View.GONE
        mImgCollapse.visibility = View.VISIBLE
    }

    /**
     * Only swaps the two layouts; the title and arrows keep their last state under the hidden
     * button layout.
     */
    private fun showLoading() {
        mLayoutButton.visibility = View.GONE
        mLayoutLoading.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Loading indicator size in dp, converted to pixels in init.
         */
        const val DP_VALUE = 28
    }

    init {
        view.setOnClickListener {
            mReplyButton?.let { replyButton ->
                if(replyButton.buttonStatus == 0 || replyButton.buttonStatus == 1) {
                    val param = mutableMapOf<String, String>()
                    param["enter_from"] = commentPageParam.eventType
                    param["author_openid"] = commentPageParam.authorOpenId
                    param["group_id"] = commentPageParam.awemeId
                    param["parent_comment_id"] = replyButton.commentId ?: ""
                    param["group_source"] = commentPageParam.groupSource ?: ""
                    param["previous_page"] = commentPageParam.previousPage ?: ""
                    AosEventReporter.reportCommentEvent(
                        "show_more_reply",
                        param,
                        commentPageParam.hostRawData
                    )
                }

                // clicks are ignored while loading
                if (replyButton.buttonStatus != 3) {
                    // Passes this holder so the callback can later switch the status through
                    // ICommentReplyButtonViewHolder.
                    callback.onClickReplyButton(replyButton, this)
                }

            }
        }

        // Converts DP_VALUE with the system display metrics, so at density 3.0 the indicator gets
        // 84 px.
        mLayoutLoading.setProgressBarInfo(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                DP_VALUE.toFloat(),
                Resources.getSystem().displayMetrics
            ).roundToInt()
        )
    }
}
