/*
 * Converts ARGB_8888 bitmaps to RGB_565 in Glide's transformation pipeline and leaves bitmaps of
 * other configs as they are. It takes no parameters, so all instances are equal, share one hash
 * and write only a fixed ID into the disk cache key.
 */
package com.bytedance.android.dy.saas.imageservice.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A {@link BitmapTransformation} which converts a {@link Bitmap.Config#ARGB_8888} Bitmap to {@link Bitmap.Config#RGB_565}
 */
public class Color565Transformation extends BitmapTransformation {

    private final static String ID = "com.bytedance.awemeopen.infra.plugs.glide.transform.Color565";
    private final static byte[] ID_BYTES = ID.getBytes(Charset.defaultCharset());

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        BitmapPool bitmapPool = (BitmapPool) ZeusTransformUtils.wrapperContextForParams(pool, BitmapPool.class, "com.byted.saas.video");
        Bitmap.Config fromConfig = toTransform.getConfig();
        // RGB_565 input is returned as the same object. ARGB_8888 input is copied to a new
        // immutable RGB_565 bitmap, which drops alpha. Any other config, such as ALPHA_8, is
        // returned unchanged. Width and height are kept in every case.
        if (fromConfig == Bitmap.Config.RGB_565) {
            return toTransform;
        } else {
            if (fromConfig == Bitmap.Config.ARGB_8888) {
                return toTransform.copy(Bitmap.Config.RGB_565, false);
            } else {
                return toTransform;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return ZeusTransformUtils.instanceOf(o, Color565Transformation.class);
    }

    @Override
    public int hashCode() {
        return 809797232;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
