package com.bytedance.awemeopen.apps.framework.c2feed.view

import com.scwang.smartrefresh.layout.a.i
import com.scwang.smartrefresh.layout.constant.RefreshState

/**
 * Callback for refresh-state transitions forwarded by DefaultHeader. Each call passes the old
 * state, then the new one.
 */
interface OnStateChangeListener {
    fun stateChanged(refreshLayout: i, oldState: RefreshState, newState: RefreshState)

}
