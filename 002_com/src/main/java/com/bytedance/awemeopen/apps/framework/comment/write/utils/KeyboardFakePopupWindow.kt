/*
 * Detects when the soft keyboard opens, how tall it is and when it closes, using a transparent
 * popup that has zero width, full height and a resize soft-input mode. The popup's window visible
 * display frame then shrinks as the keyboard appears. show() registers the popup as a global
 * layout listener on its own content view and posts showAtLocation on the anchor. Each later
 * layout pass takes the keyboard height as the tracked screen height minus the frame's bottom.
 * Open events reach the listener through a main-looper handler, and close events are called
 * directly. release() clears the state, the pending message and the layout listener before it may
 * dismiss.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.bytedance.awemeopen.apps.framework.comment.util.WRITE_COMMENT_TAG
import com.bytedance.awemeopen.apps.framework.comment.write.utils.imm.RomUtils
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.volcengine.zeus.transform.ZeusTransformUtils

class KeyboardFakePopupWindow(context: Context, anchorView: View) : PopupWindow(),
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Every assignment, the initial one included, passes the context through the same two
     * ZeusTransformUtils wrappers.
     */
    var context: Context = ZeusTransformUtils.wrapperContext(
        ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context,
        "com.byted.saas.video"
    )
        set(value) {
            field = ZeusTransformUtils.wrapperContext(
                ZeusTransformUtils.wrapperContextForParams(value, Context::class.java, "com.byted.saas.video") as Context,
                "com.byted.saas.video"
            )
        }
    var anchorView: View

    init {
        this.anchorView = anchorView

        // A bare View sized 0 by MATCH_PARENT keeps the popup out of sight while it still spans
        // the full height that the keyboard can shrink.
        contentView = View(this.context)
        width = 0
        height = LinearLayout.LayoutParams.MATCH_PARENT

        setBackgroundDrawable(
            ZeusTransformUtils.preCheckCast(
                ColorDrawable(Color.TRANSPARENT), Drawable::class.java, "com.byted.saas.video"
            ) as Drawable
        )
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        inputMethodMode = INPUT_METHOD_NEEDED

        if (Build.VERSION.SDK_INT >= 23) {
            this.windowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
        }
    }

    /**
     * Divisor for the open threshold: a keyboard counts as visible only when it is taller than one
     * sixth of the screen height.
     */
    private val range = 6
    private var isSoftKeyboardOpened = false
    private var lastKeyboardHeight = 0
    private var onKeyboardStateListener: OnKeyboardStateListener? = null
    private val isMiui = RomUtils.isMiuiRom()
    private val MSG_OPEN = 1
    /**
     * Starting reference height. onGlobalLayout raises it whenever the visible frame reaches
     * further down, so it holds the tallest bottom seen.
     */
    private var screenHeight = ScreenUtils.getScreenHeight(this.context)
    private val rect = Rect()
    private var miuiHeightGap = 0
    private var isPad = false

    override fun onGlobalLayout() {
        contentView.getWindowVisibleDisplayFrame(rect)
        if (isPad) {
            screenHeight = ScreenUtils.getScreenHeight(context)
        }
        AoLogger.d(WRITE_COMMENT_TAG, "KeyboardPopupWindow: layout, rectBottom=${rect.bottom}, scrHeight=$screenHeight")
        // A frame bottom beyond the recorded height means that height was too small, so it grows
        // to match and the keyboard height for this pass is 0.
        if (rect.bottom > screenHeight) {
            if (isMiui) {
                miuiHeightGap = rect.bottom - screenHeight
            }
            screenHeight = rect.bottom
            AoLogger.d(WRITE_COMMENT_TAG, "KeyboardPopupWindow: scrHeight=rectBottom=$screenHeight")
        }

        // For example, a screen height of 2400 and a frame bottom of 1500 give a keyboard height
        // of 900.
        val kbHeight = screenHeight - rect.bottom
        // An implausibly tall keyboard is ignored, unless on a pad in landscape
        if (kbHeight > screenHeight * 0.62 && (!isPad || ZeusTransformUtils.getResources(context, "com.byted.saas.video").configuration.orientation != Configuration.ORIENTATION_LANDSCAPE)) {
            AoLogger.d(WRITE_COMMENT_TAG, "KeyboardPopupWindow: return kbHeight=$kbHeight, scrHeight=$screenHeight")
            return
        }

        var visible = kbHeight > screenHeight / range

        AoLogger.d(WRITE_COMMENT_TAG, "KeyboardPopupWindow: visible=$visible, kbHeight=$kbHeight")

        if (visible) {
            isSoftKeyboardOpened = true
            // Repeated layout passes with the same height do not notify again. A change, for
            // example from 900 to 1000, sends a new open event.
            if (lastKeyboardHeight != kbHeight) {
                lastKeyboardHeight = kbHeight
                AoLogger.d(WRITE_COMMENT_TAG, "KeyboardPopupWindow: openKeyboardJustOnce: keyboardHeight=$kbHeight")
                openKeyboardJustOnce(kbHeight)
            }
        } else {
            // A close is reported only once after each open, and lastKeyboardHeight is reset so
            // the next open notifies even at the previous height.
            if (isSoftKeyboardOpened) {
                isSoftKeyboardOpened = false
                lastKeyboardHeight = 0
                onKeyboardStateListener?.onClosed()
            }
        }
    }

    /**
     * Runs listener open callbacks on the main thread, taking the height from arg1.
     */
    private val mHandler = ZeusTransformUtils.preCheckCast(object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            onKeyboardStateListener?.onOpened(msg.arg1)
        }
    }, Handler::class.java, "com.byted.saas.video") as Handler

    private fun openKeyboardJustOnce(keyboardHeight: Int) {
        val message = mHandler.obtainMessage(MSG_OPEN)
        message.arg1 = keyboardHeight
        // Dropping any queued open message first means that, within one pass of the main looper,
        // only the newest height reaches onOpened.
        mHandler.removeMessages(MSG_OPEN)
        mHandler.sendMessageDelayed(message, 0)
    }

    fun show() {
        contentView.viewTreeObserver.addOnGlobalLayoutListener(
            ZeusTransformUtils.preCheckCast(
                this, ViewTreeObserver.OnGlobalLayoutListener::class.java, "com.byted.saas.video"
            ) as ViewTreeObserver.OnGlobalLayoutListener
        )
        // Posting defers showAtLocation to the anchor's message queue, so the popup is shown
        // against the anchor in a later step.
        anchorView.post {
            AoLogger.d(WRITE_COMMENT_TAG, "KeyboardPopupWindow: show")
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    fun release() {
        AoLogger.d(WRITE_COMMENT_TAG, "KeyboardPopupWindow: release")
        lastKeyboardHeight = 0
        isSoftKeyboardOpened = false
        mHandler.removeMessages(MSG_OPEN)
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(
            ZeusTransformUtils.preCheckCast(
                this, ViewTreeObserver.OnGlobalLayoutListener::class.java, "com.byted.saas.video"
            ) as ViewTreeObserver.OnGlobalLayoutListener
        )

        // dismiss() runs only when the context is an Activity that is not finishing. A
        // non-Activity context or a finishing Activity returns early, after the listener and state
        // are already cleared.
        val activity = context.takeIf { it is Activity } as Activity?
        if (activity?.isFinishing != false) {
            return
        }
        dismiss()
    }

    /**
     * Receives keyboard open events with the measured height in pixels, and close events.
     */
    interface OnKeyboardStateListener {
        fun onOpened(keyboardHeight: Int)
        fun onClosed()
    }

    /**
     * Passing null stops all later notifications.
     */
    fun setOnKeyboardStateListener(listener: OnKeyboardStateListener?) {
        onKeyboardStateListener = ZeusTransformUtils.wrapperContextForParams(
            listener, OnKeyboardStateListener::class.java, "com.byted.saas.video"
        ) as OnKeyboardStateListener?
    }
}
