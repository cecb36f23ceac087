/*
 * Inflates the like-button layout, sends its taps out through DiggEvent and keeps the heart
 * animation, selected state and count text in step with DiggModel's observable values. The base
 * class must call createView before onCreate, because onCreate looks up the three child views in
 * rootView and the lateinit fields stay unset until then.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.digg.DiggAnimationLayout
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementView
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener
import com.bytedance.awemeopen.apps.framework.utils.kts.displayCount

class DiggElementView(context: Context, event: DiggEvent, model: DiggModel) :
    BaseElementView<DiggEvent, DiggModel>(context, event, model) {

    private lateinit var diggContainer: LinearLayout
    private lateinit var diggAnimationLayout: DiggAnimationLayout
    private lateinit var diggCount: TextView

    /**
     * The parent supplies layout params only; attachToRoot is false, so the view is not added to
     * parentView here.
     */
    override fun createView(parentView: ViewGroup): View =
        LayoutInflater.from(parentView.context)
            .inflate(
                R.layout.aos_common_feed_layout_video_digg, parentView, false
            )

    override fun onCreate() {
        diggContainer = rootView.findViewById(R.id.digg_view_layout)
        diggAnimationLayout = rootView.findViewById(R.id.digg)
        diggCount = rootView.findViewById(R.id.digg_count)
        diggAnimationLayout.showView()
        diggContainer.setOnClickListener(object : DebounceOnClickListener() {
            override fun doClick(v: View?) {
                event.diggClick()
            }
        })

        // Each observer unwraps its value with !!, so a null value posted to any of the three
        // model values throws here.
        model.observeShowDiggAnimationLiveData(Observer { show ->
            diggAnimationLayout.showDiggAnimation(diggAnimationLayout, show!!)
        })

        model.observeIsDigg(Observer { isDigg ->
            diggAnimationLayout.isSelected = isDigg!!
        })

        // The raw count and the localized likes label are handed together to displayCount, which
        // renders the text.
        model.observeDiggCount(Observer { diggCountLong ->
            diggCount.displayCount(
                diggCountLong!!,
                context.resources.getString(R.string.aos_feed_likes)
            )
        })
    }

}
