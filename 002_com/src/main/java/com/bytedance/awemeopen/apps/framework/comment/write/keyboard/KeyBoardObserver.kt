package com.bytedance.awemeopen.apps.framework.comment.write.keyboard

/** Told the soft keyboard's measured state. */
interface KeyBoardObserver {
    fun updateSoftKeyboardState(keyBoardVisible: Boolean, keyBoardHeight: Int)

    /** The keyboard (or the emoji board in its place) is now shown or gone. */
    fun onKeyboardVisibleStateChanged(visible: Boolean, fromFallback: Boolean = false)
}
