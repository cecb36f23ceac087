package com.bytedance.awemeopen.export.api.utils.kts

import android.graphics.Color
import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.inVisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

/** Sets the layout height in px; does nothing before the view has layout params. */
fun View.updateHeight(height: Int) {
    val params = layoutParams ?: return
    params.height = height
    layoutParams = params
}

/** "#RRGGBB" / "#AARRGGBB" (or a colour name) to a colour int; throws for anything else. */
fun String.getColor(): Int = Color.parseColor(this)

fun atLeastFalse(value: Boolean?): Boolean = value ?: false

fun atLeastEmptyString(value: String?): String = value ?: ""
