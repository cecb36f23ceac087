/*
 * Shows short toasts from any thread: on the main thread the toast is shown at once, and from any
 * other thread the same call is posted to a Handler on the main looper.
 */
package com.bytedance.awemeopen.infra.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Shows a short toast; callable from any thread. */
    @JvmStatic
    fun showToast(context: Context, text: CharSequence?) {
        // Null or empty text shows nothing, so the resource overload also shows nothing for an
        // empty string.
        if (text.isNullOrEmpty()) return
        val appContext = context.applicationContext ?: context
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show()
        } else {
            mainHandler.post { Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show() }
        }
    }

    @JvmStatic
    fun showToast(context: Context, @StringRes resId: Int) {
        showToast(context, context.getString(resId))
    }
}
