/*
 * Share button built on the same right-bar button layout as the comment button. It sets the share
 * icon and its own id, and sends shareClick, which carries no value, on a tap. The count text
 * follows the model's share count, with null shown as 0.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.share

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

/** Share button of the right bar: icon and share count. */
class ShareElementView(context: Context, event: ShareEvent, model: ShareModel) :
    BaseElementView<ShareEvent, ShareModel>(context, event, model) {

    private lateinit var icon: ImageView
    private lateinit var count: TextView

    override fun createView(parentView: ViewGroup): View =
        LayoutInflater.from(parentView.context).inflate(R.layout.aos_feed_right_bar_button, parentView, false)

    override fun onCreate() {
        // The comment button inflates the same layout, so this id is what tells the two apart.
        rootView.id = R.id.share_view_layout
        icon = rootView.findViewById(R.id.right_bar_icon)
        count = rootView.findViewById(R.id.right_bar_count)
        icon.setImageResource(R.drawable.aos_feed_ic_share)
        rootView.setOnClickListener(object : DebounceOnClickListener() {
            override fun doClick(v: View?) {
                event.shareClick()
            }
        })
        model.observeShareCount(Observer { shareCount -> count.displayCount(shareCount ?: 0L) })
    }
}
