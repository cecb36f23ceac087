/*
 * One instance per ViewModelStoreOwner, shared by every caller of get with that owner.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.viewmodel

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.infra.base.log.AoLogger

/** Page-wide record of when the comment keyboard panel showed, for performance logs. */
class CommentSharkViewModel : ViewModel() {

    /**
     * Zero until onKeyboardPanelShowTime first runs; elapsedRealtime counts from boot and ignores
     * wall-clock changes.
     */
    var lastKeyboardPanelShowTime = 0L
        private set

    /**
     * Each call overwrites the previous stamp, so only the latest show is kept.
     */
    fun onKeyboardPanelShowTime() {
        lastKeyboardPanelShowTime = SystemClock.elapsedRealtime()
        AoLogger.d("CommentSharkViewModel", "keyboard panel shown at $lastKeyboardPanelShowTime")
    }

    companion object {
        @JvmStatic
        fun get(owner: ViewModelStoreOwner): CommentSharkViewModel? =
            ViewModelProvider(owner, ViewModelProviderFactory.default()).get(CommentSharkViewModel::class.java)
    }
}
