/*
 * Holds the options a feed home page is opened with (display switches, pixel sizes, entry
 * identifiers, JSON parameter bags and nested extras) and carries them between components as a
 * Parcelable. The no-argument constructor supplies every default; the Parcel constructor starts
 * from those defaults and then reads each field back in exactly the order writeToParcel wrote it,
 * and CREATOR rebuilds instances through that constructor. Because the parcel holds no field
 * names, a field added, removed or reordered in one list but not the other shifts every later read
 * onto the wrong bytes. JSON fields travel as their string form and are parsed again on read.
 */
package com.bytedance.awemeopen.export.api.pageconfig.feedhome

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig
import org.json.JSONObject
import kotlin.math.roundToInt

class FeedsHomePageConfig() : Parcelable {

    var fullScreen: Boolean = true

    /**
     * The default is 34 dp turned into pixels with the system display metrics and rounded, so
     * density 2.0 gives 68 and density 2.75 gives 93.5, which rounds to 94; the value is fixed
     * when the object is built and does not follow later density changes.
     */
    var bottomMarginPxIfNotFullScreen: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        34f,
        Resources.getSystem().displayMetrics
    ).roundToInt()




    var showBackButton: Boolean = true





    var showComment: Boolean = true





    var showCollect: Boolean = true







    /**
     * Kept non-null: writeToParcel sends its toString() and the Parcel constructor parses that
     * text back into a new JSONObject, so an empty object travels as "{}".
     */
    var extraEventParams: JSONObject = JSONObject()

    var shouldPaddingStatusBarHeight: Boolean = true




    var hostCommonParams: JSONObject = JSONObject()




    var ecEntranceInfo: JSONObject = JSONObject()







    var needRefresh: Boolean = true

    var needLoadMore: Boolean = true

    var ignoreUserPauseOrPlay: Boolean = true





    var ecDetailParams: JSONObject = JSONObject()




    var enterFrom: String? = null






    var enterAid: String? = null







    var enterAids: String? = null







    var enterOpenAid: String? = null









    var enterOpenAids: String? = null








    var enterHostGid: String? = null







    var enterHostGids: String? = null







    var enterHostLocalParams: String? = null








    var enterHostClientParams: String? = null









    var enterHostVideoSequence: String? = null






    var contentScene: String? = null





    var ignorePageStatusControl: Boolean = false






    var liveRoomId: String? = null





    /**
     * Nullable nested Parcelable; writeParcelable and readParcelable carry a null here through the
     * parcel as null.
     */
    var feedFollowExtra: FeedFollowExtra? = null





    var profileFollowExtra: ProfileFollowExtra? = null





    var hideLongPressTab: Boolean = false


    var isTeenagerModel: Boolean = false





    var uselessFollowChannel: Boolean = false


    var showSeriesChannel: Boolean = false


    var seriesConfig: SeriesHomePageConfig? = null





    var previousPage: String? = null









    var needCustomLoadMore: Boolean = false






    var commentBottomMargin: Int = 0






    var hostCoverUrl: String? = null






    var excludedHeight: Int = 0





    var doubleBallLoadingDelay: Long = 0






    var hostCoverWidth: Int = 0







    var hostCoverHeight: Int = 0





    var bottomTabBarHeight: Int = 0




    var ignoreOnBackTest: Boolean = false

    /**
     * Calling this() first sets every default, so any field this constructor does not read keeps
     * its default value.
     */
    constructor(parcel: Parcel) : this() {
        // Booleans travel as one byte each, and any nonzero byte reads back as true.
        fullScreen = parcel.readByte() != 0.toByte()
        bottomMarginPxIfNotFullScreen = parcel.readInt()
        // These eleven strings pass through orEmpty(), so a null written for any of them comes
        // back as "", while liveRoomId, previousPage and hostCoverUrl are read without it and keep
        // null.
        enterFrom = parcel.readString().orEmpty()
        enterAid = parcel.readString().orEmpty()
        enterAids = parcel.readString().orEmpty()
        enterOpenAid = parcel.readString().orEmpty()
        enterOpenAids = parcel.readString().orEmpty()
        enterHostGid = parcel.readString().orEmpty()
        enterHostGids = parcel.readString().orEmpty()
        enterHostLocalParams = parcel.readString().orEmpty()
        enterHostClientParams = parcel.readString().orEmpty()
        enterHostVideoSequence = parcel.readString().orEmpty()
        contentScene = parcel.readString().orEmpty()
        showBackButton = parcel.readByte() != 0.toByte()
        showComment = parcel.readByte() != 0.toByte()
        showCollect = parcel.readByte() != 0.toByte()
        ignorePageStatusControl = parcel.readByte() != 0.toByte()
        extraEventParams = JSONObject(parcel.readString().orEmpty())
        liveRoomId = parcel.readString()
        // Each nested object is read with its own class's loader, so its CREATOR can be found when
        // the parcel is unpacked in another component.
        feedFollowExtra = parcel.readParcelable(FeedFollowExtra::class.java.classLoader)
        profileFollowExtra = parcel.readParcelable(ProfileFollowExtra::class.java.classLoader)
        hideLongPressTab = parcel.readByte() != 0.toByte()
        isTeenagerModel = parcel.readByte() != 0.toByte()
        uselessFollowChannel = parcel.readByte() != 0.toByte()
        showSeriesChannel = parcel.readByte() != 0.toByte()
        seriesConfig = parcel.readParcelable(SeriesHomePageConfig::class.java.classLoader)
        previousPage = parcel.readString()
        shouldPaddingStatusBarHeight = parcel.readByte() != 0.toByte()
        hostCommonParams = JSONObject(parcel.readString().orEmpty())
        needRefresh = parcel.readByte() != 0.toByte()
        needLoadMore = parcel.readByte() != 0.toByte()
        needCustomLoadMore = parcel.readByte() != 0.toByte()
        commentBottomMargin = parcel.readInt()
        hostCoverUrl = parcel.readString()
        excludedHeight = parcel.readInt()
        // Read as a long to match writeLong, because reading it as an int would leave the rest of
        // the stream misaligned.
        doubleBallLoadingDelay = parcel.readLong()
        hostCoverWidth = parcel.readInt()
        hostCoverHeight = parcel.readInt()
        ignoreUserPauseOrPlay = parcel.readByte() != 0.toByte()
        ecDetailParams = JSONObject(parcel.readString().orEmpty())
        bottomTabBarHeight = parcel.readInt()
        ecEntranceInfo = JSONObject(parcel.readString().orEmpty())
        ignoreOnBackTest = parcel.readByte() != 0.toByte()
    }

    /**
     * The write order here is the read order of the Parcel constructor, and the flags are passed
     * on to each nested Parcelable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (fullScreen) 1 else 0)
        parcel.writeInt(bottomMarginPxIfNotFullScreen)
        parcel.writeString(enterFrom)
        parcel.writeString(enterAid)
        parcel.writeString(enterAids)
        parcel.writeString(enterOpenAid)
        parcel.writeString(enterOpenAids)
        parcel.writeString(enterHostGid)
        parcel.writeString(enterHostGids)
        parcel.writeString(enterHostLocalParams)
        parcel.writeString(enterHostClientParams)
        parcel.writeString(enterHostVideoSequence)
        parcel.writeString(contentScene)
        parcel.writeByte(if (showBackButton) 1 else 0)
        parcel.writeByte(if (showComment) 1 else 0)
        parcel.writeByte(if (showCollect) 1 else 0)
        parcel.writeByte(if (ignorePageStatusControl) 1 else 0)
        // toString() on a JSONObject gives compact JSON text that the reading side hands straight
        // to the JSONObject constructor.
        parcel.writeString(extraEventParams.toString())
        parcel.writeString(liveRoomId)
        parcel.writeParcelable(feedFollowExtra, flags)
        parcel.writeParcelable(profileFollowExtra, flags)
        parcel.writeByte(if (hideLongPressTab) 1 else 0)
        parcel.writeByte(if (isTeenagerModel) 1 else 0)
        parcel.writeByte(if (uselessFollowChannel) 1 else 0)
        parcel.writeByte(if (showSeriesChannel) 1 else 0)
        parcel.writeParcelable(seriesConfig, flags)
        parcel.writeString(previousPage)
        parcel.writeByte(if (shouldPaddingStatusBarHeight) 1 else 0)
        parcel.writeString(hostCommonParams.toString())
        parcel.writeByte(if (needRefresh) 1 else 0)
        parcel.writeByte(if (needLoadMore) 1 else 0)
        parcel.writeByte(if (needCustomLoadMore) 1 else 0)
        parcel.writeInt(commentBottomMargin)
        parcel.writeString(hostCoverUrl)
        parcel.writeInt(excludedHeight)
        parcel.writeLong(doubleBallLoadingDelay)
        parcel.writeInt(hostCoverWidth)
        parcel.writeInt(hostCoverHeight)
        parcel.writeByte(if (ignoreUserPauseOrPlay) 1 else 0)
        parcel.writeString(ecDetailParams.toString())
        parcel.writeInt(bottomTabBarHeight)
        parcel.writeString(ecEntranceInfo.toString())
        parcel.writeByte(if (ignoreOnBackTest) 1 else 0)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR exposes the static CREATOR field that Parcelable
     * unpacking looks up by reflection.
     */
    companion object CREATOR : Parcelable.Creator<FeedsHomePageConfig> {
        override fun createFromParcel(parcel: Parcel): FeedsHomePageConfig {
            // Delegates to the Parcel constructor, so the read order is defined in that one place
            // only.
            return FeedsHomePageConfig(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<FeedsHomePageConfig?> {
            return arrayOfNulls(size)
        }
    }
}
