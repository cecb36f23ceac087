/*
 * Fetches two kinds of share data over AoNet. getCommandShare posts an aweme id to the command
 * endpoint, and getShortLinkShare asks the shorten endpoint for a short URL of a share link. Both
 * apply the same checks in order: a transport throwable, then HTTP success, then a Gson parse of
 * the body, then errNo 0 with a nonempty payload field. Each failed check becomes an
 * AoThrowableResult.failure, and any thrown exception is printed and returned as a failure instead
 * of propagating.
 */
package com.bytedance.awemeopen.domain.share

import com.bytedance.awemeopen.bizmodels.share.CommandShareResult
import com.bytedance.awemeopen.bizmodels.share.ShortLinkShareResult
import com.bytedance.awemeopen.domain.base.repo.OPEN_AWEME_BASE_URL
import com.bytedance.awemeopen.infra.base.net.AoNet
import com.bytedance.awemeopen.infra.support.AoThrowableResult
import com.google.gson.Gson
import java.net.URLEncoder

object InternalShareRepository {

    /**
     * One Gson instance serves both methods.
     */
    private val gson = Gson()

    fun getCommandShare(aid: String): AoThrowableResult<CommandShareResult> {
        try {
            val resp = AoNet.postUrlEncoded(
                "$OPEN_AWEME_BASE_URL/aweme/open/export_sdk/gen/command",
                emptyMap(),
                mapOf(
                    "copy_type" to "un_auto",
                    "object_id" to aid,
                    "schema" to "aweme://aweme/detail/${aid}?aweme_type=0",
                    "schema_type" to "1"
                ),
            )
            if (resp.throwable != null) {
                return AoThrowableResult.failure(resp.throwable!!)
            }
            if (resp.isSuccessful) {
                val respStr = resp.stringBody()
                val shareResult = gson.fromJson(respStr, CommandShareResult::class.java)
                // Success needs errNo 0 and a non-null data with a nonempty tokenTemplate. A null
                // data counts as empty and fails with "tokenTemplate is empty".
                if (shareResult.errNo == 0 && !shareResult.data?.tokenTemplate.isNullOrEmpty()) {
                    return AoThrowableResult.success(shareResult)
                }
                return AoThrowableResult.failure(RuntimeException("tokenTemplate is empty"))
            } else {
                return AoThrowableResult.failure(RuntimeException("resp is fail"))
            }
        } catch (e: Throwable) {
            // Parse and network exceptions reach callers as failures that carry the original
            // throwable.
            e.printStackTrace()
            return AoThrowableResult.failure(e)
        }
    }

    fun getShortLinkShare(shareUrl: String): AoThrowableResult<ShortLinkShareResult> {
        try {
            // shareUrl is encoded with the platform default charset before it is appended as
            // target, so characters such as & or ? inside it stay within that one parameter.
            val resp = AoNet.get(
                "$OPEN_AWEME_BASE_URL/aweme/open/export_sdk/gen/shorten?belong=aweme&target=" +
                        URLEncoder.encode(shareUrl),
            )
            if (resp.throwable != null) {
                return AoThrowableResult.failure(resp.throwable!!)
            }
            if (resp.isSuccessful) {
                val respStr = resp.stringBody()
                val shareResult = gson.fromJson(respStr, ShortLinkShareResult::class.java)
                // errNo 0 with an empty shortUrl still fails, with the message "link is empty".
                if (shareResult.errNo == 0 && shareResult.shortUrl.isNotEmpty()) {
                    return AoThrowableResult.success(shareResult)
                }
                return AoThrowableResult.failure(RuntimeException("link is empty"))
            } else {
                return AoThrowableResult.failure(RuntimeException("resp is fail"))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return AoThrowableResult.failure(e)
        }
    }
}
