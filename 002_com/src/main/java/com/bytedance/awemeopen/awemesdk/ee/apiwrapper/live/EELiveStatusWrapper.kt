package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.live

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.BaseObjectWrapper

/** A live status answer; carried through to the host type unchanged. */
class EELiveStatusWrapper @JvmOverloads constructor(base: Any? = null) :
    BaseObjectWrapper(base, "com.bytedance.android.dy.sdk.api.live.EELiveStatus") {
}
