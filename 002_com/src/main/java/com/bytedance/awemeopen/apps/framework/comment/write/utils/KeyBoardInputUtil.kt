package com.bytedance.awemeopen.apps.framework.comment.write.utils

object KeyBoardInputUtil {
    /** Longest comment, in characters, that can be published. */
    private const val MAX_WORD_COUNT = 100

    @JvmStatic
    fun getWhiteAccountMaxWordCount(): Int = MAX_WORD_COUNT
}
