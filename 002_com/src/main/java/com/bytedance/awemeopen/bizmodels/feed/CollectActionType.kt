package com.bytedance.awemeopen.bizmodels.feed

/**
 * What a collect request acts on; value is sent to the server.
 */
enum class CollectActionType(val value: Int) {
    AWEME(1)
}
