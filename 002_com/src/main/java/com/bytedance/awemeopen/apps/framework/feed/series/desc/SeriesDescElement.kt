/*
 * Feed element for an episode's description. It creates its event, model and view, and hands the
 * same event and model to the view. Each bind pushes the formatted episode text into the model.
 * Unbinding sends a reset through the model, and detaching sends a forced narrow.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.desc

import android.content.Context
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElementPriority
import com.bytedance.awemeopen.domain.series.SeriesItemEntity

class SeriesDescElement(context: Context) :
    BaseElement<SeriesDescEvent, SeriesDescModel, SeriesDescElementView, SeriesItemEntity>(context) {

    override fun createEvent() = SeriesDescEvent()

    override fun createModel() = SeriesDescModel()

    override fun createView() = SeriesDescElementView(context, event, model)

    override fun elementPriority() = InformationElementPriority.Desc

    override fun onCreate() {
    }

    override fun onAttach() {
    }

    override fun onBind(data: SeriesItemEntity) {
        // tryShow runs before the null check, so it still runs when the pack has no episodeInfo;
        // the model then keeps whatever text it last held.
        tryShow()
        data.episodeInfoPack.episodeInfo?.also { episodeInfo ->
            model.setDesc(
                episodeInfo.getDescWithSeriesEpisode(),
                null
            )
        }
    }

    override fun onShow() {
    }

    override fun onUnBind() {
        model.reset()
    }

    override fun onDetach() {
        model.forceNarrowDesc()
    }
}
