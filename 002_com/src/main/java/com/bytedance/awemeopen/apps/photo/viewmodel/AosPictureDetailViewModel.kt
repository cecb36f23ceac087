/*
 * Holds state for the picture detail page: the current Aweme, the page config with its entry aid,
 * and three observable values for follow status, comment count and like status. Screens push
 * values through the update methods and register Observers on the SimpleLiveData fields through
 * the observe methods. initPageConfig must run before enterAid or getPageConfig are read,
 * otherwise both stay null. startServerRefreshSpecified fetches one aid from the recommendation
 * feed service, and onDestroy asks that same service to recycle.
 */
package com.bytedance.awemeopen.apps.photo.viewmodel

import android.app.Application

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar.AvatarModel
import com.bytedance.awemeopen.apps.framework.framework.AosViewModel
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.feed.filter.FeedPhotoFilter
import com.bytedance.awemeopen.common.service.feed.recommend.FeedParams
import com.bytedance.awemeopen.common.service.feed.recommend.IRecFeedService
import com.bytedance.awemeopen.domain.base.template.ListCallback
import com.bytedance.awemeopen.export.api.picturedetail.AosPictureDetailConfig

class AosPictureDetailViewModel : AosViewModel() {

    var aweme: Aweme? = null
    private var pictureDetailConfig: AosPictureDetailConfig? = null

    /**
     * Set from the config in initPageConfig. startServerRefreshSpecified takes its aid as an
     * argument and does not read this field.
     */
    var enterAid: String? = null

    fun getPageConfig(): AosPictureDetailConfig? {
        return pictureDetailConfig
    }

    /**
     * 初始化页面的配置，并从中取出 enterAid
     * @param pictureDetailConfig 页面配置
     */
    fun initPageConfig(pictureDetailConfig: AosPictureDetailConfig) {
        this.pictureDetailConfig = pictureDetailConfig
        this.enterAid = pictureDetailConfig.enterAid
    }

    fun initAweme(aweme: Aweme) {
        this.aweme = aweme
    }


    /**
     * 请求指定 aid
     */
    fun startServerRefreshSpecified(enterAid: String, callback: ListCallbackWithRefresh<Aweme>) {
        // Wraps the refresh-capable callback in a plain ListCallback, forwarding the success list
        // and the error message unchanged, so that getSpecified receives a ListCallback.
        val newListCallback = object : ListCallback<Aweme> {

            override fun loadSuccess(data: MutableList<Aweme>) {
                callback.loadSuccess(data)
            }

            override fun loadError(message: String) {
                callback.loadError(message)
            }
        }

        val getRecommendData = AoServiceManager.get(IRecFeedService::class.java)
        // Requests only the given aweme id, filtered with FeedPhotoFilter, with requestFrom set to
        // a fixed tag.
        getRecommendData.getSpecified(getApplication<Application>(), FeedParams().apply {
            this.assignAwemeId = enterAid
            this.filterTypes = mutableListOf(FeedPhotoFilter())
            this.requestFrom = "packageFirstBrushData"
        }, newListCallback)
    }

    /**
     * Written only through updateFollowStatus, and each write reaches every observer added with
     * observeFollowStatus.
     */
    private val followStatusLiveData = SimpleLiveData<AvatarModel.FollowStatus>()

    fun updateFollowStatus(followStatus: AvatarModel.FollowStatus) {
        followStatusLiveData.value = followStatus
    }

    fun observeFollowStatus(observer: Observer<AvatarModel.FollowStatus>) {
        followStatusLiveData.addObserver(observer)
    }


    private val commentCountLiveData = SimpleLiveData<Long>()

    fun setCommentCount(count: Long) {
        commentCountLiveData.value = count
    }

    fun getCommentCount(): Long {
        // Returns 0 until setCommentCount has been called.
        return commentCountLiveData.value ?: 0
    }

    fun observeCommentCount(observer: Observer<Long>) {
        commentCountLiveData.addObserver(observer)
    }


    /**
     * 点赞状态，只有状态变化时才更新并通知观察者
     */
    private val diggStatusLiveData = SimpleLiveData<Boolean>()
    fun changeDiggStatus(isDigged: Boolean) {
        // Example: a fresh value is null, so the first changeDiggStatus(true) updates it, while a
        // second changeDiggStatus(true) is skipped and observers are not notified again.
        if (diggStatusLiveData.value != isDigged) {
            diggStatusLiveData.value = isDigged
        }
    }

    fun observeDiggStatusChange(observer: Observer<Boolean>) {
        diggStatusLiveData.addObserver(observer)
    }

    /**
     * Uses the same manager lookup as startServerRefreshSpecified and calls onRecycle on the
     * returned service.
     */
    fun onDestroy(){
        AoServiceManager.get(IRecFeedService::class.java).onRecycle()
    }

    /**
     * Fixed scene id that AosPDEventReporter sends as enter_from and as the first argument of its
     * like and like-cancel reports.
     */
    fun sceneId() = "graphic_detail"
}
