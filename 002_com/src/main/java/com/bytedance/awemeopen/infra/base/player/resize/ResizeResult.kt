package com.bytedance.awemeopen.infra.base.player.resize

import android.util.Size
import android.widget.ImageView

/** Size a video view should take in its container, and the matching scale type for a cover. */
class ResizeResult(val size: Size, val coverScaleType: ImageView.ScaleType) {
    override fun toString(): String = "ResizeResult(${size.width}x${size.height}, $coverScaleType)"
}
