package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import android.os.SystemClock
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.infra.base.log.AoLogger

/**
 * How long each item of a feed has been on screen: resume starts a visible span, pause closes it,
 * and pauseAndSave closes it and logs the item's total, which then starts again from zero.
 * Items are keyed by scene and aid.
 */
object ImpressionHelper {
    private const val TAG = "ImpressionHelper"

    private val visibleSince = HashMap<String, Long>()
    private val visibleTotal = HashMap<String, Long>()

    private fun key(params: AosFeedGroupParameters, data: FeedItemEntity) =
        params.feedCardVMInterface.sceneId() + "|" + data.aweme.aid

    fun resumeImpression(params: AosFeedGroupParameters, data: FeedItemEntity) {
        visibleSince.getOrPut(key(params, data)) { SystemClock.elapsedRealtime() }
    }

    fun pauseImpression(params: AosFeedGroupParameters, data: FeedItemEntity) {
        val key = key(params, data)
        val since = visibleSince.remove(key) ?: return
        visibleTotal[key] = (visibleTotal[key] ?: 0L) + SystemClock.elapsedRealtime() - since
    }

    fun pauseAndSaveImpression(params: AosFeedGroupParameters, data: FeedItemEntity) {
        pauseImpression(params, data)
        val total = visibleTotal.remove(key(params, data)) ?: return
        AoLogger.i(TAG, "impression aid=${data.aweme.aid} scene=${params.feedCardVMInterface.sceneId()} duration=${total}ms")
    }
}
