/*
 * Renders the model's host expand list as stacked text rows and reports their impressions. Two
 * model streams feed it. A new list rebuilds every row and reports, and each change of the
 * attached flag reports again. Impressions go out only while the view is attached and visible. A
 * row tap goes both to the event and to the model's book card request.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.leftcomponent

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
import com.bytedance.awemeopen.bizmodels.feed.HostExpand

/**
 * One row per host expand item: its title, plus its description when the item is in a strong
 * style (style above 0). A tap reports the item and opens the book card at the item's position;
 * each row reports a show while the element is attached. contentScene is the scene of the page.
 */
class LeftComponentElementView(
    context: Context,
    event: LeftComponentEvent,
    model: LeftComponentModel,
    val contentScene: String
) : BaseElementView<LeftComponentEvent, LeftComponentModel>(context, event, model) {

    private lateinit var container: LinearLayout
    /**
     * The last list from the model. A null value becomes empty, which clears all rows on the next
     * render.
     */
    private var items: List<HostExpand> = emptyList()
    /**
     * Set only by the model's attached stream. It stays false until the first value arrives.
     */
    private var attached = false

    override fun createView(parentView: ViewGroup): View = LinearLayout(parentView.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply { topMargin = dp(4f) }
    }

    override fun onCreate() {
        container = rootView as LinearLayout
        model.observeHostExpands(Observer { expands ->
            items = expands ?: emptyList()
            render()
            // Runs after render, so the shows cover the rows just built.
            reportShows()
        })
        // A null value counts as detached.
        model.observeAttached(Observer { isAttached ->
            attached = isAttached == true
            reportShows()
        })
    }

    private fun render() {
        // Full rebuild on each list, so the old rows and their click listeners are dropped.
        container.removeAllViews()
        items.forEachIndexed { index, item ->
            val row = TextView(container.context).apply {
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                setPadding(dp(8f), dp(4f), dp(8f), dp(4f))
                setBackgroundColor(0x33000000)
                ellipsize = TextUtils.TruncateAt.END
                val desc = item.desc
                // Example: style 1 with title A and desc B shows A and B on two lines, capped at
                // three lines. Style 0, or an empty desc, shows only the title. A null title
                // becomes an empty string.
                text = if (item.style > 0 && !desc.isNullOrEmpty()) "${item.title ?: ""}\n$desc" else item.title ?: ""
                maxLines = if (item.style > 0) 3 else 1
                setOnClickListener(object : DebounceOnClickListener() {
                    override fun doClick(v: View?) {
                        event.itemClick(item)
                        // index is the row's position in items, and it is what the book card
                        // request carries.
                        model.openBookCard(index)
                    }
                })
            }
            // Rows after the first get a 4dp gap above them.
            container.addView(row, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { if (index > 0) topMargin = dp(4f) })
        }
    }

    private fun reportShows() {
        // Each call reports every item again, so a new list or a new attached value produces a
        // fresh show for every item.
        if (!attached || rootView.visibility != View.VISIBLE) return
        items.forEach { event.itemShow(it) }
    }

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
}
