package com.bytedance.awemeopen.domain.feed.preload.framework.filter

/** A rule that may stop an item from being preloaded. */
interface IAosFilter<T> {
    /** True when [item] must not be preloaded. */
    fun intercept(item: T): Boolean
}

/** Runs the filters from [index] on; an item passes when no filter intercepts it. */
class InterceptorChain<T>(private val filters: List<IAosFilter<T>>, private val index: Int) {
    fun proceed(item: T): Boolean = filters.drop(index).none { it.intercept(item) }
}
