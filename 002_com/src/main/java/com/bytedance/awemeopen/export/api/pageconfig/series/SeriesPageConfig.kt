/*
 * Stores the settings for a series page and carries them across Android Parcel boundaries. Fields
 * start with defaults, and SeriesPageConfigBuilder overwrites some of them. The secondary
 * constructor rebuilds an instance by reading values in the same order that writeToParcel writes
 * them.
 */
package com.bytedance.awemeopen.export.api.pageconfig.series

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import kotlin.math.roundToInt

class SeriesPageConfig() : Parcelable {
    /**
     * bottomMarginPxIfNotFullScreen处于非全屏时才生效
     */
    var fullScreen: Boolean = true

    /**
     * fullScreen处于非全屏时才生效
     */
    var bottomMarginPxIfNotFullScreen: Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            34F,
            Resources.getSystem().displayMetrics
        ).roundToInt()

    var shouldPaddingStatusBarHeight: Boolean = true

    var showBackButton: Boolean = true

    var enterMethod: String? = "outer"

    var currentIndex: Int = 1

    var ignorePageStatusControl: Boolean = false

    var seriesId: Long = 0L

    /**
     * The read order must match writeToParcel field for field, or every later value is read from
     * the wrong slot. Any nonzero byte decodes as true.
     */
    constructor(parcel: Parcel) : this() {
        fullScreen = parcel.readByte() != 0.toByte()
        bottomMarginPxIfNotFullScreen = parcel.readInt()
        enterMethod = parcel.readString()
        showBackButton = parcel.readByte() != 0.toByte()
        ignorePageStatusControl = parcel.readByte() != 0.toByte()
        seriesId = parcel.readLong()
        currentIndex = parcel.readInt()
        shouldPaddingStatusBarHeight = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (fullScreen) 1 else 0)
        parcel.writeInt(bottomMarginPxIfNotFullScreen)
        parcel.writeString(enterMethod)
        parcel.writeByte(if (showBackButton) 1 else 0)
        parcel.writeByte(if (ignorePageStatusControl) 1 else 0)
        parcel.writeLong(seriesId)
        parcel.writeInt(currentIndex)
        parcel.writeByte(if (shouldPaddingStatusBarHeight) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR field to unparcel this type, so the companion keeps that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<SeriesPageConfig> {
        override fun createFromParcel(parcel: Parcel): SeriesPageConfig {
            return SeriesPageConfig(parcel)
        }

        override fun newArray(size: Int): Array<SeriesPageConfig?> {
            return arrayOfNulls(size)
        }
    }
}
