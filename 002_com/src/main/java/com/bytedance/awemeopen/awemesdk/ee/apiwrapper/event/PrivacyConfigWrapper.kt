package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.event

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.BaseObjectWrapper

/** The host's privacy settings, kept as given at init. */
class PrivacyConfigWrapper @JvmOverloads constructor(base: Any? = null) :
    BaseObjectWrapper(base, "com.bytedance.android.dy.sdk.api.event.PrivacyConfig")
