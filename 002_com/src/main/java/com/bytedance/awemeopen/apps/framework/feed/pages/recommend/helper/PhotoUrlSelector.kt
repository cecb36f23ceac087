package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.PhotoModel
import com.bytedance.awemeopen.bizmodels.feed.Aweme

/** The photos of a photo-set aweme, in order; empty for other awemes. */
object PhotoUrlSelector {

    @JvmStatic
    fun select(aweme: Aweme?): List<PhotoModel> =
        aweme?.images.orEmpty().map { PhotoModel(it) }
}
