/*
 * Keeps one article entry per user open ID in a concurrent map, where a save for a user already
 * present merges into the stored entry rather than replacing it.
 */
package com.bytedance.awemeopen.domain.author

import java.util.concurrent.ConcurrentHashMap

class ArticleStore {
    private val map = ConcurrentHashMap<String, ArticleStoreEntry>()

    fun save(
        userOpenId: String,
        entry: ArticleStoreEntry,
    ) {
        val oldEntry = map[userOpenId]
        if (oldEntry == null) {
            map[userOpenId] = entry
        } else {
            // The merge extends the old entry's own list with items whose aid is new and takes the
            // new cursor and hasMore.
            map[userOpenId] = oldEntry + entry
        }
    }

    fun load(userOpenId: String): ArticleStoreEntry? = map[userOpenId]

    fun clear() {
        map.clear()
    }
}
