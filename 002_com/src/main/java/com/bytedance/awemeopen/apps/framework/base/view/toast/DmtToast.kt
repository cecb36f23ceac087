/*
 * Builds toasts through static factories and shows them on the main thread, whatever thread calls
 * show(). Neutral and negative factories produce identical toasts, since no kind is stored.
 */
package com.bytedance.awemeopen.apps.framework.base.view.toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.bytedance.awemeopen.infra.base.context.AoContext

/**
 * Toast of the design system. Neutral toasts inform, negative ones report a failure; both are
 * shown on the main thread from any caller thread.
 */
class DmtToast private constructor(private val context: Context, private val text: CharSequence, private val duration: Int) {

    fun show() {
        // The factories turn null text into an empty string, so such toasts are skipped here.
        if (text.isEmpty()) return
        val task = { Toast.makeText(context, text, duration).show() }
        // On the main thread the toast shows at once. Off it, a new main-looper Handler posts the
        // task.
        if (Looper.myLooper() == Looper.getMainLooper()) task() else Handler(Looper.getMainLooper()).post(task)
    }

    companion object {
        /**
         * Prefers the application context, then the given context, then AoContext's application,
         * so a null context still yields one.
         */
        private fun appContext(context: Context?): Context =
            context?.applicationContext ?: context ?: AoContext.getApplication()

        @JvmStatic
        fun makeNeutralToast(context: Context?, text: CharSequence?, duration: Int): DmtToast =
            DmtToast(appContext(context), text ?: "", duration)

        /**
         * The string is resolved through the same context chain, so a null context works here too.
         */
        @JvmStatic
        fun makeNeutralToast(context: Context?, @StringRes resId: Int, duration: Int): DmtToast =
            makeNeutralToast(context, appContext(context).getString(resId), duration)

        @JvmStatic
        fun makeNegativeToast(context: Context?, text: CharSequence?, duration: Int): DmtToast =
            DmtToast(appContext(context), text ?: "", duration)

        @JvmStatic
        fun makeNegativeToast(context: Context?, @StringRes resId: Int, duration: Int): DmtToast =
            makeNegativeToast(context, appContext(context).getString(resId), duration)

        /**
         * Defaults the duration to Toast.LENGTH_SHORT.
         */
        @JvmStatic
        fun makeNegativeToast(context: Context?, @StringRes resId: Int): DmtToast =
            makeNegativeToast(context, resId, Toast.LENGTH_SHORT)
    }
}
