/*
 * Collects what the host passes to init. Each getter hands its property name and local value to
 * read() and returns that result.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.initialize

import android.app.Application
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.BaseObjectWrapper

/** What the host passes to init: its application, ids, version, channel and options. */
class InitBaseInfoWrapper @JvmOverloads constructor(base: Any? = null) :
    BaseObjectWrapper(base, "com.bytedance.android.dy.sdk.api.initialize.InitBaseInfo") {
    /**
     * Nullable, and null until set.
     */
    var application: Application? = null
        get() = read("application", field)
    var appId: String? = null
        get() = read("appId", field)
    var appName: String? = null
        get() = read("appName", field)
    var versionName: String? = null
        get() = read("versionName", field)
    /**
     * A boxed Long, so an absent value (null) differs from 0.
     */
    var versionCode: Long? = null
        get() = read("versionCode", field)
    var channel: String? = null
        get() = read("channel", field)
    /**
     * Defaults to true, unlike onlySeries.
     */
    var isNightMode: Boolean = true
        get() = read("isNightMode", field)
    /**
     * Maps string keys to string values and is null until set.
     */
    var initExtra: Map<String, String>? = null
        get() = read("initExtra", field)
    var onlySeries: Boolean = false
        get() = read("onlySeries", field)
}
