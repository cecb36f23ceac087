package com.bytedance.awemeopen.awemesdk.ee.view

import android.app.Activity
import com.bytedance.awemeopen.apps.framework.base.view.refresh.ISeriesUpdateSuccessListener
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedLayout
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ISeriesFeedLayoutWrapper

/** The series feed layout handed to the host. */
class AosEESeriesFeedLayout(activity: Activity, listener: ISeriesUpdateSuccessListener?) :
    SeriesFeedLayout(activity, listener), ISeriesFeedLayoutWrapper
