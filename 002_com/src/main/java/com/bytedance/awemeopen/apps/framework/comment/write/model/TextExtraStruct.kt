package com.bytedance.awemeopen.apps.framework.comment.write.model

/** The comment input's mention/hashtag ranges are the same text extras the feed models carry. */
typealias TextExtraStruct = com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct
