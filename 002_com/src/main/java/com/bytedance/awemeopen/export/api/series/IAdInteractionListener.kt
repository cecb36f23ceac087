package com.bytedance.awemeopen.export.api.series

import android.os.Bundle

/** Events of a host rewarded ad shown to unlock episodes. */
interface IAdInteractionListener {
    fun onAdShow()

    fun onVideoError()

    fun onVideoComplete()

    fun onAdClose()

    fun onSkippedVideo() {}

    fun onAdVideoBarClick() {}

    /** The rewarded ad could not be loaded. */
    fun onLoadRewardVideoError() {}

    fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, rewardAmount: Int, errCode: Int, extra: Bundle?)
}
