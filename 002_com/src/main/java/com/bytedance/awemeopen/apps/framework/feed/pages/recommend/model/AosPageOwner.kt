package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The page that hosts a feed item: its activity, root view, the container the item sits in, and
 * the lifecycle and view-model owners that item views observe and share view models through.
 * extra carries page flags such as "is_card_mode" or "comment_bottom_margin".
 */
class AosPageOwner(
    activity: Activity,
    pageView: View,
    val videoContainer: ViewGroup,
    @get:JvmName("lifecycleOwnerValue") val lifecycleOwner: LifecycleOwner,
    storeOwner: ViewModelStoreOwner,
    val isInFollow: Boolean = false,
    extra: Map<String, Any?> = emptyMap(),
    private val isMultiTab: Boolean = false,
    val writeCommentHeight: Int = 0
) {
    private val pageActivity: Activity = activity

    val rootView: View = pageView

    @get:JvmName("viewModelStoreOwnerValue")
    val viewModelStoreOwner: ViewModelStoreOwner = storeOwner

    val extraMap: Map<String, Any?> = extra

    fun getActivity(): Activity = pageActivity

    fun getLifecycleOwner(): LifecycleOwner = lifecycleOwner

    fun getViewModelStoreOwner(): ViewModelStoreOwner = viewModelStoreOwner

    fun isMultiTab(): Boolean = isMultiTab
}
