/*
 * Holds the settings for a profile page as mutable properties and flattens them into an Android
 * Parcel and back. writeToParcel writes twelve values in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two lists must
 * change together. Some nullable strings come back as empty strings, and the JSON parameters
 * travel as text.
 */
package com.bytedance.awemeopen.export.api.pageconfig.profile

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.HostEventParameters
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.ProfileFollowExtra
import org.json.JSONObject

class ProfilePageConfig() : Parcelable {

    var profileFollowExtra: ProfileFollowExtra? = null
    var sceneId: String? = null
    var openId: String? = null
    var aid: String? = null
    var userProfile: String? = null
    var isLive: Boolean? = null
    var hideLongPressTab = false
    var uselessFollowChannel = false
    var isCardMode = false
    var actionType: String? = null
    var hostEventParameters: HostEventParameters? = null
    /**
     * Starts as an empty object rather than null, so writeToParcel can call toString on it without
     * a check.
     */
    var hostCommonParams: JSONObject = JSONObject()

    /**
     * Each read matches the write at the same position in writeToParcel; adding, removing or
     * reordering a field on only one side shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        profileFollowExtra = parcel.readParcelable(ProfileFollowExtra::class.java.classLoader)
        // A null sceneId written by writeValue reads back as null, and the elvis turns it into "",
        // so it round-trips as an empty string; openId, aid and actionType do the same, while
        // userProfile keeps its null.
        sceneId = parcel.readValue(String::class.java.classLoader) as? String ?: ""
        openId = parcel.readValue(String::class.java.classLoader) as? String ?: ""
        aid = parcel.readValue(String::class.java.classLoader) as? String ?: ""
        userProfile = parcel.readString()
        // isLive keeps a null, unlike the three flags below, which fall back to false.
        isLive = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        hideLongPressTab = parcel.readValue(Boolean::class.java.classLoader) as? Boolean ?: false
        uselessFollowChannel = parcel.readValue(Boolean::class.java.classLoader) as? Boolean ?: false
        isCardMode = parcel.readValue(Boolean::class.java.classLoader) as? Boolean ?: false
        actionType = parcel.readValue(String::class.java.classLoader) as? String ?: ""
        hostEventParameters = parcel.readParcelable(HostEventParameters::class.java.classLoader)
        hostCommonParams = JSONObject(parcel.readString() ?: "")
    }

    companion object CREATOR : Parcelable.Creator<ProfilePageConfig> {
        override fun createFromParcel(parcel: Parcel): ProfilePageConfig = ProfilePageConfig(parcel)
        override fun newArray(size: Int): Array<ProfilePageConfig?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(profileFollowExtra, flags)
        parcel.writeValue(sceneId)
        parcel.writeValue(openId)
        parcel.writeValue(aid)
        parcel.writeString(userProfile)
        parcel.writeValue(isLive)
        parcel.writeValue(hideLongPressTab)
        parcel.writeValue(uselessFollowChannel)
        parcel.writeValue(isCardMode)
        parcel.writeValue(actionType)
        parcel.writeParcelable(hostEventParameters, flags)
        // Sent as text and rebuilt by the JSONObject constructor on read, so the receiver gets a
        // new object with the same keys.
        parcel.writeString(hostCommonParams.toString())
    }

    override fun describeContents(): Int = 0

}
