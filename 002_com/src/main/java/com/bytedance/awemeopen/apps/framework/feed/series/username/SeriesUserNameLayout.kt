/*
 * Builds the name row in code: a full-width LinearLayout with a 6dp bottom margin that holds a
 * single-line bold name TextView, followed by tag views added through UserNameTagViewManager. It
 * writes the TextView and the manager into the element view's lateinit fields. The element view's
 * pre-draw width logic reads those fields later, so this layout must be created first.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.username

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.ui.information.username.UserNameTagViewManager
import com.bytedance.awemeopen.writtenlayout.IWrittenLayout

import kotlin.math.roundToInt

class SeriesUserNameLayout(private val elementView: SeriesUserNameElementView, context: Context) : IWrittenLayout(context) {
    override fun createView(): View {

        return createLinearView()
    }

    fun createLinearView(): LinearLayout = newLinearLayout(
        0,
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
            // 底部间距6dp
            val marginBottom = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
            // The 6dp value is converted to pixels with the system display metrics and rounded to
            // the nearest integer.
            it.setMargins(0, 0, 0, marginBottom)
        }
    ) {
        val textParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        gravity = Gravity.CENTER_VERTICAL
        // 作者名字下不留空间
        textParams.setMargins(0, 0, 0, 0)
        // Single line with an END ellipsis means the maxWidth set by the element view cuts long
        // names with an ellipsis instead of wrapping them.
        elementView.userNameTv = textView(null, textParams) {
            includeFontPadding = false
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.LEFT
            setSingleLine()
            // 增加阴影
            setShadowLayer(1f, 0f, 1f, Color.parseColor("#4E000000"))
            setTextColor(
                resources.getColor(
                    R.color.aos_s1,

                    )
            )
            textSize = 17f
            setTextStyleBold()
        }

        // Tags are added after the TextView, so they follow the name in the same row.
        elementView.tagViewManage = UserNameTagViewManager(this as ViewGroup)
        elementView.tagViewManage.addTagViews()
    }
}
