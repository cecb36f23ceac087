package com.bytedance.awemeopen.apps.framework.collect.works

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity

/**
 * What a collect grid cell needs: its view and parent, the list fragment and its view model, the
 * activity, and a reader of the page's enter method (null outside AosUserCollectFragment).
 */
data class AosCollectWorkVHGroupParameters(
    val itemView: View,
    val parent: ViewGroup,
    val fragment: UserCollectWorksFragment,
    val viewModel: UserCollectWorksFragmentViewModel,
    val activity: FragmentActivity?,
    val enterMethod: (() -> String)?
)
