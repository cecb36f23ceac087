package com.bytedance.awemeopen.infra.base.net

import android.app.Application
import com.bytedance.awemeopen.infra.base.context.AoContext

/** Default access token source: none until the SDK sets one after login. */
internal object AoNetAccessToken : () -> String? {
    override fun invoke(): String? = null
}

/** Default open id source: none until the SDK sets one after login. */
internal object AoNetOpenId : () -> String? {
    override fun invoke(): String? = null
}

/** Context requests are made with: the host application. */
internal object AoNetBaseContext : () -> Application {
    override fun invoke(): Application = AoContext.getApplication()
}
