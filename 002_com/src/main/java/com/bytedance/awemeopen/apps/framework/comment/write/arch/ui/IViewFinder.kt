package com.bytedance.awemeopen.apps.framework.comment.write.arch.ui

import android.view.View

/** Gives a presenter the view it binds to. */
interface IViewFinder {
    fun getRootView(): View?
}
