/*
 * Entry point for the light series feature. createSeriesLightView builds a layout from a view
 * config, and initSeriesLight builds the manager from a separate manager config. getSeriesDetail
 * returns nothing and hands its result to the given callback instead. BASE_CLASS_NAME holds the
 * SDK interface name it corresponds to.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.light;

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.base.VideoCommonCallbackWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.OpenSeriesDetailWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.SeriesLightManagerConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.SeriesLightViewConfigWrapper;

public interface ISeriesLightWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.series.light.ISeriesLight";

    ISeriesLightLayoutWrapper createSeriesLightView(
            SeriesLightViewConfigWrapper seriesLightViewConfigWrapper);

    ISeriesLightManagerWrapper initSeriesLight(
            SeriesLightManagerConfigWrapper seriesLightManagerConfigWrapper);

    /**
     * The wildcard callback type accepts a callback with any type parameters.
     */
    void getSeriesDetail(Long seriesId, int index, int count, int type, String source,
                         VideoCommonCallbackWrapper<?, ?> videoCommonCallbackWrapper);
}
