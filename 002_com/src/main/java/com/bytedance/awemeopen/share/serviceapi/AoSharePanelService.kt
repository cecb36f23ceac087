package com.bytedance.awemeopen.share.serviceapi

import android.app.Activity
import com.bytedance.awemeopen.bizmodels.share.IShareHelper
import com.bytedance.awemeopen.bizmodels.share.ShareChannel
import com.bytedance.awemeopen.bizmodels.share.ShareResult
import com.bytedance.bdp.bdpbase.a.c
import org.json.JSONObject

/**
 * Host side of the share panel, looked up through the Bdp service registry.
 */
interface AoSharePanelService : c {
    /**
     * Shows the host's share panel for the aweme; shareHelper gives the links and the command
     * text, callback the chosen channel and how the share ended.
     */
    fun showSharePanel(
        activity: Activity,
        awemeId: Long,
        title: String,
        desc: String,
        url: String,
        imageUrl: String,
        shareHelper: IShareHelper,
        logParams: JSONObject,
        callback: (ShareChannel, ShareResult) -> Unit
    )
}
