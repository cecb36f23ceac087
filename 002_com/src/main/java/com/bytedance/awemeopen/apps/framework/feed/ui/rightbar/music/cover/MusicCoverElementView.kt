/*
 * Shows the cover of the model's music and spins it while the model's animation flag is true. When
 * there is no cover it uses the default drawable. One animator is made on the first start and kept
 * in spin for reuse. Stopping pauses it, so the next start carries on from the same angle instead
 * of jumping back to 0.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.music.cover

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementView
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions

/** Music cover of the right bar, spinning while the video plays. */
class MusicCoverElementView(context: Context, event: MusicCoverEvent, model: MusicCoverModel) :
    BaseElementView<MusicCoverEvent, MusicCoverModel>(context, event, model) {

    private lateinit var cover: AoImageView
    private var spin: ObjectAnimator? = null

    override fun createView(parentView: ViewGroup): View =
        LayoutInflater.from(parentView.context).inflate(R.layout.aos_feed_music_cover, parentView, false)

    override fun onCreate() {
        cover = rootView.findViewById(R.id.music_cover_img)
        model.observeCoverMusic(Observer { music ->
            val urls = music?.cover?.urlList
            // This is true when the music, its cover or the URL list is null, and also when the
            // list is empty. In each of those cases the default drawable is shown.
            if (urls.isNullOrEmpty()) {
                cover.setImageResource(R.drawable.aos_feed_music_cover_default)
            } else {
                cover.loadImage(AoLoadImageOptions(urls))
            }
        })
        model.observeShowMusicAnimation(Observer { show ->
            if (show == true) startSpin() else stopSpin()
        })
    }

    private fun startSpin() {
        // The animator makes one full turn every 8000 ms, at linear speed and without end. It is
        // built only when spin is still null.
        val animator = spin ?: ObjectAnimator.ofFloat(cover, View.ROTATION, 0f, 360f).apply {
            duration = 8000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }.also { spin = it }
        // Checking isPaused first makes a paused spin resume at its angle. A spin that is already
        // running is left alone, so repeated true values don't restart it.
        if (animator.isPaused) animator.resume() else if (!animator.isRunning) animator.start()
    }

    private fun stopSpin() {
        // If the spin was never started, spin is null and nothing happens.
        spin?.pause()
    }
}
