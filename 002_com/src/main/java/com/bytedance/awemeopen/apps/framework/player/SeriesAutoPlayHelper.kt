/*
 * Turns ViewPager drag gestures into auto-play stop and reopen events, and moves the series feed
 * on to the next episode when auto-play is allowed. The `openAutoPlay` flag is the state shared
 * between the two paths. It is switched only by `AosAutoPlayEvent` actions that arrive through a
 * `LiveDataBus` observer, which is registered in `init`. `doAutoPlay` checks that flag, marks the
 * episodes it plays, and publishes the next index on `doAutoPlayLiveData`. Because the observer is
 * registered with `observeForever`, `removeAutoPlayObserver` has to be called when the helper is
 * discarded.
 */
package com.bytedance.awemeopen.apps.framework.player

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.apps.framework.event.AosAutoPlayEvent
import com.bytedance.awemeopen.apps.framework.event.AutoPlayAction
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEventSender
import com.bytedance.awemeopen.apps.framework.framework.eventbus.LiveDataBus
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerListViewModel
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.infra.base.log.AoLogger

class SeriesAutoPlayHelper(private val vm: AosPagerListViewModel<SeriesItemEntity>):
    ViewPager.SimpleOnPageChangeListener() {

    /**
     * Starts as true. Only `SERIES_STOP_AUTOPLAY` and `SERIES_OPEN_AUTOPLAY` bus events change it.
     */
    private var openAutoPlay = true
    /**
     * Stays true until the first `doAutoPlay` that finds a next item, so that call leaves the
     * current item's autoplay flag alone.
     */
    private var isFirst = true
    /**
     * Carries the index that auto-play moves to. For example, `currentIndex` 3 emits 4.
     */
    val doAutoPlayLiveData = MutableLiveData<Int>()

    companion object {
        private const val TAG = "AutoPlayHelper"
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // The `SETTLING` state posts nothing. Only a drag start and a return to idle change
            // the auto-play events.
            AutoPlayEventSender.postStopEvent()
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            AutoPlayEventSender.postReopenEvent()
        }
    }

    private val autoPlayObserver = object : Observer<AosAutoPlayEvent> {
        override fun onChanged(event: AosAutoPlayEvent) {
            // Any other action is ignored and leaves `openAutoPlay` as it was.
            when (event.action) {
                AutoPlayAction.SERIES_STOP_AUTOPLAY -> {
                    openAutoPlay = false
                }
                AutoPlayAction.SERIES_OPEN_AUTOPLAY -> {
                    openAutoPlay = true
                }
                else -> {}
            }
        }

    }

    init {
        // `observeForever` is not tied to any lifecycle, so the observer stays registered until
        // `removeAutoPlayObserver` runs.
        LiveDataBus.getOrPut(AosAutoPlayEvent::class.java).observeForever(autoPlayObserver)
    }

    fun doAutoPlay() {
        if (!canAutoPlay()) {
            return
        }
        val currentIndex = vm.currentIndex
        val currentFeedItem: SeriesItemEntity? =
            vm.dataList.value?.data?.getOrNull(
                currentIndex
            )
        // When the current page is the last one, the call logs and returns. Nothing is emitted,
        // and `isFirst` is left unchanged.
        val feedItem =
            vm.dataList.value?.data?.getOrNull(
                currentIndex + 1
            ) ?: return AoLogger.d(TAG, "feedItem is null")
        if (isFirst) {
            isFirst = false
        } else {
            currentFeedItem?.episodeInfoPack?.autoplay = true
        }
        feedItem.episodeInfoPack.autoplay = true
        // `value` is set synchronously, so this call has to run on the main thread.
        doAutoPlayLiveData.value = currentIndex + 1
    }

    fun canAutoPlay(): Boolean {
        return openAutoPlay
    }

    fun removeAutoPlayObserver() {
        LiveDataBus.getOrPut(AosAutoPlayEvent::class.java).removeObserver(autoPlayObserver)
    }
}
