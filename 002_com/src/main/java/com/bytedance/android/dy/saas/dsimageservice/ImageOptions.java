package com.bytedance.android.dy.saas.dsimageservice;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

/**
 * One image request of the image service: the source (url, url list, uri, uri list, file or
 * drawable resource, first set wins in that order), the target view, placeholders, scaling,
 * resize (0 = Glide's size), shape and the listeners.
 */
public class ImageOptions {
    public String url;
    public List<String> urlList;
    public Uri uri;
    public List<Uri> uriList;
    public File file;
    public int drawableResId;
    public View targetView;
    public Drawable placeholder;
    public int placeholderResId;
    public int errorResId;
    public ImageView.ScaleType scaleType;
    public int resizeWidth;
    public int resizeHeight;
    public Bitmap.Config config = Bitmap.Config.RGB_565;
    public int blur;
    public boolean isRound;
    public int roundedCornerRadius;
    public int borderWidth;
    public int borderColor;
    public boolean autoPlayAnimations = true;
    public boolean memoryCache = true;
    public b_2 bitmapListener;
    public a_2 animDrawableListener;
    public c animationListener;
}
