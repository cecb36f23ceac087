package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementEvent

/** Taps and view events of the avatar element, sent by its view to the element. */
class AvatarEvent : BaseElementEvent() {

    /** Top of the avatar on screen (px), supplied by the avatar view. */
    var avatarTopY: () -> Int = { 0 }

    private val avatarClick = SimpleLiveData<Unit>()
    private val followClick = SimpleLiveData<Unit>()
    private val followShow = SimpleLiveData<Unit>()
    private val liveHeadClick = SimpleLiveData<Unit>()
    private val playFollowAnimationEnd = SimpleLiveData<Unit>()

    fun avatarClick() {
        avatarClick.value = Unit
    }

    fun observeAvatarClick(observer: Observer<Unit?>) {
        avatarClick.addObserver(observer)
    }

    fun followClick() {
        followClick.value = Unit
    }

    fun observeFollowClick(observer: Observer<Unit?>) {
        followClick.addObserver(observer)
    }

    /** The follow button became visible. */
    fun followShow() {
        followShow.value = Unit
    }

    fun observeFollowShow(observer: Observer<Unit?>) {
        followShow.addObserver(observer)
    }

    fun liveHeadClick() {
        liveHeadClick.value = Unit
    }

    fun observeLiveHeadClick(observer: Observer<Unit?>) {
        liveHeadClick.addObserver(observer)
    }

    fun playFollowAnimationEnd() {
        playFollowAnimationEnd.value = Unit
    }

    fun observePlayFollowAnimationEnd(observer: Observer<Unit?>) {
        playFollowAnimationEnd.addObserver(observer)
    }
}
