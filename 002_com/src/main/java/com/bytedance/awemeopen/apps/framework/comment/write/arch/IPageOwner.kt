package com.bytedance.awemeopen.apps.framework.comment.write.arch

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

/** The page a comment input view is shown on. */
interface IPageOwner {
    fun getRootView(): View

    fun getPageLifecycleOwner(): LifecycleOwner

    fun getViewModelStoreOwner(): ViewModelStoreOwner
}
