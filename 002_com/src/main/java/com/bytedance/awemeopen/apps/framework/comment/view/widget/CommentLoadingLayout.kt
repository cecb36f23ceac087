/*
 * Supplies the error and empty states of a loading layout as plain text views with fixed padding
 * and size. Each text view that createText builds is kept in stateTexts. adapteForPictureDetail
 * can therefore recolor views that already exist and also set the color for any built later, so it
 * works before or after the states are created.
 */
package com.bytedance.awemeopen.apps.framework.comment.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.AbstractLoadingLayout

/**
 * Loading / error / empty states of the comment list. Texts are light for the dark comment panel;
 * adapteForPictureDetail switches them to the dark-on-white look of the picture detail page.
 */
class CommentLoadingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractLoadingLayout(context, attrs) {

    private var textColor = DARK_PANEL_TEXT_COLOR
    /**
     * Views are added here as they are created, so a color switch reaches views built earlier.
     */
    private val stateTexts = ArrayList<TextView>()

    override fun createErrorView(): View = createText(R.string.aos_load_status_click_retry)

    override fun createEmptyView(): View = createText(R.string.aos_comment_empty)

    fun adapteForPictureDetail() {
        textColor = context.resources.getColor(R.color.aos_text_tertiary_light)
        stateTexts.forEach { it.setTextColor(textColor) }
    }

    private fun createText(textRes: Int): TextView =
        TextView(context).apply {
            setText(textRes)
            setTextColor(textColor)
            textSize = 14f
            // Converts 24 dp to pixels, truncated. At density 2.0 this gives 48 px on each side.
            val padding = (24 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            stateTexts.add(this)
        }

    companion object {
        private val DARK_PANEL_TEXT_COLOR = Color.parseColor("#80FFFFFF")
    }
}
