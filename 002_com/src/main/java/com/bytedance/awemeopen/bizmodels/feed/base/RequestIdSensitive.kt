package com.bytedance.awemeopen.bizmodels.feed.base

/**
 * A model that remembers the id of the request it was delivered by.
 */
interface RequestIdSensitive {
    var requestId: String?
}
