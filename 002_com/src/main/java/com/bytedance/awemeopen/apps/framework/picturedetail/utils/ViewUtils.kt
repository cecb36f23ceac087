/*
 * Adds a View extension that returns the view's ViewTreeObserver only while that observer is still
 * alive.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.utils

import android.view.View
import android.view.ViewTreeObserver

import com.bytedance.awemeopen.export.api.utils.kts.atLeastFalse

object ViewUtils {

    /**
     * 获取可用的 ViewTreeObserver
     *
     * 只有 ViewTreeObserver 是 alive 时才返回，否则返回 null
     */
    fun View.getAliveViewTreeObserver(): ViewTreeObserver? {
        val vto = viewTreeObserver
        // Android's ViewTreeObserver throws IllegalStateException on most calls once it is no
        // longer alive, so a dead or null observer is returned as null.
        if (!atLeastFalse(vto?.isAlive)) {
            return null
        }
        return vto
    }
}
