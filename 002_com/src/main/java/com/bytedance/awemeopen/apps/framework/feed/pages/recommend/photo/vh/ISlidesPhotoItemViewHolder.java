package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vh;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.PhotoModel;

/** One page of a photo set. Java, so that callers may read photoModel as a property. */
public interface ISlidesPhotoItemViewHolder {
    PhotoModel getPhotoModel();

    ImageView getCurImageView();

    /** The loaded photo, or null while it is loading. */
    Bitmap getBitmap();

    /** Switches to the dark (true) or light background. */
    void adapterSkinMode(boolean skinMode);

    /** Sizes the image view again for the current config. */
    void resizeImageView();
}
