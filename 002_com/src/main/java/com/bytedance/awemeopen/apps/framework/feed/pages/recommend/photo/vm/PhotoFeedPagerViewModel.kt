package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by a photo set and the views around it: cancelLoop true stops the auto-play (e.g. the
 * user opened a preview), previewSelectedPhotoPosition moves the set to the photo chosen there.
 */
class PhotoFeedPagerViewModel : ViewModel() {
    val cancelLoop = MutableLiveData<Boolean>()
    val previewSelectedPhotoPosition = MutableLiveData<Int>()
}
