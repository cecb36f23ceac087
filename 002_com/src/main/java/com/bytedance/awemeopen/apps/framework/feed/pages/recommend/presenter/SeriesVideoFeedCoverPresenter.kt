/*
 * Hides the video until it draws its first frame by keeping a transparent image visible over it.
 * Binding stores the episode and shows that image. Selection registers a play-status listener with
 * the shared feed player helper. On the first rendered frame the listener hides the image.
 * Unselection removes the listener and shows the image again, so the next selection again waits
 * for a first frame.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import android.content.res.Resources
import android.util.TypedValue

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedBasePresenter
import com.bytedance.awemeopen.apps.framework.player.FullVideoView
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.export.api.utils.kts.inVisible
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener

import kotlin.math.roundToInt

class SeriesVideoFeedCoverPresenter(
    private val feedGroupParameters: SeriesGroupParameters
) : AosFeedBasePresenter<Any?>(feedGroupParameters.itemView) {
    private lateinit var data: SeriesItemEntity
    /**
     * The video view is looked up once, when the presenter is constructed, and reused for every
     * bind.
     */
    private var fullVideoView: FullVideoView =
        findViewById(R.id.item_feeditem_videoview)
    /**
     * Converts 300 dp to pixels with the system display metrics; for example, at density 3.0 this
     * gives 900 px.
     */
    private val defaultVideoHeight = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 300f, Resources.getSystem().displayMetrics
    ).roundToInt()

    companion object {
        private const val TAG: String = "VideoFeedCoverPresenter"
    }

    override fun onBind(data: Any?) {
        onBind(data as SeriesItemEntity)
    }

    fun onBind(data: SeriesItemEntity) {
        this.data = data
        showCoverImage()
    }

    /**
     * A single listener instance is kept so that removePlayStateListener gets the same object that
     * addPlayStateListener registered.
     */
    private val statusListener = object : PlayStatusListener {
        override fun onRenderFirstFrame(videoId: String?, source: String?) {
            performOnRenderFirstFrame()
        }
    }

    override fun onSelected() {
        feedGroupParameters.vm.feedPlayerHelper.addPlayStateListener(statusListener)
    }

    override fun onUnSelected() {
        feedGroupParameters.vm.feedPlayerHelper.removePlayStateListener(statusListener)
        showCoverImage()
    }

    private fun performOnRenderFirstFrame() {
        fullVideoView.getForegroundImageView().inVisible()
    }

    /**
     * Reads the lateinit data, so onBind must run before onUnSelected calls this, or the access
     * throws.
     */
    private fun showCoverImage() {
        fullVideoView.getForegroundImageView().visible()
        data.getEpisodeInfoPack().getVideoInfo()
        fullVideoView.getForegroundImageView()
            .setImageResource(R.drawable.aos_legacy_transparent)
    }
}
