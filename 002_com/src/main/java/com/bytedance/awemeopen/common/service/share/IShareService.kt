package com.bytedance.awemeopen.common.service.share

import android.app.Activity
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.share.CommandShareResult
import com.bytedance.awemeopen.bizmodels.share.IShareHelper
import com.bytedance.awemeopen.bizmodels.share.ShareChannel
import com.bytedance.awemeopen.bizmodels.share.ShareInfo
import com.bytedance.awemeopen.bizmodels.share.ShareResult
import com.bytedance.awemeopen.bizmodels.share.ShortLinkShareResult
import com.bytedance.awemeopen.common.service.IAoService
import com.bytedance.awemeopen.infra.support.AoThrowableResult
import org.json.JSONObject

interface IShareService : IAoService {
    /**
     * Whether the host provides a share panel.
     */
    val isSharePanelAvailable: Boolean

    /**
     * Shows the host's share panel. shareHelper gives the panel the links and command text it
     * needs; callback gets the chosen channel and how the share ended.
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

    /**
     * The command text ("口令") that opens awemeId.
     */
    fun getCommandShare(awemeId: String, callback: (AoThrowableResult<CommandShareResult>) -> Unit)

    fun getShortLinkShare(aweme: Aweme, callback: (AoThrowableResult<ShortLinkShareResult>) -> Unit)

    fun getOriginLinkShare(aweme: Aweme, callback: (AoThrowableResult<ShareInfo>) -> Unit)
}
