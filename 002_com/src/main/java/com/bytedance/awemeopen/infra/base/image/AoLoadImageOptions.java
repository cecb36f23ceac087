/*
 * Collects image-load settings through chained setters, each of which stores one value and returns
 * the same instance, then converts them into an AoImageOptions for the image service. A load
 * starts with one of the constructors, which fixes a single source (URL, URL list, Uri, File or
 * drawable resource id) and leaves the others null or zero. Setters may be called in any order and
 * repeated, and the last call for a field wins. convertToAoLoadImageOptions copies most fields at
 * the moment it is called. The two bitmap callbacks are read only later, when the service reports
 * a result.
 */
package com.bytedance.awemeopen.infra.base.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.core.content.ContextCompat;

import com.bytedance.awemeopen.servicesapi.image.AnimDrawableReadyListener;
import com.bytedance.awemeopen.servicesapi.image.AoImageOptions;
import com.bytedance.awemeopen.servicesapi.image.AoServiceApiAnimationListener;
import com.bytedance.awemeopen.servicesapi.image.BitmapReadyListener;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.File;
import java.util.List;

public class AoLoadImageOptions {
    private String url;
    private List<String> urlList;
    private Uri uri;
    private List<Uri> uriList;
    private File file;
    private @DrawableRes
    int drawableResId;
    private View targetView;
    private AoBitmapLoadCallback bitmapLoadCallBack;
    private BitmapReadyCallback bitmapReadyCallback;
    private Drawable placeholder;
    private @DrawableRes
    int placeholderResId;
    private Drawable errorholder;
    private @DrawableRes
    int errorResId;
    private ImageView.ScaleType scaleType;
    /**
     * Both stay -1 until resize is called, so the service receives -1 for any dimension that was
     * never set.
     */
    private int targetWidth = -1;
    private int targetHeight = -1;
    /**
     * Passed on unchanged, and 1.0 is what the service gets when multiplier is never called.
     */
    private float multiplier = 1.0f;
    /**
     * RGB_565 stores 2 bytes per pixel with no alpha channel, half of ARGB_8888. A 100 x 100
     * bitmap takes 20,000 bytes instead of 40,000.
     */
    private Bitmap.Config config =  Bitmap.Config.RGB_565;
    private int blur;
    private boolean isRound;
    private int roundedCornerRadius;
    private int topLeftCornerRadius;
    private int topRightCornerRadius;
    private int bottomLeftCornerRadius;
    private int bottomRightCornerRadius;
    private int overlayColor;
    private int borderWidth;
    private int borderColor;
    /**
     * Animations play automatically and the memory cache is on by default. The isOriginal and
     * memoryOpt flags start off.
     */
    private boolean autoPlayAnimations = true;
    private boolean memoryCache = true;
    private boolean isOriginal = false;
    private boolean memoryOpt = false;
    private AnimDrawableReadyListener animDrawableReadyListener;
    private AoServiceApiAnimationListener aoServiceApiAnimationListener;

    public AoLoadImageOptions(String url) {
        this.url = url;
    }

    public AoLoadImageOptions(Uri uri) {
        this.uri = uri;
    }

    public AoLoadImageOptions(File file) {
        this.file = file;
    }

    public AoLoadImageOptions(@DrawableRes int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public AoLoadImageOptions(List<String> urlList) {
        // The list goes through ZeusTransformUtils.wrapperContextForParams with the same tag
        // string used for the callbacks and contexts. The returned object is cast back to List and
        // stored in place of the caller's reference.
        this.urlList = (List<String>) ZeusTransformUtils.wrapperContextForParams(urlList, List.class, "com.byted.saas.video");
    }

    public AoLoadImageOptions into(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public AoLoadImageOptions bitmapLoadCallback(AoBitmapLoadCallback bitmapLoadCallBack) {
        // Wrapped the same way as urlList. convertToAoLoadImageOptions reads this field only when
        // the service reports success or failure, not when it converts.
        this.bitmapLoadCallBack =
                (AoBitmapLoadCallback) ZeusTransformUtils.wrapperContextForParams(bitmapLoadCallBack, AoBitmapLoadCallback.class, "com.byted.saas.video");
        return this;
    }

    public AoLoadImageOptions bitmapCallback(BitmapReadyCallback bitmapReadyCallback) {
        this.bitmapReadyCallback =
                (BitmapReadyCallback) ZeusTransformUtils.wrapperContextForParams(bitmapReadyCallback, BitmapReadyCallback.class, "com.byted.saas.video");
        return this;
    }

    public AoLoadImageOptions placeHolder(@DrawableRes int placeholderResId) {
        // A placeholder drawable and a placeholder resource id are kept mutually exclusive.
        // Setting the id clears any drawable, and placeHolder(Drawable) clears the id, so
        // whichever call came last decides the placeholder.
        this.placeholder = null;
        this.placeholderResId = placeholderResId;
        return this;
    }

    public AoLoadImageOptions placeHolder(Context context, @DrawableRes int placeholderResId) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.saas.video");
        // If wrapping yields null, the call does nothing and any earlier placeholder setting is
        // kept.
        if(wrappedContext == null){
            return this;
        }
        // The resource is resolved into a Drawable here. The drawable overload then resets
        // placeholderResId to 0, so only the resolved drawable is passed on.
        return placeHolder(ContextCompat.getDrawable(wrappedContext, placeholderResId));
    }

    public AoLoadImageOptions placeHolder(Drawable placeholder) {
        this.placeholderResId = 0;
        this.placeholder = placeholder;
        return this;
    }

    public AoLoadImageOptions errorHolder(Context context, @DrawableRes int errorResId) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.saas.video");
        // Handles null the same way as placeHolder(Context, int): a null wrapped context leaves
        // the error settings unchanged.
        if(wrappedContext == null){
            return this;
        }
        return errorHolder(ContextCompat.getDrawable(wrappedContext, errorResId));
    }

    public AoLoadImageOptions errorHolder(Drawable errorholder) {
        // Resets errorResId to 0 so that the drawable given here is the one carried into
        // AoImageOptions.
        this.errorResId = 0;
        this.errorholder = errorholder;
        return this;
    }

    public AoLoadImageOptions error(@DrawableRes int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    public AoLoadImageOptions scaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /**
     * Each of the four shortcuts below only sets scaleType, so calling one after scaleType(...)
     * replaces that choice.
     */
    public AoLoadImageOptions centerCrop() {
        this.scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    public AoLoadImageOptions centerInside() {
        this.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        return this;
    }

    public AoLoadImageOptions fitXY() {
        this.scaleType = ImageView.ScaleType.FIT_XY;
        return this;
    }

    public AoLoadImageOptions fitCenter() {
        this.scaleType = ImageView.ScaleType.FIT_CENTER;
        return this;
    }

    /**
     * No checks are made here, so zero or negative sizes are forwarded exactly as given.
     */
    public AoLoadImageOptions resize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
        return this;
    }

    public AoLoadImageOptions multiplier(float multiplier) {
        this.multiplier = multiplier;
        return this;
    }

    public AoLoadImageOptions config(@NonNull Bitmap.Config config) {
        this.config = config;
        return this;
    }

    public AoLoadImageOptions blur(@IntRange(from = 0) int radius) {
        blur = radius;
        return this;
    }

    public AoLoadImageOptions round(boolean isCircle) {
        isRound = isCircle;
        return this;
    }

    public AoLoadImageOptions roundCorner(@Px int roundedCornerRadius) {
        this.roundedCornerRadius = roundedCornerRadius;
        return this;
    }

    /**
     * These four radii are stored separately from roundedCornerRadius. Both sets are copied into
     * AoImageOptions, and neither setter resets the other.
     */
    public AoLoadImageOptions roundCornersWithTBLF(@Px int topLeft, @Px int topRight, @Px int bottomLeft, @Px int bottomRight) {
        this.topLeftCornerRadius = topLeft;
        this.topRightCornerRadius = topRight;
        this.bottomLeftCornerRadius = bottomLeft;
        this.bottomRightCornerRadius = bottomRight;
        return this;
    }

    public AoLoadImageOptions overlayColor(@ColorInt int color) {
        this.overlayColor = color;
        return this;
    }

    public AoLoadImageOptions borderWidth(@Px int width) {
        this.borderWidth = width;
        return this;
    }

    public AoLoadImageOptions borderColor(@ColorInt int color) {
        this.borderColor = color;
        return this;
    }

    public AoLoadImageOptions autoPlayAnimations(boolean isAutoPlay) {
        autoPlayAnimations = isAutoPlay;
        return this;
    }

    public AoLoadImageOptions serviceApiAnimationListener(AoServiceApiAnimationListener listener) {
        // Unlike animDrawableReadyListener, this listener is stored as given, without the wrapping
        // step.
        aoServiceApiAnimationListener = listener;
        return this;
    }

    //这个方式会最终返回一个AnimatedDrawable，你可以拿到它之后做动画的看着化处理
    public AoLoadImageOptions animDrawableReadyListener(AnimDrawableReadyListener listener) {
        this.animDrawableReadyListener =
                (AnimDrawableReadyListener) ZeusTransformUtils.wrapperContextForParams(listener, AnimDrawableReadyListener.class, "com.byted.saas.video");
        return this;
    }

    public AoLoadImageOptions memoryCache(boolean isMemoryCache){
        this.memoryCache = isMemoryCache;
        return this;
    }

    public AoLoadImageOptions setOriginal(boolean original) {
        isOriginal = original;
        return this;
    }

    public AoLoadImageOptions setMemoryOpt(boolean memoryOpt){
        this.memoryOpt = memoryOpt;
        return this;
    }

    public AoImageOptions convertToAoLoadImageOptions() {
        // Each call builds a new AoImageOptions. Two calls therefore give two separate objects
        // that still point to the same source objects, such as urlList.
        AoImageOptions aoImageOptions = new AoImageOptions();
        aoImageOptions.url = this.url;
        aoImageOptions.file = this.file;
        aoImageOptions.drawableResId = this.drawableResId;
        aoImageOptions.uri = this.uri;
        aoImageOptions.urlList = this.urlList;
        aoImageOptions.uriList = this.uriList;
        // An adapter is always installed, even when no callback was set. It reads
        // bitmapReadyCallback from this builder at the moment the service calls it. A callback set
        // after conversion is therefore still used, and a null one makes the call do nothing.
        aoImageOptions.bitmapReadyListener = new BitmapReadyListener() {
            @Override
            public void onSuccess(Bitmap resource) {
                if (bitmapReadyCallback != null) {
                    bitmapReadyCallback.onSuccess(resource);
                }
            }

            @Override
            public void onFail() {
                if (bitmapReadyCallback != null) {
                    bitmapReadyCallback.onFail();
                }
            }
        };
        aoImageOptions.targetView = this.targetView;
        // The load callback gets the same late-reading adapter. The exception from the service's
        // onFail is forwarded unchanged.
        aoImageOptions.bitmapLoadCallBack = new com.bytedance.awemeopen.servicesapi.image.AoBitmapLoadCallback() {
            @Override
            public void onSuccess() {
                if (bitmapLoadCallBack != null) {
                    bitmapLoadCallBack.onSuccess();
                }
            }

            @SuppressLint("TryCatchThrowable")
            @Override
            public void onFail(Exception e) {
                if (bitmapLoadCallBack != null) {
                    bitmapLoadCallBack.onFail(e);
                }
            }
        };
        // From here on values are copied as they stand now, so reassigning them on this builder
        // later does not change the returned object. A mutable object they point to, such as a
        // Drawable, is still shared.
        aoImageOptions.placeholder = this.placeholder;
        aoImageOptions.placeholderResId = this.placeholderResId;
        aoImageOptions.errorholder = this.errorholder;
        aoImageOptions.errorResId = this.errorResId;
        aoImageOptions.scaleType = this.scaleType;
        aoImageOptions.targetWidth = this.targetWidth;
        aoImageOptions.targetHeight = this.targetHeight;
        aoImageOptions.multiplier = this.multiplier;
        aoImageOptions.config = this.config;
        aoImageOptions.blur = this.blur;
        aoImageOptions.isRound = this.isRound;
        aoImageOptions.roundedCornerRadius = this.roundedCornerRadius;
        aoImageOptions.topLeftCornerRadius = this.topLeftCornerRadius;
        aoImageOptions.topRightCornerRadius = this.topRightCornerRadius;
        aoImageOptions.bottomLeftCornerRadius = this.bottomLeftCornerRadius;
        aoImageOptions.bottomRightCornerRadius = this.bottomRightCornerRadius;
        aoImageOptions.overlayColor = this.overlayColor;
        aoImageOptions.borderWidth = this.borderWidth;
        aoImageOptions.borderColor = this.borderColor;
        aoImageOptions.autoPlayAnimations = this.autoPlayAnimations;
        // The animation listener was wrapped when it was set and the service API listener was not.
        // Both are handed over exactly as stored.
        aoImageOptions.animDrawableReadyListener =
                this.animDrawableReadyListener;
        aoImageOptions.aoServiceApiAnimationListener =
                this.aoServiceApiAnimationListener;
        aoImageOptions.memoryCache = this.memoryCache;
        aoImageOptions.isOriginal = this.isOriginal;
        aoImageOptions.memoryOpt = this.memoryOpt;
        return aoImageOptions;
    }
}
