package com.bytedance.awemeopen.im.serviceapi

import androidx.fragment.app.FragmentActivity
import com.bytedance.bdp.bdpbase.a.c

/**
 * Host side of private messages, looked up through the Bdp service registry.
 */
interface AoImService : c {
    fun isAvailable(): Boolean

    /** Opens the chat; params carry the chat partner (anchor_id, user_id) and event fields. */
    fun openIm(activity: FragmentActivity, params: Map<String, String>)
}
