package com.bytedance.awemeopen.apps.framework.player

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.apps.framework.event.AosAutoPlayEvent
import com.bytedance.awemeopen.apps.framework.event.AutoPlayAction
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.eventbus.LiveDataBus
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerListViewModel
import com.bytedance.awemeopen.export.api.feed.IAutoPlayConfig
import com.bytedance.awemeopen.infra.base.log.AoLogger

/**
 * Auto-play of a video feed: when a video completes and auto-play is allowed, the next list index
 * is posted to [doAutoPlayLiveData] and the page scrolls there. Auto-play is allowed while the
 * user's switch is on ([autoPlayState]), no dialog has stopped it (STOP/REOPEN events) and the
 * user is not dragging the pager (it listens to the pager's page changes).
 */
class AutoPlayHelper(
    private val vm: AosPagerListViewModel<FeedItemEntity>,
    private val autoPlayConfig: IAutoPlayConfig
) : ViewPager.SimpleOnPageChangeListener() {
    companion object {
        private const val TAG = "AutoPlayHelper"
    }

    val doAutoPlayLiveData = MutableLiveData<Int>()

    /** The user's auto-play switch; starts as the config's default. */
    var autoPlayState: Boolean = autoPlayConfig.isAutoPlayDefaultOn()
        private set

    private var interrupted = false

    /** True while the user drags the pager: a video completing then does not move it. */
    private var dragging = false

    private val autoPlayObserver = Observer<AosAutoPlayEvent> { event ->
        when (event.action) {
            AutoPlayAction.STOP_AUTOPLAY -> interrupted = true
            AutoPlayAction.REOPEN_AUTOPLAY -> interrupted = false
            else -> {}
        }
    }

    init {
        // Stays on the bus until removeAutoPlayObserver, which the owner calls when it is cleared.
        LiveDataBus.getOrPut(AosAutoPlayEvent::class.java).observeForever(autoPlayObserver)
    }

    fun showAutoPlaySwitch(): Boolean = autoPlayConfig.isShowAutoPlaySwitch()

    fun turnOnAutoPlaySwitch() {
        autoPlayState = true
    }

    fun turnOffAutoPlaySwitch() {
        autoPlayState = false
    }

    fun canAutoPlay(): Boolean = autoPlayState && !interrupted && !dragging

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            dragging = true
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            dragging = false
        }
    }

    /** How long (ms) a live item stays before auto-play moves on. */
    fun timeOnLiveRoom(): Long = autoPlayConfig.timeOnLiveRoom()

    fun doAutoPlay() {
        if (!canAutoPlay()) {
            return
        }
        val currentIndex = vm.currentIndex
        val next = vm.dataList.value?.data?.getOrNull(currentIndex + 1)
            ?: return AoLogger.d(TAG, "no item after $currentIndex")
        next.aweme.isAutoplay = true
        doAutoPlayLiveData.value = currentIndex + 1
    }

    fun removeAutoPlayObserver() {
        LiveDataBus.getOrPut(AosAutoPlayEvent::class.java).removeObserver(autoPlayObserver)
    }
}
