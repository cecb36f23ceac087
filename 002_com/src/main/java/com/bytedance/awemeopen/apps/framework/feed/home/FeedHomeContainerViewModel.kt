package com.bytedance.awemeopen.apps.framework.feed.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bytedance.awemeopen.apps.framework.framework.AosViewModel
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfig

/**
 * State of the home container, whose pager holds the feed (page 0) and the author's profile
 * (page 1): the selected page, how the profile was entered, whether the pager may scroll to the
 * profile, and whether the host has hidden the whole container.
 */
class FeedHomeContainerViewModel : AosViewModel() {

    /** How the user is moving from the feed to the author's profile. */
    enum class EnterProfileStyle {
        DraggingToEnter,
        ClickHeadToEnter,
        ClickUserNameToEnter
    }

    var pageConfig: FeedsHomePageConfig = FeedsHomePageConfig()

    private val _selectedIndex = MutableLiveData(0)
    val selectedIndex: LiveData<Int> = _selectedIndex

    private val _startEnteringToProfile = MutableLiveData<EnterProfileStyle?>()
    val startEnteringToProfile: LiveData<EnterProfileStyle?> = _startEnteringToProfile

    /** False blocks the swipe (and taps) to the profile page. */
    val scrollable = MutableLiveData(true)

    /** True while the host keeps the container hidden. */
    val deliveredHiddenChangedState = MutableLiveData(false)

    fun updatePage(position: Int) {
        if (_selectedIndex.value != position) {
            _selectedIndex.value = position
        }
    }

    fun updateStartEnteringToProfile(style: EnterProfileStyle) {
        _startEnteringToProfile.value = style
    }
}
