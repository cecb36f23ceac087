package com.bytedance.awemeopen.export.api.series.homepage

import android.os.Parcel
import android.os.Parcelable

/**
 * Page config of the series home. homepageSeries is the JSON of homeSeriesConfig, which is
 * rebuilt from it on the page side (homeSeriesConfig itself is not parcelled).
 */
class SeriesHomePageConfig() : Parcelable {
    var aid: String? = null
    var openId: String? = null
    var showBackButton: Boolean = false
    var homepageSeries: String? = null
    var homeSeriesConfig: HomePageSeriesConfig? = null

    constructor(parcel: Parcel) : this() {
        aid = parcel.readString()
        openId = parcel.readString()
        showBackButton = parcel.readByte() != 0.toByte()
        homepageSeries = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(aid)
        parcel.writeString(openId)
        parcel.writeByte(if (showBackButton) 1 else 0)
        parcel.writeString(homepageSeries)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SeriesHomePageConfig> {
        override fun createFromParcel(parcel: Parcel): SeriesHomePageConfig = SeriesHomePageConfig(parcel)

        override fun newArray(size: Int): Array<SeriesHomePageConfig?> = arrayOfNulls(size)
    }
}
