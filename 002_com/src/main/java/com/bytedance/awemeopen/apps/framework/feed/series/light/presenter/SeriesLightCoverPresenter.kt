/*
 * Manages the foreground cover image laid over one feed item's FullVideoView. Binding an item or
 * losing selection shows a transparent cover. While the item is selected, a play-status listener
 * is registered with the pager owner's feedPlayerHelper, and the first rendered frame hides the
 * cover. showCoverImageBlack and dismissCoverImageBlack let callers put a black cover over the
 * video and take it away again.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.light.presenter

import android.content.res.Resources
import android.util.TypedValue

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.series.light.model.SeriesLightParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedBasePresenter
import com.bytedance.awemeopen.apps.framework.player.FullVideoView
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.export.api.utils.kts.inVisible
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener
import com.volcengine.zeus.transform.ZeusTransformUtils

import kotlin.math.roundToInt

// 沉浸式播放首帧的封面
class SeriesLightCoverPresenter(
    private val feedGroupParameters: SeriesLightParameters
) : AosFeedBasePresenter<Any?>(feedGroupParameters.itemView) {
    /**
     * Looked up once at construction from the item view; the id is resolved through
     * ZeusTransformUtils.mapRes with its type and name, and the cast to FullVideoView happens
     * right here.
     */
    private var fullVideoView: FullVideoView = ZeusTransformUtils.preCheckCast(
        findViewById(
            ZeusTransformUtils.mapRes(
                R.id.item_feeditem_videoview,
                "id",
                "item_feeditem_videoview"
            )
        ), FullVideoView::class.java, "com.byted.saas.video"
    ) as FullVideoView

    /**
     * Set by onBind and only stored; the cover shown does not depend on which item is bound.
     */
    private var data: SeriesItemEntity? = null

    /**
     * A single listener instance, so the object added in onSelected is the same one removed in
     * onUnSelected.
     */
    private val statusListener = object : PlayStatusListener {
        override fun onRenderFirstFrame(vid: String?, url: String?) {
            performOnRenderFirstFrame()
        }
    }

    /**
     * 300 dp converted to pixels with the system display metrics; at density 2.625 that is 787.5,
     * which roundToInt turns into 788.
     */
    private val defaultVideoHeight: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        300f,
        Resources.getSystem().displayMetrics
    ).roundToInt()

    companion object {
        private const val TAG = "SeriesSlimCoverPresenter"
    }

    /**
     * The generic entry casts the untyped data to SeriesItemEntity and forwards it to the typed
     * overload.
     */
    override fun onBind(data: Any?) {
        onBind(
            ZeusTransformUtils.preCheckCast(
                data,
                SeriesItemEntity::class.java,
                "com.byted.saas.video"
            ) as SeriesItemEntity
        )
    }

    fun onBind(data: SeriesItemEntity) {
        this.data = data
        showCoverImage()
    }

    override fun onSelected() {
        feedGroupParameters.vm.feedPlayerHelper.addPlayStateListener(
            ZeusTransformUtils.preCheckCast(
                statusListener,
                PlayStatusListener::class.java,
                "com.byted.saas.video"
            ) as PlayStatusListener
        )
    }

    /**
     * The listener is removed first so first-frame callbacks no longer reach this item, then the
     * cover is shown again for the next time the item is displayed.
     */
    override fun onUnSelected() {
        feedGroupParameters.vm.feedPlayerHelper.removePlayStateListener(
            ZeusTransformUtils.preCheckCast(
                statusListener,
                PlayStatusListener::class.java,
                "com.byted.saas.video"
            ) as PlayStatusListener
        )
        showCoverImage()
    }

    /**
     * Runs on any first-frame callback while the listener is registered; the vid and url arguments
     * are not checked.
     */
    private fun performOnRenderFirstFrame() {
        fullVideoView.foregroundImageView.inVisible()
    }

    fun showCoverImageBlack() {
        fullVideoView.foregroundImageView.setImageResource(
            ZeusTransformUtils.mapRes(
                R.drawable.aos_series_light_bg_black_full,
                "drawable",
                "aos_series_light_bg_black_full"
            )
        )
        fullVideoView.foregroundImageView.visible()
    }

    /**
     * Switches back to the transparent drawable as well as hiding the view, so a later visible()
     * call without a new image does not bring the black cover back.
     */
    fun dismissCoverImageBlack() {
        fullVideoView.foregroundImageView.setImageResource(
            ZeusTransformUtils.mapRes(
                R.drawable.aos_legacy_transparent,
                "drawable",
                "aos_legacy_transparent"
            )
        )
        fullVideoView.foregroundImageView.inVisible()
    }

    /**
     * The transparent cover stays visible until performOnRenderFirstFrame hides it on the first
     * rendered frame.
     */
    private fun showCoverImage() {
        // 没有出画面时，封面图展示默认图
        fullVideoView.foregroundImageView.setImageResource(
            ZeusTransformUtils.mapRes(
                R.drawable.aos_legacy_transparent,
                "drawable",
                "aos_legacy_transparent"
            )
        )
        fullVideoView.foregroundImageView.visible()
    }
}
