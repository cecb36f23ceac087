/*
 * Stretches a bitmap to exactly resizeWidth by resizeHeight from ImageOptions, ignoring Glide's
 * outWidth and outHeight. equals, hashCode and the disk digest all derive from those two values,
 * so cached results are kept apart per size pair.
 */
package com.bytedance.android.dy.saas.dsimageservice.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bytedance.android.dy.saas.dsimageservice.ImageOptions
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest

class ResizeTransformation(private val options: ImageOptions) : BitmapTransformation() {

    private val cacheKey = "com.bytedance.android.dy.saas.Resize"
    private val cacheKeyBytes = cacheKey.toByteArray(Charset.forName("UTF-8"))

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
        messageDigest.update(ByteBuffer.allocate(8).putInt(options.resizeWidth).putInt(options.resizeHeight).array())
    }

    override fun hashCode(): Int {
        // This uses integer arithmetic with Kotlin's operator precedence: for 90x60 it adds 90,
        // then 60*2/3 = 40, then 90*60/3 = 1800 to the key's hash. Equal sizes always give equal
        // hashes, as equals requires.
        return cacheKey.hashCode() + options.resizeWidth + options.resizeHeight * 2 / 3 + options.resizeWidth * options.resizeHeight / 3
    }
    override fun equals(other: Any?): Boolean {
        if (!ZeusTransformUtils.instanceOf(other, ResizeTransformation::class.java)) return false
        return options.resizeWidth == (ZeusTransformUtils.preCheckCast(
            other,
            ResizeTransformation::class.java,
            "com.byted.saas.video"
        ) as ResizeTransformation).options.resizeWidth && options.resizeHeight == (ZeusTransformUtils.preCheckCast(
            other,
            ResizeTransformation::class.java,
            "com.byted.saas.video"
        ) as ResizeTransformation).options.resizeHeight
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        ZeusTransformUtils.wrapperContextForParams(pool, BitmapPool::class.java, "com.byted.saas.video") as BitmapPool
        // A zero in either dimension means no resize, so the input is handed back unchanged.
        if (options.resizeWidth == 0 || options.resizeHeight == 0) {
            return toTransform
        }
        // The input is reused when it already has the target size, which avoids a copy. Otherwise
        // a filtered scaled copy is made, which may distort the aspect ratio.
        return if (toTransform.width == options.resizeWidth && toTransform.height == options.resizeHeight) (toTransform) else (Bitmap.createScaledBitmap(
            toTransform,
            options.resizeWidth,
            options.resizeHeight,
            true
        ))
    }
}
