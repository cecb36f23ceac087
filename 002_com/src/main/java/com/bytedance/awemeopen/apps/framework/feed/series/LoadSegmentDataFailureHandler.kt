/*
 * Handles a failed segment load by showing a toast chosen by the error code and then failing the
 * parent's refresh callback with a plain exception.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import android.content.Context

import com.byted.saas.video.R
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.util.ToastUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

internal class LoadSegmentDataFailureHandler(
    private val parent: LoadSegmentDataResultHandler
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        // The application context is passed through wrapperContext with the video package name
        // before it is used for the toast.
        val context = ZeusTransformUtils.wrapperContext(
            AoContext.getApplication(), "com.byted.saas.video") as Context
        ToastUtils.showToast(
            context,
            // error code 1 is shown as a network problem
            if (it == 1) {
                // Resource ids go through mapRes along with their type and name instead of being
                // used directly.
                ZeusTransformUtils.mapRes(R.string.network_unavailable, "string", "network_unavailable")
            } else {
                ZeusTransformUtils.mapRes(R.string.aos_load_status_error, "string", "aos_load_status_error")
            }
        )
        parent.callback.onFail(RuntimeException())
    }
}
