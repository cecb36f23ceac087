/*
 * Subclasses supply only a layout resource. onCreate sets it as the content, makes the window
 * background transparent so the layout's own shape shows, pins the window to the bottom edge, and
 * stretches it to full width with content height.
 */
package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

/** A dialog showing getLayoutId() across the bottom of the screen. */
abstract class CommonBottomDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
