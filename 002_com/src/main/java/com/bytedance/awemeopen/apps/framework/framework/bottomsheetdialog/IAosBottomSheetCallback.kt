package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/** Hooks of a bottom sheet; every one has a default, so callers override only what they need. */
interface IAosBottomSheetCallback {
    fun onOpen() {}

    fun onClose() {}

    /** The sheet fragment exists; the callback may set its initial state. */
    fun onAttach(bottomSheetFragment: AosBottomSheetFragment) {}

    /** The sheet's list opens (true) or closes a nested pager with an animation. */
    fun onSwitchViewPagerAnimation(recyclerView: RecyclerView, open: Boolean) {}

    /** Whether the sheet intercepts touches meant for its content. */
    fun onEnableInterceptTouch(): Boolean = false

    /** Whether a touch outside closes the sheet; [dismiss] is the sheet's own default. */
    fun onEnableTouchDismiss(dismiss: Boolean): Boolean = dismiss

    /** Puts the sheet's content into [bottomSheetContentLayout]. */
    fun onMountView(bottomSheetContentLayout: FrameLayout) {}

    fun onDetachView(bottomSheetContentLayout: FrameLayout) {}
}
