package com.bytedance.awemeopen.awemesdk.ee.view

import android.app.Activity
import com.bytedance.awemeopen.apps.framework.feed.layout.AosFeedsHomeLayout
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.IFeedLayoutWrapper

/** The feed layout handed to the host; view, lifecycle and hidden changes come from AosFeedsHomeLayout. */
class AosEEFeedsHomeLayout(activity: Activity) : AosFeedsHomeLayout(activity), IFeedLayoutWrapper
