/*
 * Wraps an AosPictureDetailLayout in a fragment. parseArguments resolves the page config and uses
 * a default when none is given. onViewCreated passes the config to the layout through its
 * arguments and creates it. It then adds the layout's view into pd_layout, registers the layout as
 * a lifecycle observer and hands it the page listener. Because the listener is only read in
 * onViewCreated, setPageListener must be called before the view is created for the layout to
 * receive it.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment
import com.bytedance.awemeopen.apps.framework.picturedetail.viewmodel.AosPictureDetailViewModel
import com.bytedance.awemeopen.export.api.picturedetail.AosPictureDetailConfig
import com.bytedance.awemeopen.export.api.picturedetail.IPictureDetailFragment
import com.bytedance.awemeopen.export.api.picturedetail.IPictureDetailPageListener

class AosPictureDetailFragment : AosBaseFragment<AosPictureDetailViewModel>(), IPictureDetailFragment {
    companion object {
        const val FragmentTag = "tag_AosPicturePageFragment"
    }

    private val TAG = "AosPictureDetailFragment"
    private var isInited = false


    override fun layoutRes(): Int {
        return R.layout.aos_fragment_picture_detail
    }

    override fun initView() {
    }

    override fun onBind() {

    }

    override fun onUnBind() {
    }

    override fun viewModelClass(): Class<AosPictureDetailViewModel> {
        return AosPictureDetailViewModel::class.java
    }

    var pageConfig: AosPictureDetailConfig? = null
    override fun parseArguments(arguments: Bundle?) {
        // This reads the fragment's own arguments, not the parameter passed in.
        pageConfig = this.arguments?.getParcelable("PICTURE_DETAIL_CONFIG_KEY")
        if (pageConfig == null) {
            pageConfig = AosPictureDetailConfig()
        }
    }

    /**
     * The layout is built once, on first access. If the fragment has no context at that moment,
     * null is cached and every later access also returns null.
     */
    val layout: AosPictureDetailLayout? by lazy {
        context?.let {
            return@lazy AosPictureDetailLayout(it)
        }
        return@lazy null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val frameLayout = view.findViewById<FrameLayout>(R.id.pd_layout)
        val pictureDetailLayout = layout
        pictureDetailLayout?.apply {
            arguments = Bundle().apply {
                putParcelable("PICTURE_DETAIL_CONFIG_KEY", pageConfig)
            }
        }
        // create() runs before getView() so that the view exists when it is added below.
        pictureDetailLayout?.create()

        pictureDetailLayout?.let {
            frameLayout.addView(it.getView())
            // Registering the layout as an observer lets it follow the fragment's lifecycle
            // events.
            this@AosPictureDetailFragment.fragment().lifecycle.addObserver(it)
            // This may pass null if no listener was set before the view was created.
            it.setPageListener(pdPageListener)
        }

        isInited = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun fragment(): Fragment {
        return this
    }

    private var pdPageListener: IPictureDetailPageListener? = null
    override fun setPageListener(listener: IPictureDetailPageListener) {
        pdPageListener = listener
    }


    override fun deliverHiddenChanged(hidden: Boolean) {
        // If the layout was not yet accessed, this call builds it lazily.
        layout?.deliverHiddenChanged(hidden)

    }
}
