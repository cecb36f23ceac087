/*
 * Scales the source to exactly the request's override width and height, ignoring the size Glide
 * passes in and the source's aspect ratio. The override pair defines identity. Equality, hashCode
 * and the disk cache key all depend on it, so each size gets its own cache entry.
 */
package com.bytedance.android.dy.saas.imageservice.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bytedance.android.dy.saas.imageservice.ImageRequest
import java.nio.charset.Charset
import java.security.MessageDigest

/** 将图片放缩至指定宽高的变换.  */
class ResizeTransform(private val options: ImageRequest) : BitmapTransformation() {
    private val ID = "com.bytedance.android.dy.saas.Resize"
    private val ID_BYTES = ID.toByteArray(Charset.forName("UTF-8"))

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // The size is appended as text such as "300x200".
        messageDigest.update(
            "${options.overrideWidth}x${options.overrideHeight}".toByteArray(Charset.forName("UTF-8"))
        )
    }

    override fun hashCode(): Int {
        // Integer arithmetic. For example, 300x200 adds 300 + 400/3 (133) + 60000/3 (20000) to the
        // ID hash. The result depends only on the two overrides, so equal instances always hash
        // alike.
        return ID.hashCode() + options.overrideWidth + options.overrideHeight * 2 / 3 +
                options.overrideWidth * options.overrideHeight / 3
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ResizeTransform) {
            return false
        }
        val otherOptions = (other).options
        return (options.overrideWidth == otherOptions.overrideWidth &&
                options.overrideHeight == otherOptions.overrideHeight)
    }

    override fun transform(
        pool: BitmapPool, toTransform: Bitmap,
        outWidth: Int, outHeight: Int
    ): Bitmap {
        // A zero in either override means "no resize", and the input is returned as is.
        if (options.overrideWidth == 0 || options.overrideHeight == 0) {
            return toTransform
        }
        // When the size already matches, no copy is made, and the input bitmap is returned
        // unchanged.
        if (toTransform.width == options.overrideWidth
            && toTransform.height == options.overrideHeight
        ) {
            return toTransform
        }
        // The filter flag asks for bilinear sampling, which gives smoother results than
        // nearest-pixel scaling.
        return Bitmap.createScaledBitmap(
            toTransform,
            options.overrideWidth,
            options.overrideHeight,
            true
        )
    }
}
