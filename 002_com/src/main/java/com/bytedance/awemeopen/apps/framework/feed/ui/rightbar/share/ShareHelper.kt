/*
 * Wraps IShareService's async share lookups for one aweme into the string and ShareInfo results
 * that IShareHelper callbacks expect. Each method passes the service result on through map or
 * try/catch, so a failure from the service reaches the caller as a failure.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.share

import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.share.IShareHelper
import com.bytedance.awemeopen.bizmodels.share.ShareInfo
import com.bytedance.awemeopen.common.service.share.IShareService
import com.bytedance.awemeopen.infra.support.AoThrowableResult

internal class ShareHelper(val aweme: Aweme) : IShareHelper {
    override fun getCommandShare(callback: (AoThrowableResult<String>) -> Unit) {
        AoServiceManager.get(IShareService::class.java)
            .getCommandShare(aweme.aid) {
                // A success with null data gives an empty token string, not a failure.
                callback.invoke(it.map { it.data?.tokenTemplate ?: "" })
            }
    }

    override fun getShortLinkShare(callback: (AoThrowableResult<String>) -> Unit) {
        AoServiceManager.get(IShareService::class.java)
            .getShortLinkShare(aweme) {
                callback.invoke(it.map { result ->
                    if (aweme.shareInfo?.shareLinkDesc.isNullOrEmpty()) {
                        result.shortUrl
                    } else {
                        String.format(aweme.shareInfo?.shareLinkDesc!!, result.shortUrl)
                    }
                })
            }
    }

    override fun getOriginLinkShare(callback: (AoThrowableResult<ShareInfo>) -> Unit) {
        AoServiceManager.get(IShareService::class.java)
            .getOriginLinkShare(aweme) {
                val result: AoThrowableResult<ShareInfo> = try {
                    // getOrThrow rethrows a service failure, and the catch below turns it back
                    // into a failure result. Errors while building ShareInfo end up the same way.
                    val shareInfo = it.getOrThrow().let { shareInfo ->
                        ShareInfo(shareInfo.desc, shareInfo.url)
                    }
                    AoThrowableResult.success(shareInfo)
                } catch (t: Throwable) {
                    AoThrowableResult.failure(t)
                }
                callback.invoke(result)
            }
    }
}
