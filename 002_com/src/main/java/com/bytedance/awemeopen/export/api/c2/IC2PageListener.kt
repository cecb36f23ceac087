package com.bytedance.awemeopen.export.api.c2

import android.view.View

/** Host listener of the double-column cards; onCardClick returns true when the host handled it. */
interface IC2PageListener {
    fun onCardClick(view: View, aid: String): Boolean
}
