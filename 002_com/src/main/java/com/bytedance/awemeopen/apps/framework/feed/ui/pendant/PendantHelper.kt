package com.bytedance.awemeopen.apps.framework.feed.ui.pendant

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.pendant.IPendant
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener

/**
 * Puts the host's pendant (a floating widget) over a feed page and keeps it informed: the video
 * selected, play and pause of the shared player, and the page's resume, pause and destroy.
 * currentAweme gives the aweme the page is showing.
 */
class PendantHelper(
    private val pendant: IPendant,
    lifecycleOwner: LifecycleOwner,
    private val container: FrameLayout,
    private val currentAweme: () -> Aweme?
) : PlayStatusListener {

    private var pendantView: View? = null

    /** Adds the pendant's view on top of the page. */
    fun create() {
        if (pendantView != null) return
        val view = pendant.createView(container.context)
        container.addView(view)
        pendantView = view
    }

    fun videoSelect(aid: String) {
        val aweme = currentAweme()?.takeIf { it.aid == aid } ?: currentAweme()
        pendant.onVideoSelected(aweme)
    }

    fun resume() {
        pendant.onResume()
    }

    fun pause() {
        pendant.onPause()
    }

    fun destroy() {
        pendantView?.let { container.removeView(it) }
        pendantView = null
        pendant.onDestroy()
    }

    override fun onPlaying(vid: String?) {
        pendant.onPlayStateChanged(currentAweme(), true)
    }

    override fun onPaused(vid: String?) {
        pendant.onPlayStateChanged(currentAweme(), false)
    }

    override fun onStopped(vid: String?) {
        pendant.onPlayStateChanged(currentAweme(), false)
    }
}
