/*
 * Holds one feed item queued for preloading, with a mutable priority, an atomic retry counter and
 * a next link that chains models. Equality and hashCode use aid alone, so models that share an aid
 * but differ in gid, params or priority count as one entry in sets and maps.
 */
package com.bytedance.awemeopen.domain.feed.preload.framework

import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger

data class AosAwemePreloadModel(
    private val aid: String?,
    private val gid: String? = null,
    val clientParams: String? = null,
    val localParams: String? = null,
    private var priority: Int = 0, //是否优先加载
    val contentScene: String? = null
) : IPreloadModel<AosAwemePreloadModel> {
    override var next: AosAwemePreloadModel? = null
    /**
     * Atomic so that a retry count set on one thread is seen when read on another.
     */
    private val failedRetryTimes = AtomicInteger(0)

    override fun id(): String? {
        // An empty aid counts as missing: aid "" with gid "g1" yields "g1", and if both are
        // missing the result is null.
        return if (aid.isNullOrEmpty()) gid() else aid
    }

    override fun aid(): String? {
        return aid
    }

    override fun gid(): String? {
        return gid
    }

    override fun getPriority(): Int {
        return priority
    }

    override fun setPriority(priority: Int) {
        this.priority = priority
    }

    override fun setRetryTimes(retryTime: Int) {
        failedRetryTimes.set(retryTime)
    }

    override fun getRetryTimes(): Int {
        return failedRetryTimes.get()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other == null) {
            return false
        }

        return other is AosAwemePreloadModel && this.aid == other.aid
    }

    override fun hashCode(): Int {
        return Objects.hashCode(aid)
    }

    override fun toString(): String {
        return "aid : " + this.aid + " priority : " + priority
    }
}
