/*
 * Builds a bitmap the size of the target view and draws a scaled copy of the source at its center,
 * leaving a margin around it, when the wanted size is smaller than the view in both dimensions.
 * Otherwise it falls back to Glide's fitCenter. When the view has no size yet, it returns the
 * source and posts a scaleType change to the main thread. equals and the disk digest use only
 * resizeWidth and resizeHeight, and hashCode is shared by all instances.
 */
package com.bytedance.android.dy.saas.dsimageservice.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bytedance.android.dy.saas.dsimageservice.ImageOptions
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * 在目标View尺寸的画布上居中绘制缩放后的图片，目标尺寸不小于View时退化为fitCenter
 * 目标View尚无宽高时，若为ImageView则将其scaleType改为CENTER_INSIDE，并直接返回原图
 * */
class ViewFitCenterTransformation(private val options: ImageOptions) : BitmapTransformation() {
    private val cacheKey = "com.bytedance.android.dy.saas.dsimageservice.transform.ViewFitCenterTransformation"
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
        val targetViewWidth = options.targetView.width
        val targetViewHeight = options.targetView.height
        // A zero width or height means the view has not been laid out, so no canvas can be sized
        // from it.
        if (targetViewHeight == 0 || targetViewWidth == 0) {
            if (ZeusTransformUtils.instanceOf(options.targetView, ImageView::class.java)) {
                // The scaleType change is posted to the main looper because this method may run on
                // a background thread, and view properties should only be changed on the main
                // thread.
                Handler(Looper.getMainLooper()).post {
                    (ZeusTransformUtils.preCheckCast(
                        options.targetView,
                        ImageView::class.java,
                        "com.byted.saas.video"
                    ) as ImageView).scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
            }
            return toTransform
        }
        // A zero resize value falls back to Glide's requested size; for example, outWidth 200 with
        // resizeWidth 0 gives a target width of 200.
        val realTargetWidth = if (options.resizeWidth == 0) outWidth else options.resizeWidth
        val realTargetHeight = if (options.resizeHeight == 0) outHeight else options.resizeHeight
        // If either target side reaches the view's side, no margin is possible, so the image is
        // just fitted into outWidth by outHeight.
        if (realTargetHeight >= targetViewHeight || realTargetWidth >= targetViewWidth) {
            return TransformationUtils.fitCenter(bitmapPool, toTransform, outWidth, outHeight)
        }
        val targetBitmap =
            bitmapPool.get(targetViewWidth, targetViewHeight, toTransform.config)
        val resizeBitmap = Bitmap.createScaledBitmap(
            toTransform, realTargetWidth, realTargetHeight, true
        )
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val canvas = Canvas(targetBitmap)
        // Halves are computed with integer division. For a 400x300 view and a 200x150 image, the
        // destination rect is left 100, top 75, right 300, bottom 225.
        val tfCenter = 2
        canvas.drawBitmap(
            resizeBitmap,
            Rect(0, 0, realTargetWidth, realTargetHeight),
            Rect(
                targetViewWidth / tfCenter - realTargetWidth / tfCenter,
                targetViewHeight / tfCenter - realTargetHeight / tfCenter,
                targetViewWidth / tfCenter + realTargetWidth / tfCenter,
                targetViewHeight / tfCenter + realTargetHeight / tfCenter
            ),
            paint
        )
        // The scaled copy is freed after drawing. The identity check leaves the input alone when
        // createScaledBitmap handed it back unchanged.
        if (resizeBitmap !== toTransform) resizeBitmap.recycle()
        return targetBitmap
    }

    override fun equals(other: Any?): Boolean {
        if (!ZeusTransformUtils.instanceOf(other, ViewFitCenterTransformation::class.java)) return false
        val o = other as ViewFitCenterTransformation
        return options.resizeWidth == o.options.resizeWidth && options.resizeHeight == o.options.resizeHeight
    }

    override fun hashCode(): Int = cacheKey.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
        messageDigest.update(ByteBuffer.allocate(8).putInt(options.resizeWidth).putInt(options.resizeHeight).array())
    }
}
