package com.bytedance.awemeopen.domain.feed.preload.framework.cachepool

import android.os.SystemClock
import com.bytedance.awemeopen.domain.feed.preload.framework.settings.AosPreloadSettings

/** A cached item and when it was put in (SystemClock.elapsedRealtime). */
class AosCacheModel<T>(val data: T, val insertTimeStamp: Long) {
    /** Still fresh: younger than the cache lifetime of AosPreloadSettings. */
    fun isValidate(): Boolean =
        SystemClock.elapsedRealtime() - insertTimeStamp < AosPreloadSettings.cacheValidDurationMs
}
