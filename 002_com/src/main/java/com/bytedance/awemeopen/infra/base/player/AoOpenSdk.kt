package com.bytedance.awemeopen.infra.base.player

/** Player options of the SDK. */
internal object AoOpenSdk {
    private val options = Options()

    fun options(): Options = options

    class Options {
        /** Whether players may render the first frame of the next item ahead of time. */
        @Volatile
        var isPreRender: Boolean = false
    }
}
