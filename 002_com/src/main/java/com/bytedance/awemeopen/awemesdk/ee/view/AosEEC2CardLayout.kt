package com.bytedance.awemeopen.awemesdk.ee.view

import android.app.Activity
import com.bytedance.awemeopen.apps.framework.c2feed.AosC2CardLayout
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.IC2CardLayoutWrapper

/** The double-column card layout handed to the host. */
class AosEEC2CardLayout(activity: Activity) : AosC2CardLayout(activity), IC2CardLayoutWrapper
