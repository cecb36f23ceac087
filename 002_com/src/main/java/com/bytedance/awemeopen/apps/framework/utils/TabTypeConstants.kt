package com.bytedance.awemeopen.apps.framework.utils

/** Maps the enter_from of a page to the tab type the comment api expects. */
object TabTypeConstants {
    const val TAB_TYPE_OTHER = 0
    const val TAB_TYPE_RECOMMEND = 1
    const val TAB_TYPE_FOLLOW = 2
    const val TAB_TYPE_PROFILE = 3
    const val TAB_TYPE_COLLECT = 4

    @JvmStatic
    fun tranSourceToType(source: String?): Int = when (source) {
        "homepage_hot", "homepage_channel" -> TAB_TYPE_RECOMMEND
        "homepage_follow" -> TAB_TYPE_FOLLOW
        "others_homepage", "personal_homepage" -> TAB_TYPE_PROFILE
        "collection" -> TAB_TYPE_COLLECT
        else -> TAB_TYPE_OTHER
    }
}
