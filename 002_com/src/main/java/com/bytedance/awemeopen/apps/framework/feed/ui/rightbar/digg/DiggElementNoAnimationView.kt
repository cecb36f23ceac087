/*
 * Like button that shows one of the host's two icons, picked from the model's like state, and the
 * like count with the likes label. A tap only sends diggClick. The view never changes the icon or
 * count itself: both change only when the model's values change.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementView
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener
import com.bytedance.awemeopen.apps.framework.utils.kts.displayCount

/** Like button drawn with the host's two icons (liked / not liked) and no animation. */
class DiggElementNoAnimationView(
    context: Context,
    event: DiggEvent,
    model: DiggModel,
    private val diggRes: Int,
    private val unDiggRes: Int
) : BaseElementView<DiggEvent, DiggModel>(context, event, model) {

    private lateinit var diggContainer: LinearLayout
    private lateinit var diggIcon: ImageView
    private lateinit var diggCount: TextView

    override fun createView(parentView: ViewGroup): View =
        LayoutInflater.from(parentView.context)
            .inflate(R.layout.aos_common_feed_layout_video_digg_no_animation, parentView, false)

    override fun onCreate() {
        diggContainer = rootView.findViewById(R.id.digg_view_layout)
        diggIcon = rootView.findViewById(R.id.digg_icon)
        diggCount = rootView.findViewById(R.id.digg_count)
        // The click goes on the digg_view_layout container, not on rootView, so only that area
        // reacts to a tap.
        diggContainer.setOnClickListener(object : DebounceOnClickListener() {
            override fun doClick(v: View?) {
                event.diggClick()
            }
        })
        // A null value and false both show the not-liked icon. Only true shows diggRes.
        model.observeIsDigg(Observer { isDigg ->
            diggIcon.setImageResource(if (isDigg == true) diggRes else unDiggRes)
        })
        // A null count is shown as 0, with the likes string passed along as the label.
        model.observeDiggCount(Observer { count ->
            diggCount.displayCount(count ?: 0L, context.resources.getString(R.string.aos_feed_likes))
        })
    }
}
