/*
 * Uses a CommentListView as the dialog's content. When the dialog is created, its window becomes a
 * full-width bottom panel on a transparent background, with the height given by panelHeight.
 */
package com.bytedance.awemeopen.apps.framework.comment

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

/**
 * Bottom dialog showing one CommentListView; it takes [heightRatio] of the screen height.
 */
class AosCommentListDialog(activity: Activity, private val heightRatio: Float = DEFAULT_HEIGHT_RATIO) :
    Dialog(activity) {

    val commentListView = CommentListView(activity)

    /** Height the panel takes on screen, in px. */
    val panelHeight: Int
        get() = (context.resources.displayMetrics.heightPixels * heightRatio).toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(commentListView)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            // panelHeight is worked out from the current display metrics each time it is read, and
            // AosCommentListContainer reports the same value as the covered height; a 2400 px tall
            // screen at the default ratio gives 1752 px.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight)
        }
    }

    companion object {
        const val DEFAULT_HEIGHT_RATIO = 0.73f
    }
}
