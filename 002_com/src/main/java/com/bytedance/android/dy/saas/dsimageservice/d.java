/*
 * Builds an image request for e through a fluent Builder. Each setter fills one ImageOptions field
 * and returns the same builder; which field it fills depends on both the method letter and the
 * parameter type. The builder owns one d from the start, and a() hands out that object.
 */
package com.bytedance.android.dy.saas.dsimageservice;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

/** An image request, built with d.a() ... .a(). */
public class d extends ImageOptions {

    /**
     * Each call starts from ImageOptions' defaults: RGB_565, animations autoplaying and the memory
     * cache on.
     */
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Created with the builder, so every a() call on one builder returns this same instance.
         */
        private final d options = new d();

        public Builder a(String url) { options.url = url; return this; }

        /**
         * Named b because a(List<String>) and a(List<Uri>) would have the same erasure and could
         * not both exist.
         */
        public Builder b(List<String> urlList) { options.urlList = urlList; return this; }

        public Builder a(Uri uri) { options.uri = uri; return this; }

        public Builder a(List<Uri> uriList) { options.uriList = uriList; return this; }

        public Builder a(File file) { options.file = file; return this; }

        /**
         * Three int setters differ only by letter: a sets the drawable source, b the placeholder
         * and c the error image.
         */
        public Builder a(int drawableResId) { options.drawableResId = drawableResId; return this; }

        public Builder a(View targetView) { options.targetView = targetView; return this; }

        public Builder a(b_2 listener) { options.bitmapListener = listener; return this; }

        public Builder a(a_2 listener) { options.animDrawableListener = listener; return this; }

        public Builder a(c listener) { options.animationListener = listener; return this; }

        /**
         * e uses this Drawable before placeholderResId whenever it is non-null.
         */
        public Builder a(Drawable placeholder) { options.placeholder = placeholder; return this; }

        public Builder b(int placeholderResId) { options.placeholderResId = placeholderResId; return this; }

        public Builder c(int errorResId) { options.errorResId = errorResId; return this; }

        public Builder a(ImageView.ScaleType scaleType) { options.scaleType = scaleType; return this; }

        /** Width to resize to in px; zero or less keeps Glide's size. */
        public Builder d(int width) { options.resizeWidth = Math.max(width, 0); return this; }

        /** Height to resize to in px; zero or less keeps Glide's size. */
        public Builder e(int height) { options.resizeHeight = Math.max(height, 0); return this; }

        /**
         * Only ARGB_8888 makes e decode in ARGB_8888; any other config decodes as RGB_565.
         */
        public Builder a(Bitmap.Config config) { options.config = config; return this; }

        public Builder f(int blur) { options.blur = blur; return this; }

        /**
         * In e, round takes precedence: a circle crop is applied and the corner radius is ignored.
         */
        public Builder a(boolean isRound) { options.isRound = isRound; return this; }

        public Builder g(int radius) { options.roundedCornerRadius = radius; return this; }

        public Builder h(int borderWidth) { options.borderWidth = borderWidth; return this; }

        public Builder i(int borderColor) { options.borderColor = borderColor; return this; }

        public Builder b(boolean autoPlayAnimations) { options.autoPlayAnimations = autoPlayAnimations; return this; }

        public Builder c(boolean memoryCache) { options.memoryCache = memoryCache; return this; }

        /**
         * Returns the builder's own object, not a copy, so later setter calls still change it.
         */
        public d a() { return options; }
    }
}
