package com.bytedance.awemeopen.apps.framework.comment.write.utils

/** Last soft keyboard height measured on screen, in px (0 until one was measured). */
object KeyboardUtils {
    @Volatile
    private var keyboardHeight = 0

    @JvmStatic
    fun saveKeyBoardHeightInPx(height: Int) {
        if (height > 0) keyboardHeight = height
    }

    @JvmStatic
    fun getKeyBoardHeightInPx(): Int = keyboardHeight
}
