package com.bytedance.awemeopen.apps.framework.utils

import com.bytedance.awemeopen.bizmodels.feed.base.UrlModel

object AwemeVideoUtils {
    /** A url model is usable when it has at least one non-blank url. */
    @JvmStatic
    fun checkValidUrlModel(urlModel: UrlModel?): Boolean =
        urlModel?.urlList?.any { !it.isNullOrBlank() } == true
}
