/*
 * View model for the works tab; it loads the user's published awemes through IAuthorService 20 at
 * a time. The open id is captured when each request starts. A reply whose id no longer matches
 * userOpenId is dropped, so a late reply cannot fill the list of another user. The cursor and
 * hasMore from accepted replies feed the next load-more and the profile feed.
 */
package com.bytedance.awemeopen.apps.framework.profile.works

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.FeedRecyclerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadMore
import com.bytedance.awemeopen.apps.framework.utils.FeedFilterUtil
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.author.ArticleListCallback
import com.bytedance.awemeopen.common.service.author.ArticleListParams
import com.bytedance.awemeopen.common.service.author.IAuthorService
import com.bytedance.awemeopen.infra.base.context.AoContext

/** Pages through the awemes a user published; replies for a user no longer shown are dropped. */
class UserProfileWorksFragmentViewModel : FeedRecyclerListViewModel() {
    /**
     * Set by the works fragment when the profile user changes; an empty value means no user yet.
     */
    var userOpenId: String = ""
    var enterAid: String = ""
    var enterIsLive: Boolean = false
    /**
     * Only accepted replies change this value, so a dropped reply cannot move the cursor.
     */
    var maxCursor: Long = 0
        private set
    var hasMore: Boolean = false
        private set

    override fun sceneId(): String = "profile_works"

    override fun loadData(refresh: Boolean, callback: ListCallbackWithLoadMore<FeedItemEntity>) {
        // Captured so the reply can be checked against the user at request time.
        val openId = userOpenId
        val params = ArticleListParams().apply {
            setUserOpenId(openId)
            setCount(PAGE_COUNT)
            // A refresh starts from cursor 0; a load-more continues from the last accepted cursor.
            setCursor(if (refresh) 0 else maxCursor)
            setFilterTypes(FeedFilterUtil.getProfileFeedFilters())
        }
        AoServiceManager.get(IAuthorService::class.java).getArticleList(
            AoContext.getApplication(), params, object : ArticleListCallback {
                override fun onSuccess(data: MutableList<Aweme>, cursor: Long, hasMore: Boolean) {
                    // If the user changed mid-request, the callback is never invoked for this
                    // reply.
                    if (openId != userOpenId) return
                    maxCursor = cursor
                    this@UserProfileWorksFragmentViewModel.hasMore = hasMore
                    callback.onSuccess(data.map { FeedItemEntity(it) }, hasMore)
                }

                override fun onFail(e: Exception) {
                    // Failures for a user no longer shown are dropped too, so no error appears on
                    // the new user's list.
                    if (openId != userOpenId) return
                    callback.onFail(e)
                }
            })
    }

    companion object {
        const val PAGE_COUNT = 20
    }
}
