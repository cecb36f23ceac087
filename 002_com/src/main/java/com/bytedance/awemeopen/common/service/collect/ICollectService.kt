package com.bytedance.awemeopen.common.service.collect

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.CollectActionType
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.IAoService
import com.bytedance.awemeopen.domain.collect.list.CollectListCallback
import com.bytedance.awemeopen.domain.collect.list.CollectListParams
import com.bytedance.awemeopen.infra.support.AoCodeResult

/**
 * Collect state and count kept by the service win over the aweme's own once changed in this
 * process. The callbacks get the aid of the aweme on success, or the error code.
 */
interface ICollectService : IAoService {
    fun isCollected(context: Context, aweme: Aweme): Boolean

    fun calculateCollectCount(context: Context, aweme: Aweme): Long

    fun collect(
        context: Context,
        aweme: Aweme,
        actionType: CollectActionType,
        loginConfig: LoginConfig,
        callback: (AoCodeResult<String>) -> Unit
    )

    fun cancelCollect(
        context: Context,
        aweme: Aweme,
        actionType: CollectActionType,
        loginConfig: LoginConfig,
        callback: (AoCodeResult<String>) -> Unit
    )

    /**
     * One page of the awemes params.userOpenId collected, from params.cursor; the callback is
     * answered on the main thread.
     */
    fun getCollectList(context: Context, params: CollectListParams, callback: CollectListCallback)

    fun addCollectStatusListener(listener: CollectStatusListener)

    fun removeCollectStatusListener(listener: CollectStatusListener)
}
