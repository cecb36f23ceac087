/*
 * Carries the collect page's parameters and moves them through a Parcel as a Parcelable.
 * writeToParcel and the parcel constructor handle the fields in the same order, starting with
 * profileFollowExtra and ending with hostCommonParams as JSON text. CREATOR rebuilds instances
 * through that constructor. All fields are mutable, so builders or callers fill them in after the
 * no-arg constructor.
 */
package com.bytedance.awemeopen.export.api.pageconfig.collect

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.HostEventParameters
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.ProfileFollowExtra
import org.json.JSONObject

/**
 * 收藏页参数
 */
class CollectPageConfig() : Parcelable{
    // 透传字段
    var hostCommonParams: JSONObject = JSONObject()

    // 用户第三方标识
    var openId: String? = null

    // 用户应用标识
    var aid: String? = null

    /**
     * 是否为直播流，默认为 [null]
     */
    var isLive: Boolean? = null

    var sceneId: String? = null

    // 是否隐藏长按弹窗中的最近/收藏tab
    var hideLongPressTab: Boolean = false

    // 透传字段给详情页使用
    var hostEventParameters: HostEventParameters? = null

    // 透传字段给关注页使用
    var profileFollowExtra: ProfileFollowExtra? = null

    companion object CREATOR : Parcelable.Creator<CollectPageConfig> {
        override fun createFromParcel(parcel: Parcel): CollectPageConfig {
            return CollectPageConfig(parcel)
        }

        override fun newArray(size: Int): Array<CollectPageConfig?> {
            return Array(size) { null }
        }
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; reordering one side without the
     * other shifts every later field into the wrong slot.
     */
    constructor(parcel: Parcel) : this() {
        profileFollowExtra = parcel.readParcelable(ProfileFollowExtra::class.java.classLoader)
        sceneId = parcel.readString()
        openId = parcel.readString()
        aid = parcel.readString()
        // writeValue and readValue keep all three states, so a null isLive survives the round trip
        // instead of becoming false.
        isLive = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // One byte encodes the flag: 1 for true and 0 for false, matching what writeToParcel
        // writes.
        hideLongPressTab = parcel.readByte() != 0.toByte()
        hostEventParameters =
            parcel.readParcelable(HostEventParameters::class.java.classLoader)
        hostCommonParams = JSONObject(parcel.readString() ?: "")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(profileFollowExtra, flags)
        parcel.writeString(sceneId)
        parcel.writeString(openId)
        parcel.writeString(aid)
        parcel.writeValue(isLive)
        parcel.writeByte(if (hideLongPressTab) 1 else 0)
        parcel.writeParcelable(hostEventParameters, flags)
        // Stored as JSON text, so the receiving side gets a new JSONObject with the same content,
        // not this instance.
        parcel.writeString(hostCommonParams.toString())
    }

    /**
     * Returning 0 declares that the parcel contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
