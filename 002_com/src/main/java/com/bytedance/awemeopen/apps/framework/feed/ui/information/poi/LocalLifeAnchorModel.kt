package com.bytedance.awemeopen.apps.framework.feed.ui.information.poi

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementModel
import com.bytedance.awemeopen.bizmodels.feed.poi.MinorTag

/** What the POI anchor shows: the anchor row, and the tags it expands to while playing. */
class LocalLifeAnchorModel : BaseElementModel() {

    /** The anchor row of item gid. */
    data class PoiViewState(
        val gid: String,
        val anchorTitle: String,
        val tagText: String?,
        val descText: String,
        val iconUrl: String?
    )

    /** The expanded tags of item gid. */
    data class ExpandViewState(
        val gid: String,
        val isShow: Boolean,
        val tags: List<MinorTag>
    )

    private val poiDataLiveData = SimpleLiveData<PoiViewState>()
    private val expandViewStateLiveData = SimpleLiveData<ExpandViewState>()

    fun setPoiData(state: PoiViewState) {
        poiDataLiveData.value = state
    }

    fun observePoiData(observer: Observer<PoiViewState>) {
        poiDataLiveData.addObserver(observer)
    }

    fun setExpandViewState(state: ExpandViewState) {
        expandViewStateLiveData.value = state
    }

    fun observeExpandViewState(observer: Observer<ExpandViewState>) {
        expandViewStateLiveData.addObserver(observer)
    }
}
