package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api;

/**
 * Decides which horizontal swipes of the photo pager are blocked (intercept* returning true), and
 * is told when one was (onIntercept*).
 */
public interface ScrollInterceptor {
    boolean intercept();

    boolean interceptLastSlideLeft();

    boolean interceptSlideLeft();

    boolean interceptSlideRight();

    void onInterceptLastSlideLeft();

    void onInterceptSlideLeft();

    void onInterceptSlideRight();
}
