/*
 * Fills the shared right-bar button layout with the collect icon and count. It sends taps to the
 * event and follows the model's count and collected state. When showCollectAnim is set, a change
 * to collected also plays a short grow-and-shrink animation on the icon.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementView
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener
import com.bytedance.awemeopen.apps.framework.utils.kts.displayCount

/** Collect button of the right bar: icon (collected or not) and collect count. */
class CollectElementView(context: Context, event: CollectEvent, model: CollectModel) :
    BaseElementView<CollectEvent, CollectModel>(context, event, model) {

    private lateinit var icon: ImageView
    private lateinit var count: TextView

    override fun createView(parentView: ViewGroup): View =
        LayoutInflater.from(parentView.context).inflate(R.layout.aos_feed_right_bar_button, parentView, false)

    override fun onCreate() {
        // Gives this button's root a fixed id, so it can be found by id among buttons that share
        // the same layout.
        rootView.id = R.id.collect_view_layout
        icon = rootView.findViewById(R.id.right_bar_icon)
        count = rootView.findViewById(R.id.right_bar_count)
        // The uncollected icon shows until the first state arrives.
        icon.setImageResource(R.drawable.aos_feed_ic_collect)
        rootView.setOnClickListener(object : DebounceOnClickListener() {
            override fun doClick(v: View?) {
                event.collectClick()
            }
        })
        // A null count is shown as 0.
        model.observeCollectCount(Observer { collectCount -> count.displayCount(collectCount ?: 0L) })
        model.observeIsCollect(Observer { isCollect ->
            icon.setImageResource(if (isCollect == true) R.drawable.aos_feed_ic_collected else R.drawable.aos_feed_ic_collect)
            if (model.showCollectAnim && isCollect == true) {
                // Grows the icon to 1.2 times its size over 150 ms, then shrinks it back over
                // another 150 ms. This runs only when the state becomes collected.
                icon.animate().scaleX(1.2f).scaleY(1.2f).setDuration(150)
                    .withEndAction { icon.animate().scaleX(1f).scaleY(1f).setDuration(150).start() }.start()
            }
        })
    }
}
