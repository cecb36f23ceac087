/*
 * Centers an image in the request's view at a fixed size, on a canvas as large as the view. It
 * falls back to Glide's fit-center when that size would reach the view's edge. It depends on the
 * view having been laid out. Before that, it only switches an ImageView to CENTER_INSIDE and
 * returns the source. All instances compare equal and share one cache key.
 */
package com.bytedance.android.dy.saas.imageservice.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.widget.ImageView
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bytedance.android.dy.saas.imageservice.ImageRequest
import java.security.MessageDigest

class ViewFitCenterTransform(private val options: ImageRequest) : BitmapTransformation() {
    private val ID = "com.bytedance.android.dy.saas.imageservice.transform.ViewFitCenterTransform"
    private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val viewWidth = options.view.width
        val viewHeight = options.view.height
        // A zero width or height means layout has not happened yet. The scale-type change is
        // posted so that it runs on the view's thread, not on Glide's worker.
        if (viewHeight == 0 || viewWidth == 0) {
            if (options.view is ImageView) {
                val imageView = options.view as ImageView
                imageView.post { imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE }
            }
            return toTransform
        }
        // A zero override falls back to Glide's target size for that dimension.
        val width = if (options.overrideWidth == 0) outWidth else options.overrideWidth
        val height = if (options.overrideHeight == 0) outHeight else options.overrideHeight
        // If the chosen size reaches or exceeds the view in either dimension, the source is fitted
        // to Glide's target instead.
        if (height >= viewHeight || width >= viewWidth) {
            return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight)
        }
        // The output is view-sized. Glide's get returns it cleared, so the margin around the image
        // stays transparent.
        val newBitmap = pool.get(viewWidth, viewHeight, toTransform.config)
        // The source is stretched to width x height without keeping its aspect ratio.
        val scaledBitmap = Bitmap.createScaledBitmap(toTransform, width, height, true)
        val canvas = Canvas(newBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val centerX = viewWidth / 2
        val halfW = width / 2
        val centery = viewHeight / 2
        val halfH = height / 2
        // For a 400x300 view and a 200x100 size, the destination is (100,100)-(300,200). With an
        // odd width such as 201, halfW is 100, so the image is squeezed into 200 pixels.
        canvas.drawBitmap(
            scaledBitmap, Rect(0, 0, width, height), Rect(
                centerX - halfW,
                centery - halfH,
                centerX + halfW,
                centery + halfH
            ), paint
        )
        // createScaledBitmap may return the input itself when the size already matches. That case
        // is skipped so Glide's input is not recycled.
        if (scaledBitmap !== toTransform) scaledBitmap.recycle()
        return newBitmap
    }

    /**
     * Equality ignores options, which matches the constant hashCode and disk key.
     */
    override fun equals(other: Any?): Boolean {
        return other is ViewFitCenterTransform
    }

    override fun hashCode(): Int {
        return ID.hashCode()
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }
}
