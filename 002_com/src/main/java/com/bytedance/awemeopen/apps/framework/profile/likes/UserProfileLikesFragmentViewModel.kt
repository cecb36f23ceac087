/*
 * Loads one user's liked videos as a paged feed list. loadData sends a refresh to doRefresh, which
 * requests the author service's favourite list from cursor 0. It sends a load-more to doLoadMore,
 * which resumes from the cursor saved by the last successful page. Both wrap their handler in
 * WithInputOpenIdArticleListCallback, which keeps the open id from request time and drops the
 * reply if setUserOpenId has changed it since. On success each Aweme becomes a FeedItemEntity, and
 * the returned cursor and has-more flag are stored before the list callback is told.
 */
package com.bytedance.awemeopen.apps.framework.profile.likes

import android.app.Application
import android.content.Context
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.FeedRecyclerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadMore
import com.bytedance.awemeopen.apps.framework.utils.FeedFilterUtil
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.author.ArticleListCallback
import com.bytedance.awemeopen.common.service.author.ArticleListParams
import com.bytedance.awemeopen.common.service.author.IAuthorService

class UserProfileLikesFragmentViewModel : FeedRecyclerListViewModel() {
    /**
     * Empty until setUserOpenId is called. It is sent as the user filter on every request and
     * compared with each reply's captured id.
     */
    private var mUserOpenId: String = ""
    var enterAid: String = ""
    /**
     * Cursor returned by the last successful page. doLoadMore sends it back, while doRefresh
     * ignores it and starts at 0.
     */
    private var maxCursor: Long = 0
    private var hasMore: Boolean = false
    var enterIsLive: Boolean = false
    var hideLongPressTab: Boolean = false

    override fun sceneId() = "profile_likes"
    fun maxCursor(): Long = maxCursor
    fun hasMore() = hasMore
    fun setUserOpenId(openId: String?) {
        // A null id is stored as an empty string, so the wrapper's comparison never sees null.
        mUserOpenId = openId ?: ""
    }

    fun getUserOpenId() = mUserOpenId

    override fun loadData(isRefresh: Boolean, callback: ListCallbackWithLoadMore<FeedItemEntity>) {
        if (isRefresh) doRefresh(callback) else doLoadMore(callback)
    }

    private fun doRefresh(callback: ListCallbackWithLoadMore<FeedItemEntity>) {
        val authorService =
            AoServiceManager.get(IAuthorService::class.java) as IAuthorService
        val application =
            getApplication<Application>() as Application
        val context = application as Context
        val params = ArticleListParams().apply {
            setUserOpenId(mUserOpenId)
            setCount(PAGE_COUNT)
            // A refresh always starts from the first page, whatever maxCursor holds.
            setCursor(0)
            setFilterTypes(FeedFilterUtil.getProfileFeedFilters())
        }
        authorService.getFavouriteList(context, params, WithInputOpenIdArticleListCallback(
            mUserOpenId, object : ArticleListCallback {
                override fun onSuccess(data: MutableList<Aweme>, cursor: Long, hasMore: Boolean) {
                    val items = data.map {
                        FeedItemEntity(
                            aweme = it,
                        )
                    }
                    // Stored before the list is notified, so a load-more started from inside that
                    // callback already uses the new cursor.
                    maxCursor = cursor
                    this@UserProfileLikesFragmentViewModel.hasMore = hasMore
                    callback.onSuccess(items, hasMore)
                }

                override fun onFail(e: Exception) {
                    callback.onFail(e)
                }
            }
        ))
    }

    private fun doLoadMore(callback: ListCallbackWithLoadMore<FeedItemEntity>) {
        val authorService =
            AoServiceManager.get(IAuthorService::class.java) as IAuthorService
        val application =
            getApplication<Application>() as Application
        val context = application as Context
        val params = ArticleListParams().apply {
            setUserOpenId(mUserOpenId)
            setCount(PAGE_COUNT)
            // Resumes after the last loaded page. If no page has succeeded yet, this is 0, the
            // same as a refresh.
            setCursor(maxCursor)
            setFilterTypes(FeedFilterUtil.getProfileFeedFilters())
        }
        authorService.getFavouriteList(context, params, WithInputOpenIdArticleListCallback(
            mUserOpenId, object : ArticleListCallback {
                override fun onSuccess(data: MutableList<Aweme>, cursor: Long, hasMore: Boolean) {
                    val items = data.map {
                        FeedItemEntity(
                            aweme = it,
                        )
                    }
                    maxCursor = cursor
                    this@UserProfileLikesFragmentViewModel.hasMore = hasMore
                    callback.onSuccess(items, hasMore)
                }

                override fun onFail(e: Exception) {
                    callback.onFail(e)
                }
            }
        ))
    }

    /** Forwards results only while the requested user is still the current one. */
    inner class WithInputOpenIdArticleListCallback constructor(
        private val inputUserOpenId: String,
        callback: ArticleListCallback?
    ) : ArticleListCallback {
        private val callback: ArticleListCallback?

        init {
            this.callback = callback
        }

        override fun onSuccess(data: MutableList<Aweme>, cursor: Long, hasMore: Boolean) {
            // Example: a request made for user A whose reply arrives after setUserOpenId(B) is
            // discarded, so neither success nor failure reaches the list and the cursor stays
            // unchanged.
            if (inputUserOpenId == mUserOpenId) {
                callback?.onSuccess(data, cursor, hasMore)
            }
        }

        override fun onFail(e: Exception) {
            if (inputUserOpenId == mUserOpenId) {
                callback?.onFail(e)
            }
        }
    }

    companion object {
        /**
         * Page size sent as the count for both refresh and load-more.
         */
        const val PAGE_COUNT = 20
    }
}
