package com.bytedance.awemeopen.apps.framework.picturedetail.viewmodel

import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.domain.base.template.ListCallback

/**
 * Adapts a ListCallback to ListCallbackWithRefresh. Success always passes false for both extra
 * flags.
 */
class SpecifiedRefreshCallback(private val callback: ListCallbackWithRefresh<Aweme>) :
    ListCallback<Aweme> {

    override fun onFail(e: Exception?) {
        callback.onFail(e)
    }

    override fun onSuccess(data: List<Aweme>) {
        callback.onSuccess(data, false, false)
    }
}
