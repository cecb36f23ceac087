package com.bytedance.awemeopen.bizmodels.share

/**
 * Enum of the three outcomes a share attempt can report.
 */
enum class ShareResult {
    Success,Fail,Cancel
}
