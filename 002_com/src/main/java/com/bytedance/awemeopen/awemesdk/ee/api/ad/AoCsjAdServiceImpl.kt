package com.bytedance.awemeopen.awemesdk.ee.api.ad

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bytedance.awemeopen.ad.serviceapi.AoCsjAdService
import com.bytedance.awemeopen.bizmodels.ad.AdEvent
import com.bytedance.awemeopen.bizmodels.ad.AdEventListener
import com.bytedance.awemeopen.bizmodels.ad.CsjAdScene
import com.bytedance.awemeopen.bizmodels.ad.FitContainerAdModel
import com.bytedance.awemeopen.bizmodels.ad.IFitContainerAd
import com.bytedance.sdk.metaad.api.MetaAdSdk
import com.bytedance.sdk.metaad.draw.DrawAdItem
import java.util.concurrent.CopyOnWriteArrayList

/** Ads of the EE SDK; the ad SDK (metaad) is set up at init by AwemeOpenEESdkInitCenter. */
class AoCsjAdServiceImpl : AoCsjAdService {
    override fun isAdAvailable(): Boolean = MetaAdSdk.isInitSuccess()

    /** Only an initialised ad SDK gives draw ads. */
    override fun createFitContainerAd(context: Context, scene: CsjAdScene, width: Int, height: Int): IFitContainerAd? =
        if (isAdAvailable()) DrawFitContainerAd(DrawAdItem()) else null
}

/**
 * A draw ad item of the ad SDK shown as a feed page: its view is put into the item view on bind,
 * and the page's selection and lifecycle drive the ad's video.
 */
private class DrawFitContainerAd(private val item: DrawAdItem) : IFitContainerAd {
    private val listeners = CopyOnWriteArrayList<AdEventListener>()
    private var adView: View? = null

    override fun onBind(itemView: View, model: FitContainerAdModel) {
        val view = item.view ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        (itemView as? ViewGroup)?.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        adView = view
    }

    override fun onUnbind() {
        adView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        adView = null
    }

    override fun onSelected() = play(AdEvent.EVENT_ON_PLAY_START) { item.onVideoPlay() }

    override fun onUnSelected() = play(AdEvent.EVENT_ON_PLAY_STOP) { item.onVideoPause() }

    override fun onResume() = play(AdEvent.EVENT_ON_PLAY_RESUME) { item.onVideoResume() }

    override fun onPause() = play(AdEvent.EVENT_ON_PLAY_PAUSE) { item.onVideoPause() }

    override fun onDestroy() {
        onUnbind()
        listeners.clear()
    }

    /** The ad's view takes the tap unless the ad disabled clicks. */
    override fun singleClickInterceptor(): Boolean = !item.isClickDisabled

    override fun addAdEventListener(listener: AdEventListener) {
        listeners.addIfAbsent(listener)
    }

    override fun removeAdEventListener(listener: AdEventListener) {
        listeners.remove(listener)
    }

    private fun play(event: AdEvent, action: () -> Unit) {
        action()
        listeners.forEach { it.onAdEvent(event, null) }
    }
}
