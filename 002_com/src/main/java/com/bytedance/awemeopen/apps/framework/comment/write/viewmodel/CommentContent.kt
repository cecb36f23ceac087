/*
 * Pairs a comment's text with an optional emoji; either may be null.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.viewmodel

import com.bytedance.awemeopen.bizmodels.emoji.Emoji

data class CommentContent(val content: CharSequence?, val emoji: Emoji?)
