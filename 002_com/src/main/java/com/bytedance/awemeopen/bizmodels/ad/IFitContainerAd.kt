package com.bytedance.awemeopen.bizmodels.ad

import android.view.View

/**
 * A full-screen ad shown as a feed item, driven by the item's lifecycle.
 */
interface IFitContainerAd {
    fun onBind(itemView: View, model: FitContainerAdModel)
    fun onUnbind()
    fun onSelected()
    fun onUnSelected()
    fun onResume()
    fun onPause()
    fun onDestroy()

    /** Returns true when the ad consumed the tap. */
    fun singleClickInterceptor(): Boolean

    fun addAdEventListener(listener: AdEventListener)
    fun removeAdEventListener(listener: AdEventListener)
}
