/*
 * Passes a host rewarded ad's events to a series page listener; when that listener is null, every
 * event is dropped.
 */
package com.bytedance.awemeopen.awemesdk.ee.api

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.AoSeriesAdListenerWrapper
import com.bytedance.awemeopen.export.api.series.IAdInteractionListener

/** Passes the host rewarded ad's events on to the series page's listener. */
class SeriesAdListenerWrapper(private val listener: IAdInteractionListener?) : AoSeriesAdListenerWrapper {
    override fun onAdShow() {
        listener?.onAdShow()
    }

    override fun onAdClose() {
        listener?.onAdClose()
    }

    /**
     * Only two values arrive, so the other numbers are 0 and the last argument is null; for
     * example, (true, 10) becomes (true, 0, 10, 0, null).
     */
    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int) {
        listener?.onRewardArrived(rewardVerify, 0, rewardAmount, 0, null)
    }
}
