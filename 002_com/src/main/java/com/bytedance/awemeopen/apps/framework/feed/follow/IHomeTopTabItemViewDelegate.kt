package com.bytedance.awemeopen.apps.framework.feed.follow

/** A tab view of the home top tab strip that knows which channel it stands for. */
interface IHomeTopTabItemViewDelegate {
    val currentTabId: String?
}
