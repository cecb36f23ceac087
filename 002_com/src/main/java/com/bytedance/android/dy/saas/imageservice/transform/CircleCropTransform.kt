/*
 * Cuts the centered square out of the source and paints it as a disc, with an optional stroked
 * ring in borderColor. The result is always as wide and tall as the source's shorter side,
 * whatever target size Glide asks for. The border width and color feed both equality and the disk
 * cache key, so different borders are cached separately.
 */
package com.bytedance.android.dy.saas.imageservice.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.charset.Charset
import java.security.MessageDigest

class CircleCropTransform(private val borderWidth: Int, private val borderColor: Int) : BitmapTransformation() {
    private val ID = "com.bytedance.android.dy.saas.Round"
    private val ID_BYTES = ID.toByteArray(Charset.forName("UTF-8"))
    override fun hashCode(): Int {
        return ID.hashCode()
    }

    override fun equals(obj: Any?): Boolean {
        // Equal instances always share a hash, because hashCode uses only the ID.
        return obj is CircleCropTransform && obj.borderWidth == borderWidth && obj.borderColor == borderColor
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // The key bytes are the ID followed by text such as "4,-1" for width 4 and color -1.
        messageDigest.update("$borderWidth,$borderColor".toByteArray(Charset.forName("UTF-8")))
    }

    override fun transform(
        bitmapPool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // For a 300x200 source, min is 200, the offsets are (50, 0), and the square is 200x200.
        val min = Math.min(toTransform.width, toTransform.height)
        val targetBitmap =
            Bitmap.createBitmap(toTransform, (toTransform.width - min) / 2, (toTransform.height - min) / 2, min, min)
        val createBitmap = Bitmap.createBitmap(min, min, toTransform.config)
        val canvas = Canvas(createBitmap)
        val shader = BitmapShader(targetBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = shader
        val radius = min / 2f
        // The fill radius is reduced by borderWidth, so the image disc sits inside the frame's
        // edge.
        canvas.drawCircle(radius, radius, radius - borderWidth, paint)

        if (borderWidth > 0) {
            val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            borderPaint.color = borderColor
            borderPaint.strokeWidth = borderWidth.toFloat()
            borderPaint.style = Paint.Style.STROKE
            // A stroke is centered on its path, so the ring spans borderWidth/2 on each side of
            // the disc's edge. Its outer edge therefore ends borderWidth/2 short of the square's
            // border.
            canvas.drawCircle(radius, radius, radius - borderWidth, borderPaint)
        }
        // The square is recycled only when it is a separate bitmap. Recycling the input would
        // break Glide's ownership of it.
        if (targetBitmap !== toTransform) targetBitmap.recycle()
        return createBitmap
    }
}
