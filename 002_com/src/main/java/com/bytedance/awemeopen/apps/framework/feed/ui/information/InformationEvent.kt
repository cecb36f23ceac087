package com.bytedance.awemeopen.apps.framework.feed.ui.information

/** Values the information group asks of the page it sits in. */
class InformationEvent {
    /** Top (px) the expanded description may reach. */
    var descExpandTopY: () -> Int = { 0 }

    /** Height (px) of the bottom bar below the information group. */
    var getBottomBarHeight: () -> Int = { 0 }
}
