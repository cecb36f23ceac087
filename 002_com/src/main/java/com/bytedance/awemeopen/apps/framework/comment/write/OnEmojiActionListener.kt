/*
 * Reporting callbacks for when an emoji is shown, when one is clicked, and when the emoji panel
 * opens; the emoji callbacks carry identifying fields and log data.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.bizmodels.feed.LogPbBean

interface OnEmojiActionListener {

    // 显示Emoji表情
    fun onShowEmoji(
        emojiName: String?,
        emojiDesc: CharSequence?,
        emojiId: String?,
        type: Int,
        logPb: LogPbBean?
    )

    // 点击Emoji表情
    fun onClickEmoji(
        emojiName: String?,
        emojiId: String?,
        type: Int,
        logPb: LogPbBean?
    )

    // panel 统计参数
    fun onShowEmojiPanel(params: CommentMobParameters?)
}
