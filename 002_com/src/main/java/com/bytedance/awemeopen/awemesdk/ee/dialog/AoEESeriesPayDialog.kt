package com.bytedance.awemeopen.awemesdk.ee.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.bytedance.awemeopen.export.api.series.ISeriesPayResultCallback

/**
 * Bottom dialog holding the host's pay view. Closing it without paying (back or outside touch)
 * counts as a failed payment.
 */
class AoEESeriesPayDialog(
    activity: Activity,
    contentView: View,
    private val callback: ISeriesPayResultCallback?
) : Dialog(activity) {

    init {
        (contentView.parent as? ViewGroup)?.removeView(contentView)
        setContentView(contentView)
        setCanceledOnTouchOutside(true)
        setOnCancelListener { callback?.onPayFail() }
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
