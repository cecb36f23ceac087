package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model

import android.view.View

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.ImageGestureListener
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.TouchInterceptor
import com.bytedance.awemeopen.bizmodels.feed.Aweme

/** What the photo pages of a set share: the set's config, its aweme and the page listeners. */
class SlidesPhotosParams {
    var config = SlidesPhotosConfig()
    var aweme: Aweme? = null
    var clickListener: View.OnClickListener? = null
    var longClickListener: View.OnLongClickListener? = null
    var imageGestureListener: ImageGestureListener? = null
    var touchInterceptor: TouchInterceptor? = null
}
