package com.bytedance.awemeopen.common.service.comment

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.IAoService
import com.bytedance.awemeopen.common.service.base.IRecyclable

/**
 * Extending IRecyclable means implementations must also provide its members.
 */
interface ICommentService : IAoService, IRecyclable {
  fun isCommentFullScreenOptEnable(): Boolean
  fun commentCount(aweme: Aweme): Long
  fun commentReportUseToast(): Boolean
  /**
   * Results come back only through callback; cursor is a Long while count is an Int.
   */
  fun getCommentList(
    context: Context,
    aid: String,
    cursor: Long, count: Int,
    callback: CommentListCallback
  )

  /**
   * Only the String? and Int? parameters may be null; titleRichSpan must always be given.
   */
  fun getReplyList(
    context: Context,
    aid: String,
    cursor: Long, count: Int,
    commentId: String,
    replyTocommentId: String?,//双引回复的id
    replyTouserId: String?,//双引回复的人id
    replyType: Int, // 类型
    group_id: String?,//可以为空
    offsetStart: Int?,  //选中的起始位置
    offsetEnd: Int?, //选中的结束位置
    titleRichSpan: String,
    callback: CommentListCallback
  )

  /**
   * loginConfig is required here, not nullable.
   */
  fun publishComment(
    context: Context,
    awemeId: String,
    content: String,
    loginConfig: LoginConfig,
    callback: CommentPublishCallback
  )

  fun delComment(context: Context, commentId: String, callback: CommentDelCallback)
  /**
   * action is a plain Int; this interface does not restrict its values.
   */
  fun digg(
    context: Context, awemeId: String,
    commentId: String,
    action: Int,
    callback: CommentDiggCallback
  )
}
