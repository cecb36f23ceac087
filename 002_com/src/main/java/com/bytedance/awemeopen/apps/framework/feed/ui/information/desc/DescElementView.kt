/*
 * Builds the description TextView in code and wires it both ways. Taps go out, debounced, through
 * the text event, and the model's expand value comes back as a line limit. setDesc only replaces
 * the text, so the current limit stays until the model sends a new value.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.desc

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
import com.bytedance.awemeopen.apps.framework.feed.ui.information.text.TextElementEvent
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener

/**
 * Description text: two lines when narrow; a tap sends the event and the model's expand state
 * switches it to all lines.
 */
class DescElementView(context: Context, event: TextElementEvent, model: DescModel) :
    BaseElementView<TextElementEvent, DescModel>(context, event, model) {

    /**
     * The same object as rootView, cast in onCreate. It is uninitialised until onCreate has run.
     */
    private lateinit var textView: TextView

    override fun createView(parentView: ViewGroup): View = TextView(parentView.context).apply {
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // 4dp converted to px with the parent's display metrics and truncated to an int.
            topMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4f, parentView.resources.displayMetrics
            ).toInt()
        }
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        // Matches the collapsed state, so the text starts narrow before the model sends any value.
        maxLines = NARROW_LINES
        ellipsize = TextUtils.TruncateAt.END
    }

    override fun onCreate() {
        textView = rootView as TextView
        textView.setOnClickListener(object : DebounceOnClickListener() {
            override fun doClick(v: View?) {
                // The view does not flip the state itself. The element decides and sends the
                // result back through the model.
                event.textClick()
            }
        })
        // Int.MAX_VALUE lifts the limit. false restores the two-line cap, and the end ellipsis
        // then applies again.
        model.observeDescExpand(Observer { expand ->
            textView.maxLines = if (expand) Int.MAX_VALUE else NARROW_LINES
        })
    }

    fun setDesc(desc: CharSequence) {
        textView.text = desc
    }

    companion object {
        private const val NARROW_LINES = 2
    }
}
