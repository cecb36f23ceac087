package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model

import com.bytedance.awemeopen.bizmodels.feed.ImageUrlStruct

/** One photo of a photo set: its urls and size. */
class PhotoModel(val urlStruct: ImageUrlStruct?)
