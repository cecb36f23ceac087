package com.bytedance.awemeopen.apps.framework.feed.mix

import androidx.lifecycle.MutableLiveData

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadForward
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadMore
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.mix.MixStruct

/**
 * Feed of one mix. It starts from the aweme the mix bar was tapped on, handed over by
 * MixAwemeFeedActivity through [cacheTemp]; no further episodes are fetched.
 */
class MixAwemeFeedViewModel : FeedPagerListViewModel() {

    /** What the opening page knows of the mix when it opens this feed. */
    class Temp(
        val aweme: Aweme?,
        val mixId: String,
        val mixName: String?,
        val currentEpisode: Int,
        val updatedToEpisode: Int
    )

    companion object {
        private var temp: Temp? = null

        @JvmStatic
        fun cacheTemp(temp: Temp) {
            this.temp = temp
        }
    }

    var mixId: String = ""
    var currentEpisode: Int = 0

    /** The mix the feed shows, for the mix list dialog. */
    val mixInfoLiveData = MutableLiveData<MixStruct?>()

    /** True while a page of the mix is being requested. */
    val loading = MutableLiveData(false)

    /** Aid of the aweme the feed was opened from. */
    var fromAwemeAid: String? = null
        private set

    private var fromAweme: Aweme? = null

    /** Takes over (once) what the opening page cached. */
    fun copyFromTemp() {
        val data = temp ?: return
        temp = null
        fromAweme = data.aweme
        fromAwemeAid = data.aweme?.aid
        mixId = data.mixId
        currentEpisode = data.currentEpisode
        mixInfoLiveData.value = data.aweme?.mixInfo ?: MixStruct().apply {
            mixId = data.mixId
            mixName = data.mixName
            statis = MixStruct.MixStatis().apply {
                currentEpisode = data.currentEpisode
                updatedToEpisode = data.updatedToEpisode
            }
        }
    }

    override fun sceneId(): String = "compilation"

    override fun refreshData(refresh: ListCallbackWithRefresh<FeedItemEntity>, fromWaitToConsume: Boolean) {
        loading.value = true
        val items = fromAweme?.let { listOf(FeedItemEntity(it)) } ?: emptyList()
        loading.value = false
        refresh.onSuccess(items, false, false)
    }

    override fun loadMoreData(more: ListCallbackWithLoadMore<FeedItemEntity>) {
        more.onSuccess(emptyList(), false)
    }

    override fun loadForwardData(forward: ListCallbackWithLoadForward<FeedItemEntity>) {
        forward.onSuccess(emptyList(), false)
    }
}
