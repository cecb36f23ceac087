package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.live

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.BaseObjectWrapper

/** One live status request; carried through to the host type unchanged. */
class EEDetectLiveStatusRequestItemWrapper @JvmOverloads constructor(base: Any? = null) :
    BaseObjectWrapper(base, "com.bytedance.android.dy.sdk.api.live.EEDetectLiveStatusRequestItem") {
}
