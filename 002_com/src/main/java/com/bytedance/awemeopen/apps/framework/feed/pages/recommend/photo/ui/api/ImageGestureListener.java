package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api;

/** Pinch zoom on a photo: start, scale factor changes, end. */
public interface ImageGestureListener {
    void onScaleBegin();

    void onScale(float scale);

    void onScaleEnd();
}
