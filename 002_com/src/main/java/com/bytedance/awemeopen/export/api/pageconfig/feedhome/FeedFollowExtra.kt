package com.bytedance.awemeopen.export.api.pageconfig.feedhome

/** Where a follow from the feed came from: the same fields, and the same parcel, as ProfileFollowExtra. */
typealias FeedFollowExtra = ProfileFollowExtra
