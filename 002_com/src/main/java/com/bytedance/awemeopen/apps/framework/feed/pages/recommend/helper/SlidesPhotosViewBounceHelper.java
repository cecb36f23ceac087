package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper;

/**
 * Bounce at the end of a photo set: the first left swipe after the last photo was reached is held
 * back (the pager bounces) instead of leaving the set; the next one goes through. Java, so that
 * callers may use both the property and the setter form of photosSize.
 */
public class SlidesPhotosViewBounceHelper {

    private int photosSize;
    private boolean bounceArmed;

    public int getPhotosSize() {
        return photosSize;
    }

    public void setPhotosSize(int photosSize) {
        this.photosSize = photosSize;
        this.bounceArmed = false;
    }

    public void onPageSelected(int position) {
        bounceArmed = photosSize > 1 && position == photosSize - 1;
    }

    /** True once for the first left swipe on the last photo. */
    public boolean shouldInterceptLastSlideLeft() {
        if (!bounceArmed) {
            return false;
        }
        bounceArmed = false;
        return true;
    }
}
