/*
 * Wraps the comment endpoints: list, reply list, publish, delete and digg. Each method builds a
 * URL with BaseParamOpt.parse from a parameter map, makes a synchronous request through AoNet, and
 * parses JSON with the shared Gson. It returns a RepoResult holding the parsed model or the
 * exception. List, reply list and digg also pass every outcome to
 * ApiResultEventReporter.checkResult; publish and delete only return. The context parameters are
 * not read in these bodies.
 */
package com.bytedance.awemeopen.domain.comment

import android.content.Context

import com.bytedance.awemeopen.bizmodels.comment.CommentCreateResult
import com.bytedance.awemeopen.bizmodels.comment.CommentDelResult
import com.bytedance.awemeopen.bizmodels.comment.CommentDigg
import com.bytedance.awemeopen.bizmodels.comment.CommentList
import com.bytedance.awemeopen.domain.base.repo.ApiResultEventReporter
import com.bytedance.awemeopen.domain.base.repo.BaseParamOpt
import com.bytedance.awemeopen.domain.base.repo.OPEN_AWEME_BASE_URL
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.base.repo.getLogId
import com.bytedance.awemeopen.domain.base.repo.requestPathKeyName
import com.bytedance.awemeopen.domain.base.repo.toException
import com.bytedance.awemeopen.domain.base.repo.RepoResult
import com.bytedance.awemeopen.infra.base.net.AoNet
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object CommentRepo {

    private val BASE_URL = OPEN_AWEME_BASE_URL

    private val COMMENT_LIST_URL = "$BASE_URL/aweme/open/export_sdk/comment/comment_list"

    private val COMMENT_REPLY_URL = "$BASE_URL/aweme/open/export_sdk/comment/reply_list"

    private val COMMENT_PUBLISH_URL = "$BASE_URL/aweme/open/export_sdk/comment/create"

    private val COMMENT_DELETE_URL = "$BASE_URL/aweme/open/export_sdk/comment/delete"

    private val COMMENT_DIGG_URL = "$BASE_URL/aweme/open/export_sdk/comment/digg"

    /**
     * 获取评论列表
     */
    fun getCommentList(
        context: Context,
        aid: String,
        cursor: Long,
        count: Int
    ): RepoResult<CommentList> {
        //build params
        var url = BaseParamOpt.parse(
            COMMENT_LIST_URL, mapOf(
                "aweme_id" to aid,
                "cursor" to cursor,
                "count" to count
            )
        )
        // Declared outside the try so that the catch path and the reporting call both see what was
        // gathered before a failure; for example, logId stays set if parsing throws.
        var result: CommentList? = null
        var logId: String? = null
        var responseStr: String? = null
        var exception: Exception? = null
        try {
            val response = AoNet.get(url)
            val throwable = response.throwable
            // Read before the success check so that failure reports carry the logId too.
            logId = response.getLogId()
            if (response.isSuccessful) {
                responseStr = response.stringBody()
                responseStr.run {
                    // The cast throws ClassCastException when the body is a JSON array or
                    // primitive; that is caught below and becomes the returned exception.
                    val asJsonObject = JsonParser().parse(this) as JsonObject
                    // Only the "data" member is mapped; if it is absent, result stays null and is
                    // reported as "result_model_null".
                    result = GsonHolder.gson.fromJson(
                        asJsonObject.get("data"),
                        CommentList::class.java
                    )
                }
            } else {
                // For a non-2xx response, the response's own throwable is preferred; otherwise the
                // message names the code, e.g. "code=500, logId=abc".
                exception = throwable?.toException() ?: RuntimeException("code=${response.code}, logId=$logId")
            }
        } catch (e: Exception) {
            exception = e
        }

        // The path key comes from the constant endpoint URL, which has no query parameters, so
        // events group per endpoint.
        ApiResultEventReporter.checkResult(COMMENT_LIST_URL.requestPathKeyName(), result, logId, responseStr, exception)

        // Result and exception are never both set here; both are null when the body parsed but had
        // no data member.
        return RepoResult(result, exception)
    }

    /**
     * 回复评论列表
     */
    fun getReplyList(
        context: Context,
        commentId: String,
        cursor: Long,
        count: Int,
        topIds: String?,
        itemId: String?,
        insertIds: String?,
        channelId: Int,
        city: String?,
        followerCount: Int?,
        isFamiliar: Int?,
        userAvatarShrink: String?
    ): RepoResult<CommentList> {
        //build params
        var url = BaseParamOpt.parse(
            COMMENT_REPLY_URL, mapOf(
                "comment_id" to commentId,
                "cursor" to cursor,
                "count" to count,
                "top_ids" to topIds,
                "item_id" to itemId,
                "insert_ids" to insertIds,
                "channel_id" to channelId,
                "city" to city,
                "follower_count" to followerCount,
                "is_familiar" to isFamiliar,
                "user_avatar_shrink" to userAvatarShrink
            )
        )
        // Same flow as getCommentList; only the endpoint and the parameter map differ, and several
        // of those parameters may be null.
        var result: CommentList? = null
        var responseStr: String? = null
        var logId: String? = null
        var exception: Exception? = null
        try {
            val response = AoNet.get(url)
            val throwable = response.throwable
            logId = response.getLogId()
            if (response.isSuccessful) {
                responseStr = response.stringBody()
                responseStr.run {
                    val asJsonObject = JsonParser().parse(this) as JsonObject
                    result = GsonHolder.gson.fromJson(
                        asJsonObject.get("data"),
                        CommentList::class.java
                    )
                }
            } else {
                exception = throwable?.toException() ?: RuntimeException("code=${response.code}, logId=$logId")
            }
        } catch (e: Exception) {
            exception = e
        }

        // Reported under the reply endpoint's key, separately from the comment list.
        ApiResultEventReporter.checkResult(COMMENT_REPLY_URL.requestPathKeyName(), result, logId, responseStr, exception)

        return RepoResult(result, exception)
    }

    /**
     * 发布评论
     */
    fun publishComment(context: Context, aid: String, comment: String): RepoResult<CommentCreateResult> {
        var result: CommentCreateResult? = null
        var error: Exception? = null
        val url = BaseParamOpt.parse(
            COMMENT_PUBLISH_URL,
            mapOf("item_id" to aid, "text" to comment)
        )
        try {
            val response = AoNet.get(url)
            val throwable = response.throwable
            // The checks run in order: a throwable that is an Exception wins even when the status
            // is 2xx, while a non-Exception throwable falls through to the status check.
            when{
                throwable is Exception -> {
                    error = throwable
                }
                response.isSuccessful -> {
                    val responseStr = response.stringBody()
                    // The whole body is mapped to CommentCreateResult, with no "data" unwrapping
                    // as the list calls do.
                    result = GsonHolder.gson.fromJson(
                        responseStr,
                        CommentCreateResult::class.java
                    )
                }
                else -> {
                    error = RuntimeException("resp not successful,code not in 200..299")
                }
            }
        } catch (e: Exception) {
            error = e
        }

        // No event is reported for publishing, unlike the list and digg calls.
        return RepoResult(result, error)
    }

    /**
     * 删除评论
     */
    fun delComment(context: Context, commentId: String): RepoResult<CommentDelResult> {
        var result: CommentDelResult? = null
        var error: Exception? = null
        val url = BaseParamOpt.parse(
            COMMENT_DELETE_URL,
            mapOf("comment_id" to commentId)
        )
        try {
            // A null body leaves both result and error null in the returned RepoResult.
            val responseStr = AoNet.getWithResponseStr(url)
            if (responseStr != null) {
                // A body that is not a JSON object throws ClassCastException here, and it is
                // caught below.
                result = GsonHolder.gson.fromJson(
                    JsonParser().parse(responseStr) as JsonObject,
                    CommentDelResult::class.java
                )
            }
        } catch (e: Exception) {
            error = e
        }

        return RepoResult(result, error)
    }

    /**
     * cid, aid and digType are sent as "cid", "aweme_id" and "digg_type".
     */
    fun digg(context: Context, cid: String, aid: String, digType: Int): RepoResult<CommentDigg> {
        var result: CommentDigg? = null
        var responseStr: String? = null
        var logId: String? = null
        var exception: Exception? = null

        val url = BaseParamOpt.parse(
            COMMENT_DIGG_URL, mapOf("cid" to cid, "aweme_id" to aid, "digg_type" to digType)
        )
        try {
            val response = AoNet.get(url)
            val throwable = response.throwable
            logId = response.getLogId()
            if (response.isSuccessful) {
                // The body of the first response is mapped whole to CommentDigg.
                responseStr = response.stringBody()
                responseStr.run {
                    result = GsonHolder.gson.fromJson(this, CommentDigg::class.java)
                }
            } else {
                // Same fallback as the list calls: the converted throwable, or a RuntimeException
                // naming the status code and logId.
                exception = throwable?.toException() ?: RuntimeException("code=${response.code}, logId=$logId")
            }
        } catch (e: Exception) {
            exception = e
        }

        // The result's errNo decides success here, so a 2xx response with a non-zero errNo is
        // still reported as "errNo_not_0".
        ApiResultEventReporter.checkResult(COMMENT_DIGG_URL.requestPathKeyName(), result, logId, responseStr, exception)

        return RepoResult(result, exception)
    }

}
