package com.bytedance.awemeopen.domain.author

import com.bytedance.awemeopen.bizmodels.feed.Aweme

class ArticleStoreEntry(
    val mutableList: MutableList<Aweme>,
    var maxCursor: Long,
    var hasMore: Boolean,
) {
    // Appends the other entry's items whose aid is not yet present and takes over its paging state
    operator fun plus(other: ArticleStoreEntry): ArticleStoreEntry {
        // Shares this entry's list, not a copy, so appending also changes the receiver.
        val entry = ArticleStoreEntry(
            mutableList = this.mutableList,
            maxCursor = this.maxCursor,
            hasMore = this.hasMore,
        )
        val idList = entry.mutableList.map { it.aid }
        other.mutableList.forEach {
            if (!idList.contains(it.aid)) {
                entry.mutableList.add(it)
            }
        }
        // Paging state always follows the newer entry, even when it added nothing.
        entry.maxCursor = other.maxCursor
        entry.hasMore = other.hasMore
        return entry
    }
}
