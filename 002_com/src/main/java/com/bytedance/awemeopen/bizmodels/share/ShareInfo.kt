package com.bytedance.awemeopen.bizmodels.share

/**
 * Immutable pair of a share description and its URL.
 */
class ShareInfo(val desc: String, val url: String)
