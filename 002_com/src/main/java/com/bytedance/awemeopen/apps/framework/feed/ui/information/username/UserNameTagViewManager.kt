package com.bytedance.awemeopen.apps.framework.feed.ui.information.username

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.byted.saas.video.R

/**
 * The small tags after a user name in its row: author, series and ad, in that order. Widths are
 * measured unconstrained so the name can be capped to the room they leave.
 */
class UserNameTagViewManager(private val parent: ViewGroup) {

    private val tagViews = ArrayList<TextView>()

    fun addTagViews() {
        listOf(R.string.aos_user_name_tag_author, R.string.aos_user_name_tag_series, R.string.aos_user_name_tag_ad)
            .forEach { textRes ->
                val tag = TextView(parent.context).apply {
                    setText(textRes)
                    setTextColor(Color.WHITE)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                    val padding = dp(4f)
                    setPadding(padding, 0, padding, 0)
                    setBackgroundColor(0x33FFFFFF)
                    visibility = View.GONE
                }
                parent.addView(tag, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { leftMargin = dp(4f) })
                tagViews.add(tag)
            }
    }

    /** Shows or hides the author, series and ad tags. */
    fun progressTagHideOrShow(showAuthor: Boolean, showSeries: Boolean, showAd: Boolean) {
        listOf(showAuthor, showSeries, showAd).forEachIndexed { index, show ->
            tagViews.getOrNull(index)?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /** Width (px) the visible tags take with their margins. */
    fun getTagViewsOriginalWidth(): Int = tagViews.filter { it.visibility == View.VISIBLE }.sumOf { tag ->
        tag.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val params = tag.layoutParams as? ViewGroup.MarginLayoutParams
        tag.measuredWidth + (params?.leftMargin ?: 0) + (params?.rightMargin ?: 0)
    }

    /** Gap (px) between the name and the first visible tag. */
    fun setFirstTagLeftMargin(margin: Int) {
        val first = tagViews.firstOrNull { it.visibility == View.VISIBLE } ?: return
        (first.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.leftMargin = margin
            first.layoutParams = it
        }
    }

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, parent.resources.displayMetrics).toInt()
}
