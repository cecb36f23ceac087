package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.light;

import android.view.View;

/** The series light view handed to the host, which binds, selects and controls it. */
public interface ISeriesLightLayoutWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.series.light.ISeriesLightLayout";

    View getView();

    void bind(long seriesId, long episodeId, int position);

    void selected();

    void unSelected();

    void unBind();

    void pauseOrPlay();

    void setSpeed(float speed);
}
