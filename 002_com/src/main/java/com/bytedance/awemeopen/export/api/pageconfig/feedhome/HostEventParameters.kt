/*
 * Carries five string event parameters across process or component boundaries as a Parcelable,
 * with each field defaulting to an empty string. writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.bytedance.awemeopen.export.api.pageconfig.feedhome

import android.os.Parcel
import android.os.Parcelable

class HostEventParameters() : Parcelable {
    var enterFrom = ""
    var enterMethod = ""
    var enterFromMerge = ""
    var impr = ""
    var roomId = ""

    constructor(parcel: Parcel) : this() {
        // Each read must follow the write order in writeToParcel. A null or non-String value read
        // here falls back to an empty string, so these fields are never null after unparcelling.
        enterFrom = parcel.readValue(String::class.java.classLoader) as? String ?: ""
        enterMethod = parcel.readValue(String::class.java.classLoader) as? String ?: ""
        enterFromMerge = parcel.readValue(String::class.java.classLoader) as? String ?: ""
        impr = parcel.readValue(String::class.java.classLoader) as? String ?: ""
        roomId = parcel.readValue(String::class.java.classLoader) as? String ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(enterFrom)
        parcel.writeValue(enterMethod)
        parcel.writeValue(enterFromMerge)
        parcel.writeValue(impr)
        parcel.writeValue(roomId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HostEventParameters> {
        override fun createFromParcel(parcel: Parcel): HostEventParameters {
            return HostEventParameters(parcel)
        }

        override fun newArray(size: Int): Array<HostEventParameters?> {
            return arrayOfNulls(size)
        }
    }

}
