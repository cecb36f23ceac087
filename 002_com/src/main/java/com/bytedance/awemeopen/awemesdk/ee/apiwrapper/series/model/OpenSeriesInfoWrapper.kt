/*
 * Series info for the host, including lock and charge state; with a host object each getter
 * returns the host's field of the same name, otherwise the local value that was set or defaulted
 * here.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.BaseObjectWrapper

/** A series (album) as given to the host, with its lock and charge state. */
class OpenSeriesInfoWrapper @JvmOverloads constructor(base: Any? = null) :
    BaseObjectWrapper(base, "com.bytedance.android.dy.sdk.api.series.model.OpenSeriesInfo") {
    var albumId: Long? = null
        get() = read("albumId", field)
    var title: String? = null
        get() = read("title", field)
    var seqsCount: Int? = null
        get() = read("seqsCount", field)
    var latestSeqsCount: Int? = null
        get() = read("latestSeqsCount", field)
    /**
     * The defaults 3, 0 and 1 of these three fields are what a wrapper without a host object
     * reports, and what convertToBase writes into a new host object unless they were set.
     */
    var lockIndex: Long = 3L
        get() = read("lockIndex", field)
    /**
     * Keep this spelling, since the name is matched against the host class's field by reflection.
     */
    var wathchedIndex: Long = 0L
        get() = read("wathchedIndex", field)
    var adUnlockNum: Long = 1L
        get() = read("adUnlockNum", field)
    var chargeSeq: Long? = null
        get() = read("chargeSeq", field)
    var isChargeSeries: Boolean = false
        get() = read("isChargeSeries", field)
    var isMultiDeviceLimit: Boolean = false
        get() = read("isMultiDeviceLimit", field)
    var coverInfoList: List<SeriesPhotoInfoWrapper>? = null
        get() = read("coverInfoList", field)
}
