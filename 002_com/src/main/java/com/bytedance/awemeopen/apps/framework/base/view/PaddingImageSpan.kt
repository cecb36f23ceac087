/*
 * Puts a drawable in text as a span as wide as its bounds plus the right padding, drawn centred
 * between the line's top and bottom; a null drawable becomes a transparent ColorDrawable.
 */
package com.bytedance.awemeopen.apps.framework.base.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/** An icon in a text, centred on the line, with [paddingRight] px of space after it. */
class PaddingImageSpan(drawable: Drawable?, private val paddingRight: Int) :
    ImageSpan(drawable ?: ColorDrawable(0)) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        drawable.bounds.width() + paddingRight

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val d = drawable
        // Centres within the line: top 0, bottom 40 and a 24 px icon give an offset of 8.
        val transY = top + (bottom - top - d.bounds.height()) / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
