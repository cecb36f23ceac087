package com.bytedance.awemeopen.apps.framework.base.view.seekbar

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/** Makes a thin seek bar easier to grab by letting its parent pass it touches near it. */
class SeekbarTouchDelegateManager(private val seekBar: View) {

    /** Touches up to [extraTop] px above and [extraBottom] px below the bar reach it. */
    fun expand(extraTop: Int, extraBottom: Int) {
        val parent = seekBar.parent as? View ?: return
        parent.post {
            val rect = Rect()
            seekBar.getHitRect(rect)
            rect.top -= extraTop
            rect.bottom += extraBottom
            parent.touchDelegate = TouchDelegate(rect, seekBar)
        }
    }
}
