package com.bytedance.awemeopen.apps.framework.feed.ui.bottombar

/** Events shared by the bottom bar with the rest of the page; the mix bar sends its own. */
class BottomBarEvent
