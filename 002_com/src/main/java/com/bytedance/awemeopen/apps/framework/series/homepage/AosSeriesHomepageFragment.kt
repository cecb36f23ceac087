/*
 * Hosts an AosSeriesHomepageLayout inside a fragment. parseArguments turns the fragment arguments
 * into pageConfig. onViewCreated then gives that config to the lazily built layout, creates it,
 * adds its view under series_layout and registers it as an observer of this fragment's lifecycle.
 * Hidden-state changes are forwarded to the layout as well.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig
import com.volcengine.zeus.transform.ZeusTransformUtils

class AosSeriesHomepageFragment : AosBaseFragment<SeriesHomepageViewModel>() {

    private val TAG = "AosSeriesHomepageFragment"

    private var isInited = false

    var pageConfig: SeriesHomePageConfig? = null

    override fun layoutRes(): Int = R.layout.aos_fragment_series_homepage

    override fun viewModelClass() = SeriesHomepageViewModel::class.java

    override fun parseArguments(bundle: Bundle?) {
        // Falls back to a default SeriesHomePageConfig both when arguments is null and when it
        // holds no config. That keeps pageConfig non-null by the time onViewCreated uses it.
        pageConfig = arguments?.let {
            ZeusTransformUtils.preCheckCast(
                it.getParcelable<Parcelable>(
                    "SERIES_HOMEPAGE_CONFIG_CONFIG_KEY"
                ), SeriesHomePageConfig::class.java, "com.byted.saas.video"
            ) as SeriesHomePageConfig?
        } ?: SeriesHomePageConfig()
    }

    override fun initView() {

    }

    override fun onBind() {

    }

    override fun onUnBind() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rootLayout: FrameLayout = view.findViewById(R.id.series_layout)
        // Null when the fragment has no context, in which case nothing is added to the view and
        // only isInited is set.
        val seriesLayout = seriesHomeLayout
        seriesLayout?.apply {
            val bundle = Bundle()
            bundle.putParcelable(
                "SERIES_HOMEPAGE_CONFIG_CONFIG_KEY",
                ZeusTransformUtils.preCheckCast(
                    pageConfig,
                    Parcelable::class.java,
                    "com.byted.saas.video"
                ) as Parcelable
            )
            // Inside apply this sets the layout's own arguments, not the fragment's. It must
            // happen before create() so the layout sees the config.
            arguments = bundle
            create()
            // The layout's view is attached only after create(), under the series_layout
            // container.
            rootLayout.addView(this.view)
            // The layout follows this fragment's lifecycle events from here on. It is registered
            // only once, because onViewCreated reaches this point only when seriesHomeLayout is
            // non-null.
            fragment().lifecycle.addObserver(
                ZeusTransformUtils.preCheckCast(
                    seriesLayout,
                    LifecycleObserver::class.java,
                    "com.byted.saas.video"
                ) as LifecycleObserver
            )
        }
        isInited = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Forwarded to the layout, and ignored when the layout could not be built.
     */
    override fun deliverHiddenChanged(hidden: Boolean) {
        seriesHomeLayout?.deliverHiddenChanged(hidden)
    }

    override fun fragment(): Fragment = ZeusTransformUtils.preCheckCast(
        this, Fragment::class.java, "com.byted.saas.video"
    ) as Fragment

    /**
     * Built once on first access. It wraps the fragment's context, so reading it before the
     * fragment is attached gives null for the fragment's whole life.
     */
    val seriesHomeLayout: AosSeriesHomepageLayout? by lazy {
        ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"),
            Context::class.java,
            "com.byted.saas.video"
        ).let {
            it as Context?
            if (it == null) return@let null
            return@let AosSeriesHomepageLayout(it)
        }
    }

    companion object {
        const val FragmentTag = "tag_AosSeriesHomepageFragment"
    }
}
