/*
 * Holds the embedded series home options. Both getters return read() applied to the property name
 * and the locally set value.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series

import org.json.JSONObject
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.BaseObjectWrapper

/** Options of the embedded series home layout. */
class SeriesHomeLayoutConfigWrapper @JvmOverloads constructor(base: Any? = null) :
    BaseObjectWrapper(base, "com.bytedance.android.dy.sdk.api.series.SeriesHomeLayoutConfig") {
    /**
     * Null until the host sets the series JSON.
     */
    var series: JSONObject? = null
        get() = read("series", field)
    /**
     * Defaults to false until set.
     */
    var hideTitle: Boolean = false
        get() = read("hideTitle", field)
}
