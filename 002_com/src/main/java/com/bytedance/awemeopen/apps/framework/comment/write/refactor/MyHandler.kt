/*
 * Dismiss messages run hide(null) on the main looper 100 ms after the last sendDismissMessage.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bytedance.awemeopen.apps.framework.comment.write.IKeyboardInterface
import java.lang.ref.WeakReference

/** Main-thread handler of the keyboard panel; a dismiss message hides the panel shortly after. */
class MyHandler(panel: IKeyboardInterface) : Handler(Looper.getMainLooper()) {

    /**
     * A weak reference, so a pending message does not keep the panel alive; if it was collected,
     * the message does nothing.
     */
    private val panelRef = WeakReference(panel)

    fun sendDismissMessage() {
        // Clearing queued dismisses first makes repeated calls restart the delay, giving a single
        // hide.
        removeMessages(MSG_DISMISS)
        sendEmptyMessageDelayed(MSG_DISMISS, DISMISS_DELAY_MS)
    }

    override fun handleMessage(msg: Message) {
        if (msg.what == MSG_DISMISS) {
            panelRef.get()?.hide(null)
        }
    }

    companion object {
        private const val MSG_DISMISS = 1
        private const val DISMISS_DELAY_MS = 100L
    }
}
