package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.listener.SeriesLightUIListenerWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.BaseObjectWrapper

/** Options of the series light view: loading and pause UI, and the host's UI listener. */
class SeriesLightViewConfigWrapper @JvmOverloads constructor(base: Any? = null) :
    BaseObjectWrapper(base, "com.bytedance.android.dy.sdk.api.series.model.SeriesLightViewConfig") {
    var showLoadingUI: Boolean = true
        get() = read("showLoadingUI", field)
    var showPauseUI: Boolean = true
        get() = read("showPauseUI", field)
    var uiListener: SeriesLightUIListenerWrapper? = null
        get() = read("uiListener", field)
}
