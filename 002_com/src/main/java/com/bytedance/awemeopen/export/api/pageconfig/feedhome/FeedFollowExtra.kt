package com.bytedance.awemeopen.export.api.pageconfig.feedhome

import android.os.Parcel
import android.os.Parcelable

/** Where a follow from the feed came from (previous page, label, action), reported with the follow. */
class FeedFollowExtra() : Parcelable {
    var fromPre: Int? = null
    var fromLabel: Int? = null
    var fromAction: Int? = null

    /**
     * The read order must match writeToParcel: fromPre, fromLabel, fromAction. writeValue keeps
     * null, so an unset field comes back as null rather than 0.
     */
    constructor(parcel: Parcel) : this() {
        fromPre = parcel.readValue(Int::class.java.classLoader) as? Int
        fromLabel = parcel.readValue(Int::class.java.classLoader) as? Int
        fromAction = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(fromPre)
        parcel.writeValue(fromLabel)
        parcel.writeValue(fromAction)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeedFollowExtra> {
        override fun createFromParcel(parcel: Parcel): FeedFollowExtra {
            return FeedFollowExtra(parcel)
        }

        override fun newArray(size: Int): Array<FeedFollowExtra?> {
            return arrayOfNulls(size)
        }
    }
}
