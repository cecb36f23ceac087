/*
 * Overlay holding a single white 14sp shadowed text. Subclasses choose its position and default
 * text through the two open methods. show sets the text and makes the overlay visible, and dismiss
 * sets it to GONE.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.byted.saas.video.R
import com.bytedance.awemeopen.bizmodels.feed.Aweme

/** Overlay shown while a long press plays the video at fast speed. */
open class LongPressSpeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * This is declared before init so that it already exists when init adds it.
     */
    protected val hint: TextView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        setShadowLayer(4f, 0f, 1f, 0x66000000)
    }

    init {
        // init calls the open methods while the base class is still being built, so overrides run
        // before the subclass's own fields are set. They must return fixed values, as
        // LongPressSpeedGuideView does.
        addView(hint, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, hintGravity()))
        hint.text = context.getString(defaultTextRes())
    }

    protected open fun hintGravity(): Int = Gravity.TOP or Gravity.CENTER_HORIZONTAL

    protected open fun defaultTextRes(): Int = R.string.aos_long_press_fast_speed_playing

    /** Shows the overlay; an empty text keeps the default hint. */
    fun show(text: String, aweme: Aweme?) {
        // An empty text falls back to the subclass's default string.
        hint.text = if (text.isNotEmpty()) text else context.getString(defaultTextRes())
        visibility = View.VISIBLE
    }

    fun dismiss() {
        visibility = View.GONE
    }
}
