/*
 * Adapts the feed domain's list callback to a refresh callback. Failures pass through, and success
 * is reported as one list with both boolean flags false.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.viewmodel

import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.domain.base.template.ListCallback

class SpecifiedRefreshCallback(private val callback: ListCallbackWithRefresh<Aweme>) :
    ListCallback<Aweme> {

    override fun onFail(e: Exception?) {
        callback.onFail(e)
    }

    /** The form the feed domain reports a failure in, with its code. */
    override fun onFail(code: Int, e: Throwable?) {
        // A Throwable that is not an Exception is wrapped in a RuntimeException, and a null one
        // becomes a RuntimeException with no cause.
        callback.onFail(e as? Exception ?: RuntimeException(e), code)
    }

    override fun onSuccess(data: List<Aweme>) {
        callback.onSuccess(data, false, false)
    }
}
