/*
 * Adds seeking, delivery of hidden-state changes and unlocking of series episodes to the inherited
 * lifecycle callbacks. BASE_CLASS_NAME holds the SDK interface name it corresponds to.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.light;

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.api.ILifeCycleInterfaceWrapper;

public interface ISeriesLightManagerWrapper extends ILifeCycleInterfaceWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.series.light.ISeriesLightManager";

    void seekTo(int position);

    void deliverHiddenChanged(boolean hidden);

    boolean unlockSeries(long seriesId, int lockIndex, int unlockCount, int unlockType);
}
