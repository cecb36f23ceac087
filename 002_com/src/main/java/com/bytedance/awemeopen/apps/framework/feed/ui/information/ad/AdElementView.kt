/*
 * Lets a feed element show an optional ad view below or beside the video. The view comes from the
 * supplied ad object, and a blank View is used when there is no ad. The incoming context and ad
 * are each passed through ZeusTransformUtils with the "com.byted.saas.video" key before use.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.ad

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementView
import com.bytedance.awemeopen.bizmodels.ad.IVideoLeftBottomAd
import com.volcengine.zeus.transform.ZeusTransformUtils
import com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContext

class AdElementView(context: Context, event: AdEvent, model: AdModel, ad: IVideoLeftBottomAd?) :
    BaseElementView<AdEvent, AdModel>(ZeusTransformUtils.wrapperContextForParams(
        context,Context::class.java,"com.byted.saas.video"
    ) as Context,event,model) {
    override fun onCreate() {
    }

    val videoLeftBottomAd : IVideoLeftBottomAd? = ZeusTransformUtils.wrapperContextForParams(
        ad,IVideoLeftBottomAd::class.java,"com.byted.saas.video"
    ) as IVideoLeftBottomAd?

    override fun createView(parentView: ViewGroup): View {
        // When videoLeftBottomAd is null, the element falls back to an empty View rather than
        // null. This means createView always returns a view.
        return videoLeftBottomAd?.createView(wrapperContext(context,"com.byted.saas.video") as Context?) ?: View(wrapperContext(context,"com.byted.saas.video") as Context?)
    }
}
