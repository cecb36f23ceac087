package com.bytedance.awemeopen.appserviceimpl.ad

import android.view.View
import com.bytedance.awemeopen.bizmodels.ad.AdEvent
import com.bytedance.awemeopen.bizmodels.ad.AdEventListener
import com.bytedance.awemeopen.bizmodels.ad.FitContainerAdModel
import com.bytedance.awemeopen.bizmodels.ad.IFitContainerAd
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The page of an ad item that the ad SDK could not render: it shows nothing and, once selected,
 * asks the feed to move on to the next item.
 */
internal class SkippedFitContainerAd : IFitContainerAd {
    private val listeners = CopyOnWriteArrayList<AdEventListener>()
    private var bound = false

    override fun onBind(itemView: View, model: FitContainerAdModel) {
        bound = true
    }

    override fun onUnbind() {
        bound = false
    }

    override fun onSelected() {
        if (bound) listeners.forEach { it.onAdEvent(AdEvent.EVENT_CALL_PLAY_NEXT, null) }
    }

    override fun onUnSelected() = Unit

    override fun onResume() = Unit

    override fun onPause() = Unit

    override fun onDestroy() {
        bound = false
        listeners.clear()
    }

    override fun singleClickInterceptor(): Boolean = false

    override fun addAdEventListener(listener: AdEventListener) {
        listeners.addIfAbsent(listener)
    }

    override fun removeAdEventListener(listener: AdEventListener) {
        listeners.remove(listener)
    }
}
