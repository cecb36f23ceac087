/*
 * Builds the concrete series episode page by wiring cover, player, gesture and seek bar presenters
 * into one group presenter. All of them share a SeriesLightParameters built from the inflated
 * layout and the pager owner. The base lifecycle hooks forward to the group: bind when episode
 * data is found, then select, unselect and unbind, each skipped while data is null. Binding also
 * defers a player resize until the view has a nonzero size, and clicks toggle playback only when
 * the UI config allows it.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.light

import android.content.Context
import android.view.View

import androidx.lifecycle.LifecycleOwner

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.FeedGesturePresenterConfig
import com.bytedance.awemeopen.apps.framework.feed.series.light.helper.SeriesLightEventRecorder
import com.bytedance.awemeopen.apps.framework.feed.series.light.model.SeriesLightParameters
import com.bytedance.awemeopen.apps.framework.feed.series.light.presenter.SeriesLightCoverPresenter
import com.bytedance.awemeopen.apps.framework.feed.series.light.presenter.SeriesLightGesturePresenter
import com.bytedance.awemeopen.apps.framework.feed.series.light.presenter.SeriesLightPlayerPresenter
import com.bytedance.awemeopen.apps.framework.feed.series.light.presenter.SeriesLightSeekBarHelper
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedGroupPresenter
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.export.api.series.light.SeriesLightViewUIConfig
import com.bytedance.awemeopen.infra.base.log.AoLogger

/**
 * @Description 短剧页单item
 */
open class SeriesLightView(context: Context, config: SeriesLightViewUIConfig) : BaseSeriesLightView(context) {

    private val presenterGroup: AosFeedGroupPresenter<SeriesItemEntity>
    /**
     * Initialised before the init block below, which reads it to build every presenter;
     * layoutRootView is already set by the base constructor.
     */
    private val seriesGroupParameters =
        SeriesLightParameters(layoutRootView, this, lightPagerOwner, lightPagerOwner as LifecycleOwner, config)
    private val feedPlayerPresenter: SeriesLightPlayerPresenter
    private val coverPresenter: SeriesLightCoverPresenter
    private val gesturePresenter: SeriesLightGesturePresenter
    private val seekbarPresenter: SeriesLightSeekBarHelper

    /**
     * Holds the seriesId, episodeId and position from the last bind as text, used only in log
     * lines.
     */
    private var simpleCoreData: String? = null
    private var debug = false

    override fun getLayoutId(): Int = layout
    private var onLayoutChangeListener: View.OnLayoutChangeListener? = null

    override fun onBind(seriesId: Long, episodeId: Long, position: Int) {
        super.onBind(seriesId, episodeId, position)
        // Drops any resize listener left by a previous bind so a recycled view never holds two.
        onLayoutChangeListener?.let { removeOnLayoutChangeListener(it) }
        onLayoutChangeListener = null
        simpleCoreData = "seriesId:$seriesId\nepisodeId:$episodeId\nposition:$position\n"
        // The seek bar helper is created on every bind and destroyed in onUnBind, whether or not
        // data was found.
        seekbarPresenter.create()
        data?.let {
            presenterGroup.bind(it)
            // A view not yet laid out reports zero size, so fitSize is postponed to the first
            // layout pass; for example, width 0 on first attach waits, while all four sizes
            // nonzero skip the listener.
            if (this.width ==0 || measuredWidth == 0 || height == 0 || measuredHeight == 0) {
                onLayoutChangeListener = object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        feedPlayerPresenter.fitSize()
                        // Removes itself so the player is fitted once per bind, not on every later
                        // layout change.
                        this@SeriesLightView.removeOnLayoutChangeListener(onLayoutChangeListener)
                    }
                }
                this.addOnLayoutChangeListener(onLayoutChangeListener)
            }
            showNormalPlayStatus(it)
            gesturePresenter.setCanPerformClick(true)
        } ?: run  {
            // With no episode data the group is never bound, so a black cover is shown and clicks
            // are disabled.
            coverPresenter.showCoverImageBlack()
            gesturePresenter.setCanPerformClick(false)
        }
    }

    private fun createFeedGesturePresenterConfig(): FeedGesturePresenterConfig {
        val config = FeedGesturePresenterConfig()
        // The interceptor returns false in every path. With a config that allows click handling
        // and a bound view, it toggles playback first; a null config does nothing.
        config.setSingleClickInterceptor {
            seriesGroupParameters.config.let { config ->
                if (config!=null) {
                    if (!config.isHandleClickToPauseOrPlay) {
                        return@setSingleClickInterceptor false
                    }
                    if (this.isBind()) {
                        feedPlayerPresenter.pauseOrPlay()
                    }
                }
            }
            false
        }
        return config
    }

    private fun showNormalPlayStatus(data: SeriesItemEntity) {

        rootView.visibility = View.VISIBLE
    }

    override fun pauseOrPlay() {
        feedPlayerPresenter.pauseOrPlay()
    }

    override fun setSpeed(speed: Float) {
        feedPlayerPresenter.setSpeed(speed)
    }

    override fun onUnBind() {
        super.onUnBind()
        onLayoutChangeListener?.let { removeOnLayoutChangeListener(it) }
        onLayoutChangeListener = null
        AoLogger.d(TAG, "onUnBind $simpleCoreData")
        seekbarPresenter.destroy()
        // Unbinds the group only when data is present, matching onBind; data is still set here
        // because the base clears it after this hook.
        data?.let {
            presenterGroup.unBind()
        }
    }

    override fun onSelected() {
        // super stores this episode in the pager owner before the group is selected.
        super.onSelected()
        AoLogger.d(TAG, "onSelected $simpleCoreData")
        data?.let {
            presenterGroup.selected()
        }
    }

    override fun onUnSelected() {
        super.onUnSelected()
        AoLogger.d(TAG, "onUnSelected $simpleCoreData")
        data?.let {
            presenterGroup.unSelected()
        }
    }

    fun setDebug(isDebug: Boolean) {
        debug = isDebug
    }

    override fun updateData() {}

    companion object {
        private const val TAG = "SeriesVideoSlimView"
        val layout = R.layout.aos_item_feeditem_series_page
    }

    init {
        presenterGroup = AosFeedGroupPresenter(layoutRootView)
        val eventReporter = SeriesLightEventRecorder()
        feedPlayerPresenter = SeriesLightPlayerPresenter(seriesGroupParameters, eventReporter)
        coverPresenter = SeriesLightCoverPresenter(seriesGroupParameters)
        gesturePresenter = SeriesLightGesturePresenter(seriesGroupParameters, seriesGroupParameters.itemView.findViewById(R.id.item_gesture_fl), createFeedGesturePresenterConfig())
        seekbarPresenter = (SeriesLightSeekBarHelper(seriesGroupParameters))
        // Children are added in this order to the group that bind, selected, unSelected and unBind
        // drive.
        presenterGroup.also {
            it.addChild(coverPresenter)
                .addChild(feedPlayerPresenter)
                .addChild(gesturePresenter)
                .addChild(seekbarPresenter)
        }
    }
}
