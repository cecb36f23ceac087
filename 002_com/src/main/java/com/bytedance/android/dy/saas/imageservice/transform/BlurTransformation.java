/*
 * Blurs a bitmap as a Glide BitmapTransformation, using the platform RenderScript
 * ScriptIntrinsicBlur and a radius fixed at construction. transform renders into a bitmap taken
 * from Glide's pool. equals, hashCode and updateDiskCacheKey let Glide tell instances apart by
 * radius when it caches results.
 */
package com.bytedance.android.dy.saas.imageservice.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 高斯模糊
 */

public class BlurTransformation extends BitmapTransformation {

    /**
     * The application context is taken once from the given context, and every RenderScript context
     * created in transform uses it.
     */
    private final Context appContext;
    private final int radius;
    private static final String ID = "com.bytedance.awemeopen.infra.plugs.glide.transform.Blur";
    private static final byte[] cacheKeyBytes = ID.getBytes(Charset.defaultCharset());

    public BlurTransformation(Context context, int radius) {
        this.appContext = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.saas.video")).getApplicationContext(), "com.byted.saas.video"), Context.class, "com.byted.saas.video"), "com.byted.saas.video");
        this.radius = radius;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the input's width, height and config. outWidth and outHeight are not
        // used, so no resizing happens here.
        Bitmap result = ((BitmapPool) ZeusTransformUtils.wrapperContextForParams(pool, BitmapPool.class, "com.byted.saas.video")).get(toTransform.getWidth(), toTransform.getHeight(), toTransform.getConfig());
        RenderScript rsScript = RenderScript.create(this.appContext);
        // U8_4 treats each pixel as four 8-bit channels, which matches ARGB_8888 input.
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rsScript, Element.U8_4(rsScript));
        Allocation input = Allocation.createFromBitmap(rsScript, toTransform);
        Allocation output = Allocation.createTyped(rsScript, ((Allocation) input).getType());
        intrinsicBlur.setRadius((float) this.radius);
        intrinsicBlur.setInput((Allocation) input);
        intrinsicBlur.forEach(output);
        output.copyTo(result);
        // A new RenderScript context is created on every call. So the input and output
        // allocations, the script and then the context itself are destroyed before returning.
        input.destroy();
        output.destroy();
        intrinsicBlur.destroy();
        rsScript.destroy();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return ZeusTransformUtils.instanceOf(o, BlurTransformation.class) && ((BlurTransformation) ZeusTransformUtils.preCheckCast(o, BlurTransformation.class, "com.byted.saas.video")).radius == this.radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
        // The radius is appended as four big-endian bytes, so radius 10 adds 00 00 00 0A, and two
        // different radii never share a disk cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.radius).array());
    }

    @Override
    public int hashCode() {
        // Every instance returns the same hash, which stays consistent with equals; hash-based
        // lookups then fall back on equals to compare radius.
        return -454045978;
    }
}
