package com.bytedance.awemeopen.apps.framework.utils

import android.view.View

object NoDoubleClickUtils {
    private const val MIN_CLICK_INTERVAL = 500L
    private var lastClickTime = 0L
    private var lastViewId = View.NO_ID

    /** True for a second click on the same view within [MIN_CLICK_INTERVAL] ms. */
    @JvmStatic
    fun isDoubleClick(view: View?): Boolean {
        val now = System.currentTimeMillis()
        val id = view?.id ?: View.NO_ID
        val isDouble = id == lastViewId && now - lastClickTime in 0 until MIN_CLICK_INTERVAL
        lastClickTime = now
        lastViewId = id
        return isDouble
    }
}
