/*
 * Cuts the centered square out of a bitmap and paints it as a filled circle, with an optional ring
 * stroked over its edge. The output side comes from the source's shorter side, not from outWidth
 * and outHeight. equals and the disk digest include borderWidth and borderColor. hashCode is
 * shared by every instance, which still agrees with equals.
 */
package com.bytedance.android.dy.saas.dsimageservice.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.nio.charset.Charset
import java.security.MessageDigest
import kotlin.math.min

/**
 * 生成圆形bitmap
 *
 * @param borderWidth 绘制边框的宽度，大于 0 时才绘制边框。
 * @param borderColor 绘制边框的颜色，仅在 borderWidth 大于 0 时生效。
 * */
class CircleCropTransformation(
    private val borderWidth: Int,
    private val borderColor: Int,
) :
    BitmapTransformation() {
    private val cacheKey = "com.bytedance.android.dy.saas.Round"
    private val cacheKeyBytes = cacheKey.toByteArray(Charset.forName("UTF-8"))

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
        // Both parameters are appended as text, such as "4,255" for width 4 and color 255, so the
        // disk key changes whenever either value changes.
        messageDigest.update("$borderWidth,$borderColor".toByteArray(Charset.forName("UTF-8")))
    }

    override fun hashCode(): Int = cacheKey.hashCode()

    override fun equals(other: Any?): Boolean =
        ZeusTransformUtils.instanceOf(other, CircleCropTransformation::class.java) &&
            (other as CircleCropTransformation).borderWidth == borderWidth && other.borderColor == borderColor

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        ZeusTransformUtils.wrapperContextForParams(pool, BitmapPool::class.java, "com.byted.saas.video") as BitmapPool
        // Example: a 300x200 source gives size 200, x 50 and y 0, so the middle 200x200 square is
        // taken.
        val size = min(toTransform.width, toTransform.height)
        val x = (toTransform.width - size) / 2
        val y = (toTransform.height - size) / 2
        // 裁剪
        val cropBitmap = Bitmap.createBitmap(toTransform, x, y, size, size)
        // target bitmap
        val result = Bitmap.createBitmap(size, size, toTransform.config)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = ZeusTransformUtils.preCheckCast(BitmapShader(cropBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP), Shader::class.java, "com.byted.saas.video") as Shader
        // r is half the square's side; with size 200 and borderWidth 4, the filled circle gets
        // radius 96.
        val r = size / 2f
        canvas.drawCircle(r, r, r - borderWidth, paint)
        // 有边界，加边框
        if (borderWidth > 0) {
            val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            borderPaint.color = borderColor
            borderPaint.strokeWidth = borderWidth.toFloat()
            borderPaint.style = Paint.Style.STROKE
            // The stroke is centered on the same radius as the fill, so a width of 4 covers radii
            // 94 to 98 over the circle's edge.
            canvas.drawCircle(r, r, r - borderWidth, borderPaint)
        }
        // The cropped copy is freed once it has been drawn. The identity check leaves the caller's
        // bitmap alone when createBitmap handed back the source itself.
        if (cropBitmap !== toTransform) cropBitmap.recycle()
        return result
    }
}
