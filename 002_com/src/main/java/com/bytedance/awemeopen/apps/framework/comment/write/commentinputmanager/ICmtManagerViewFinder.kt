package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager

import android.view.View

/** Gives each input presenter the page view registered under its tag. */
interface ICmtManagerViewFinder {
    fun getView(tag: String): View?
}
