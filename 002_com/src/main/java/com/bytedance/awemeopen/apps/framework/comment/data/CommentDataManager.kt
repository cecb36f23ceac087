/*
 * Keeps two parallel lists for a comment section: one CommentData entry per top-level comment with
 * its replies, and a flat list for the adapter where each comment is followed by its replies and
 * an optional reply button. createData must run before addComments or addReplyComments, which
 * return silently while the lists are null. A reply button stores its comment's index in the first
 * list, and the reply methods use that index to reach the replies.
 */
package com.bytedance.awemeopen.apps.framework.comment.data

import com.bytedance.awemeopen.bizmodels.comment.Comment
import java.util.concurrent.CopyOnWriteArrayList

class CommentDataManager : ICommentDataManager {
    /**
     * Copy-on-write list, so reads can iterate while writes copy the backing array.
     */
    private var mData: CopyOnWriteArrayList<CommentData>? = null
    /**
     * Flat rows in adapter order; it holds comments, replies and CommentReplyButton rows.
     */
    private var mAdapterData: MutableList<Comment>? = null

    /**
     * Idempotent: existing lists, and any data in them, are kept.
     */
    override fun createData() {
        if (mData == null) {
            mData = CopyOnWriteArrayList()
        }
        if (mAdapterData == null) {
            mAdapterData = ArrayList()
        }
    }

    override fun getData(): List<CommentData>? {
        return mData
    }

    override fun getAdapterData(): List<Comment>? {
        return mAdapterData
    }

    override fun clear() {
        mData?.clear()
        mAdapterData?.clear()
    }

    override fun addComments(comments: List<Comment>) {
        val data = mData ?: return
        val adapterData = mAdapterData ?: return
        for (comment in comments) {
            // Type 1 marks a top-level row and type 2 a reply row.
            comment.setCommentType(1)
            val commentData = CommentData(comment)
            // Duplicates are found through CommentData equality; a repeated comment adds no rows
            // at all.
            if (data.contains(commentData)) {
                continue
            }
            data.add(commentData)
            adapterData.add(comment)
            val replyComments: List<Comment> = comment.replyComments ?: emptyList()
            val size = replyComments.size
            if (size > 0) {
                for (replyComment in replyComments) {
                    replyComment.setCommentType(2)
                    if (!commentData.replyComments.contains(replyComment)) {
                        commentData.replyComments.add(replyComment)
                        adapterData.add(replyComment)
                    }
                }
            }
            // Remaining replies that are not loaded yet are reached through a reply button
            if (comment.replyCommentTotal - size > 0L) {
                // data.size - 1 is the index of the CommentData just added, which getReplyComments
                // later uses.
                val button = CommentReplyButton(comment, data.size - 1)
                commentData.replyButton = button
                adapterData.add(button)
            }
        }
    }

    override fun addReplyComments(position: Int, replyComments: List<Comment>) {
        val data = mData ?: return
        val adapterData = mAdapterData ?: return
        // position is an adapter row, and it must hold a reply button for anything to change.
        if (position >= 0 && position < adapterData.size) {
            val comment = adapterData[position]
            if (comment is CommentReplyButton) {
                val index = comment.index
                if (index >= 0 && index < data.size) {
                    val commentData = data[index]
                    for (replyComment in replyComments) {
                        replyComment.setCommentType(2)
                        if (!commentData.replyComments.contains(replyComment)) {
                            commentData.replyComments.add(replyComment)
                        }
                    }
                    // Inserting at the button's row places the new replies above it and shifts the
                    // button down.
                    adapterData.addAll(position, replyComments)
                }
            }
        }
    }

    /**
     * position here indexes mData, not adapter rows, which is why callers pass a button's index.
     */
    override fun getReplyComments(position: Int): MutableList<Comment>? {
        val data = mData
        if (data != null && position >= 0 && position < data.size) {
            return data[position].replyComments
        }
        return null
    }

    /**
     * Only adapter rows are removed; the cached replies in CommentData stay, so a later expand can
     * show them again.
     */
    override fun removeReplyComments(comments: List<Comment>) {
        mAdapterData?.removeAll(comments)
    }
}
