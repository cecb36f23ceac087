/*
 * Carries the settings a comment list page is opened with, and can be passed through a Parcel, for
 * example in a Bundle. Callers fill it with chained setters, each of which returns the same
 * instance. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order and with the same types. If a field is added, both must change together, or every later
 * field is read from the wrong position. The CREATOR companion rebuilds instances through that
 * constructor.
 */
package com.bytedance.awemeopen.apps.framework.comment

import android.os.Parcel
import android.os.Parcelable

class CommentPageParam() : Parcelable {

    var awemeId: String = ""
    var authorOpenId: String = ""
    var isEnableComment: Boolean = false
    var commentCount: Long = 0
    var followerCount: Int? = null
    var isFamiliar: Int? = null
    var eventType: String = ""
    var imprId: String = ""
    var groupSource: String = ""
    var previousPage: String = ""
    var hostRawData: String = ""
    var bottomMargin: Int = 0
    var isForPictureDetail: Boolean = false
    /**
     * Reads fields in the order writeToParcel wrote them. A null string read back becomes "", so
     * after a round trip the string fields are never null.
     */
    constructor(parcel: Parcel) : this() {
        awemeId = parcel.readString() ?: ""
        authorOpenId = parcel.readString() ?: ""
        // Booleans travel as a single byte, and any non-zero byte reads as true.
        isEnableComment = parcel.readByte() != 0.toByte()
        commentCount = parcel.readLong()
        // The nullable Ints are written with writeValue, which records a type tag, so a null
        // survives the round trip. The safe cast turns any non-Int value into null rather than
        // throwing.
        followerCount = parcel.readValue(Int::class.java.classLoader) as? Int
        isFamiliar = parcel.readValue(Int::class.java.classLoader) as? Int
        eventType = parcel.readString() ?: ""
        imprId = parcel.readString() ?: ""
        groupSource = parcel.readString() ?: ""
        previousPage = parcel.readString() ?: ""
        hostRawData = parcel.readString() ?: ""
        bottomMargin = parcel.readInt()
        isForPictureDetail = parcel.readByte() != 0.toByte()
    }

    /**
     * Despite its name, this only sets isForPictureDetail and returns this for chaining.
     */
    fun setOnlyNeedList(isForPictureDetail: Boolean): CommentPageParam {
        this.isForPictureDetail = isForPictureDetail
        return this
    }

    // Chained setters; JVM names differ from the property setters of the same name
    @JvmName("setAwemeId_2")
    fun setAwemeId(awemeId: String): CommentPageParam {
        this.awemeId = awemeId
        return this
    }

    @JvmName("setAuthorOpenId_2")
    fun setAuthorOpenId(authorOpenId: String): CommentPageParam {
        this.authorOpenId = authorOpenId
        return this
    }
    @JvmName("setEnableComment_2")
    fun setEnableComment(isEnableComment: Boolean): CommentPageParam {
        this.isEnableComment = isEnableComment
        return this
    }

    @JvmName("setCommentCount_2")
    fun setCommentCount(commentCount: Long): CommentPageParam {
        this.commentCount = commentCount
        return this
    }

    @JvmName("setFollowerCount_2")
    fun setFollowerCount(followerCount: Int?): CommentPageParam {
        this.followerCount = followerCount
        return this
    }

    /**
     * No JvmName is needed here: the setter of the property isFamiliar compiles to setFamiliar, so
     * setIsFamiliar does not clash with it.
     */
    fun setIsFamiliar(isFamiliar: Int?): CommentPageParam {
        this.isFamiliar = isFamiliar
        return this
    }

    @JvmName("setEventType_2")
    fun setEventType(eventType: String): CommentPageParam {
        this.eventType = eventType
        return this
    }

    @JvmName("setImprId_2")
    fun setImprId(imprId: String): CommentPageParam {
        this.imprId = imprId
        return this
    }

    @JvmName("setHostRawData_2")
    fun setHostRawData(hostRawData: String): CommentPageParam {
        this.hostRawData = hostRawData
        return this
    }

    @JvmName("setPreviousPage_2")
    fun setPreviousPage(previousPage: String): CommentPageParam {
        this.previousPage = previousPage
        return this
    }

    @JvmName("setGroupSource_2")
    fun setGroupSource(groupSource: String): CommentPageParam {
        this.groupSource = groupSource
        return this
    }

    @JvmName("setBottomMargin_2")
    fun setBottomMargin(bottomMargin: Int): CommentPageParam {
        this.bottomMargin = bottomMargin
        return this
    }

    /**
     * Order and types must mirror the Parcel constructor. For example, moving
     * writeLong(commentCount) after the strings would make the reader take string data as the
     * count.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(awemeId)
        parcel.writeString(authorOpenId)
        parcel.writeByte(if (isEnableComment) 1 else 0)
        parcel.writeLong(commentCount)
        parcel.writeValue(followerCount)
        parcel.writeValue(isFamiliar)
        parcel.writeString(eventType)
        parcel.writeString(imprId)
        parcel.writeString(groupSource)
        parcel.writeString(previousPage)
        parcel.writeString(hostRawData)
        parcel.writeInt(bottomMargin)
        parcel.writeByte(if (isForPictureDetail) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable lookup
     * needs.
     */
    companion object CREATOR : Parcelable.Creator<CommentPageParam> {
        override fun createFromParcel(parcel: Parcel): CommentPageParam {
            return CommentPageParam(parcel)
        }

        /**
         * Returns an array of nulls that the framework fills when it unparcels arrays.
         */
        override fun newArray(size: Int): Array<CommentPageParam?> {
            return arrayOfNulls(size)
        }
    }
}
