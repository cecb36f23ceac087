/*
 * Holds the state of a picture detail page: its config, the entry item id, the current Aweme, and
 * three observable values for follow status, comment count and digg status. Callers write values
 * and register observers through paired methods. The entry id comes from either setEnterAid or
 * initPageConfig, and whichever runs last wins. startServerRefreshSpecified asks the recommend
 * feed service for the entry item with a FeedPhotoFilter, and SpecifiedRefreshCallback forwards
 * the result. onDestroy tells the same service to recycle.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.viewmodel

import android.app.Application

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar.AvatarModel.FollowStatus
import com.bytedance.awemeopen.apps.framework.framework.AosViewModel
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.feed.filter.FeedPhotoFilter
import com.bytedance.awemeopen.common.service.feed.recommend.FeedParams
import com.bytedance.awemeopen.common.service.feed.recommend.IRecFeedService
import com.bytedance.awemeopen.export.api.picturedetail.AosPictureDetailConfig

class AosPictureDetailViewModel : AosViewModel() {

    private var pictureDetailConfig: AosPictureDetailConfig? = null
    private var enterAid: String? = null

    /**
     * The JVM names keep these property accessors apart from the explicit getAweme and setAweme
     * methods below. Without them, both pairs would compile to the same JVM signatures and clash.
     */
    @get:JvmName("getAwemeValue") @set:JvmName("setAwemeValue")
    var aweme: Aweme? = null
    private val followStatusLiveData = SimpleLiveData<FollowStatus>()

    private val commentCountLiveData = SimpleLiveData<Long>()

    private val diggStatusLiveData = SimpleLiveData<Boolean>()

    fun getEnterAid() = enterAid

    fun setEnterAid(enterAid: String?) {
        this.enterAid = enterAid
    }

    val pageConfig: AosPictureDetailConfig?
        get() = pictureDetailConfig

    fun initPageConfig(pictureDetailConfig: AosPictureDetailConfig) {
        this.pictureDetailConfig = pictureDetailConfig
        // Overwrites any id that was set earlier through setEnterAid.
        enterAid = pictureDetailConfig.enterAid
    }

    fun sceneId() : String {
        return "graphic_detail"
    }

    fun initAweme(aweme: Aweme) {
        this.aweme = aweme
    }

    fun getAweme() = aweme

    fun setAweme(aweme: Aweme?) {
        this.aweme = aweme
    }

    fun startServerRefreshSpecified(
        enterAid: String,
        callback: ListCallbackWithRefresh<Aweme>
    ) {
        AoServiceManager.get(IRecFeedService::class.java)
            .getSpecified(getApplication<Application>(), FeedParams().apply {
                // The requested item id is sent as assignAwemeId, and the wrapper callback adapts
                // the service's reply to the list callback.
                assignAwemeId = enterAid
                filterTypes = mutableListOf(FeedPhotoFilter())
                requestFrom = "packageFirstBrushData"
            }, SpecifiedRefreshCallback(callback))
    }

    fun updateFollowStatus(followStatus: FollowStatus) {
        followStatusLiveData.value = followStatus
    }

    fun observeFollowStatus(observer: Observer<FollowStatus>) {
        followStatusLiveData.addObserver(observer)
    }

    fun setCommentCount(count: Long) {
        commentCountLiveData.value = count
    }

    /**
     * Returns 0 until a count has been set.
     */
    fun getCommentCount() = commentCountLiveData.value ?: 0L

    fun observeCommentCount(observer: Observer<Long>) {
        commentCountLiveData.addObserver(observer)
    }

    fun changeDiggStatus(isDigg: Boolean) {
        // Writes only on a real change, so observers are not notified again for a repeated value.
        if (diggStatusLiveData.value != isDigg) {
            diggStatusLiveData.value = isDigg
        }
    }

    fun observeDiggStatusChange(observer: Observer<Boolean>) {
        diggStatusLiveData.addObserver(observer)
    }

    fun onDestroy() {
        AoServiceManager.get(IRecFeedService::class.java)
            .onRecycle()
    }
}
