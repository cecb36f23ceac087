/*
 * Holds the selected tab of the collect page and the profile of the user whose collection is
 * shown. getUserInfo asks IAuthorService for the profile of an open id only when it differs from
 * the last one requested that has not failed, and publishes the reply through serverUserInfo.
 */
package com.bytedance.awemeopen.apps.framework.collect

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.awemeopen.apps.framework.framework.AosViewModel
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.common.service.author.IAuthorService
import com.bytedance.awemeopen.domain.base.template.ObjectCallback

/**
 * State of the collect page: the user whose collection is shown (fetched once per open id) and
 * the selected tab, -1 before any tab is selected.
 */
class AosUserCollectViewModel : AosViewModel() {

    private val _serverUserInfo = MutableLiveData<User?>()
    val serverUserInfo: LiveData<User?> = _serverUserInfo

    private val _selectedIndex = MutableLiveData(-1)
    val selectedIndex: LiveData<Int> = _selectedIndex

    private var requestedOpenId: String? = null

    fun updatePage(index: Int) {
        _selectedIndex.value = index
    }

    fun getUserInfo(context: Context, openId: String) {
        // Asking for a new id while a reply is still pending drops the older reply: after
        // getUserInfo(a) and then getUserInfo(b), only b's profile is published.
        if (openId.isEmpty() || openId == requestedOpenId) return
        requestedOpenId = openId
        AoServiceManager.get(IAuthorService::class.java).getUserProfileByOpenId(
            context, openId, object : ObjectCallback<User>() {
                override fun onSuccess(data: User) {
                    if (openId != requestedOpenId) return
                    // An empty open id in the reply is filled in with the one that was requested.
                    if (data.openId.isEmpty()) data.openId = openId
                    // postValue works from whichever thread the reply arrives on.
                    _serverUserInfo.postValue(data)
                }

                override fun onFail(e: Exception) {
                    // Asked again on the next getUserInfo.
                    if (openId == requestedOpenId) requestedOpenId = null
                }
            })
    }
}
