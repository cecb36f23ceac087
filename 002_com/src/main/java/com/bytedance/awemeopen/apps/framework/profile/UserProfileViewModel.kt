/*
 * Holds a user profile page's state as LiveData and fills it in two stages. The first stage reads
 * a cached feed item, taking the live ad owner, the live room owner or the video author. The
 * second stage applies a server User fetched by open id. The server stage mostly fills only fields
 * the local stage left null or empty. initPageConfig must run before pageConfig is read, and
 * cachedFeedItemEntity must be set before updateLocalUserInfo does anything. clearUserInfo resets
 * the values and both guard flags so that both stages can run again.
 */
package com.bytedance.awemeopen.apps.framework.profile

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.AosViewModel
import com.bytedance.awemeopen.apps.framework.profile.model.AosUserProfileFollowModel
import com.bytedance.awemeopen.apps.framework.profile.model.AosUserProfileIds
import com.bytedance.awemeopen.apps.framework.profile.model.UserVerifyInfo
import com.bytedance.awemeopen.apps.framework.profile.works.RecentlySeeHelper
import com.bytedance.awemeopen.apps.framework.utils.UserUtils
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.profile.CardEntryStruct
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.common.service.ad.ILiveAdService
import com.bytedance.awemeopen.common.service.author.IAuthorService
import com.bytedance.awemeopen.common.service.feed.type.IFeedItemTypeService
import com.bytedance.awemeopen.common.service.im.IImService
import com.bytedance.awemeopen.domain.base.template.ObjectCallback
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfig
import com.bytedance.awemeopen.infra.base.live.AoLive

class UserProfileViewModel : AosViewModel() {

    var recentlySeeHelper = RecentlySeeHelper()

    private var hasUpdateLocalUserInfo = false
    private var isPullingUserInfo = false

    var isNestingUsed = false
    var isShowingInNestingPage = false

    var enterMethod: String = ""

    var profileIds = AosUserProfileIds()

    /**
     * This is lateinit, so reading pageConfig before initPageConfig throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var profilePageConfig: ProfilePageConfig
    var cachedFeedItemEntity: FeedItemEntity? = null

    val pageConfig: ProfilePageConfig
        get() = profilePageConfig

    fun initPageConfig(config: ProfilePageConfig) {
        profilePageConfig = config
        // Seeds the open id from the config, mapping null to "". updateLocalUserInfo later
        // overwrites it from the feed item.
        profileIds.userOpenId = config.openId ?: ""
    }

    fun userIdIsSameWithCachedFeedItemInfo(): Boolean {
        // Both sides fall back to "", so a null awemeId with no cached item, or with no aid,
        // counts as the same user.
        return (profileIds.awemeId ?: "") == (cachedFeedItemEntity?.aweme?.aid ?: "")
    }

    private val _userName = MutableLiveData<String?>()
    val userName: LiveData<String?> = _userName
    private val _userDesc = MutableLiveData<String?>()
    val userDesc: LiveData<String?> = _userDesc
    private val _headerImage = MutableLiveData<List<String>?>()
    val headerImage: LiveData<List<String>?> = _headerImage
    private val _followModel = MutableLiveData<AosUserProfileFollowModel?>()
    val followModel: LiveData<AosUserProfileFollowModel?> = _followModel
    private val _serverUserInfo = MutableLiveData<User?>() //网络请求拿的 User 数据, 网络结束时, postValue
    val serverUserInfo: LiveData<User?> = _serverUserInfo
    private val _serverUserStatus = MutableLiveData(-1) //服务器请求 User 任务的结果状态 -1 初始 0 失败 1 成功
    val serverUserStatus: LiveData<Int> = _serverUserStatus
    private val _userVerifyInfo = MutableLiveData<UserVerifyInfo?>()
    val userVerifyInfo: LiveData<UserVerifyInfo?> = _userVerifyInfo
    private val _cardEntryStructs = MutableLiveData<List<CardEntryStruct?>?>()
    val cardEntryStructs: LiveData<List<CardEntryStruct?>?> = _cardEntryStructs

    private val _selectedIndex = MutableLiveData(-1)
    val selectedIndex: LiveData<Int> = _selectedIndex

    fun updatePage(index: Int) {
        _selectedIndex.value = index
    }

    fun currentSelectedIndex(): Int {
        // The value starts at -1 and stays -1 until updatePage is called.
        return _selectedIndex.value!!
    }

    fun isBlockOrPrivateUser(user: User?): Boolean {
        // A null user counts as neither blocked nor private.
        return user != null && (user.isBlock || UserUtils.isPrivateAccount(user))
    }

    fun clearUserInfo() {
        // The name resets to "" while the other fields reset to null. updateServerUserInfo checks
        // with isNullOrEmpty, so the server nickname can still fill it in.
        _userName.value = ""
        _userDesc.value = null
        _headerImage.value = null
        _followModel.value = null
        _serverUserInfo.value = null

        _serverUserStatus.value = -1
        _userVerifyInfo.value = null
        _cardEntryStructs.value = null
        // Resetting both flags lets updateLocalUserInfo run again and lets getUserInfo start a new
        // request.
        hasUpdateLocalUserInfo = false
        isPullingUserInfo = false
    }

    fun userInfoHasBeenCleared(): Boolean {
        // This is true only while neither the local stage nor the server stage has supplied data.
        return !hasUpdateLocalUserInfo && serverUserInfo.value == null
    }

    fun updateLocalUserInfo() {
        val feedItemEntity = cachedFeedItemEntity ?: return
        // This is a one-shot guard, so later calls keep the first local values until clearUserInfo
        // runs.
        if (hasUpdateLocalUserInfo) {
            return
        }
        // profileIds is rebuilt from this feed item, and only awemeId and userOpenId are set
        // below.
        profileIds.clear()
        profileIds.awemeId = feedItemEntity.aweme.aid

        val isAd = AoServiceManager.get(IFeedItemTypeService::class.java).isLiveTypeAd(feedItemEntity.aweme)
        // A live ad is checked before a normal live room. Both live branches null the follow model
        // and verify info, so the server stage later builds the follow model.
        if (isAd) {
            val owner = AoServiceManager.get(ILiveAdService::class.java).getOwnerModel(feedItemEntity.aweme.rawAdData)
            profileIds.userOpenId = owner?.userOpenId ?: ""
            _followModel.value = null
            _userName.value = owner?.nickname
            _userVerifyInfo.value = null
            _userDesc.value = owner?.userDesc
            _headerImage.value = owner?.avatarThumb
        } else if (AoServiceManager.get(IFeedItemTypeService::class.java).isLiveTypeNormal(feedItemEntity.aweme)) {
            // When there is no cellRoom, "" is passed as the raw room data.
            val liveOwner = AoLive.getLiveOwnerModel(feedItemEntity.aweme.cellRoom?.rawData ?: "")
            profileIds.userOpenId = liveOwner.userOpenId ?: ""
            _followModel.value = null
            _userName.value = liveOwner.nickname
            _userVerifyInfo.value = null
            _userDesc.value = liveOwner.signature
            _headerImage.value = liveOwner.avatarThumb
        } else {
            // For an ordinary video, only the open id is set if the author is null, and every
            // LiveData keeps its previous value.
            profileIds.userOpenId = feedItemEntity.aweme.extra.open_id ?: ""
            feedItemEntity.aweme.author?.let {
                _userName.value = it.nickname
                _userVerifyInfo.value = UserUtils.getUserVerifyInfo(it)
                _userDesc.value = it.signature
                _headerImage.value = it.avatarThumb?.urlList
            }
        }
        // The flag is set even when no author fields were applied, so this method runs once per
        // clear.
        hasUpdateLocalUserInfo = true
    }

    fun updateServerUserInfo(user: User?) {
        if (user != null) {
            // Example: a local name "A" with server "B" stays "A", while a cleared "" becomes "B".
            if (this._userName.value.isNullOrEmpty()) {
                this._userName.value = user.nickname
            }
            if (this._userDesc.value.isNullOrEmpty()) {
                this._userDesc.value = user.signature
            }
            if (this._headerImage.value.isNullOrEmpty()) {
                this._headerImage.value = user.avatarThumb?.urlList
            }
            if (this._followModel.value == null) {
                // The IM entry is enabled only when the user shows it, the user is not blocked,
                // and the IM service reports it is available.
                this._followModel.value = AosUserProfileFollowModel(
                    user.openId,
                    user.followStatus,
                    user.isSecret,
                    user.showImEntry
                            && !user.isBlock
                            && AoServiceManager.get(IImService::class.java).isAvailable(),
                    UserUtils.isEnterpriseVerified(user)
                )
            }
            if (this._cardEntryStructs.value == null) {
                this._cardEntryStructs.value = user.cardEntries
            }
            // Unlike the fields above, verify info is always replaced by the server value.
            this._userVerifyInfo.value = UserUtils.getUserVerifyInfo(user)
            // The other fields use setValue, which LiveData requires on the main thread. This one
            // is posted, so serverUserInfo.value stays null until the main thread handles the
            // post.
            _serverUserInfo.postValue(user)
        }
    }

    fun getUserInfo(context: Context) {
        // The request needs an open id, and it is skipped once server data exists.
        if (!profileIds.hasUserOpenId()) {
            return
        }
        if (serverUserInfo.value != null) {
            return
        }
        // This prevents a second request while one is in flight.
        if (isPullingUserInfo) {
            return
        }
        val callback = object : ObjectCallback<User>() {
            override fun onSuccess(data: User) {
                isPullingUserInfo = false
                _serverUserStatus.postValue(1)

                if (data.openId.isNullOrEmpty()) {
                    // If the response has no open id, the id that was requested is filled in.
                    data.openId = profileIds.userOpenId
                }
                updateServerUserInfo(data)
            }

            override fun onFail(e: Exception) {
                isPullingUserInfo = false
                // On failure serverUserInfo stays null, so a later getUserInfo call sends the
                // request again.
                _serverUserStatus.postValue(0)
            }
        }
        // The flag is set before the request so that a callback arriving during the call can clear
        // it, rather than having it set afterwards and left stuck true.
        isPullingUserInfo = true
        AoServiceManager.get(IAuthorService::class.java).getUserProfileByOpenId(
            context, profileIds.userOpenId ?: "", callback
        )
    }
}
