/*
 * Holds the embedded double-column card options. Each getter passes its property name and the
 * locally set value to read() and returns read()'s result, not the field itself.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.BaseObjectWrapper

/** Options of the embedded double-column card layout and its click listener. */
class C2CardLayoutConfigWrapper @JvmOverloads constructor(base: Any? = null) :
    BaseObjectWrapper(base, "com.bytedance.android.dy.sdk.api.c2card.C2CardLayoutConfig") {
    /**
     * Defaults to Int.MAX_VALUE until set.
     */
    var maxCount: Int = Int.MAX_VALUE
        get() = read("maxCount", field)
    var backgroundColor: String? = null
        get() = read("backgroundColor", field)
    /**
     * Null until the host assigns a listener.
     */
    var clickListener: C2CardClickListenerWrapper? = null
        get() = read("clickListener", field)
}
