/*
 * Pre-scales the source to the request's override size when both override values are positive,
 * then hands it to Glide's center-crop, which fills the requested target size and trims the
 * overflow. All instances compare equal and share one cache key, so the override size does not
 * separate cache entries.
 */
package com.bytedance.android.dy.saas.imageservice.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bytedance.android.dy.saas.imageservice.ImageRequest
import java.security.MessageDigest

class CenterCropTransform(private val options: ImageRequest) : BitmapTransformation() {
    private val ID = "com.bytedance.awemeopen.infra.plugs.glide.transform.centerCrop"
    private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        var finalBitmap: Bitmap
        // The source is stretched to the override size without keeping its aspect ratio. For
        // example, a 400x400 source with override 200x100 becomes 200x100, and a 100x100 target
        // then keeps its middle 100x100.
        if (options.overrideWidth > 0 && options.overrideHeight > 0) {
            finalBitmap =
                Bitmap.createScaledBitmap(toTransform, options.overrideWidth, options.overrideHeight, true)
        } else {
            finalBitmap = toTransform
        }
        return TransformationUtils.centerCrop(pool, finalBitmap, outWidth, outHeight)
    }

    /**
     * Equality ignores options, which matches the constant hashCode and disk key.
     */
    override fun equals(other: Any?): Boolean {
        return other is CenterCropTransform
    }

    override fun hashCode(): Int {
        return ID.hashCode()
    }


    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }
}
