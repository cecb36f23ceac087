/*
 * Holds the display, paging and entry settings for a recommended-feed page, and carries them
 * across Android Parcel boundaries. Fields start with defaults and are set by the caller before
 * the config is passed on. The enterAid and enterHostGid getters fill themselves from the first
 * entry of their comma-separated list fields, while needOpenComment and videoSeekPosition reset
 * themselves once read. The Parcel constructor reads fields in the same order that writeToParcel
 * writes them, and the CREATOR companion rebuilds instances from that stream. The digg icon
 * resources are exposed through the DiggConfig interface.
 */
package com.bytedance.awemeopen.export.api.pageconfig.recfeed

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg.DiggConfig
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedFollowExtra
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * Model for page's own configure.
 */
class FeedPageConfig() : Parcelable, DiggConfig {

    /**
     * Derived on each read from hostCommonParams rather than stored, and yields an empty string
     * when the key is missing. It is not parceled itself but travels inside hostCommonParams.
     */
    val hostEnterFrom: String
        get() = hostCommonParams.optString("host_enter_from", "")
    var fullScreen: Boolean = true
    /**
     * Converts 10 dp to pixels using the system display metrics and rounds to the nearest int;
     * with a density of 3.0 this gives 30 px.
     */
    var bottomMarginPxIfNotFullScreen = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        10f,
        Resources.getSystem().displayMetrics
    ).roundToInt()
    var showComment: Boolean = true
    var showCollect: Boolean = true
    var shouldPaddingStatusBarHeight: Boolean = true
    var hostCommonParams: JSONObject = JSONObject() // 宿主传入的公共参数
    var ecEntranceInfo: JSONObject = JSONObject()
    var needRefresh: Boolean = true
    var needLoadMore: Boolean = true
    var ignoreUserPauseOrPlay: Boolean = true
    var ignoreOnBackTest: Boolean = true
    var recommendTagText: JSONObject = JSONObject()
    var ecDetailParams: JSONObject = JSONObject()// 宿主传入的端上电商参数

    var enterFrom: String? = null

    // 为空时取 enterAids 中的第一个并保存
    var enterAid: String? = null
        get() {
            // Falls back only when no id is set. With enterAids "a,b,c" the first read stores and
            // returns "a", and later reads return "a" even if enterAids changes. An empty
            // enterAids is skipped by the check, so split is never run on "".
            if (field.isNullOrEmpty() && !enterAids.isNullOrEmpty()) {
                field = enterAids?.split(",")?.first()
            }
            return field
        }

    var enterAids: String? = null

    // 为空时取 enterHostGids 中的第一个并保存
    var enterHostGid: String? = null
        get() {
            // Same lazy fallback as enterAid: enterHostGids "x,y" makes the first read store "x",
            // which then stays fixed.
            if (field.isNullOrEmpty() && !enterHostGids.isNullOrEmpty()) {
                field = enterHostGids?.split(",")?.first()
            }
            return field
        }

    var enterHostGids: String? = null
    var enterHostlocalParams: String? = null
    var enterHostClientParams: String? = null
    var enterHostVideoSequence: String? = null
    var contentScene: String? = null
    var showBackButton: Boolean = false
    var ignorePageStatusControl: Boolean = false
    var liveRoomId: String? = null
    var feedFollowExtra: FeedFollowExtra? = null
    var hideLongPressTab: Boolean = false
    var isCardMode = false
    var isTeenagerModel = false
    var uselessFollowChannel = false // 是否不具备关注页
    var showSeriesChannel = false
    var seriesConfig: SeriesHomePageConfig? = null // 短剧配置
    var previousPage: String? = null
    // 是否使用自定义的LoadMore
    var needCustomLoadMore: Boolean = false
    var commentBottomMargin = 0
    var hostCoverUrl: String? = null
    var excludedHeight = 0
    var doubleBallLoadingDelay: Long = 0
    var hostCoverWidth: Int = 0
    var hostCoverHeight: Int = 0
    var bottomTabBarHeight = 0
    override var diggRes: Int? = null // 宿主的点赞图标，与 unDiggRes 同时设置才生效
    override var unDiggRes: Int? = null
    var forceHideMixBar: Boolean = false
    var showDescWithMixEpisode: Boolean = false

    /**
     * 进入播放器后立即打开评论模块，读取一次后重置
     */
    var needOpenComment: Boolean = false
        get() {
            // One-shot flag: a true value is returned once and cleared, so every later read gives
            // false until it is set again.
            if (field) {
                field = false
                return true
            }
            return field
        }
    var videoSeekPosition: Long = 0 // 用来保存播放位置，读取一次后重置
        get() {
            // Returns the stored position and resets it to 0 in the same read, so a second read
            // gives 0.
            return field.also { field = 0L }
        }

    /**
     * Must read each field in exactly the order and width that writeToParcel writes them, or every
     * later field is read from the wrong bytes. Any new field has to be added at the same position
     * in both methods.
     */
    constructor(parcel: Parcel) : this() {
        fullScreen = parcel.readByte() != 0.toByte()
        bottomMarginPxIfNotFullScreen = parcel.readInt()

        enterFrom = parcel.readString()
        enterAid = parcel.readString()
        enterAids = parcel.readString()
        // A null written here comes back as "". For enterHostGid that still counts as empty, so
        // its getter can then fall back to enterHostGids.
        enterHostGid = parcel.readString() ?: ""
        enterHostGids = parcel.readString() ?: ""
        enterHostlocalParams = parcel.readString() ?: ""
        enterHostClientParams = parcel.readString() ?: ""
        enterHostVideoSequence = parcel.readString() ?: ""
        contentScene = parcel.readString() ?: ""
        showBackButton = parcel.readByte() != 0.toByte()
        showComment = parcel.readByte() != 0.toByte()
        showCollect = parcel.readByte() != 0.toByte()
        ignorePageStatusControl = parcel.readByte() != 0.toByte()
        liveRoomId = parcel.readString()
        // The class loader of the nested type is passed so the platform can resolve its Parcelable
        // creator. A null written by writeParcelable is read back as null.
        feedFollowExtra = parcel.readParcelable(FeedFollowExtra::class.java.classLoader)
        hideLongPressTab = parcel.readByte() != 0.toByte()
        isTeenagerModel = parcel.readByte() != 0.toByte()
        uselessFollowChannel = parcel.readByte() != 0.toByte()
        showSeriesChannel = parcel.readByte() != 0.toByte()
        seriesConfig = parcel.readParcelable(SeriesHomePageConfig::class.java.classLoader)
        previousPage = parcel.readString()

        // This assignment goes through the default setter, so a true value read here is restored
        // as a pending one-shot flag.
        needOpenComment = parcel.readByte() != 0.toByte()
        videoSeekPosition = parcel.readLong()
        // Stored as JSON text. An empty JSONObject writes "{}", which parses back to an empty
        // object.
        hostCommonParams = JSONObject(parcel.readString() ?: "")
        needRefresh = parcel.readByte() != 0.toByte()
        needLoadMore = parcel.readByte() != 0.toByte()
        shouldPaddingStatusBarHeight = parcel.readByte() != 0.toByte()
        needCustomLoadMore = parcel.readByte() != 0.toByte()
        commentBottomMargin = parcel.readInt()
        hostCoverUrl = parcel.readString()
        excludedHeight = parcel.readInt()
        doubleBallLoadingDelay = parcel.readLong()
        hostCoverWidth = parcel.readInt()
        hostCoverHeight = parcel.readInt()
        ignoreUserPauseOrPlay = parcel.readByte() != 0.toByte()
        val currentRecommendTagText = parcel.readString()
        // A null or blank string is turned into an empty object instead of being passed to the
        // JSONObject parser.
        recommendTagText = if (currentRecommendTagText.isNullOrBlank()) {
            JSONObject()
        } else {
            JSONObject(currentRecommendTagText)
        }
        ecDetailParams = JSONObject(parcel.readString() ?: "")

        bottomTabBarHeight = parcel.readInt()
        ecEntranceInfo = JSONObject(parcel.readString() ?: "")
        ignoreOnBackTest = parcel.readByte() != 0.toByte()
        // readValue matches writeValue, which records a type tag, so a null resource id
        // round-trips as null rather than 0.
        diggRes = parcel.readValue(Int::class.java.classLoader) as Int?
        unDiggRes = parcel.readValue(Int::class.java.classLoader) as Int?
        forceHideMixBar = parcel.readByte() != 0.toByte()
        showDescWithMixEpisode = parcel.readByte() != 0.toByte()
        isCardMode = parcel.readByte() != 0.toByte()
    }

    /**
     * Several reads below go through custom getters, so writing has side effects on this instance.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (fullScreen) 1 else 0)
        parcel.writeInt(bottomMarginPxIfNotFullScreen)

        parcel.writeString(enterFrom)
        // Goes through the getter, so if only enterAids was set, its first entry is written and
        // also cached on this object.
        parcel.writeString(enterAid)
        parcel.writeString(enterAids)
        parcel.writeString(enterHostGid)
        parcel.writeString(enterHostGids)
        parcel.writeString(enterHostlocalParams)
        parcel.writeString(enterHostClientParams)
        parcel.writeString(enterHostVideoSequence)
        parcel.writeString(contentScene)
        parcel.writeByte(if (showBackButton) 1 else 0)
        parcel.writeByte(if (showComment) 1 else 0)
        parcel.writeByte(if (showCollect) 1 else 0)
        parcel.writeByte(if (ignorePageStatusControl) 1 else 0)
        parcel.writeString(liveRoomId)
        parcel.writeParcelable(feedFollowExtra, flags)
        parcel.writeByte(if (hideLongPressTab) 1 else 0)
        parcel.writeByte(if (isTeenagerModel) 1 else 0)
        parcel.writeByte(if (uselessFollowChannel) 1 else 0)
        parcel.writeByte(if (showSeriesChannel) 1 else 0)
        parcel.writeParcelable(seriesConfig, flags)
        parcel.writeString(previousPage)

        // Reading the getter clears the flag on this instance after its value is written; the same
        // happens to videoSeekPosition on the next line.
        parcel.writeByte(if (needOpenComment) 1 else 0)
        parcel.writeLong(videoSeekPosition)
        // JSON fields are flattened with toString and parsed again on the reading side.
        parcel.writeString(hostCommonParams.toString())
        parcel.writeByte(if (needRefresh) 1 else 0)
        parcel.writeByte(if (needLoadMore) 1 else 0)
        parcel.writeByte(if (shouldPaddingStatusBarHeight) 1 else 0)
        parcel.writeByte(if (needCustomLoadMore) 1 else 0)
        parcel.writeInt(commentBottomMargin)
        parcel.writeString(hostCoverUrl)
        parcel.writeInt(excludedHeight)
        parcel.writeLong(doubleBallLoadingDelay)
        parcel.writeInt(hostCoverWidth)
        parcel.writeInt(hostCoverHeight)
        parcel.writeInt(if (ignoreUserPauseOrPlay) 1 else 0)
        parcel.writeString(recommendTagText.toString())
        parcel.writeString(ecDetailParams.toString())

        parcel.writeInt(bottomTabBarHeight)
        parcel.writeString(ecEntranceInfo.toString())
        parcel.writeInt(if (ignoreOnBackTest) 1 else 0)
        // writeValue is used because these are nullable Ints; a null must stay distinguishable
        // from a real resource id.
        parcel.writeValue(diggRes)
        parcel.writeValue(unDiggRes)
        parcel.writeByte(if (forceHideMixBar) 1 else 0)
        parcel.writeByte(if (showDescWithMixEpisode) 1 else 0)
        parcel.writeByte(if (isCardMode) 1 else 0)
    }

    /**
     * Returns 0 because the written data carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up a static field with that name to
     * rebuild Parcelable objects. newArray returns an array of nulls for the platform to fill.
     */
    companion object CREATOR : Parcelable.Creator<FeedPageConfig> {
        override fun createFromParcel(parcel: Parcel): FeedPageConfig {
            return FeedPageConfig(parcel)
        }

        override fun newArray(size: Int): Array<FeedPageConfig?> {
            return arrayOfNulls(size)
        }
    }
}
