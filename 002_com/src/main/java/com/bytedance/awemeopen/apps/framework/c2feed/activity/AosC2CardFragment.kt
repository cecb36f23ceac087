/*
 * Hosts the C2 card layout inside a fragment. parseArguments stores a parcelable config, or a
 * default one, in pageConfig. onViewCreated then hands that config to the lazily built
 * AosC2CardLayout, calls create(), adds its view to the c2_layout container and registers it as an
 * observer of this fragment's lifecycle. Hidden-state changes go to the same layout, and every
 * step skips the layout when it could not be built because no context was attached.
 */
package com.bytedance.awemeopen.apps.framework.c2feed.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.c2feed.AosC2CardLayout
import com.bytedance.awemeopen.apps.framework.c2feed.AosC2ViewModel
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment
import com.bytedance.awemeopen.export.api.c2.C2CardConfig

class AosC2CardFragment: AosBaseFragment<AosC2ViewModel>() {

    companion object {
        const val FragmentTag = "tag_AosC2pageFragment"
    }

    private val TAG = "AosC2pageFragment"

    var pageConfig: C2CardConfig? = null

    override fun layoutRes() = R.layout.aos_fragment_c2

    override fun viewModelClass(): Class<AosC2ViewModel> {
        return AosC2ViewModel::class.java
    }

    override fun parseArguments(bundle: Bundle?) {
        // Falls back to a default C2CardConfig when there are no arguments or nothing under the
        // key, so pageConfig is non-null once this has run.
        pageConfig = (arguments?.getParcelable("C2_PAGE_CONFIG_KEY") as C2CardConfig?) ?: C2CardConfig()
    }

    override fun initView() {

    }

    override fun onBind() {

    }

    private var isInited: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val containerLayout: FrameLayout = view.findViewById(R.id.c2_layout)
        // The config is passed as arguments under the same key before create() is called on the
        // layout.
        c2Layout?.apply {
            arguments = Bundle().apply {
                putParcelable("C2_PAGE_CONFIG_KEY", pageConfig)
            }
        }
        c2Layout?.create()
        c2Layout?.let {
            containerLayout.addView(it.view)
            // Adding it as an observer delivers this fragment's lifecycle events to the layout
            // from this point on.
            fragment().lifecycle.addObserver(it)
        }
        isInited = true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun deliverHiddenChanged(hidden: Boolean) {
        c2Layout?.deliverHiddenChanged(hidden)
    }

    override fun onUnBind() {

    }

    /**
     * Built on first access. If the fragment has no context at that moment, lazy caches the null,
     * and the property stays null afterwards.
     */
    val c2Layout: AosC2CardLayout? by lazy {
        if (context != null) {
            AosC2CardLayout(context!!)
        } else {
            null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun fragment(): Fragment {
        return this as Fragment
    }
}
