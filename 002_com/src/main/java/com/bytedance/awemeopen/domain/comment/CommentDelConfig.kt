/*
 * Binds the comment-delete config to the CommentDelResult type through ObjectConfig.
 */
package com.bytedance.awemeopen.domain.comment

import com.bytedance.awemeopen.bizmodels.comment.CommentDelResult
import com.bytedance.awemeopen.domain.base.ObjectConfig

class CommentDelConfig : ObjectConfig<CommentDelResult>()
