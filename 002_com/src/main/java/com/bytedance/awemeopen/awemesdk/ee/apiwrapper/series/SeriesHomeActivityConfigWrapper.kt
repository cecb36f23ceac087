package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series

import org.json.JSONObject
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.BaseObjectWrapper

/** Options of the series home activity: the series channels JSON and the back button. */
class SeriesHomeActivityConfigWrapper @JvmOverloads constructor(base: Any? = null) :
    BaseObjectWrapper(base, "com.bytedance.android.dy.sdk.api.series.SeriesHomeActivityConfig") {
    var series: JSONObject? = null
        get() = read("series", field)
    var showBackButton: Boolean = false
        get() = read("showBackButton", field)
}
