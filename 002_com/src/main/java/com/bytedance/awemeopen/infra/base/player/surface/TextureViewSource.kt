/*
 * Implements ISurfaceSource with a TextureView that it creates and places first in the container,
 * filling it. Each available SurfaceTexture is wrapped in a Surface and passed to the attach
 * callback. When the texture is destroyed or the source detaches, the callback first gets null and
 * only then is the Surface released, so the consumer drops it before it becomes invalid. One view,
 * surface and callback are held at a time.
 */
package com.bytedance.awemeopen.infra.base.player.surface

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout

/** Renders through a TextureView that fills the container. */
class TextureViewSource : ISurfaceSource, TextureView.SurfaceTextureListener {
    private var textureView: TextureView? = null
    private var surface: Surface? = null
    private var onSurface: ((Surface?) -> Unit)? = null

    override fun attach(container: ViewGroup, onSurface: (Surface?) -> Unit) {
        // Detaching first removes any view added to an earlier container and releases its surface.
        detach()
        this.onSurface = onSurface
        val view = TextureView(container.context)
        view.surfaceTextureListener = this
        // Index 0 puts the video beneath any overlays already in the container.
        container.addView(
            view, 0,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        textureView = view
        // Covers a texture that already exists, since the listener fires only when a texture
        // becomes available.
        view.surfaceTexture?.let { onSurfaceTextureAvailable(it, view.width, view.height) }
    }

    override fun detach() {
        textureView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        textureView = null
        releaseSurface()
        onSurface = null
    }

    /** Redraws the texture layer, e.g. after the window became visible again. */
    fun forceUpdateLayer() {
        textureView?.let {
            it.invalidate()
            it.requestLayout()
        }
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        // Any earlier surface is reported as null and released before the new one is announced.
        releaseSurface()
        val newSurface = Surface(texture)
        surface = newSurface
        onSurface?.invoke(newSurface)
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        releaseSurface()
        // Returning true lets the TextureView release the SurfaceTexture itself; the wrapping
        // Surface was already released above.
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}

    private fun releaseSurface() {
        val old = surface ?: return
        surface = null
        onSurface?.invoke(null)
        old.release()
    }
}
