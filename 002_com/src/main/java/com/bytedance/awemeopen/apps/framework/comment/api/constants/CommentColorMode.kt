package com.bytedance.awemeopen.apps.framework.comment.api.constants

/** Colour scheme of the comment input: dark over video, light on white panels. */
object CommentColorMode {
    const val MODE_DARK = 0
    const val MODE_LIGHT = 1
}
