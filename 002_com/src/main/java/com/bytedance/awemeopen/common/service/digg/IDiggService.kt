package com.bytedance.awemeopen.common.service.digg

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.IAoService

/**
 * Like state and count kept by the service win over the aweme's own once changed in this process.
 */
interface IDiggService : IAoService {
    fun isDigged(context: Context, aweme: Aweme): Boolean

    fun diggedCount(context: Context, aweme: Aweme): Long

    fun digg(context: Context, aweme: Aweme, loginConfig: LoginConfig, callback: DiggCallback)

    fun undigg(context: Context, aweme: Aweme, loginConfig: LoginConfig, callback: DiggCallback)

    fun addDiggStatusListener(listener: DiggStatusListener)

    fun removeDiggStatusListener(listener: DiggStatusListener)
}
