/*
 * Shows short neutral-styled toasts through DmtToast, from either a string resource or ready text;
 * each call builds and shows a new toast.
 */
package com.bytedance.awemeopen.apps.framework.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast

object ToastUtilDmt {
    @JvmStatic
    fun customShowToast(context: Context?, @StringRes resId: Int) {
        DmtToast.makeNeutralToast(context, resId, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun customShowToast(context: Context?, text: CharSequence?) {
        DmtToast.makeNeutralToast(context, text, Toast.LENGTH_SHORT).show()
    }
}
