package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo

/** The pager adapter of a photo set in the feed: the same pages as in the picture detail. */
typealias SlidesPhotosPageAdapter = SlidesPhotosLimitPageAdapter
