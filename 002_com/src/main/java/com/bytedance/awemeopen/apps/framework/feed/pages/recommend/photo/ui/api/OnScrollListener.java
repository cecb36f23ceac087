package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api;

/** The photo pager scrolled. */
public interface OnScrollListener {
    void onScroll();
}
