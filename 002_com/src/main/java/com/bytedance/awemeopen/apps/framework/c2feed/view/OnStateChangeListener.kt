/*
 * Callback contract for receiving a refresh layout's old and new refresh state whenever
 * DefaultHeader forwards a change.
 */
package com.bytedance.awemeopen.apps.framework.c2feed.view

import com.scwang.smart.refresh.layout.api.RefreshLayout as i
import com.scwang.smart.refresh.layout.constant.RefreshState

interface OnStateChangeListener {
    fun stateChanged(refreshLayout: i, oldState: RefreshState, newState: RefreshState)

}
