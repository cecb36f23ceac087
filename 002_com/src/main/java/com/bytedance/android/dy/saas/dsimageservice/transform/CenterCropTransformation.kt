/*
 * Optionally stretches the decoded bitmap to fixed dimensions from ImageOptions, then center-crops
 * it to Glide's requested output size. transform does the only image work, while equals, hashCode
 * and updateDiskCacheKey identify the instance to Glide's caches. equals and the disk digest
 * depend on resizeWidth and resizeHeight. hashCode returns one value for every instance, which
 * still agrees with equals.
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

class CenterCropTransformation(private val options: ImageOptions) : BitmapTransformation() {

    private val cacheKey = "com.bytedance.awemeopen.infra.plugs.glide.transform.centerCrop"
    private val cacheKeyBytes = cacheKey.toByteArray(CHARSET)

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val bitmapPool = ZeusTransformUtils.wrapperContextForParams(
            pool, BitmapPool::class.java, "com.byted.saas.video"
        ) as BitmapPool
        // The stretch runs only when both resize values are positive; for example 0 by 300 skips
        // it, and the original bitmap is cropped directly.
        val targetBitmap =
            if (options.resizeWidth > 0 && options.resizeHeight > 0) Bitmap.createScaledBitmap(
                toTransform,
                options.resizeWidth,
                options.resizeHeight,
                true
            ) else toTransform
        return TransformationUtils.centerCrop(bitmapPool, targetBitmap, outWidth, outHeight)
    }

    override fun equals(other: Any?): Boolean {
        if (!ZeusTransformUtils.instanceOf(other, CenterCropTransformation::class.java)) return false
        val o = other as CenterCropTransformation
        return options.resizeWidth == o.options.resizeWidth && options.resizeHeight == o.options.resizeHeight
    }

    override fun hashCode(): Int = cacheKey.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
        // Width then height are written as two big-endian ints filling 8 bytes, so 100x200 and
        // 200x100 produce different disk keys.
        messageDigest.update(ByteBuffer.allocate(8).putInt(options.resizeWidth).putInt(options.resizeHeight).array())
    }
}
