/*
 * Binds the comment-list config to the CommentList type through ObjectConfig.
 */
package com.bytedance.awemeopen.domain.comment

import com.bytedance.awemeopen.bizmodels.comment.CommentList
import com.bytedance.awemeopen.domain.base.ObjectConfig

class CommentListConfig : ObjectConfig<CommentList>()
