package com.bytedance.awemeopen.apps.framework.comment.write.viewmodel

import android.text.Editable
import com.bytedance.awemeopen.bizmodels.emoji.Emoji

/** The unsent draft of one aweme: the typed text and the picked emoji. */
data class CommentHistory(var content: Editable? = null, var emoji: Emoji? = null)
