package com.bytedance.awemeopen.apps.framework.feed.utils

import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.feed.type.IFeedItemTypeService

/** Which items may be played at a faster speed. */
object SpeedControlUtils {

    /** Videos shorter than this (ms) are not sped up. */
    private const val MIN_DURATION_MS = 5_000

    /** Only ordinary videos long enough to be worth it. */
    @JvmStatic
    fun supportFastSpeedMode(aweme: Aweme?): Boolean {
        aweme ?: return false
        if (!AoServiceManager.get(IFeedItemTypeService::class.java).isVideoType(aweme)) return false
        return (aweme.video?.duration ?: 0) >= MIN_DURATION_MS
    }
}
