/*
 * Image view whose alpha follows its pressed state: each setPressed call passes the state on and
 * then sets alpha to 0.5 while pressed and back to 1 otherwise.
 */
package com.bytedance.awemeopen.apps.framework.comment.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** Image button of the comment input that dims while pressed. */
class FadeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (pressed) PRESSED_ALPHA else 1f
    }

    companion object {
        private const val PRESSED_ALPHA = 0.5f
    }
}
