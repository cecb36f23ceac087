/*
 * Binds the comment-publish config to the CommentCreateResult type through ObjectConfig.
 */
package com.bytedance.awemeopen.domain.comment

import com.bytedance.awemeopen.bizmodels.comment.CommentCreateResult
import com.bytedance.awemeopen.domain.base.ObjectConfig

class CommentPublishConfig : ObjectConfig<CommentCreateResult>()
