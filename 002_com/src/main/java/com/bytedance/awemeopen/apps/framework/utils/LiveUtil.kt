package com.bytedance.awemeopen.apps.framework.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.bytedance.awemeopen.bizmodels.feed.Aweme

object LiveUtil {
    /** An aweme is a live card when it carries a live room. */
    @JvmStatic
    fun isLive(aweme: Aweme?): Boolean = aweme?.cellRoom != null

    @JvmStatic
    fun context2Activity(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
