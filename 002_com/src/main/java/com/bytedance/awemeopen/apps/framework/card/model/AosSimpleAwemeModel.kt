package com.bytedance.awemeopen.apps.framework.card.model

import com.bytedance.awemeopen.bizmodels.feed.Aweme

/** What a video card shows of one aweme, kept by AwemeCardHelper under its aid. */
class AosSimpleAwemeModel {
    var aweme: Aweme? = null
    var aid: String = ""
    var imprId: String = ""
    var videoTitle: String? = null
    /** Milliseconds. */
    var videoDuration: Int = 0
    var authorName: String? = null
    var commentCount: Long = 0
    var praiseCount: Long = 0
    /** Unix seconds. */
    var publishTime: Long = 0
    /** Cover urls. */
    var urlList: List<String> = emptyList()
}
