package com.bytedance.awemeopen.servicesapi.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

/**
 * What to load and how, as handed to the host's image service. One source is set (url, urlList,
 * uri, uriList, file or drawableResId); targetView receives the image, the listeners hear about
 * the result.
 */
public class AoImageOptions {
    public String url;
    public List<String> urlList;
    public Uri uri;
    public List<Uri> uriList;
    public File file;
    public int drawableResId;
    public View targetView;
    public BitmapReadyListener bitmapReadyListener;
    public AoBitmapLoadCallback bitmapLoadCallBack;
    public Drawable placeholder;
    public int placeholderResId;
    public Drawable errorholder;
    public int errorResId;
    public ImageView.ScaleType scaleType;
    /** -1 keeps the size of the image. */
    public int targetWidth = -1;
    public int targetHeight = -1;
    public float multiplier = 1.0f;
    public Bitmap.Config config = Bitmap.Config.RGB_565;
    /** Blur radius, 0 for none. */
    public int blur;
    public boolean isRound;
    public int roundedCornerRadius;
    public int topLeftCornerRadius;
    public int topRightCornerRadius;
    public int bottomLeftCornerRadius;
    public int bottomRightCornerRadius;
    public int overlayColor;
    public int borderWidth;
    public int borderColor;
    public boolean autoPlayAnimations = true;
    public AnimDrawableReadyListener animDrawableReadyListener;
    public AoServiceApiAnimationListener aoServiceApiAnimationListener;
    public boolean memoryCache = true;
    public boolean isOriginal;
    public boolean memoryOpt;
}
