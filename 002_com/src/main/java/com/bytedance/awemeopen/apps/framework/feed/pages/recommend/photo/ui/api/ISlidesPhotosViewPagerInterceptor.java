package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api;

/** Whether the photo pager keeps swipes past its first / last page to itself. */
public interface ISlidesPhotosViewPagerInterceptor {
    boolean interceptFirstPage();

    boolean interceptLastPage();
}
