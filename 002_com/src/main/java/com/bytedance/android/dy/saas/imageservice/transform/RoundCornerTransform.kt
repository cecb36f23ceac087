/*
 * Redraws the source with rounded corners of a fixed radius into an ARGB_8888 bitmap of the same
 * size taken from Glide's pool. Glide's requested target size is ignored. The radius is the
 * transform's identity: equality, hashCode and the disk key all use it, so different radii are
 * cached separately.
 */
package com.bytedance.android.dy.saas.imageservice.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest

class RoundCornerTransform(private val radius: Int) : BitmapTransformation() {
    private val ID = "com.bytedance.android.dy.saas.RoundCorner"
    private val ID_BYTES = ID.toByteArray(Charset.forName("UTF-8"))
    override fun hashCode(): Int {
        // For example, radius 16 adds 48 to the ID hash. Equal radii always give equal hashes.
        return ID.hashCode() + radius * 3
    }

    override fun equals(obj: Any?): Boolean {
        return if (obj !is RoundCornerTransform) {
            false
        } else radius == obj.radius
    }


    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // The radius goes into the key as four big-endian bytes, so 16 becomes 00 00 00 10.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    override fun transform(
        bitmapPool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // ARGB_8888 keeps an alpha channel, even when the source has none. Glide's get hands back
        // a bitmap cleared to transparent, so the trimmed corners stay see-through.
        val bitmap = bitmapPool[toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888]
        val canvas = Canvas(bitmap)
        val shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = shader
        val rect = RectF(0f, 0f, toTransform.width.toFloat(), toTransform.height.toFloat())
        // The same radius is used for x and y, so the corners are circular arcs. The shader maps
        // source pixels one to one because the rect covers the whole bitmap.
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        return bitmap
    }
}
