/*
 * Holds filters for IPreloadModel items, each returning true from intercept to stop an item from
 * being preloaded. They check for an empty id, the retry count against
 * AosPreloadSettings.maxFailedRetryTimes, presence in the queue, a caller-given privacy predicate,
 * and a still-fresh cache entry.
 */
package com.bytedance.awemeopen.domain.feed.preload.framework.filter.rules

import com.bytedance.awemeopen.domain.feed.preload.framework.IPreloadModel
import com.bytedance.awemeopen.domain.feed.preload.framework.filter.IAosFilter
import com.bytedance.awemeopen.domain.feed.preload.framework.printPreloadLog
import com.bytedance.awemeopen.domain.feed.preload.framework.queue.IProducerConsumerQueue
import com.bytedance.awemeopen.domain.feed.preload.framework.settings.AosPreloadSettings

class AosPreloadModelEmptyAidFilter<T : IPreloadModel<T>> : IAosFilter<T> {
    /**
     * Checks id(), not aid().
     */
    override fun intercept(item: T) = item.id().isNullOrEmpty()
}

class AosAlreadyTouchMaxFailedRetryTimesFilter<T : IPreloadModel<T>> : IAosFilter<T> {
    /**
     * The comparison is strict: with a max of 2, counts 0 to 2 pass and 3 is stopped and logged.
     */
    override fun intercept(item: T) = (item.getRetryTimes() > AosPreloadSettings.maxFailedRetryTimes)
        .also { if (it) printPreloadLog("${item.id()} 已达最大重试次数") }
}

class AosAlreadyInQueueFilter<T : IPreloadModel<T>>(private val queue: IProducerConsumerQueue<T>) : IAosFilter<T> {
    /**
     * Relies on queue.contains, so a match depends on the equality of T.
     */
    override fun intercept(item: T) = queue.contains(item)
}

/** [isPrivacy] tells whether the server filtered the item out before. */
class AosPrivacyVideoFilter<T : IPreloadModel<T>>(private val isPrivacy: (T) -> Boolean) : IAosFilter<T> {
    override fun intercept(item: T) = isPrivacy(item)
}

/** Interface of a cache the preloader fills, for the filter to see what is still fresh. */
interface AosValidateCache {
    fun isValidate(id: String): Boolean
}

class AosAlreadyValidateInCachedPoolFilter<T : IPreloadModel<T>>(private val cache: AosValidateCache) : IAosFilter<T> {
    /**
     * An item with a null id is never stopped here.
     */
    override fun intercept(item: T) = item.id()?.let { cache.isValidate(it) } ?: false
}
