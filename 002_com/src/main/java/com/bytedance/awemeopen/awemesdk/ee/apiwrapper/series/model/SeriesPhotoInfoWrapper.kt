/*
 * Cover picture data with width, height, url and style, each read from the wrapped host object by
 * field name, else taken from the local value.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.BaseObjectWrapper

/** A cover picture of a series or episode. */
class SeriesPhotoInfoWrapper @JvmOverloads constructor(base: Any? = null) :
    BaseObjectWrapper(base, "com.bytedance.android.dy.sdk.api.series.model.SeriesPhotoInfo") {
    var width: Int = 0
        get() = read("width", field)
    var height: Int = 0
        get() = read("height", field)
    var url: String = ""
        get() = read("url", field)
    var style: Int = 0
        get() = read("style", field)
}
