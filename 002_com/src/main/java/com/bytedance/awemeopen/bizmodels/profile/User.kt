package com.bytedance.awemeopen.bizmodels.profile

import com.bytedance.awemeopen.bizmodels.feed.LogPb
import com.bytedance.awemeopen.bizmodels.feed.base.UrlModel
import com.google.gson.annotations.SerializedName

/**
 * A user of the video app as the open API describes it: the author of an item, a commenter, or the owner
 * of a profile page.
 */
class User {
    @SerializedName("open_id")
    var openId: String = ""

    @SerializedName("nickname")
    var nickname: String? = null

    @SerializedName("signature")
    var signature: String? = null

    @SerializedName("avatar_thumb")
    var avatarThumb: UrlModel? = null

    /** 0 not following, 1 following, 2 mutual, 4 follow requested. */
    @SerializedName("follow_status")
    var followStatus: Int = 0

    @SerializedName("follower_count")
    var followerCount: Int = 0

    @SerializedName("following_count")
    var followingCount: Long = 0

    /** Request log info of the profile reply that brought this user; its imprId goes into reports. */
    @SerializedName("log_pb")
    var logPb: LogPb? = null

    /** Number of the user's own works. */
    @SerializedName("aweme_count")
    var awemeCount: Long = 0

    /** Number of items the user liked. */
    @SerializedName("favoriting_count")
    var favoritingCount: Long = 0

    /** Likes received on all of the user's items. */
    @SerializedName("total_favorited")
    var totalFavorited: Long = 0

    @SerializedName("is_block")
    var isBlock: Boolean = false

    /** Private account. */
    @SerializedName("secret")
    var isSecret: Boolean = false

    @SerializedName("show_im_entry")
    var showImEntry: Boolean = false

    /** Id of the room the user is broadcasting in, 0 when not live. */
    @SerializedName("room_id")
    var roomId: Long = 0

    /** The live room as JSON, read as UserRoomData. */
    @SerializedName("room_data")
    var roomData: String? = null

    /** Relation text shown next to the name, e.g. "friend". */
    @SerializedName("relation_label")
    var relationLabel: String? = null

    @SerializedName("card_entries")
    var cardEntries: List<CardEntryStruct?>? = null

    @SerializedName("user_permissions")
    var userPermission: Map<String, UserPermissionStruct>? = null

    @SerializedName("publish_remind_info")
    var publishRemindInfo: PublishRemindInfo? = null

    @SerializedName("weibo_verify")
    var weiboVerify: String? = null

    @SerializedName("enterprise_verify_reason")
    var enterpriseVerifyReason: String? = null

    @SerializedName("commerce_permission")
    var commercePermission: CommercePermissionStruct? = null

    @SerializedName("commerce_user_level")
    var commerceUserLevel: Int = 0

    val isFollowing: Boolean
        get() = followStatus == 1 || followStatus == 2

    val isLive: Boolean
        get() = roomId != 0L
}
