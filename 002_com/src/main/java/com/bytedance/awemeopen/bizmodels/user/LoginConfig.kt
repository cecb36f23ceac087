package com.bytedance.awemeopen.bizmodels.user

import android.app.Activity
import com.bytedance.awemeopen.bizmodels.login.normal.INormalLoginHandler
import com.bytedance.awemeopen.bizmodels.login.silent.ISilentLoginHandler

/**
 * What a login triggered by a user action needs: the activity to show the login UI on, the
 * action that asked for it (an AOLoginType value) and extra event parameters to report with it.
 * The login config generator adds the rest: whether the login may skip the auth SDK's confirmation
 * (then the silent handler asks first, else the normal one), and who hears the signed-in user.
 */
class LoginConfig @JvmOverloads constructor(
    val activity: Activity?,
    val loginType: String,
    val extraEventParams: Map<String, String> = emptyMap(),
    val allowSilenceAuth: Boolean = false,
    val silentLoginHandler: ISilentLoginHandler? = null,
    val normalLoginHandler: INormalLoginHandler? = null,
    val userInfoCallback: UserInfoCallback? = null
)
