/*
 * Series detail for the host: album info, episode list and error message, each read from the
 * wrapped host object when one is present and its field is not null there.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.BaseObjectWrapper

/** A series with its episodes, or the error message. */
class OpenSeriesDetailWrapper @JvmOverloads constructor(base: Any? = null) :
    BaseObjectWrapper(base, "com.bytedance.android.dy.sdk.api.series.model.OpenSeriesDetail") {
    var openAlbumInfo: OpenSeriesInfoWrapper? = null
        get() = read("openAlbumInfo", field)
    /**
     * Starts as an empty list, so a wrapper without a host object reports an empty list rather
     * than null.
     */
    var openEpisodeInfo: ArrayList<OpenEpisodeInfoWrapper> = arrayListOf()
        get() = read("openEpisodeInfo", field)
    var errorMsg: String? = null
        get() = read("errorMsg", field)
}
