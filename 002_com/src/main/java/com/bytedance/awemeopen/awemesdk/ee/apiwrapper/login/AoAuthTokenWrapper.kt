package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.login

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.BaseObjectWrapper

/** The video app's access token (with its open id and the auth extra) exchanged with the host. */
class AoAuthTokenWrapper(base: Any?) : BaseObjectWrapper(base, "com.bytedance.android.dy.sdk.api.login.AoAuthToken") {

    constructor(accessToken: String?, openId: String?, extra: String?) : this(null) {
        this.accessToken = accessToken
        this.openId = openId
        this.extra = extra
    }

    var accessToken: String? = null
        get() = read("accessToken", field)
    var openId: String? = null
        get() = read("openId", field)
    var extra: String? = null
        get() = read("extra", field)
}
