package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementModel
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar.livehead.LiveHeadData

/** What the avatar view shows: the author's avatar, live state and follow button. */
class AvatarModel : BaseElementModel() {

    /** State of the follow button under the avatar. */
    enum class FollowStatus {
        /** Following is disabled or not offered for this item. */
        UNSHOWFOLLOW,
        /** The author is the current user. */
        MYSELF,
        UNFOLLOWED,
        FOLLOWED
    }

    private val avatarUrlLiveData = SimpleLiveData<List<String>?>()
    private val liveHeadLiveData = SimpleLiveData<LiveHeadData?>()
    private val followStatusLiveData = SimpleLiveData<FollowStatus>()
    private val followAnimLiveData = SimpleLiveData<Unit>()

    var avatarUrl: List<String>?
        get() = avatarUrlLiveData.value
        set(value) {
            avatarUrlLiveData.value = value
        }

    var liveHeadData: LiveHeadData?
        get() = liveHeadLiveData.value
        set(value) {
            liveHeadLiveData.value = value
        }

    fun observeAvatarUrl(observer: Observer<List<String>?>) {
        avatarUrlLiveData.addObserver(observer)
    }

    fun observeLiveHeadData(observer: Observer<LiveHeadData?>) {
        liveHeadLiveData.addObserver(observer)
    }

    fun updateFollowStatus(status: FollowStatus) {
        followStatusLiveData.value = status
    }

    fun observeFollowStatus(observer: Observer<FollowStatus>) {
        followStatusLiveData.addObserver(observer)
    }

    /** Plays the animation of the follow button turning into "followed". */
    fun doFollowAnim() {
        followAnimLiveData.value = Unit
    }

    fun observeDoFollowAnim(observer: Observer<Unit?>) {
        followAnimLiveData.addObserver(observer)
    }
}
