/*
 * Gives callers one entry point for preloading single aweme items. fetchAweme starts a fresh
 * request for the given ids on the IO pool. Every other method delegates to the
 * AosAwemePreloadManager object, so the cache and preload state they act on is shared by all
 * instances of this class.
 */
package com.bytedance.awemeopen.domain.feed.preload

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.domain.base.template.PreloadAwemeCallback
import com.bytedance.awemeopen.domain.feed.preload.aweme.AosAwemePreloadManager
import com.bytedance.awemeopen.domain.feed.preload.aweme.AosAwemeRequesterImpl
import com.bytedance.awemeopen.domain.feed.preload.framework.AosAwemePreloadModel
import com.bytedance.awemeopen.infra.base.task.AoPool

class AwemePreloadDomain {
    /**
     * Each instance owns its own requester, but the preload cache behind the other methods is
     * shared.
     */
    private val dataRequester = AosAwemeRequesterImpl(true)
    fun fetchAweme(awemeIds: List<String>, callback: PreloadAwemeCallback?) {
        // This returns at once; the request runs on an IO thread. Only the ids and the callback
        // are supplied, every optional argument is null, and the list argument is an empty
        // ArrayList.
        AoPool.executeIO {
            dataRequester.request(
                awemeIds,
                null,
                null,
                ArrayList(),
                null,
                null,
                null,
                null,
                null,
                callback
            )
        }
    }

    fun preload(list: List<AosAwemePreloadModel>, callback: PreloadAwemeCallback? = null) {
        AosAwemePreloadManager.preload(list, callback)
    }

    fun put(aweme: Aweme) {
        AosAwemePreloadManager.put(aweme)
    }

    fun clearCachePoolAndRePreloadLatestData() {
        AosAwemePreloadManager.clearCachePoolAndRePreloadLatestData()
    }

    fun clearCachePoolData() {
        AosAwemePreloadManager.clearCachePoolData()
    }

    /**
     * The state is looked up by aweme id in the shared manager.
     */
    fun getPreloadState(awemeId: String) = AosAwemePreloadManager.getPreloadState(awemeId)
}
