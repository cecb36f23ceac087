/*
 * Adapts a flat list of comments to a RecyclerView, mixing top-level comments, replies and
 * reply-expansion buttons that are told apart by commentType (1, 2 and 11). getBasicItemViewType
 * turns an item's commentType into a view type, onCreateBasicViewHolder inflates the matching
 * layout and hands each holder the shared callback and page param, and onBindBasicViewHolder binds
 * the item. Digg toggling and deletion find items in mItems by cid, change them and then notify
 * the RecyclerView. A holder keeps the page param it was created with, so updateCommentPageParams
 * only reaches holders created after the call.
 */
package com.bytedance.awemeopen.apps.framework.comment.view

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.comment.CommentListViewCallback
import com.bytedance.awemeopen.apps.framework.comment.CommentPageParam
import com.bytedance.awemeopen.apps.framework.comment.data.CommentReplyButton
import com.bytedance.awemeopen.apps.framework.comment.view.holder.CommentReplyButtonViewHolder
import com.bytedance.awemeopen.apps.framework.comment.view.holder.CommentReplyViewHolder
import com.bytedance.awemeopen.apps.framework.comment.view.holder.CommentViewHolder
import com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter.BaseAdapter
import com.bytedance.awemeopen.bizmodels.comment.Comment
import kotlin.math.roundToInt

class CommentListAdapter(var mCallback: CommentListViewCallback, var pageParam: CommentPageParam) :
    BaseAdapter<Comment>() {

    fun updateCommentPageParams(pageParam: CommentPageParam) {
        this.pageParam = pageParam
    }

    /**
     * Removes the first item whose cid matches from mItems as well as returning its former index,
     * or null if nothing matches; no notify call is made here.
     */
    fun getSpecificCommentPosition(sComment: Comment): Int? {
        mItems.forEachIndexed { index, item ->
            if (sComment.cid == item.cid) {
                mItems.removeAt(index)
                return index
            }
        }
        return null
    }

    fun getMainCommentCount(targetIndex: Int): Int {
        var count = 0
        // Counts items with commentType 1 at positions 0 through targetIndex inclusive, skipping
        // indices past the end. For types [1, 2, 2, 1] and targetIndex 3 the result is 2; a
        // targetIndex of 0 or less returns 0.
        if (targetIndex > 0 && targetIndex >= 0) {
            for (index in 0..targetIndex) {
                if (index < mItems.size && mItems[index].commentType == 1) {
                    count++
                }

            }
        }
        return count
    }

    // View types: 1 = comment, 2 = reply, 11 = reply button
    override fun onBindBasicViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The is-checks skip binding when the holder class does not match the view type; only type
        // 11 items are cast to CommentReplyButton.
        when (getItemViewType(position)) {
            11 -> {
                if (holder is CommentReplyButtonViewHolder) {
                    holder.bind(mItems[position] as CommentReplyButton)
                }
            }
            2 -> {
                if (holder is CommentReplyViewHolder) {
                    val comment = mItems[position]
                    holder.bind(comment)
                }
            }
            else -> {
                if (holder is CommentViewHolder) {
                    val comment = mItems[position]
                    holder.bind(comment)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        when (getItemViewType(position)) {
            // Int.MIN_VALUE is the footer view type and goes to the footer binder instead of the
            // item binders.
            Int.MIN_VALUE -> {
                onBindFooterViewHolder(holder)
            }
            else -> {
                    // Empty payloads mean a full rebind. Otherwise only the first payload is read
                    // as an Int: Digg plays the animation on a CommentViewHolder without
                    // rebinding, and any other value does nothing.
                    if (payloads.isEmpty()) {
                        onBindBasicViewHolder(holder, position)
                    } else {
                        //这里处理局部刷新
                        when (payloads[0] as Int) {
                            ChangeType.Digg -> {
                                val comment = holder as? CommentViewHolder
                                comment?.diggAnimation()
                            }
                        }
                    }
            }
        }
    }

    override fun onCreateBasicViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Unknown view types fall back to the top-level comment holder.
        return when (viewType) {
            1 -> {
                createCommentViewHolder(parent)
            }
            11 -> {
                createReplyButtonViewHolder(parent)
            }
            2 -> {
                createReplyViewHolder(parent)
            }
            else -> {
                createCommentViewHolder(parent)
            }
        }
    }

    private fun createCommentViewHolder(group: ViewGroup): CommentViewHolder {
        val layoutInflater = LayoutInflater.from(group.context)
        val view =
            layoutInflater.inflate(R.layout.aos_aweme_comment_item_comment, group, false)
        return CommentViewHolder(
            view,
            mCallback,
            pageParam
        )
    }

    private fun createReplyViewHolder(group: ViewGroup): CommentReplyViewHolder {
        val layoutInflater = LayoutInflater.from(group.context)
        val view =
            layoutInflater.inflate(R.layout.aos_aweme_comment_item_reply, group, false)
        return CommentReplyViewHolder(
            view,
            mCallback,
            pageParam
        )
    }

    private fun createReplyButtonViewHolder(group: ViewGroup): CommentReplyButtonViewHolder {
        val layoutInflater = LayoutInflater.from(group.context)
        val view = layoutInflater.inflate(
            R.layout.aos_aweme_comment_item_reply_button,
            group,
            false
        )
        return CommentReplyButtonViewHolder(
            view,
            mCallback,
            pageParam
        )
    }

    /**
     * 根据 `CommentReplyButton` 的 `index`，获取对应的回复按钮的位置
     * 若找不到，则返回 -1
     */
    fun getReplyButtonPosition(index: Int): Int {
        // Returns -1 when data is null. It only looks at CommentReplyButton items and compares
        // their own index field, not their list position.
        val itemCount = data?.size ?: return -1
        data?.let {
            for (i in 0 until itemCount) {
                val comment = it[i]
                if (comment !is CommentReplyButton) {
                    continue
                }
                if (index == comment.index) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * A null item or a commentType other than 1, 2 or 11 defers to the base adapter's view type.
     */
    override fun getBasicItemViewType(position: Int): Int {
        val comment = data?.get(position)
        return when {
            comment?.commentType == 2 -> {
                2
            }
            comment?.commentType == 1 -> {
                1
            }
            comment?.commentType == 11 -> {
                11
            }
            else -> {
                super.getBasicItemViewType(position)
            }
        }
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return super.onCreateFooterViewHolder(parent)
    }

    fun updateDigg(cid: String, shouldUpdateDigg: Boolean) {
        // Does nothing on an empty list or an unknown cid. When shouldUpdateDigg is false the item
        // is still refreshed, but its counts are left as they are.
        if (basicItemCount == 0) {
            return
        }
        val commentIndex = mItems.indexOfFirst { it.cid == cid }
        if (commentIndex != -1) {
            if (shouldUpdateDigg) {
                val comment = mItems[commentIndex]
                updateDigg(comment)
            }
            // No payload is passed, so this triggers a full rebind through onBindBasicViewHolder
            // rather than the Digg animation path.
            notifyItemChanged(commentIndex)
        }

    }

    private fun updateDigg(comment: Comment) {
        // Toggles the like state in place. With userDigged 0 and diggCount 5 the result is
        // userDigged 1 and diggCount 6; calling it again gives back 0 and 5.
        val shouldDelDigg: Boolean = comment.userDigged == 1
        val shouldAddDiggCount = if (shouldDelDigg) -1 else +1
        comment.userDigged = if (shouldDelDigg) 0 else 1
        comment.diggCount = comment.diggCount + shouldAddDiggCount
    }

    fun delete(cid: String?) {
        // Ignores a null or empty cid and an empty list, and removes only the first item with a
        // matching cid.
        if (basicItemCount == 0 || cid.isNullOrEmpty()) {
            return
        }
        val commentIndex = mItems.indexOfFirst { it.cid == cid }
        if (commentIndex != -1) {
            mItems.removeAt(commentIndex)
            notifyItemRemoved(commentIndex)
        }
    }


    /**
     * Payload value sent with notifyItemChanged to ask for the partial digg refresh in
     * onBindViewHolder.
     */
    interface ChangeType {
        companion object {
            const val Digg = 0
        }
    }

    override fun getLoadMoreHeight(view: View): Int {
        val loadMoreHeight =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, Resources.getSystem().displayMetrics)
        return loadMoreHeight.roundToInt()
    }

}
