/*
 * Callback interface reporting a height ratio together with the status bar height.
 */
package com.bytedance.awemeopen.common.service.ecom

interface OnShowHeightChangeListener {
    fun onShowHeightChange(heightRatio: Float, statusBarHeight: Float)
}
