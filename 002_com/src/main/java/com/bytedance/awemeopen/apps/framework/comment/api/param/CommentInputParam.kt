package com.bytedance.awemeopen.apps.framework.comment.api.param

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner

/** How one comment input is set up: its page, the page dependency and the publish scene. */
class CommentInputParam(
    val pageOwner: AosPageOwner,
    var dependency: ICmtInputMangerDependency?,
    var publishScene: String?
) {
    /** Tag added to the keyboard's tag, so pages can keep keyboards apart. */
    var customKeyBoardTag: String? = null

    /** Input strategy chosen by the page through setInputStrategy. */
    var strategy: Int = 0

    var hint: Hint? = null

    var commentInputMobParam: CommentInputMobParam? = null

    /** Whether the fake input bar shows the page's hint. */
    class Hint(val needHint: Boolean)
}
