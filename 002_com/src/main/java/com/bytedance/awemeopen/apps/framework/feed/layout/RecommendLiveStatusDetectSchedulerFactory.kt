/*
 * Each invoke builds a new RecommendLiveStatusDetectScheduler and hands it this factory, which
 * holds the layout.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout

internal class RecommendLiveStatusDetectSchedulerFactory(val layout: AosRecommendFeedLayout) :
    () -> RecommendLiveStatusDetectScheduler {
    override fun invoke(): RecommendLiveStatusDetectScheduler {
        return RecommendLiveStatusDetectScheduler(this)
    }
}
