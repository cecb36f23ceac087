package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.BaseObjectWrapper

/** Options of the double-column card activity: item limit and background colour string. */
class C2CardActivityConfigWrapper @JvmOverloads constructor(base: Any? = null) :
    BaseObjectWrapper(base, "com.bytedance.android.dy.sdk.api.c2card.C2CardActivityConfig") {
    var maxCount: Int = Int.MAX_VALUE
        get() = read("maxCount", field)
    var backgroundColor: String? = null
        get() = read("backgroundColor", field)
}
