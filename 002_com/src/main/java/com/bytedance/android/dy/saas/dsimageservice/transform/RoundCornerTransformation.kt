/*
 * Redraws a bitmap as a rounded rectangle with corner radius radius, in pixels, at the source's
 * own size regardless of outWidth and outHeight. The source serves as a clamped shader, so only
 * pixels inside the rounded shape are painted and the corners keep the pooled bitmap's initial
 * pixels. hashCode, equals and the disk digest all include radius.
 */
package com.bytedance.android.dy.saas.dsimageservice.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * 生成圆角矩形bitmap
 * @param radius 圆角半径
 * */
class RoundCornerTransformation(private val radius: Int) : BitmapTransformation() {
    private val cacheKey = "com.bytedance.android.dy.saas.RoundCorner"
    private val cacheKeyBytes = cacheKey.toByteArray(Charset.forName("UTF-8"))
    /**
     * For radius 10 this is the key's hash plus 30; equal radii always give equal hashes.
     */
    override fun hashCode(): Int = cacheKey.hashCode() + radius * 3

    override fun equals(other: Any?): Boolean {
        if (!ZeusTransformUtils.instanceOf(other, RoundCornerTransformation::class.java)) return false
        return radius == (ZeusTransformUtils.preCheckCast(
            other,
            RoundCornerTransformation::class.java,
            "com.byted.saas.video"
        ) as RoundCornerTransformation).radius
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
        // The radius is appended as one 4-byte big-endian int after the fixed key bytes.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val bitmapPool = ZeusTransformUtils.wrapperContextForParams(pool, BitmapPool::class.java, "com.byted.saas.video") as BitmapPool
        // The result always uses ARGB_8888, whatever the source config is, so the area outside the
        // corners can hold alpha.
        val result = bitmapPool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = ZeusTransformUtils.preCheckCast(BitmapShader(
            toTransform,
            Shader.TileMode.CLAMP,
            Shader.TileMode.CLAMP
        ), Shader::class.java, "com.byted.saas.video") as Shader
        // The rectangle covers the whole bitmap, so radius 0 draws a plain full copy.
        canvas.drawRoundRect(
            RectF(
                0F,
                0F,
                toTransform.width.toFloat(),
                toTransform.height.toFloat()
            ), radius.toFloat(), radius.toFloat(), paint

        )
        return result
    }
}
