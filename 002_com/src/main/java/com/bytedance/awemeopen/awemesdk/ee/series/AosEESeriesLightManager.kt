/*
 * Forwards each call of the host's series light wrapper to SeriesLightPagerOwner. The owner is
 * looked up again through SeriesLightPagerOwner.get() on every call instead of being stored. One
 * lazily built instance serves all callers through get().
 */
package com.bytedance.awemeopen.awemesdk.ee.series

import com.bytedance.awemeopen.apps.framework.feed.series.light.pageowner.SeriesLightPagerOwner
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.light.ISeriesLightManagerWrapper

/** The host's handle on the series light page owner: lifecycle, seeking, hidden state and unlocking. */
class AosEESeriesLightManager private constructor() : ISeriesLightManagerWrapper {
    private val owner get() = SeriesLightPagerOwner.get()

    override fun start() = owner.onStart()

    override fun resume() = owner.onResume()

    override fun pause() = owner.onPause()

    override fun stop() = owner.onStop()

    override fun destroy() = owner.onDestroy()

    override fun seekTo(position: Int) = owner.seekTo(position)

    override fun deliverHiddenChanged(hidden: Boolean) = owner.deliverHiddenChanged(hidden)

    /**
     * The wrapper takes lockIndex second, but the owner takes it last, so the arguments are
     * reordered here. The owner's Boolean is returned unchanged.
     */
    override fun unlockSeries(seriesId: Long, lockIndex: Int, unlockCount: Int, unlockType: Int): Boolean =
        owner.unlockSeries(seriesId, unlockCount, unlockType, lockIndex)

    companion object {
        // Built on the first get(); Kotlin's lazy is synchronized by default.
        private val instance by lazy { AosEESeriesLightManager() }

        @JvmStatic
        fun get(): AosEESeriesLightManager = instance
    }
}
