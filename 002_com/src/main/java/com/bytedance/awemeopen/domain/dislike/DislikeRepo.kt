/*
 * Sends dislike requests for one item or a list of items to the export SDK endpoints and returns a
 * RepoResult that holds the parsed DislikeResult or the failure. Both overloads follow the same
 * path. They build headers carrying the access token and the host app id, then post a JSON body
 * through AoNet.postJSON. A successful body is parsed with the shared Gson, and any other outcome
 * becomes an Exception. Before returning, each call reports its outcome to ApiResultEventReporter
 * under a key derived from its own URL, so the two endpoints are reported separately.
 */
package com.bytedance.awemeopen.domain.dislike

import android.content.Context
import com.bytedance.awemeopen.bizmodels.dislike.DislikeResult
import com.bytedance.awemeopen.domain.base.repo.ApiResultEventReporter
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.base.repo.RepoResult
import com.bytedance.awemeopen.domain.base.repo.OPEN_AWEME_BASE_URL
import com.bytedance.awemeopen.domain.base.repo.getLogId
import com.bytedance.awemeopen.domain.base.repo.requestPathKeyName
import com.bytedance.awemeopen.domain.base.repo.toException
import com.bytedance.awemeopen.infra.base.env.AoEnv
import com.bytedance.awemeopen.infra.base.net.AoNet
import org.json.JSONArray
import org.json.JSONObject

object DislikeRepo {
    private val BASE_URL: String = OPEN_AWEME_BASE_URL

    /**
     * Endpoint for one item, used only by the single-model overload.
     */
    private val SINGLE_DISLIKE_URL = BASE_URL + "/aweme/open/export_sdk/dislike/item"

    /**
     * Endpoint for a batch of items, used only by the list overload.
     */
    private val MULTIPLE_DISLIKE_URL: String = BASE_URL + "/aweme/open/export_sdk/dislike/items"


    /**
     * The request body is a flat object with author_open_id and item_id, and aid goes in as it is,
     * without conversion.
     */
    fun dislike(
        context: Context,
        dislikeModelDm: DislikeModelDm,
        accessToken: String?
    ): RepoResult<DislikeResult> {
        val url = SINGLE_DISLIKE_URL
        val headers = buildMap {
            // A null token is still sent, as an empty header value, so the header is always
            // present.
            put("access-token", accessToken.orEmpty())
            put("ao-app-id", AoEnv.getHostAid())
        }
        val bodyJson = JSONObject().apply {
            put("author_open_id", dislikeModelDm.authorOpenId)
            put("item_id", dislikeModelDm.aid)
        }

        // These are declared outside the try so the reporter below sees whatever was reached
        // before a failure, such as a logId with no body.
        var fail: Exception? = null
        var success: DislikeResult? = null
        var resultText: String? = null
        var logId: String? = null
        try {
            val netResp = AoNet.postJSON(
                url = url,
                headers = headers,
                jsonParams = bodyJson
            )

            val throwable = netResp.throwable
            // logId is read before checking success so that both branches, and the synthesized
            // error message, can carry it.
            logId = netResp.getLogId()
            if (netResp.isSuccessful) {
                // The raw text is kept so the reporter can log the response next to the parsed
                // result.
                resultText = netResp.stringBody()
                success = GsonHolder.getGson().fromJson(
                    resultText,
                    DislikeResult::class.java
                )
            } else {
                if (throwable != null) {
                    fail = throwable.toException()
                } else {
                    // With no throwable, the failure is described by status code and logId, for
                    // example "code=500, logId=abc".
                    fail = RuntimeException(
                        "code=${netResp.code}, logId=${logId}"
                    )
                }
            }
        } catch (t: Exception) {
            // This catches exceptions from both the network call and Gson parsing, so they become
            // fail instead of propagating; an Error is not caught.
            fail = t
        }

        // Reporting runs on every path that reaches here, whether it succeeded or failed.
        ApiResultEventReporter.checkResult(
            requestPath = SINGLE_DISLIKE_URL.requestPathKeyName(),
            result = success,
            logId = logId,
            responseStr = resultText,
            e = fail
        )
        // On the success path fail stays null, and on the failure paths success stays null.
        return RepoResult(
            success,
            fail
        )
    }


    /**
     * The batch variant sends every model in one request and shares the single variant's handling
     * of response, error and reporting.
     */
    fun dislike(
        context: Context,
        dislikeModelDms: List<DislikeModelDm>,
        accessToken: String?
    ): RepoResult<DislikeResult> {
        val url = MULTIPLE_DISLIKE_URL
        val headers = buildMap {
            put("access-token", accessToken.orEmpty())
            put("ao-app-id", AoEnv.getHostAid())
        }
        val bodyJson = JSONObject().apply {
            val jaItem = JSONArray()
            dislikeModelDms.forEach {
                jaItem.put(
                    JSONObject().apply {
                        put("author_open_id", it.authorOpenId)
                        // Here aid is converted with toLong(). Because this runs before the try, a
                        // non-numeric aid throws NumberFormatException out of the method instead
                        // of becoming fail.
                        put("item_id", it.aid.toLong())
                    }
                )
            }
            // The body takes the shape {"items":[{author_open_id, item_id}, ...]}, and an empty
            // list sends an empty array.
            put("items", jaItem)
        }

        var fail: Exception? = null
        var success: DislikeResult? = null
        var resultText: String? = null
        var logId: String? = null
        try {
            val netResp = AoNet.postJSON(
                url = url,
                headers = headers,
                jsonParams = bodyJson
            )

            val throwable = netResp.throwable
            logId = netResp.getLogId()
            if (netResp.isSuccessful) {
                resultText = netResp.stringBody()
                success = GsonHolder.getGson().fromJson(
                    resultText,
                    DislikeResult::class.java
                )
            } else {
                if (throwable != null) {
                    fail = throwable.toException()
                } else {
                    fail = RuntimeException(
                        "code=${netResp.code}, logId=${logId}"
                    )
                }
            }
        } catch (t: Exception) {
            fail = t
        }

        ApiResultEventReporter.checkResult(
            requestPath = MULTIPLE_DISLIKE_URL.requestPathKeyName(),
            result = success,
            logId = logId,
            responseStr = resultText,
            e = fail
        )
        return RepoResult(
            success,
            fail
        )
    }
}
