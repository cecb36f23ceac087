/*
 * Serves share requests for an aweme. The panel is delegated to the host's AoSharePanelService
 * when one is registered. The command text and the short link are fetched from
 * InternalShareRepository on the IO pool, and the origin link is built locally. shareUrl picks the
 * url both link methods use, preferring the shareInfo url over the aweme's own.
 */
package com.bytedance.awemeopen.appserviceimpl.share

import android.app.Activity
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.share.CommandShareResult
import com.bytedance.awemeopen.bizmodels.share.IShareHelper
import com.bytedance.awemeopen.bizmodels.share.ShareChannel
import com.bytedance.awemeopen.bizmodels.share.ShareInfo
import com.bytedance.awemeopen.bizmodels.share.ShareResult
import com.bytedance.awemeopen.bizmodels.share.ShortLinkShareResult
import com.bytedance.awemeopen.common.service.share.IShareService
import com.bytedance.awemeopen.domain.share.InternalShareRepository
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.support.AoThrowableResult
import com.bytedance.awemeopen.servicesapi.AoBdpServiceManager
import com.bytedance.awemeopen.share.serviceapi.AoSharePanelService
import org.json.JSONObject

/**
 * Share: the panel is the host's; the command text and the short link come from
 * InternalShareRepository on the IO pool, answered on the main thread.
 */
class ShareService : IShareService {
    /**
     * Looked up on every access rather than stored, so a service registered later is still picked
     * up.
     */
    private val panelService: AoSharePanelService?
        get() = AoBdpServiceManager.getService(AoSharePanelService::class.java)

    override val isSharePanelAvailable: Boolean
        get() = panelService != null

    override fun showSharePanel(
        activity: Activity,
        awemeId: Long,
        title: String,
        desc: String,
        url: String,
        imageUrl: String,
        shareHelper: IShareHelper,
        logParams: JSONObject,
        callback: (ShareChannel, ShareResult) -> Unit
    ) {
        val service = panelService
        if (service == null) {
            // Without a panel the callback still fires, synchronously, with Cancel and Fail, so
            // the caller always gets an answer.
            callback(ShareChannel.Cancel, ShareResult.Fail)
            return
        }
        service.showSharePanel(activity, awemeId, title, desc, url, imageUrl, shareHelper, logParams, callback)
    }

    override fun getCommandShare(awemeId: String, callback: (AoThrowableResult<CommandShareResult>) -> Unit) {
        AoPool.executeIO {
            val result = InternalShareRepository.getCommandShare(awemeId)
            // The repository result, success or failure, goes back unchanged on the main thread.
            AoPool.runOnUIThread { callback(result) }
        }
    }

    /** Shortens the aweme's share url. */
    override fun getShortLinkShare(aweme: Aweme, callback: (AoThrowableResult<ShortLinkShareResult>) -> Unit) {
        val url = shareUrl(aweme)
        // An empty url fails synchronously on the calling thread, unlike the network result, which
        // arrives on the main thread.
        if (url.isEmpty()) {
            callback(AoThrowableResult.failure(IllegalStateException("no share url")))
            return
        }
        AoPool.executeIO {
            val result = InternalShareRepository.getShortLinkShare(url)
            AoPool.runOnUIThread { callback(result) }
        }
    }

    /** The aweme's own share url with its share text (or description). */
    override fun getOriginLinkShare(aweme: Aweme, callback: (AoThrowableResult<ShareInfo>) -> Unit) {
        val url = shareUrl(aweme)
        if (url.isEmpty()) {
            callback(AoThrowableResult.failure(IllegalStateException("no share url")))
            return
        }
        // An empty shareDesc falls back to the aweme's desc just as a null one does.
        val desc = aweme.shareInfo?.shareDesc?.takeIf { it.isNotEmpty() } ?: aweme.desc
        callback(AoThrowableResult.success(ShareInfo(desc, url)))
    }

    /**
     * For example, an empty shareInfo.shareUrl with a non-empty aweme.shareUrl gives the aweme's
     * url; if both are empty, the result is empty and both callers fail.
     */
    private fun shareUrl(aweme: Aweme): String =
        aweme.shareInfo?.shareUrl?.takeIf { it.isNotEmpty() } ?: aweme.shareUrl
}
