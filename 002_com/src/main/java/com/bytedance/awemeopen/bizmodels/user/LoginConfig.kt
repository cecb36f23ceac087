package com.bytedance.awemeopen.bizmodels.user

import android.app.Activity

/**
 * What a login triggered by a user action needs: the activity to show the login UI on, the
 * action that asked for it (an AOLoginType value) and extra event parameters to report with it.
 */
class LoginConfig @JvmOverloads constructor(
    val activity: Activity?,
    val loginType: String,
    val extraEventParams: Map<String, String> = emptyMap()
)
