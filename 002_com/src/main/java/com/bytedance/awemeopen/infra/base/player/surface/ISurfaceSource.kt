package com.bytedance.awemeopen.infra.base.player.surface

import android.view.Surface
import android.view.ViewGroup

/** Provides the surface a video is rendered on. */
interface ISurfaceSource {
    /** Adds the rendering view to [container]; [onSurface] gets the surface, or null when it goes away. */
    fun attach(container: ViewGroup, onSurface: (Surface?) -> Unit)

    fun detach()
}
