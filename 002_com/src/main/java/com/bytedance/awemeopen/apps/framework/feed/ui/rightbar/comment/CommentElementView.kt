/*
 * Builds the comment button from the right-bar button layout that the share button also uses, and
 * gives it the comment icon and its own id. A tap asks the event to open the comment panel. The
 * count text follows the model's comment count.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.comment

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

/** Comment button of the right bar: icon and comment count; a tap opens the comment panel. */
class CommentElementView(context: Context, event: CommentEvent, model: CommentModel) :
    BaseElementView<CommentEvent, CommentModel>(context, event, model) {

    private lateinit var icon: ImageView
    private lateinit var count: TextView

    override fun createView(parentView: ViewGroup): View =
        LayoutInflater.from(parentView.context).inflate(R.layout.aos_feed_right_bar_button, parentView, false)

    override fun onCreate() {
        // Both buttons inflate the same layout, so this id is what tells the comment button apart
        // in the view tree.
        rootView.id = R.id.comment_view_layout
        icon = rootView.findViewById(R.id.right_bar_icon)
        count = rootView.findViewById(R.id.right_bar_count)
        icon.setImageResource(R.drawable.aos_feed_ic_comment)
        rootView.setOnClickListener(object : DebounceOnClickListener() {
            override fun doClick(v: View?) {
                // false marks this open as not coming from a detail page, which is the value
                // CommentEvent carries.
                event.commentClick(false)
            }
        })
        // A null count is shown as 0.
        model.observeCommentCount(Observer { commentCount -> count.displayCount(commentCount ?: 0L) })
    }
}
