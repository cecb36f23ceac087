package com.bytedance.awemeopen.bizmodels.feed.preload

/**
 * reason mirrors the constant name in lower case.
 */
enum class AosConsumeCacheFeedListReason(val reason: String) {
    RECOMMEND_PAGE_CONSUME("recommend_page_consume")
}
