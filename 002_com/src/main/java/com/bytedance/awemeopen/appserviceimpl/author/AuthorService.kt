/*
 * Loads a user's profile and their published or liked article lists on the IO pool, and hands
 * every result or error to the callback on the main thread. Both list methods run loadList with
 * their own ArticleStore and AuthorRepo function. Each successful page is saved under the user's
 * open id, together with its items, next cursor and hasMore flag.
 */
package com.bytedance.awemeopen.appserviceimpl.author

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.FeedItemList
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.common.service.author.ArticleListCallback
import com.bytedance.awemeopen.common.service.author.ArticleListParams
import com.bytedance.awemeopen.common.service.author.IAuthorService
import com.bytedance.awemeopen.domain.author.ArticleStore
import com.bytedance.awemeopen.domain.author.ArticleStoreEntry
import com.bytedance.awemeopen.domain.author.AuthorRepo
import com.bytedance.awemeopen.domain.base.repo.RepoResult
import com.bytedance.awemeopen.domain.base.template.ObjectCallback
import com.bytedance.awemeopen.infra.base.task.AoPool

/**
 * Author requests on the IO pool, answered on the main thread. Published and liked lists are also
 * kept per user in an ArticleStore each; a first page (cursor 0) starts the user's list anew.
 */
class AuthorService : IAuthorService {
    /**
     * Kept apart from favouriteStore, so a first-page request for one list clears only that list's
     * store.
     */
    private val articleStore = ArticleStore()
    private val favouriteStore = ArticleStore()

    override fun getUserProfileByOpenId(context: Context, openId: String, callback: ObjectCallback<User>) {
        AoPool.executeIO {
            AuthorRepo.getUserProfile(openId).then(
                success = { result ->
                    val user = result.user
                    AoPool.runOnUIThread {
                        // A success that carries no user is turned into a failure with code -1.
                        if (user != null) callback.onSuccess(user) else callback.onFail(-1, RuntimeException("no user"))
                    }
                },
                fail = { e, code -> AoPool.runOnUIThread { callback.onFail(code, e) } }
            )
        }
    }

    override fun getArticleList(context: Context, params: ArticleListParams, callback: ArticleListCallback) =
        loadList(params, callback, articleStore, AuthorRepo::getArticleList)

    override fun getFavouriteList(context: Context, params: ArticleListParams, callback: ArticleListCallback) =
        loadList(params, callback, favouriteStore, AuthorRepo::getFavouriteList)

    private fun loadList(
        params: ArticleListParams,
        callback: ArticleListCallback,
        store: ArticleStore,
        request: (String, Long, Int, String?) -> RepoResult<FeedItemList>,
    ) {
        val openId = params.userOpenId.orEmpty()
        // Filter types are joined with commas from their type() values, so types "a" and "b"
        // become "a,b"; a null list stays null.
        val filterTypes = params.filterTypes?.joinToString(",") { it.type() }
        AoPool.executeIO {
            // The next cursor is maxCursor unless that is 0, in which case cursor is used:
            // maxCursor 0 with cursor 20 gives 20. hasMore is true only for the value 1. The store
            // gets its own copy of the items, separate from the list given to the callback. A
            // failure without an exception becomes a RuntimeException naming the code.
            request(openId, params.cursor, params.count, filterTypes).then(
                success = { list ->
                    val items = list.items.orEmpty().toMutableList()
                    val cursor = if (list.maxCursor != 0L) list.maxCursor else list.cursor
                    val hasMore = list.hasMore == 1
                    if (params.cursor == 0L) store.clear()
                    store.save(openId, ArticleStoreEntry(items.toMutableList(), cursor, hasMore))
                    AoPool.runOnUIThread { callback.onSuccess(items, cursor, hasMore) }
                },
                fail = { e, code -> AoPool.runOnUIThread { callback.onFail(e ?: RuntimeException("code=$code")) } }
            )
        }
    }
}
