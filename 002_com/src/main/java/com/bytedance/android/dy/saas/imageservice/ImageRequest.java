/*
 * Holds the settings for one image load: sources, target view, callback, placeholders, sizing,
 * decode format and cache flags. ImageRequest has getters but no setters. Callers fill an
 * ImageRequest.Builder and call build(), which copies each builder field into a fresh instance.
 * The private constructor leaves build() as the only way to get one. The two lists, the callback
 * and the transformation pass through ZeusTransformUtils.wrapperContextForParams with the
 * "com.byted.saas.video" tag on the way in, and every other field is copied as is. Readers then
 * use the getters and isCacheable.
 */
package com.bytedance.android.dy.saas.imageservice;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.File;
import java.util.List;

public class ImageRequest {

    /**
     * 网络地址
     */
    private String url;
    /**
     * 资源文件
     */
    private File file;
    /**
     * 下载优先级
     */
    private int priority;
    /**
     * 资源uri
     */
    private Uri uri;
    /**
     * 多个地址
     */
    private List<String> urls;
    /**
     * 多个uri
     */
    private List<Uri> uris;
    /**
     * 加载成功后显示图片的view
     */
    private View view;
    /**
     * 加载结果的回调接口
     */
    private ImageLoadCallback listener;
    /**
     * 加载前设置的占位图
     */
    private Drawable placeholder;
    /**
     * 加载前设置的占位图资源id
     */
    private int placeholderResId;
    /**
     * 加载失败后设置的图片资源id
     */
    private int errorResId;
    /**
     * 占位图的显示类型
     */
    private ImageView.ScaleType scaleType;
    /**
     * 需要缩放到的目标宽度
     */
    private int overrideWidth = -1;
    /**
     * 需要缩放到的目标高度
     */
    private int overrideHeight = -1;
    /**
     * 加载到内存中的时候采用的色彩格式
     */
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    /**
     * 对加载的图片旋转的角度
     */
    private int rotation;
    /**
     * 不使用内存和磁盘缓存
     */
    private boolean noCache;
    /**
     * 使用静态图还是动图
     */
    private int mode;
    /**
     * 缩放比例
     */
    private int sampleSize;
    /**
     * 三方动图设置的播放速度
     */
    private int duration;
    /**
     * 是否磁盘化内存
     */
    private boolean diskCache = true;
    /**
     * 对加载图片进行裁剪/转换
     */
    private OnAnimatableReadyListener transformation;
    /**
     * fade 动画效果是否打开
     */
    private boolean fadeIn = true;

    /**
     * Private, so instances come only from Builder.build(), which writes the fields directly.
     */
    private ImageRequest() {
        // prevent new
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public int getPriority() {
        return priority;
    }

    public Uri getUri() {
        return uri;
    }

    public List<String> getUrls() {
        return urls;
    }

    public List<Uri> getUris() {
        return uris;
    }

    public View getView() {
        return view;
    }

    public ImageLoadCallback getListener() {
        return listener;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * Holds -1 by default, and Builder starts overrideWidth and overrideHeight at the same -1.
     */
    public int getOverrideWidth() {
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    /**
     * Defaults to RGB_565 here and in Builder. That format uses 2 bytes per pixel and has no alpha
     * channel.
     */
    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public int getRotation() {
        return rotation;
    }

    public boolean isNoCache() {
        return noCache;
    }

    public int getMode() {
        return mode;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Defaults to true, as does fadeIn, both here and in Builder.
     */
    public boolean isDiskCache() {
        return diskCache;
    }

    public OnAnimatableReadyListener getTransformation() {
        return transformation;
    }

    public boolean isFadeIn() {
        return fadeIn;
    }

    /**
     * Mirrors every ImageRequest field with the same defaults. Each setter returns the builder so
     * calls can be chained. build() can be called more than once, and each call makes a new
     * ImageRequest from the current values.
     */
    public static class Builder {
        private String url;
        private File file;
        private int priority;
        private Uri uri;
        private List<String> urls;
        private List<Uri> uris;
        private View view;
        private ImageLoadCallback listener;
        private Drawable placeholder;
        private int placeholderResId;
        private int errorResId;
        private ImageView.ScaleType scaleType;
        private int overrideWidth = -1;
        private int overrideHeight = -1;
        private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
        private int rotation;
        private boolean noCache;
        private int mode;
        private int sampleSize;
        private int duration;
        private boolean diskCache = true;
        private OnAnimatableReadyListener transformation;
        private boolean fadeIn = true;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setPlaceholderResId(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public Builder setScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /**
         * The unchecked warning comes from casting the wrapped url and uri lists back to their
         * generic list types.
         */
        @SuppressWarnings("unchecked")
        public ImageRequest build() {
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.url = url;
            imageRequest.file = file;
            imageRequest.priority = priority;
            imageRequest.uri = uri;
            // Only urls, uris, listener and transformation are routed through
            // wrapperContextForParams, each with the class the cast expects back.
            imageRequest.urls = (List<String>) ZeusTransformUtils.wrapperContextForParams(urls, List.class, "com.byted.saas.video");
            imageRequest.uris = (List<Uri>) ZeusTransformUtils.wrapperContextForParams(uris, List.class, "com.byted.saas.video");
            imageRequest.view = view;
            imageRequest.listener = (ImageLoadCallback) ZeusTransformUtils.wrapperContextForParams(listener, ImageLoadCallback.class, "com.byted.saas.video");
            imageRequest.placeholder = placeholder;
            imageRequest.placeholderResId = placeholderResId;
            imageRequest.errorResId = errorResId;
            imageRequest.scaleType = scaleType;
            imageRequest.overrideWidth = overrideWidth;
            imageRequest.overrideHeight = overrideHeight;
            imageRequest.bitmapConfig = bitmapConfig;
            imageRequest.rotation = rotation;
            imageRequest.noCache = noCache;
            imageRequest.mode = mode;
            imageRequest.sampleSize = sampleSize;
            imageRequest.duration = duration;
            imageRequest.diskCache = diskCache;
            imageRequest.transformation = (OnAnimatableReadyListener) ZeusTransformUtils.wrapperContextForParams(transformation, OnAnimatableReadyListener.class, "com.byted.saas.video");
            imageRequest.fadeIn = fadeIn;
            return imageRequest;
        }
    }

    /**
     * True only when mode is 0 and noCache is false. For example, mode 0 with noCache false gives
     * true, while mode 1 or noCache true gives false. diskCache is not consulted.
     */
    public boolean isCacheable() {
        int mode_video = 0;
        return mode == mode_video && !noCache;
    }
}
