/*
 * Builds a single TextView as the element's root and connects it both ways. Taps are debounced and
 * sent to the event as textClick, and text set on the model is written into the view. onCreate
 * casts rootView to TextView, so it relies on rootView being the view made by createView.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.text

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementView
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener

/** White text of the information group, textSizeSp high, at most maxLines lines; taps go to the event. */
open class TextElementView(
    context: Context,
    event: TextElementEvent,
    model: TextElementModel,
    private val textSizeSp: Float = 14f,
    private val maxLines: Int = 1
) : BaseElementView<TextElementEvent, TextElementModel>(context, event, model) {

    /**
     * Readable from outside but set only here; it is lateinit, so reading it before onCreate
     * throws.
     */
    lateinit var textView: TextView
        private set

    override fun createView(parentView: ViewGroup): View = TextView(parentView.context).apply {
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // 4dp converted to pixels; at a density of 3 this gives a 12 px gap above the text.
            topMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4f, parentView.resources.displayMetrics
            ).toInt()
        }
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
        // The qualified this picks the constructor's maxLines, because inside apply a bare
        // maxLines is the TextView's own property.
        maxLines = this@TextElementView.maxLines
        // Text longer than maxLines is cut at the end with an ellipsis.
        ellipsize = TextUtils.TruncateAt.END
    }

    override fun onCreate() {
        textView = rootView as TextView
        textView.setOnClickListener(object : DebounceOnClickListener() {
            override fun doClick(v: View?) {
                event.textClick()
            }
        })
        // A null value is shown as empty text.
        model.observeText(Observer { textView.text = it ?: "" })
    }
}
