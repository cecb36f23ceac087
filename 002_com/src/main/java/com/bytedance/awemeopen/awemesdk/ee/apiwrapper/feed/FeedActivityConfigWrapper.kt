package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils.BaseObjectWrapper

/** Options of the feed activity; carried through to the host type unchanged. */
class FeedActivityConfigWrapper @JvmOverloads constructor(base: Any? = null) :
    BaseObjectWrapper(base, "com.bytedance.android.dy.sdk.api.feed.FeedActivityConfig") {
}
