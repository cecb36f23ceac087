package com.bytedance.awemeopen.domain.feed.repo

/** Feed requests; TAG is the log tag the feed request reporters share. */
object FeedRepository {
    const val TAG = "FeedRepository"
}
