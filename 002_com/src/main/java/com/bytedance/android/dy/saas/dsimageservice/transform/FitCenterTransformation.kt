/*
 * Optionally stretches the bitmap to fixed ImageOptions dimensions, then fits it inside Glide's
 * requested output box while keeping its aspect ratio. transform does the image work. equals and
 * updateDiskCacheKey look only at resizeWidth and resizeHeight, and hashCode returns one value for
 * all instances, which stays consistent with equals.
 */
package com.bytedance.android.dy.saas.dsimageservice.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bytedance.android.dy.saas.dsimageservice.ImageOptions
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

class FitCenterTransformation(private val options: ImageOptions) : BitmapTransformation() {

    private val cacheKey = "com.bytedance.awemeopen.infra.plugs.glide.transform.FitCenter"
    private val cacheKeyBytes = cacheKey.toByteArray(CHARSET)

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val bitmapPool = ZeusTransformUtils.wrapperContextForParams(
            pool, BitmapPool::class.java,
            "com.byted.saas.video"
        ) as BitmapPool
        // Both resize values must be positive for the stretch. It ignores the source's aspect
        // ratio, so a 400x200 image resized to 100x100 is squashed before fitCenter runs.
        val targetBitmap =
            if (options.resizeWidth > 0 && options.resizeHeight > 0) Bitmap.createScaledBitmap(
                toTransform,
                options.resizeWidth,
                options.resizeHeight,
                true
            ) else toTransform
        return TransformationUtils.fitCenter(bitmapPool, targetBitmap, outWidth, outHeight)
    }

    override fun equals(other: Any?): Boolean {
        if (!ZeusTransformUtils.instanceOf(other, FitCenterTransformation::class.java)) return false
        val o = other as FitCenterTransformation
        return options.resizeWidth == o.options.resizeWidth && options.resizeHeight == o.options.resizeHeight
    }

    override fun hashCode(): Int = cacheKey.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
        // Two big-endian ints, width then height, follow the fixed key bytes, so each resize pair
        // gets its own disk cache entry.
        messageDigest.update(ByteBuffer.allocate(8).putInt(options.resizeWidth).putInt(options.resizeHeight).array())
    }
}
