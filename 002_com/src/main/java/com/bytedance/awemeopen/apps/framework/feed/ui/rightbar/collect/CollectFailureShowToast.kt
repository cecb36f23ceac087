package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect

import android.content.Context

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast

/** Tells the user that a collect or uncollect request failed. */
object CollectFailureShowToast {

    /** Error code of a request that failed because the network is unavailable. */
    private const val CODE_NETWORK_ERROR = -1

    /**
     * isCollected is the state read back after the failure: still collected means the uncollect
     * failed, not collected means the collect failed.
     */
    @JvmStatic
    fun showFailureHint(context: Context?, code: Int, isCollected: Boolean) {
        context ?: return
        val message = when {
            code == CODE_NETWORK_ERROR -> R.string.aos_network_unavailable
            isCollected -> R.string.aos_feed_uncollect_failed
            else -> R.string.aos_feed_collect_failed
        }
        DmtToast.makeNegativeToast(context, message).show()
    }
}
