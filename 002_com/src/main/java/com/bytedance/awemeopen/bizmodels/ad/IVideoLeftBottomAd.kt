package com.bytedance.awemeopen.bizmodels.ad

import android.content.Context
import android.view.View

/**
 * The ad card shown at the bottom left of an ad video.
 */
interface IVideoLeftBottomAd {
    fun createView(context: Context?): View?

    /** Returns true when the ad handles the avatar tap itself. */
    fun avatarClickInterceptor(): Boolean

    fun showAvatarFollowIcon(): Boolean
}
