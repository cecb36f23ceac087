/*
 * Inflates the POI anchor layout and looks up its four child views once. Two model streams then
 * fill them: the POI data sets the title, tag, description and icon, and the expand state can
 * later overwrite the description with the joined tag texts. A tap anywhere on the row goes out,
 * debounced, through the event.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.poi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementView
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions

/** POI anchor row of the information group: icon, place name, type tag and suffix text. */
class LocalLifeAnchorElementView(context: Context, event: LocalLifeAnchorEvent, model: LocalLifeAnchorModel) :
    BaseElementView<LocalLifeAnchorEvent, LocalLifeAnchorModel>(context, event, model) {

    private lateinit var icon: AoImageView
    private lateinit var title: TextView
    private lateinit var tag: TextView
    private lateinit var desc: TextView

    override fun createView(parentView: ViewGroup): View =
        LayoutInflater.from(parentView.context).inflate(R.layout.aos_feed_local_life_anchor, parentView, false)

    override fun onCreate() {
        icon = rootView.findViewById(R.id.poi_anchor_icon)
        title = rootView.findViewById(R.id.poi_anchor_title)
        tag = rootView.findViewById(R.id.poi_anchor_tag)
        desc = rootView.findViewById(R.id.poi_anchor_desc)
        rootView.setOnClickListener(object : DebounceOnClickListener() {
            override fun doClick(v: View?) {
                event.poiAnchorClick()
            }
        })
        model.observePoiData(Observer { state ->
            title.text = state.anchorTitle
            tag.text = state.tagText ?: ""
            // A null or empty tag hides the tag view instead of leaving an empty slot.
            tag.visibility = if (state.tagText.isNullOrEmpty()) View.GONE else View.VISIBLE
            desc.text = state.descText
            val url = state.iconUrl
            // With no icon URL the icon is hidden. Otherwise it is made visible and the image is
            // loaded.
            if (url.isNullOrEmpty()) icon.visibility = View.GONE else {
                icon.visibility = View.VISIBLE
                icon.loadImage(AoLoadImageOptions(url))
            }
        })
        model.observeExpandViewState(Observer { state ->
            if (state.isShow && state.tags.isNotEmpty()) {
                desc.text = state.tags.joinToString(" · ") { it.text }
            }
        })
    }
}
