package com.bytedance.awemeopen.awemesdk.ee.view

import android.app.Activity
import com.bytedance.awemeopen.apps.framework.series.homepage.AosSeriesHomepageLayout
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ISeriesHomeLayoutWrapper

/** The series home layout handed to the host. */
class AosEESeriesHomeLayout(activity: Activity) : AosSeriesHomepageLayout(activity), ISeriesHomeLayoutWrapper
