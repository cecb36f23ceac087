package com.bytedance.awemeopen.export.api.c2

/** The double-column card layout as seen by whoever embeds it. */
interface IC2CardLayout {
    fun setFeedPageListener(listener: IC2PageListener?)
}
