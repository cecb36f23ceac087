package com.bytedance.awemeopen.apps.framework.feed.ui.information.ad

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElementPriority
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.bizmodels.ad.IVideoLeftBottomAd

/**
 * The host ad card at the bottom left of an ad item. It shows only for ad items that came with a
 * card, and then excludes every other information element. While it shows, the ad takes over the
 * dislike and report actions.
 */
class AdElement(
    val activity: Activity,
    val lifecycleOwner: LifecycleOwner?,
    val vm: FeedCardVMInterface,
    val videoLeftBottomAd: IVideoLeftBottomAd?
) : BaseElement<AdEvent, AdModel, AdElementView, FeedItemEntity>(activity) {

    override fun createEvent() = AdEvent()
    override fun createModel() = AdModel()
    override fun createView() = AdElementView(context, event, model, videoLeftBottomAd)
    override fun elementPriority(): IElementPriority = InformationElementPriority.getAD()

    override fun onBind(data: FeedItemEntity) {
        if (videoLeftBottomAd != null && data.aweme.isAd) tryShow() else hide()
    }

    fun dislikeClickInterceptor(): Boolean = isShow()

    fun reportClickInterceptor(): Boolean = isShow()
}
