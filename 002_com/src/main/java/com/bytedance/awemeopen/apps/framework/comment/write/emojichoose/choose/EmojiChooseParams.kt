package com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.choose

import com.bytedance.awemeopen.emoji.api.base.IMiniPanelModel

/** What the emoji board offers; built with EmojiChooseParamsBuild. */
class EmojiChooseParams(
    val showSmallEmojis: Boolean,
    val showSelfEmojis: Boolean,
    val enableSmallEmojiSendBtn: Boolean,
    val isLandscape: Boolean,
    /** Emoji of the small-emoji grid. */
    val commentRecEmoji: List<IMiniPanelModel>?
)

class EmojiChooseParamsBuild {
    private var showSmallEmojis = false
    private var showSelfEmojis = false
    private var enableSmallEmojiSendBtn = false
    private var isLandscape = false
    private var commentRecEmoji: List<IMiniPanelModel>? = null

    fun buildSmallEmojis(): EmojiChooseParamsBuild = apply { showSmallEmojis = true }

    fun buildSelfEmojis(): EmojiChooseParamsBuild = apply { showSelfEmojis = true }

    fun setSmallEmojiSendBtnEnable(enable: Boolean): EmojiChooseParamsBuild = apply { enableSmallEmojiSendBtn = enable }

    fun setLandscape(landscape: Boolean): EmojiChooseParamsBuild = apply { isLandscape = landscape }

    fun setCommentRecEmoji(emojis: List<IMiniPanelModel>?): EmojiChooseParamsBuild = apply { commentRecEmoji = emojis }

    fun build(): EmojiChooseParams =
        EmojiChooseParams(showSmallEmojis, showSelfEmojis, enableSmallEmojiSendBtn, isLandscape, commentRecEmoji)
}

/** Context of one board show/hide, for its events. */
class EmojiExtParams {
    var awemeId: String? = null
    var enterFrom: String? = null
    /** Board tab to open on, for this one change only. */
    var forceLandingTypeKey: String? = null
}
