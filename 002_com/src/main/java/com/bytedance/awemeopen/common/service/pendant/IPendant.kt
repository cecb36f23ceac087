package com.bytedance.awemeopen.common.service.pendant

import android.content.Context
import android.view.View
import com.bytedance.awemeopen.bizmodels.feed.Aweme

/**
 * A host widget floating over a feed page (e.g. a watch reward timer). The feed page adds its view
 * and tells it about the page and the video being played.
 */
interface IPendant {
    fun createView(context: Context): View

    fun onVideoSelected(aweme: Aweme?)

    fun onPlayStateChanged(aweme: Aweme?, isPlaying: Boolean)

    fun onResume()

    fun onPause()

    fun onDestroy()
}
