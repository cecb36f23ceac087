package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series;

import android.util.Pair;

/** Host rule for locked episodes: first locked index and episodes unlocked per ad. */
public interface AoSeriesUnlockConfigWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.series.AoSeriesUnlockConfig";

    Pair<Integer, Integer> getLockIndexAndUnLockNum(Long seriesId);
}
