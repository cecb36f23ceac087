package com.bytedance.awemeopen.awemesdk.ee.view

import android.content.Context
import com.bytedance.awemeopen.apps.framework.feed.series.light.SeriesLightView
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.light.ISeriesLightLayoutWrapper
import com.bytedance.awemeopen.export.api.series.light.SeriesLightViewUIConfig

/** The series light view handed to the host. */
class AosEESeriesLightLayout(context: Context?, config: SeriesLightViewUIConfig) :
    SeriesLightView(context!!, config), ISeriesLightLayoutWrapper
