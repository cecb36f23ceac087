package com.bytedance.awemeopen.apps.framework.feed.layout

internal class AosRecommendFeedLayoutLiveStatusDetectScheduler2(val layout: AosRecommendFeedLayout) :
    () -> AosRecommendFeedLayoutLiveStatusDetectScheduler2_1 {
    /**
     * Each call builds a new helper bound to this layout.
     */
    override fun invoke(): AosRecommendFeedLayoutLiveStatusDetectScheduler2_1 {
        return AosRecommendFeedLayoutLiveStatusDetectScheduler2_1(this)
    }
}
