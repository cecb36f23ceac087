/*
 * Answers the monitoring config's did and user-id queries by delegating, on every call, to
 * AwemeOpenEESdkInitCenter.appLogInstance.
 */
package com.bytedance.awemeopen.awemesdk.ee

import com.monitor.cloudmessage.config.SDKIDynamicParams

class ApmDynamicParams : SDKIDynamicParams() {
    override fun getDid(): String { return AwemeOpenEESdkInitCenter.appLogInstance.n() }
    override fun getUserId(): String { return AwemeOpenEESdkInitCenter.appLogInstance.r() }
}
