package com.bytedance.awemeopen.common.service.im

import androidx.fragment.app.FragmentActivity
import com.bytedance.awemeopen.common.service.IAoService

/**
 * Private messages, provided by the host.
 */
interface IImService : IAoService {
    fun isAvailable(): Boolean

    /**
     * Opens the chat; params carry the chat partner (anchor_id, user_id) and event fields.
     */
    fun openIm(activity: FragmentActivity, params: Map<String, String>)
}
