package com.bytedance.android.dy.saas.imageservice;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * ImageView target for any resource type (drawable or bitmap), so subclasses can handle what
 * Glide delivers without a fixed type. diskCache records whether the request may use the disk
 * cache.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ImageViewTargetBase extends ImageViewTarget {
    protected final boolean diskCache;

    public ImageViewTargetBase(ImageView view, boolean diskCache) {
        super(view);
        this.diskCache = diskCache;
    }

    @Override
    protected void setResource(@Nullable Object resource) {
        if (resource instanceof Drawable) {
            ((ImageView) view).setImageDrawable((Drawable) resource);
        } else if (resource instanceof Bitmap) {
            ((ImageView) view).setImageBitmap((Bitmap) resource);
        } else {
            ((ImageView) view).setImageDrawable(null);
        }
    }

    @Override
    public void onResourceReady(@Nullable Object resource, @Nullable Transition transition) {
        super.onResourceReady(resource, transition);
    }
}
