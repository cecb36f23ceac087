/*
 * Callback-based contract for fetching share content: the origin link comes as a ShareInfo, while
 * the short link and the command come as strings, each wrapped in AoThrowableResult.
 */
package com.bytedance.awemeopen.bizmodels.share

import com.bytedance.awemeopen.infra.support.AoThrowableResult

interface IShareHelper {
    fun getOriginLinkShare(callback: (AoThrowableResult<ShareInfo>) -> Unit)
    fun getShortLinkShare(callback: (AoThrowableResult<String>) -> Unit)
    fun getCommandShare(callback: (AoThrowableResult<String>) -> Unit)
}
