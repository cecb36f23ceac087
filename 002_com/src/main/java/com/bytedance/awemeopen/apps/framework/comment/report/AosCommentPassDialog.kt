/*
 * The three rows are TextViews built when the dialog is constructed. onCreate places them in a
 * white vertical list and makes the window bottom-aligned, full-width and transparent behind the
 * list. The delete and report rows each dismiss the sheet before calling their listener; cancel
 * only dismisses.
 */
package com.bytedance.awemeopen.apps.framework.comment.report

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Bottom action sheet shown on a long press of a comment: "delete" for the viewer's own comment,
 * "report" for others, and "cancel". setFunctionState picks which actions are shown.
 */
class AosCommentPassDialog(context: Context) : Dialog(context) {

    interface ClickDeleteListener {
        fun onClickDelete()
    }

    interface ClickReportListener {
        fun onClickReport()
    }

    /**
     * Clicks read these fields when the click happens, so listeners can be set before or after
     * show. If a listener is unset, tapping its row just dismisses the sheet.
     */
    private var deleteListener: ClickDeleteListener? = null
    private var reportListener: ClickReportListener? = null
    /**
     * The rows are created as fields, so setFunctionState works even before onCreate has run.
     */
    private val deleteView = createItem("删除")
    private val reportView = createItem("举报")
    private val cancelView = createItem("取消")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(deleteView)
            addView(reportView)
            addView(cancelView)
        }
        setContentView(content)
        window?.apply {
            // The default dialog background is replaced with a transparent one, so only the white
            // list is drawn.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        deleteView.setOnClickListener {
            // The sheet starts closing before the listener runs.
            dismiss()
            deleteListener?.onClickDelete()
        }
        reportView.setOnClickListener {
            dismiss()
            reportListener?.onClickReport()
        }
        cancelView.setOnClickListener { dismiss() }
    }

    fun setOnDeleteListener(listener: ClickDeleteListener) {
        deleteListener = listener
    }

    fun setOnReportListener(listener: ClickReportListener) {
        reportListener = listener
    }

    /**
     * GONE rather than INVISIBLE removes the row's full 52dp, so the sheet shrinks. The cancel row
     * is always shown.
     */
    fun setFunctionState(showDelete: Boolean, showReport: Boolean) {
        deleteView.visibility = if (showDelete) View.VISIBLE else View.GONE
        reportView.visibility = if (showReport) View.VISIBLE else View.GONE
    }

    private fun createItem(text: String): TextView {
        // Converts 52dp to pixels using the display density, for example 156 px at density 3.
        val height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 52f, context.resources.displayMetrics
        ).toInt()
        return TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            textSize = 15f
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
    }
}
