/*
 * Mutable holder for one switch of the no-ad behaviour feature, defaulting off.
 */
package com.bytedance.awemeopen.export.api.feed

class FeedNoAdConfig {
    // 是否开启「无广告行为」功能
    var enable = false
}
