/*
 * Hosts the series feed screen. open() may preload a page of episode data, then starts this
 * activity with the page config as a parcelable extra. On bind, the activity reads that config
 * back, falling back to a default built one if it is missing. It then creates a SeriesFeedLayout
 * with the config as its argument bundle and adds the layout to the content container. Lifecycle
 * callbacks are forwarded to the layout once it exists, and the window is marked secure.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.lifecycle.ViewModelProvider

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosSeriesExtConfig
import com.bytedance.awemeopen.apps.framework.base.view.refresh.ISeriesUpdateSuccessListener
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.apps.framework.utils.AosPreloadHelper
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfig
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfigBuilder
import com.bytedance.awemeopen.infra.base.settings.AoSettings

class SeriesFeedActivity : AosSimpleBaseActivity() {

    companion object {

        const val KEY_DATA_PARCELABLE = "key_data_parcelable"

        /**
         * Preload runs only when the ao_preload_config settings object exists and its
         * allow_preload_series_data flag is true. Otherwise enablePreload stays false.
         */
        fun open(context: Context, pageConfig: SeriesPageConfig) {
            var enablePreload = false
            AoSettings.getSettings(
                "ao_preload_config"
            )?.let {
                enablePreload = it.optBoolean(
                    "allow_preload_series_data"
                )
            }
            if (enablePreload) {
                // Maps the index to a page of EPISODE_COUNT items. With 30, indexes 1 to 30 give
                // page 0 and 31 gives page 1. Integer division truncates toward zero, so index 0
                // already yields 0, and the clamp below only applies to index -30 or lower.
                val beginOffset = (pageConfig.currentIndex - 1) / SeriesConstant.EPISODE_COUNT
                val currentPage = if (beginOffset < 0) {
                    0
                } else {
                    beginOffset
                }
                // The pair's first and second values are passed, in that order, to the preload
                // together with the page request.
                val pair = AosSeriesExtConfig.getLockIndexAndUnLockNum(pageConfig.seriesId)
                // The host uid is looked up only when context is an Activity; otherwise it is
                // empty.
                val uid = (context as? Activity)?.let {
                    AosSeriesExtConfig.getHostUidForSeries(it, false, null)
                } ?: ""
                // The preload is started before the activity is launched, and it asks for
                // EPISODE_COUNT episodes from the computed page.
                AosPreloadHelper.preloadSeriesDetail(
                    pageConfig.seriesId, currentPage,
                    SeriesConstant.EPISODE_COUNT, pair.first, pair.second, uid
                )
            }
            val intent = Intent(context, SeriesFeedActivity::class.java)
            intent.putExtra(
                KEY_DATA_PARCELABLE,
                pageConfig
            )
            // Needed by startActivity when context is not an Activity. That case works with
            // preload enabled or disabled.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * This stays null until onBind builds the layout, so any lifecycle forward that runs before
     * then does nothing.
     */
    private var seriesFeedLayout: SeriesFeedLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE is set as both the value and the mask, which blocks screenshots and display
        // on non-secure screens.
        window. setFlags(
            WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    override fun layoutRes(): Int {
        return R.layout.aos_activity_series_feed
    }

    override fun onBind() {
        super.onBind()
        // If the extra is missing, a default config from the builder is used, so the layout always
        // receives a config.
        val globalParcelable = intent?.getParcelableExtra<SeriesPageConfig>(
            KEY_DATA_PARCELABLE
        ) ?: SeriesPageConfigBuilder.obtain().build()
        initSeriesFeedLayout(globalParcelable)
    }

    private fun initSeriesFeedLayout(globalParcelable: SeriesPageConfig) {
        // Gets or creates the activity-scoped SeriesFeedFeedViewModel before the layout is built.
        // The result is discarded, so this call only makes sure the instance exists in this
        // activity's store.
        ViewModelProvider(
            this, ViewModelProviderFactory.default()
        ).get(SeriesFeedFeedViewModel::class.java)
        val container = findViewById<FrameLayout>(R.id.fl_content)
        val layout = SeriesFeedLayout(
            this,
            object : ISeriesUpdateSuccessListener{
                // Update-success callbacks are ignored by this activity.
                override fun onSeriesUpdateSuccess(seriesItemEntity: SeriesItemEntity) {
                }
            }
        )
        val bundle = Bundle()
        // The config is passed under the arguments_SeriesFeedLayout key. setArguments is called
        // before create, and the layout is attached to the container only after create.
        bundle.putParcelable("arguments_SeriesFeedLayout", globalParcelable)
        layout.setArguments(bundle)
        layout.create()
        container.addView(layout)
        seriesFeedLayout = layout
    }

    override fun onResume() {
        super.onResume()
        seriesFeedLayout?.onResume()
    }

    override fun onStart() {
        super.onStart()
        seriesFeedLayout?.onStart()
    }

    override fun onPause() {
        super.onPause()
        seriesFeedLayout?.onPause()
    }

    override fun onStop() {
        super.onStop()
        seriesFeedLayout?.onStop()
    }

    override fun finish() {
        super.finish()
        // The layout gets onDestroy as soon as finish() is called, before the activity is
        // destroyed. onDestroy() below then forwards it again.
        seriesFeedLayout?.onDestroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        seriesFeedLayout?.onDestroy()
    }

}
