/*
 * The seek bar listener is added in onSelected and removed in onUnSelected, so only the selected
 * item reacts. A drag start fades R.id.feed_page to 0 and the drag end fades it back to 1.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import android.view.View
import android.widget.SeekBar
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.IFeedSeekBar
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedBasePresenter

/**
 * While the user drags the seek bar of the selected episode, the page's information fades out so
 * the video shows; it fades back in when the drag ends.
 */
class SeriesPageFeedItemAnimationPresenter(itemView: View, private val seekBar: IFeedSeekBar) :
    AosFeedBasePresenter<Any?>(itemView) {

    private val seekBarListener = object : IFeedSeekBar.OnSeekBarChangeListener {
        // Progress changes are ignored; only the start and end of a drag matter.
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            fadeTo(0f)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?, tap: Boolean) {
            fadeTo(1f)
        }
    }

    private fun fadeTo(alpha: Float) {
        // An item view without feed_page makes a drag do nothing.
        val page = rootView.findViewById<View>(R.id.feed_page) ?: return
        // Stops a fade still running, so a drag that ends mid-fade turns back from the alpha
        // already reached.
        page.animate().cancel()
        page.animate().alpha(alpha).setDuration(FADE_DURATION).start()
    }

    override fun onSelected() {
        seekBar.addSeekBarChangeListener(seekBarListener)
    }

    override fun onUnSelected() {
        seekBar.removeSeekBarChangeListener(seekBarListener)
        // Once the listener is removed, no stop event can restore the page, so unselecting during
        // a drag sets alpha straight back to 1.
        rootView.findViewById<View>(R.id.feed_page)?.apply {
            animate().cancel()
            alpha = 1f
        }
    }

    companion object {
        private const val FADE_DURATION = 200L
    }
}
