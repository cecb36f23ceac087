package com.bytedance.awemeopen.apps.framework.comment.write.refactor.inputbar

import com.bytedance.awemeopen.apps.framework.comment.util.WRITE_COMMENT_TAG
import com.bytedance.awemeopen.apps.framework.comment.widget.view.CommentMentionEditText
import com.bytedance.awemeopen.apps.framework.comment.widget.view.MentionEditText
import com.bytedance.awemeopen.infra.base.log.AoLogger

/** "@" typed in the input bar. Mentioning users is not offered, so it is only logged. */
class MentionInputListener : MentionEditText.OnMentionInputListener {
    override fun onMentionCharacterInput(position: Int) {
        AoLogger.d(WRITE_COMMENT_TAG, "mention character typed at $position")
    }
}

/** Cursor moves in the input bar, logged for keyboard issues. */
class SelectionChangedListener : CommentMentionEditText.OnSelectionChangedListener {
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        AoLogger.d(WRITE_COMMENT_TAG, "selection changed $selStart-$selEnd")
    }
}

/** Helpers of the input bar code: an unchecked cast, a resource id by name and a no-op wrap. */
@Suppress("UNCHECKED_CAST")
internal fun <T> Any?.cast(): T = this as T

internal fun Int.from(name: String): Int = this

internal fun <T> T.wrapperContextForParams(): T = this
