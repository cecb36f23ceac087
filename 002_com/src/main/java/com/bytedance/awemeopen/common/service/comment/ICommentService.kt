/*
 * Declares the comment operations: reading counts and flags for an Aweme, paging comment and reply
 * lists, publishing, deleting and digging. Each operation that takes a Context reports its outcome
 * through a callback parameter instead of a return value. Both list queries page by a Long cursor
 * and an Int count. Only replies add an optional token, sort, filter, extra, range and tag.
 */
package com.bytedance.awemeopen.common.service.comment

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.IAoService
import com.bytedance.awemeopen.common.service.base.IRecyclable

interface ICommentService : IAoService, IRecyclable {
  fun isCommentFullScreenOptEnable(): Boolean
  fun commentCount(aweme: Aweme): Long
  fun commentReportUseToast(): Boolean
  /**
   * aid names the item whose comments are paged; getReplyList shares CommentListCallback with this
   * method.
   */
  fun getCommentList(
    context: Context,
    aid: String,
    cursor: Long, count: Int,
    callback: CommentListCallback
  )

  /**
   * Only the String? and Int? parameters may be null.
   */
  fun getReplyList(
    context: Context,
    commentId: String,
    cursor: Long, count: Int,
    pageToken: String?,
    sort: String?,
    filter: String?,
    type: Int,
    extra: String?,
    from: Int?, // 选中的起始位置
    to: Int?, // 选中的结束位置
    tag: String?,
    callback: CommentListCallback
  )

  /**
   * Among these methods, only publishing takes a LoginConfig, so callers must supply one alongside
   * the content.
   */
  fun publishComment(
    context: Context,
    awemeId: String,
    content: String,
    loginConfig: LoginConfig,
    callback: CommentPublishCallback
  )

  /**
   * A comment is identified here by commentId alone, without the item id that digg needs.
   */
  fun delComment(context: Context, commentId: String, callback: CommentDelCallback)
  /**
   * diggType is a plain Int; this interface does not restrict its values.
   */
  fun digg(
    context: Context, cid: String,
    aid: String,
    diggType: Int,
    callback: CommentDiggCallback
  )
}
