package com.bytedance.awemeopen.apps.framework.feed.profile

import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadForward
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadMore
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.utils.FeedFilterUtil
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.author.ArticleListCallback
import com.bytedance.awemeopen.common.service.author.ArticleListParams
import com.bytedance.awemeopen.common.service.author.IAuthorService

/**
 * Feed opened from a user's profile list: it starts with the items the list already holds,
 * selects the one that was tapped, and pages on through the user's likes when the list came from
 * the likes tab. The list hands its state over through [cacheData] before the page opens.
 */
class AosUserProfileFeedFragmentViewModel : FeedPagerListViewModel() {

    /** State handed over from the profile list to the feed it opens. */
    class TransientData(
        val userOpenId: String?,
        val profileType: String?,
        val items: List<FeedItemEntity>,
        val index: Int,
        val cursor: Long,
        val hasMore: Boolean,
        val sceneId: String = SCENE_OTHERS_HOMEPAGE
    )

    companion object {
        const val SCENE_OTHERS_HOMEPAGE = "others_homepage"
        const val PROFILE_TYPE_LIKES = "likes"
        private const val PAGE_COUNT = 20

        private var transientData: TransientData? = null

        @JvmStatic
        fun cacheData(data: TransientData) {
            transientData = data
        }
    }

    var fromUserOpenId: String? = null
        private set
    var fromUserProfileType: String? = null
        private set
    /** The item the user tapped in the profile list. */
    var fromAweme: FeedItemEntity? = null
        private set
    val fromGroupId: String
        @JvmName("fromGroupIdValue") get() = fromAweme?.aweme?.aid ?: ""

    /** The call form the event reporters use. */
    fun getFromGroupId(): String = fromGroupId

    private var items: List<FeedItemEntity> = emptyList()
    private var index = 0
    private var cursor = 0L
    private var hasMore = false
    private var scene = SCENE_OTHERS_HOMEPAGE

    /** Takes over (once) the state the profile list cached before opening this feed. */
    fun copyFromTransientDataCache() {
        val data = transientData ?: return
        transientData = null
        fromUserOpenId = data.userOpenId
        fromUserProfileType = data.profileType
        items = data.items
        index = data.index.coerceIn(0, (data.items.size - 1).coerceAtLeast(0))
        cursor = data.cursor
        hasMore = data.hasMore
        scene = data.sceneId
        fromAweme = items.getOrNull(index)
    }

    /** Position of the tapped item, where the feed starts. */
    fun initIndex(): Int = index

    override fun sceneId(): String = scene

    override fun refreshData(refresh: ListCallbackWithRefresh<FeedItemEntity>, fromWaitToConsume: Boolean) {
        refresh.onSuccess(items, false, hasMore)
    }

    override fun loadMoreData(more: ListCallbackWithLoadMore<FeedItemEntity>) {
        val openId = fromUserOpenId
        if (!hasMore || openId.isNullOrEmpty() || fromUserProfileType != PROFILE_TYPE_LIKES) {
            more.onSuccess(emptyList(), false)
            return
        }
        val params = ArticleListParams().apply {
            setUserOpenId(openId)
            setCount(PAGE_COUNT)
            setCursor(cursor)
            setFilterTypes(FeedFilterUtil.getProfileFeedFilters())
        }
        AoServiceManager.get(IAuthorService::class.java).getFavouriteList(
            AoContext.getApplication(), params, object : ArticleListCallback {
                override fun onSuccess(data: MutableList<Aweme>, cursor: Long, hasMore: Boolean) {
                    this@AosUserProfileFeedFragmentViewModel.cursor = cursor
                    this@AosUserProfileFeedFragmentViewModel.hasMore = hasMore
                    more.onSuccess(data.map { FeedItemEntity(it) }, hasMore)
                }

                override fun onFail(e: Exception) {
                    more.onFail(e)
                }
            })
    }

    override fun loadForwardData(forward: ListCallbackWithLoadForward<FeedItemEntity>) {
        forward.onSuccess(emptyList(), false)
    }
}
