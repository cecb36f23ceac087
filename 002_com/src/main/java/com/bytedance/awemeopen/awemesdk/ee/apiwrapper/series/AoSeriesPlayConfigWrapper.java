/*
 * Declares host-side play settings for series: whether the pay dialog shows automatically, a lock
 * index and unlock count pair per series, the host user id, ad display and a custom pay dialog
 * view. BASE_CLASS_NAME holds the fully qualified SDK class name this interface corresponds to.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series;

import android.app.Activity;
import android.util.Pair;
import android.view.View;

import org.json.JSONObject;

public interface AoSeriesPlayConfigWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.series.AoSeriesPlayConfig";

    boolean isAutoShowSeriesPayDialog();

    Pair<Integer, Integer> getLockIndexAndUnLockNum(Long seriesId);

    String getHostUid();

    void showAd(Activity activity, AoSeriesAdListenerWrapper aoSeriesAdListenerWrapper);

    View getPayDialogView(JSONObject params, AoSeriesPayResultCallbackWrapper aoSeriesPayResultCallbackWrapper);
}
