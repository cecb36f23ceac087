/*
 * Keeps string codes for the places where a login is triggered and turns each code into an auth
 * report source string. The codes are plain vals, not const, and toAuthReportSource compares
 * against them by string equality.
 */
package com.bytedance.awemeopen.bizmodels.user

object AOLoginType {
    //drawer中的dislike
    val AOLoginType_DISLIKE_FEED = "dislike_feed"

    //点心
    val AOLoginType_LIKE = "like"

    //评论区点心
    val AOLoginType_LIKE_COMMENT = "like_comment"

    //小尾巴
    val AOLoginType_COMMENT = "comment"

    val AOLoginType_SHARE = "share"

    //三点里面的
    val AOLoginType_COLLECT = "collect"

    //我的收藏列表页
    val AOLoginType_MY_COLLECT = "my_collect"

    //三点里面的合集收藏
    val AOLoginType_COLLECT_MIX = "mix"

    //关注  关注按钮
    val AOLoginType_GROUP_FOLLOW = "group_follow"

    //关注  个人主页
    val AOLoginType_PROFILE_FOLLOW = "profile_follow"

    //三点里的橱窗
    val AOLoginType_ECOM_ANCHOR = "ecom_anchor"

    //举报
    val AOLoginType_CLICK_REPORT = "click_report"

    val AOLoginType_CARCARD_LIKE = "carcard_like"


    /**
     * Checks the when branches in order. Both follow codes map to "follow", so "like" returns
     * "commend". Codes without a branch, such as dislike_feed, like_comment, ecom_anchor and
     * carcard_like, along with any unknown string, return "default".
     */
    fun toAuthReportSource(aoLoginType: String): String {
        return when {
            aoLoginType == AOLoginType_LIKE -> "commend"
            aoLoginType == AOLoginType_COMMENT -> "comment"
            aoLoginType == AOLoginType_SHARE -> "share"
            aoLoginType == AOLoginType_COLLECT -> "video_collect_single"
            aoLoginType == AOLoginType_MY_COLLECT -> "video_my_collection"
            aoLoginType == AOLoginType_COLLECT_MIX -> "collect_group"
            aoLoginType == AOLoginType_GROUP_FOLLOW || aoLoginType == AOLoginType_PROFILE_FOLLOW -> "follow"
            aoLoginType == AOLoginType_CLICK_REPORT -> "report"
            else -> "default"
        }
    }

}
