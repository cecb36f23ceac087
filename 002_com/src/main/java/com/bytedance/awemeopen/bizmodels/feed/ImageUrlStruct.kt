package com.bytedance.awemeopen.bizmodels.feed

import com.bytedance.awemeopen.bizmodels.feed.base.UrlModel

/**
 * One picture of an image-text item, with its pixel size.
 */
class ImageUrlStruct : UrlModel()
