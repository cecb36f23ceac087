/*
 * Builds, in code rather than from a layout file, a centred vertical column of two text lines: a
 * larger title above a smaller subtitle.
 */
package com.bytedance.awemeopen.apps.framework.framework.viewpager

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.byted.saas.video.R

/** Shown in place of a feed whose server has no (more) videos for it: a title and a hint. */
class AosNoMoreFeedErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(TextView(context).apply {
            setText(R.string.aos_no_more_feed_title)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            // The title colour is fixed white and does not follow a theme; only the subtitle
            // colour comes from a colour resource.
            setTextColor(ContextCompat.getColor(context, android.R.color.white))
            gravity = Gravity.CENTER
        })
        addView(TextView(context).apply {
            setText(R.string.aos_no_more_feed_subtitle)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(ContextCompat.getColor(context, R.color.aos_no_more_feed_subtitle_color))
            gravity = Gravity.CENTER
        })
    }
}
