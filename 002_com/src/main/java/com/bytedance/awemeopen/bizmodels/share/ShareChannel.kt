package com.bytedance.awemeopen.bizmodels.share

/**
 * Enum of share targets, with Copy and Cancel listed beside the platforms.
 */
enum class ShareChannel {
    Wechat, WechatTimeline, QQ, QQZone, Weibo,FeiShu, Copy,Cancel
}
