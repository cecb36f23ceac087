package com.bytedance.awemeopen.apps.framework.comment.api.services

import com.bytedance.awemeopen.apps.framework.comment.api.param.CommentInputParam

/** Changes the input's parameters in place (see ICommentInputManager.changeParam). */
interface ICmtInputManagerParam {
    fun updateParam(param: CommentInputParam?)
}
