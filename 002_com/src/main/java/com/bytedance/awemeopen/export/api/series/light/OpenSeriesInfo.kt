package com.bytedance.awemeopen.export.api.series.light

/** A series (album) as given to the host: counts, lock and charge state, covers. */
class OpenSeriesInfo {
    var albumId: Long? = null
    var title: String? = null
    var seqsCount: Int? = null
    var latestSeqsCount: Int? = null
    var lockIndex: Long = 3L
    var wathchedIndex: Long = 0L
    var adUnlockNum: Long = 1L
    var chargeSeq: Long? = null
    var isChargeSeries: Boolean = false
    var isMultiDeviceLimit: Boolean = false
    var coverInfoList: List<SeriesPhotoInfo>? = null

    /** The series may not be shown. */
    var seriesInvalid: Boolean? = null
}
