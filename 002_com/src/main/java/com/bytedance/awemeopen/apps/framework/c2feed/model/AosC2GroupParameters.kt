/*
 * Gathers an item view, its parent, a lifecycle owner, the C2 view model and the activity into one
 * open holder, so they can be passed as a single argument. init copies each constructor parameter
 * into the read-only property of the same name.
 */
package com.bytedance.awemeopen.apps.framework.c2feed.model

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.apps.framework.c2feed.AosC2ViewModel

open class AosC2GroupParameters(
        itemView: View, parent: ViewGroup, lifecycleOwner: LifecycleOwner, vm: AosC2ViewModel,
        activity: Activity
) {

    val itemView: View
    val parent: ViewGroup
    val lifecycleOwner: LifecycleOwner
    val vm: AosC2ViewModel
    val activity: Activity

    init {
        this.lifecycleOwner = lifecycleOwner
        this.activity = activity
        this.itemView = itemView
        this.parent = parent
        this.vm = vm
    }
}
