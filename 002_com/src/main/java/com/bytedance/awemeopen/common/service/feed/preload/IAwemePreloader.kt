/*
 * Contract for preloading aweme items. Single items go in with put, items are fetched by id with
 * fetchAweme, and batches of preload models go through preload. Its cache pool can be cleared, or
 * cleared and refilled with the latest data.
 */
package com.bytedance.awemeopen.common.service.feed.preload

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.domain.base.template.PreloadAwemeCallback
import com.bytedance.awemeopen.domain.feed.preload.framework.AosAwemePreloadModel

interface IAwemePreloader {
    fun put(aweme: Aweme)
    fun fetchAweme(awemeIds: List<String>, callback: PreloadAwemeCallback?)
    /**
     * The Array and List overloads share the same defaults: no completion callback and isCache
     * false.
     */
    fun preload(
        feedModels: Array<AosAwemePreloadModel>,
        callback: (() -> Unit)? = null,
        isCache: Boolean = false
    )

    fun preload(
        models: List<AosAwemePreloadModel>,
        callback: (() -> Unit)? = null,
        isCache: Boolean = false
    )

    fun clearCachePoolData()
    fun clearCachePoolAndRePreloadLatestData()
    /**
     * Returns an Int state per aweme id; this interface does not define the values.
     */
    fun getPreloadState(awemeId: String): Int
}
