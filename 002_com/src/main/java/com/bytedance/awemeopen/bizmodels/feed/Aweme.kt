/*
 * Holds one feed item that Gson fills from the JSON keys named in each @c (SerializedName)
 * annotation, together with client-only state that is @Transient or unannotated. Several derived
 * views are parsed from raw string fields on first read and then cached in private fields: the POI
 * struct, the shopping cards, the item expand data, the upload misc info and the default extra.
 * The anchorInfo setter clears only the cached POI parse. update merges a fresher copy of the same
 * item into this instance, and clone copies a chosen subset of fields. Equality is judged by aid
 * plus like state.
 */
package com.bytedance.awemeopen.bizmodels.feed

import android.text.TextUtils
import com.bytedance.awemeopen.bizmodels.feed.anchor.Anchor
import com.bytedance.awemeopen.bizmodels.feed.anchor.AnchorCommonStruct
import com.bytedance.awemeopen.bizmodels.feed.anchor.AnchorInfo
import com.bytedance.awemeopen.bizmodels.feed.base.RequestIdSensitive
import com.bytedance.awemeopen.bizmodels.feed.live.LiveCellRoom
import com.bytedance.awemeopen.bizmodels.feed.mix.MixStruct
import com.bytedance.awemeopen.bizmodels.feed.poi.PoiPatchStruct
import com.bytedance.awemeopen.bizmodels.feed.poi.PoiStruct
import com.bytedance.awemeopen.bizmodels.feed.share.ShareInfo
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.ShoppingCardInfo
import com.bytedance.awemeopen.bizmodels.feed.shopping.cpscard.CpsShoppingCardInfo
import com.bytedance.awemeopen.bizmodels.feed.shopping.cpscard.ProductDetail
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct
import com.bytedance.awemeopen.bizmodels.music.Music
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.bizmodels.user.AwemeUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName as c
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONObject

/**
 * Satisfies RequestIdSensitive through the requestId property at the end of the class, which the
 * cellRoom getter also pushes into the live room.
 */
class Aweme : RequestIdSensitive, Cloneable {

    companion object {
        /**
         * One counter is shared by every instance and seeded with the current time in
         * milliseconds, so ids grow within a process run. For example, a seed of 1000 gives the
         * first item 1000 and the next one 1001. getAndIncrement keeps ids distinct across
         * threads.
         */
        val uniqueIdCreator = AtomicLong(System.currentTimeMillis())
        /**
         * Builds a bare item with aid cleared and every other field left at its default.
         */
        fun newDateSection(timestamp: Long) = Aweme().apply {
            aid = ""
        }
    }

    //内部自增ID
    var uniqueId = uniqueIdCreator.getAndIncrement()

    /**
     * Gson fills this from "extra", and it stays null when the JSON lacks that key; read it
     * through extra.
     */
    @c(value = "extra")
    private var extraField: Extra? = null

    /**
     * Builds a default Extra on the first read when none was deserialized and keeps it, so callers
     * never get null.
     */
    val extra: Extra
        get() {
            if (extraField == null) {
                extraField = generateDeaultExtra()
            }
            return extraField!!
        }

    /**
     * aid is the identity key for hashCode, equals and update, which keeps the current aid when
     * the incoming one is empty.
     */
    @c(value = "aweme_id")
    var aid = ""

    @c(value = "group_id")
    var groupId = ""

    @c(value = "desc")
    var desc = ""

    @c(value = "create_time")
    var createTime = 0L

    @c(value = "preview_title")
    var previewTitle: String? = null

    @c(value = "title")
    var title: String? = null

    @c(value = "video")
    var video: Video? = null

    @c(value = "share_url")
    var shareUrl = ""

    /**
     * A value of 1 means liked, as read by isLike; every other value reads as not liked.
     */
    @c(value = "user_digged")
    var userDigg = 0

    @c(value = "statistics")
    var statistics: AwemeStatistics? = null

    @c(value = "status")
    var status: AwemeStatus? = null

    @c(value = "video_control")
    var videoControl: VideoControl? = null

    @c(value = "author")
    var author: User? = null

    @c(value = "duration")
    var duration = 0

    @c(value = "music")
    var music: Music? = null

    @c(value = "aweme_acl")
    var awemeACLShareInfo: AwemeACLShare? = null

    @c(value = "user_profile")
    var userProfile :String ?= null

    @c(value = "images")
    var images :List<ImageUrlStruct>? = null

    @c(value = "is_story")
    var isStory = false

    @c(value = "mix_info")
    var mixInfo :MixStruct? = null

    @c(value = "is_ads")
    var isAd: Boolean = false

    @c(value = "relation_label")
    var relationLabel: RelationLabel? = null

    @c(value = "share_info")
    var shareInfo: ShareInfo? = null

    @c(value = "aweme_control")
    var awemeControl: AwemeControl? = null

    @c(value = "anchor")
    var anchor: Anchor? = null

    /**
     * With poiInfoFromAnchorInfo on (the default), the deserialized poi_info value is ignored and
     * the POI is taken from anchorInfo instead.
     */
    @c(value = "poi_info")
    var poiStruct: PoiStruct? = null
        get() {
            if (!poiInfoFromAnchorInfo) {
                return field
            }
            // A parse result cached earlier is reused until the anchorInfo setter clears it.
            if (poiStructFromAnchorInfo != null) {
                return poiStructFromAnchorInfo
            }
            anchorInfo?.let { anchor ->
                if (anchor.type == 2 && !TextUtils.isEmpty(anchor.extra)) {
                    try {
                        val gPoi = Gson()
                        poiStructFromAnchorInfo = gPoi.fromJson(anchor.extra, PoiStruct::class.java)
                    } catch (e: Exception) {
                        // A malformed extra is only logged, and the getter then returns null.
                        e.printStackTrace()
                    }
                }
            }
            return poiStructFromAnchorInfo
        }

    //是否使用anchor中的POI信息的开关，默认开启
    var poiInfoFromAnchorInfo = true


    /**
     * Cache for the POI parsed from anchorInfo.extra; the anchorInfo setter resets it to null.
     */
    private var poiStructFromAnchorInfo: PoiStruct? = null

    /**
     * Assigning through this property clears the cached POI so the next poiStruct read parses
     * again. Gson writes the field reflectively without running this setter.
     */
    @c(value = "anchor_info")
    var anchorInfo: AnchorInfo? = null
        set(info) {
            field = info
            poiStructFromAnchorInfo = null
        }

    @c(value = "poi_patch_info")
    var poiPatchStruct: PoiPatchStruct? = null

    @c(value = "comment_permission_info")
    var commentPermissionInfo: AwemeCommentPermissionInfo? = null

    @c(value = "text_extra")
    var textExtra: List<TextExtraStruct>? = null

    @c(value = "can_play")
    var isCanPlay = true

    var isAutoplay = false

    @c(value = "item_comment_settings")
    var commentSetting:Int = 0

    @c(value = "collect_stat")
    var collectStatus = 0

    @c(value = "video_labels")
    var videoLabels: List<AwemeLabelModel>? = null

    @c(value = "video_text")
    var textVideoLabels: List<AwemeTextLabelModel>? = null

    /**
     * Raw string that uploadMiscInfoStruct turns into a struct on first read.
     */
    @c(value = "misc_info")
    var uploadMiscInfoStructStr: String? = null

    /**
     * Read through isHashTag, where 1 marks a topic video.
     */
    @c(value = "is_hash_tag")
    private var hashTag: Int = 0

    @c(value = "is_host")
    var isHostVideo = false

    @c(value = "is_familiar")
    var isFamiliar = false

    @c(value = "raw_ad_data")
    var rawAdData: String?= null

    /**
     * Read through isMeteor(), which treats only 1 as true.
     */
    @c(value = "is_meteor")
    var isMeteor: Int = 0

    @c(value = "host_raw_data")
    var hostRawData :String?= null

    @c(value = "music_display_mapping_title")
    var musicDisplayMappingTitle :String? = null

    /**
     * When true, canComment returns false before any other check runs.
     */
    @c(value = "cmt_swt")
    var cmtSwt = false
        set(value) {
            field = value
        }

    //视频类型
    @c(value = "aweme_type")
    var awemeType = -1

    /**
     * The setter is private, so only Gson's reflective write or this class fills this value.
     */
    @c(value = "desc_language")
    var descLanguage: String? = null
        private set

    @c(value = "risk_infos")
    var awemeRiskModel: AwemeRiskModel? = null

    /**
     * Read through fakeHorizontalInfoTop and fakeHorizontalInfoBottom, which fall back to 0.0 and
     * 1.0.
     */
    @c(value = "fake_horizontal_info")
    var fakeHorizontalInfo: FakeHorizontalStruct? = null
        private set

    /**
     * Defaults to -1 and is carried over by clone.
     */
    var awemePosition = -1

    var logPb: LogPb? = null

    @c(value = "geofencing_regions")
    var geofencingRegions: List<String>? = null

    /**
     * anchors
     */

    @c(value = "anchors")
    var anchors :List<AnchorCommonStruct>? = null

    @c(value = "cha_list")
    var challengeList : List<Challenge>? = null

    @c(value = "hybrid_label")
    var hybridLabels: List<AwemeHybridLabelModel>? = null

    @c(value = "item_expand_data")
    var itemExpandStr :String? = null

    /**
     * Each read stamps this item's current requestId onto the live room before returning it.
     */
    @c(value = "cell_room")
    var cellRoom: LiveCellRoom? = null
        get() {
            if (field != null) {
                (field as LiveCellRoom).requestId = requestId
            }
            return field
        }
        private set

    /**
     * The setter pushes the flag onto the H264 and H265 play address models present at that
     * moment. A video assigned later does not receive it, and Gson does not run this setter.
     */
    @c(value = "is_vr")
    var isVr: Boolean = false
        set(vr) {
            field = vr
            if (video?.playAddrH264 != null) {
                setVr(video?.playAddrH264, vr)
            }
            if (video?.playAddrH265 != null) {
                setVr(video?.playAddrH265, vr)
            }
        }

    /**
     * Holds one of the ConcatAndUploadState codes; the default 0 equals SUCCUSS.
     */
    private var mConcatAndUploadState = 0

    val isUploading: Boolean
        get() {
            return mConcatAndUploadState == ConcatAndUploadState.UPLOADING
        }

    val isConcating: Boolean
        get() {
            return mConcatAndUploadState == ConcatAndUploadState.CONCATING
        }

    val isUploadFailure: Boolean
        get() {
            return mConcatAndUploadState == ConcatAndUploadState.FAILURE
        }

    /**
     * Any Int is stored; only codes 1, 2 and 3 make one of the three state getters true.
     */
    fun setConcatAndUploadState(uploadState: Int) {
        this.mConcatAndUploadState = uploadState
    }

    /**
     * Codes for the compose-and-upload lifecycle, compared by isConcating, isUploading and
     * isUploadFailure.
     */
    interface ConcatAndUploadState {
        companion object {

            //表示视频合成中
            const val CONCATING: Int = 1

            //表示视频在上传中
            const val UPLOADING: Int = 2

            //表示视频上传失败
            const val FAILURE: Int = 3

            //表示视频上传成功
            const val SUCCUSS: Int = 0
        }
    }

    /**
     * Reads as not deleted when status is missing.
     */
    val isDelete: Boolean
        get() = status?.isDelete ?: false

    @Transient
    var isEmpty: Boolean = false

    /**
     * Maps the flag onto userDigg as 1 or 0. A server value such as 2 reads as false, and writing
     * false stores 0.
     */
    var isLike : Boolean
        get() = userDigg == 1
        set(userDigg) {
            this.userDigg = if (userDigg) 1 else 0
        }

    // 是否是话题视频
    val isHashTag : Boolean
        get() = hashTag == 1

    fun isMeteor(): Boolean = isMeteor == 1

    val isCollected : Boolean
        get() = collectStatus == 1

    /**
     * These status-backed getters return false, 0 or an empty string when status or reviewResult
     * is null.
     */
    val isProhibitedAndShouldTell : Boolean
        get() = status?.isProhibitedAndShouldTell ?: false

    val isProhibited :Boolean
        get() = status?.isProhibited ?: false

    val downloadStatus: Int
        get() = status?.downloadStatus ?: 0

    val videoDetailNotice: String
        get() = status?.reviewResult?.videoDetailNotice?: ""

    val reviewDetailUrl: String
        get() = status?.reviewDetailUrl?: ""

    val videoDetailNoticeBottom: String
        get() = status?.reviewResult?.videoDetailNoticeBottom?: ""

    fun shouldShowReviewStatus(): Boolean = status?.shouldShowReviewStatus() ?: false

    /**
     * Cache for itemExpandData; it stays null after a failed or empty parse, so the parse is
     * retried on later reads.
     */
    @Transient
    private var mItemExpandData: Map<Int, List<HostExpand>>? = null

    @Transient
    private var cacheAvUploadMiscInfoStruct: AVUploadMiscInfoStruct? = null

    /**
     * Together with the bottom getter, the fallback 0.0 to 1.0 spans the full height when no fake
     * horizontal info exists.
     */
    val fakeHorizontalInfoTop: Double
        get() = fakeHorizontalInfo?.top ?: 0.0

    val fakeHorizontalInfoBottom: Double
        get() = fakeHorizontalInfo?.bottom ?: 1.0

    val ocrLocation: OcrLocation
        get() = uploadMiscInfoStruct.ocrLocation

    /**
     * Built once from uploadMiscInfoStructStr and then reused, so changing the string afterwards
     * does not change the returned struct.
     */
    val uploadMiscInfoStruct: AVUploadMiscInfoStruct
        get() {
            cacheAvUploadMiscInfoStruct = cacheAvUploadMiscInfoStruct ?: AVUploadMiscInfoStruct.createStruct(uploadMiscInfoStructStr)
            return cacheAvUploadMiscInfoStruct!!
        }

    var transDescLines = 0

    // 未被省略的原始翻译文本
    @Transient
    var transDesc: CharSequence? = null

    /**
     * Empty when either author or its openId is missing.
     */
    val authorOpenId: String
        get() = if (author?.openId != null) author?.openId ?: "" else ""

    /**
     * Held weakly, so the text can be collected when nothing else holds it; the getter then falls
     * back to desc, as it does for empty text.
     */
    @Transient
    private var ellipsizeDesc: WeakReference<CharSequence>? = null

    // 已被省略的文字描述
    fun getEllipsizeDesc(): CharSequence =
        ellipsizeDesc?.get()?.takeIf { it.isNotEmpty() } ?: desc

    /**
     * Passing null drops the reference, and getEllipsizeDesc returns desc from then on.
     */
    fun setEllipsizeDesc(ellipsizeDesc: CharSequence?) {
        if (ellipsizeDesc == null) {
            this.ellipsizeDesc = null
            return
        }
        this.ellipsizeDesc = WeakReference(ellipsizeDesc)
    }

    /**
     * Follows the same weak-reference pattern as ellipsizeDesc, with desc as the fallback.
     */
    @Transient
    private var processedDesc: WeakReference<CharSequence>? = null

    fun getProcessedDesc(): CharSequence =
        processedDesc?.get()?.takeIf { it.isNotEmpty() } ?: desc

    fun setProcessedDesc(processedDesc: CharSequence?) {
        if (processedDesc == null) {
            this.processedDesc = null
            return
        }
        this.processedDesc = WeakReference(processedDesc)
    }

    /**
     * Held strongly, unlike the two weak description caches; the getter falls back to transDesc
     * when this is null or empty.
     */
    @Transient
    private var ellipsizeTransDesc: CharSequence? = null

    fun setEllipsizeTransDesc(ellipsizeTransDesc: CharSequence?) {
        this.ellipsizeTransDesc = ellipsizeTransDesc
    }

    fun getEllipsizeTransDesc(): CharSequence? =
        if (TextUtils.isEmpty(ellipsizeTransDesc)) transDesc else ellipsizeTransDesc

    /**
     * True only when at least one shopping card parses from anchorInfo.extra.
     */
    fun hasPromotion(): Boolean = getPromotion() != null



    // 左侧卡片是否已经浮出
    @Transient
    var hasShowLeftComponent = false

    /**
     * Filled once by the shoppingCardInfos getter, whether the result is empty or not, and kept
     * for the life of the object.
     */
    @Transient
    private var mShoppingCardInfos: ArrayList<ShoppingCardInfo>? = null

    @Transient
    private var mCpsShoppingCardInfo: CpsShoppingCardInfo? = null

    /**
     * Returns the first parsed card, or null when the list is empty.
     */
    fun getPromotion(): ShoppingCardInfo? = shoppingCardInfos.firstOrNull()

    /**
     * Parses anchorInfo.extra as a JSON array of cards when AwemeUtils.hasShoppingCardInfo agrees.
     * With no anchor, a failed check or bad JSON, an empty list is cached instead, so a later
     * anchorInfo assignment is not picked up here.
     */
    val shoppingCardInfos: ArrayList<ShoppingCardInfo> get() {
        if (mShoppingCardInfos != null) {
            return mShoppingCardInfos!!
        }
        anchorInfo?.let { anchor ->
            if (AwemeUtils.hasShoppingCardInfo(this)) {
                try {
                    val gson = Gson()
                    val listType = object : TypeToken<ArrayList<ShoppingCardInfo?>>() {}.getType()
                    mShoppingCardInfos = gson.fromJson(anchor.extra, listType)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (mShoppingCardInfos == null) {
            mShoppingCardInfos = arrayListOf()
        }
        return mShoppingCardInfos!!
    }

    /**
     * Parses in two stages. anchorInfo.extra becomes the card, and then the card's
     * productDetailStringType string becomes its productDetail. If the second stage throws, the
     * card from the first stage is kept.
     */
    fun getCpsShoppingCardInfo(): CpsShoppingCardInfo {
        if (mCpsShoppingCardInfo != null) {
            return mCpsShoppingCardInfo!!
        }
        anchorInfo?.let { anchor ->
            if (AwemeUtils.hasShoppingCardInfo(this)) {
                try {
                    val gson = Gson()
                    mCpsShoppingCardInfo = gson.fromJson(
                        anchor.extra,
                        CpsShoppingCardInfo::class.java
                    )
                    val gsonProductDetail = Gson()
                    mCpsShoppingCardInfo?.productDetail = gsonProductDetail.fromJson(
                        mCpsShoppingCardInfo?.productDetailStringType,
                        ProductDetail::class.java
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Falls back to a default-constructed card so callers never see null; that fallback is
        // cached as well.
        if (mCpsShoppingCardInfo == null) {
            mCpsShoppingCardInfo = CpsShoppingCardInfo()
        }
        return mCpsShoppingCardInfo!!
    }

    /**
     * Parses itemExpandStr as a map whose JSON string keys Gson converts to Int, so {"1":[...]}
     * yields key 1. A null result is not cached.
     */
    val itemExpandData: Map<Int, List<HostExpand>>? get() {
        if (mItemExpandData != null) {
            return mItemExpandData
        }
        try {
            mItemExpandData =
                Gson().fromJson(itemExpandStr, object : TypeToken<Map<Int, List<HostExpand>>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mItemExpandData
    }

    /**
     * Goes through the poiStruct getter, so the anchorInfo switch decides which POI is checked.
     */
    fun hasValidPoi(): Boolean {
        val poiId = poiStruct?.poiId
        return poiId != null && poiId.isNotEmpty()
    }

    /**
     * The checks run in order: the forced-off switch, then awemeControl, then permission status 3.
     * A null awemeControl or canComment does not block comments.
     */
    fun canComment(): Boolean {
        // 强制关闭评论
        if (cmtSwt) {
            return false
        }
        // 是否允许评论
        if (awemeControl?.canComment == false) {
            return false
        }
        // 用户-评论权限是否符合条件
        if (commentPermissionInfo != null &&
            commentPermissionInfo!!.commentPermissionStatus == 3) {
            return false
        }
        return true
    }

    /**
     * Merges a newer copy of the item. aid and shareUrl keep their old values when the incoming
     * ones are empty, createTime when the incoming one is 0, and status, video, videoControl and
     * title when the incoming ones are null. userDigg, statistics, isAd, awemeRiskModel,
     * commentSetting, textVideoLabels, cmtSwt, isCanPlay and awemeACLShareInfo are overwritten as
     * given, including with null.
     */
    fun update(aweme: Aweme?) {
        if (aweme == null) {
            return
        }
        aid = if (TextUtils.isEmpty(aweme.aid)) aid else aweme.aid
        desc = aweme.desc ?: desc
        createTime = if (aweme.createTime == 0L) createTime else aweme.createTime
        shareUrl = if (TextUtils.isEmpty(aweme.shareUrl)) shareUrl else aweme.shareUrl
        userDigg = aweme.userDigg
        statistics = aweme.statistics
        status = aweme.status ?: status
        video = aweme.video ?: video
        isAd = aweme.isAd
        awemeRiskModel = aweme.awemeRiskModel
        commentSetting = aweme.commentSetting
        textVideoLabels = aweme.textVideoLabels
        cmtSwt = aweme.cmtSwt
        videoControl = aweme.videoControl ?: videoControl
        title = aweme.title ?: title
        // Replaced only when the incoming list is non-null.
        aweme.geofencingRegions?.let {
            geofencingRegions = it
        }
        isCanPlay = aweme.isCanPlay
        awemeACLShareInfo = aweme.awemeACLShareInfo
    }

    /**
     * POI takes priority. An item that has both a valid poiId and a promotion reports "poi", and
     * null means neither applies.
     */
    val anchorName: String? get() {
        return when {
            hasValidPoi() -> "poi"
            status?.withFusionGoods() == true || getPromotion() != null -> "ec"
            else -> null
        }
    }

    fun setItemExpandData(itemExpandData: Map<Int, List<HostExpand>>?) {
    }

    /**
     * The description prefixed with this item's episode in its collection, e.g. "第3集 | desc";
     * the plain description when the item is in no collection.
     */
    fun getDescWithMixEpisode(): String {
        // A missing mixInfo or statis counts as episode 0, and any non-positive episode yields the
        // plain desc.
        val episode = mixInfo?.statis?.currentEpisode ?: 0
        return if (episode > 0) "第${episode}集 | $desc" else desc
    }

    /**
     * Picks ao_group_source from the item's shape. Type 68 gives 473 regardless of size, a
     * 1920x1080 video gives 450, and a square or unknown size gives 449 because 0 > 0 is false.
     */
    private fun generateDeaultExtra(): Extra {
        val extra = Extra()
        val groupSource =
            when {
                awemeType == 68 -> 473
                (video?.width ?: 0) > (video?.height ?: 0) -> 450
                else -> 449
            }
        extra.ao_group_source = groupSource
        return extra
    }

    /**
     * Sets the flag on the given model and does nothing when the model is null.
     */
    private fun setVr(videoUrlModel: VideoUrlModel?, vr: Boolean) {
        if (videoUrlModel != null) {
            videoUrlModel.isVr = vr
        }
    }

    override var requestId: String? = null

    /**
     * Holds an impr_id value deserialized from JSON.
     */
    class ImprWrapper {
        @c(value = "impr_id")
        var imprId: String? = null
    }

    /**
     * Hashes aid only. Items that share an aid but differ in like state hash alike and still
     * compare unequal, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return aid.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other is Aweme) {
            // Two items are equal only when both aid and like state match, so the same item before
            // and after a like compares unequal.
            TextUtils.equals(aid, other.aid) && userDigg == other.userDigg
        } else {
            false
        }
    }

    /**
     * Takes a fresh uniqueId from the counter. statistics and status are copied through their own
     * clone, while video, videoControl and the lists are shared references. Fields not listed
     * here, such as author, music and anchorInfo, plus every lazy cache, start at their defaults.
     */
    public override fun clone(): Aweme {
        val aweme = Aweme()
        aweme.aid = aid
        aweme.desc = desc
        aweme.createTime = createTime
        aweme.video = video
        aweme.shareUrl = shareUrl
        aweme.userDigg = userDigg
        aweme.statistics = statistics?.clone()
        aweme.status = status?.clone()
        aweme.videoControl = videoControl
        aweme.textVideoLabels = textVideoLabels
        aweme.cmtSwt = cmtSwt
        aweme.title = title

        aweme.awemePosition = awemePosition
        aweme.requestId = requestId
        aweme.mConcatAndUploadState = mConcatAndUploadState
        aweme.geofencingRegions = geofencingRegions
        // isVr is assigned after video, so the setter writes the same flag back onto the shared
        // play address models.
        aweme.isVr = isVr
        aweme.collectStatus = collectStatus
        aweme.isAd = isAd
        aweme.awemeRiskModel = awemeRiskModel
        aweme.commentSetting = commentSetting
        aweme.awemeACLShareInfo = awemeACLShareInfo
        return aweme
    }

    override fun toString(): String {
        return "Aweme{aid='$aid', desc='$desc', createTime=$createTime, video=$video, shareUrl='$shareUrl', userDigg=$userDigg, statistics=$statistics, status=$status, cmtSwt=$cmtSwt}"
    }

    /**
     * Reads the four reporting keys from anchorInfo.logExtra and leaves out blank ones. It returns
     * null when logExtra is absent or is not valid JSON, and an empty map when none of the keys
     * has a value.
     */
    fun parsePoiReportInfoFromLogExtra(): Map<String, String>? {
        return try {
            val logExtra = anchorInfo?.logExtra ?: return null

            val jo = JSONObject(logExtra)
            val lifeAnchorType = jo.optString("life_anchor_type").takeIf { it.isNotBlank() }
            val poiBackendType = jo.optString("poi_backend_type").takeIf { it.isNotBlank() }
            val poiId = jo.optString("poi_id").takeIf { it.isNotBlank() }
            val poiDeviceSameCity = jo.optString("poi_device_same_city").takeIf { it.isNotBlank() }
            val map = HashMap<String, String>()

            lifeAnchorType?.let { map["life_anchor_type"] = it }
            poiBackendType?.let { map["poi_backend_type"] = it }
            poiId?.let { map["poi_id"] = it }
            // The output key drops the underscore, so poi_device_same_city is reported as
            // poi_device_samecity.
            poiDeviceSameCity?.let { map["poi_device_samecity"] = it }
            map
        } catch (t: Throwable) {
            null
        }
    }

}
