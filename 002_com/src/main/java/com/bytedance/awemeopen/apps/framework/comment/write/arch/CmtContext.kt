package com.bytedance.awemeopen.apps.framework.comment.write.arch

import android.content.Context
import android.content.res.Configuration
import com.bytedance.awemeopen.apps.framework.comment.api.root.CommentRoot
import com.bytedance.awemeopen.apps.framework.comment.write.IKeyboardView
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner

/** What every part of one comment input shares: its context and page, and the keyboard view. */
open class CmtContext(val mContext: Context, val pageOwner: AosPageOwner) {

    open val commentRoot: CommentRoot<*>?
        get() = null

    open val eventType: String?
        get() = null

    open val context: Context
        get() = mContext

    open val isLandscape: Boolean
        get() = mContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** The keyboard view currently used by the input, null before it is created. */
    var keyboardView: IKeyboardView? = null
}
