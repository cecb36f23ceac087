package com.bytedance.awemeopen.common.service.feed.recommend

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.IAoService
import com.bytedance.awemeopen.common.service.base.IRecyclable
import com.bytedance.awemeopen.domain.base.template.ListCallback
import com.bytedance.awemeopen.infra.support.AoCodeResult

/**
 * The recommend feed. Also passes on the host's feed events (inserted or updated host videos,
 * dislike, side profile, aos events) to the listeners the feed page adds.
 */
interface IRecFeedService : IAoService, IRecyclable {
    fun refreshFeed(context: Context, params: FeedParams, callback: ListCallback<Aweme>)

    fun loadMore(context: Context, params: FeedParams, callback: ListCallback<Aweme>)

    /**
     * Fetches the awemes named by params (assignAwemeId, assignAids ...) first.
     */
    fun getSpecified(context: Context, params: FeedParams, callback: ListCallback<Aweme>)

    /**
     * Awemes for the external video cards and the double column feed.
     */
    fun getRecExternalCard(context: Context, params: FeedParams, callback: ListCallback<Aweme>)

    fun setNeedPersonalRecommend(isNeedPersonalRecommend: Boolean)

    /**
     * Reports a host ad shown in the feed or the cards: the show count, the host's show count and
     * the minimum price, as the page passes them.
     */
    fun reportCpmForFeed(showCount: Int, hostShowCount: Int, minPrice: Int, callback: (AoCodeResult<Unit>) -> Unit)

    /**
     * The listener gets the host's raw video data to insert after the current item.
     */
    fun addFeedInsertListener(listener: (String) -> Unit)

    /**
     * The listener gets the host's new raw data of the current host video.
     */
    fun addHostVideoDataUpdateListener(listener: (String) -> Unit)

    fun addHostDislikeListener(listener: () -> Unit)

    fun addHostOpenSideProfileListener(listener: () -> Unit)

    fun addHostCloseSideProfileListener(listener: () -> Unit)

    /**
     * The listener gets the event name and its params.
     */
    fun addHostReportAosEventListener(listener: (String, Map<String, String>) -> Unit)
}
