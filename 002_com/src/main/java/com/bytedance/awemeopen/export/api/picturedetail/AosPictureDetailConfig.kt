/*
 * Carries picture detail page settings as a Parcelable so they can travel between components.
 * writeToParcel and the Parcel constructor handle the fields in one fixed order. CREATOR rebuilds
 * instances from a parcel.
 */
package com.bytedance.awemeopen.export.api.picturedetail

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedFollowExtra
import org.json.JSONObject

class AosPictureDetailConfig() : Parcelable {

  /*上个页面类型*/
  var previousPage: String? = null

  //作品aid
  var enterAid: String?= null

  // 上报公参
  var hostCommonParams: JSONObject = JSONObject()

  // 是否需要把顶部状态栏高度填充到每个item的顶部
  var shouldPaddingStatusBarHeight = false

  //详情页关注关系同步给宿主
  var feedFollowExtra: FeedFollowExtra? = null

  /**
   * Fields are read in exactly the order writeToParcel writes them. This is not the declaration
   * order: the padding flag comes before the JSON. Reordering either side shifts every later read.
   */
  constructor(parcel: Parcel) : this() {
    previousPage = parcel.readString()
    enterAid = parcel.readString()
    // The boolean travels as one byte, and any non-zero byte reads back as true.
    shouldPaddingStatusBarHeight = parcel.readByte() != 0.toByte()
    // The JSON is carried as its text form and parsed into a new object here.
    hostCommonParams = JSONObject(parcel.readString() ?: "")
    feedFollowExtra = parcel.readParcelable(FeedFollowExtra::class.java.classLoader)
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(previousPage)
    parcel.writeString(enterAid)
    parcel.writeByte(if (shouldPaddingStatusBarHeight) 1 else 0)
    parcel.writeString(hostCommonParams.toString())
    // The follow extra may be null. The flags from the caller are passed through.
    parcel.writeParcelable(feedFollowExtra, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * The companion object is named CREATOR because Parcelable looks up a creator by that name.
   */
  companion object CREATOR : Parcelable.Creator<AosPictureDetailConfig> {
    const val CONFIG_KEY = "PICTURE_DETAIL_CONFIG_KEY"

    override fun createFromParcel(parcel: Parcel): AosPictureDetailConfig {
      return AosPictureDetailConfig(parcel)
    }

    override fun newArray(size: Int): Array<AosPictureDetailConfig?> {
      return arrayOfNulls(size)
    }
  }
}
