/*
 * Declares the comment-digg config on VoidConfig, carrying no result object type.
 */
package com.bytedance.awemeopen.domain.comment

import com.bytedance.awemeopen.domain.base.VoidConfig

class CommentDiggConfig : VoidConfig()
