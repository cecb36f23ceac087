/*
 * Wraps CommentRepo calls that list comments and replies, publish, delete and digg comments, and
 * hands each result to callbacks on a config object. Every public method takes the same path: the
 * repository call runs inside AoPool.executeIO, and the result's then is called inside
 * AoPool.runOnUIThread, so caller callbacks run from that block rather than from the calling code.
 * The config callbacks are nullable and are skipped when unset. Publishing adds a login-expiry
 * branch that gives the caller a Continuable for one retry.
 */
package com.bytedance.awemeopen.domain.comment

import android.content.Context
import com.bytedance.awemeopen.domain.base.Continuable
import com.bytedance.awemeopen.infra.base.task.AoPool

class CommentListDomain {
    /**
     * Fetches one page of comments for aid, starting at cursor. A null exception on failure is
     * replaced by a plain RuntimeException, so config.fail always receives a non-null value. The
     * integer code from the failure callback is not passed on.
     */
    fun getCommentList(
        context: Context,
        aid: String,
        cursor: Long,
        count: Int,
        config: CommentListConfig,
    ) {
        AoPool.executeIO {
            CommentRepo.getCommentList(
                context, aid, cursor, count,
            ).run {
                AoPool.runOnUIThread {
                    then(
                        success = { commentList ->
                            config.success?.invoke(commentList)
                        },
                        fail = { exception: Exception?, code: Int ->
                            config.fail?.invoke(exception ?: RuntimeException())
                        },
                    )
                }
            }
        }
    }

    /**
     * Dispatches the same way as getCommentList, but pages the replies under commentId. The
     * nullable filter arguments go to CommentRepo.getReplyList unchanged and in the same order.
     */
    fun getReplyList(
        context: Context,
        commentId: String,
        cursor: Long,
        count: Int,
        topIds: String?,
        itemId: String?,
        insertCids: String?,
        channelId: Int,
        city: String?,
        followerCount: Int?,
        isFamiliar: Int?,
        userAvatarShrink: String?,
        config: CommentListConfig,
    ) {
        AoPool.executeIO {
            CommentRepo.getReplyList(
                context, commentId, cursor, count, topIds, itemId, insertCids,
                channelId, city, followerCount, isFamiliar, userAvatarShrink
            ).run {
                AoPool.runOnUIThread {
                    then(
                        success = { commentList ->
                            config.success?.invoke(commentList)
                        },
                        fail = { exception: Exception?, code: Int ->
                            config.fail?.invoke(exception ?: RuntimeException())
                        },
                    )
                }
            }
        }
    }

    fun publishComment(
        context: Context,
        aid: String,
        comment: String,
        config: CommentPublishConfig,
    ) {
        // On login expiry the caller gets this continuable; it retries the publish once, without another retry
        publishCommentSever(context, aid, comment, config, object : Continuable {
            // The token argument is not used here; the retry repeats the same request and passes
            // no continuable.
            override fun processed(token: String) {
                publishCommentSever(context, aid, comment, config, null)
            }
        })
    }

    /**
     * Makes one publish attempt; continuable decides what a passport-verification result does.
     * When it is non-null, the caller receives it through loginExpire and can call processed to
     * retry. When it is null, as on the retry built in publishComment, the result is reported
     * through fail, so a second expiry cannot start another retry.
     */
    private fun publishCommentSever(
        context: Context,
        aid: String,
        comment: String,
        config: CommentPublishConfig,
        continuable: Continuable?,
    ) {
        AoPool.executeIO {
            CommentRepo.publishComment(context, aid, comment).run {
                AoPool.runOnUIThread {
                    then(
                        success = { commentCreateResult ->
                            config.success?.invoke(commentCreateResult)
                        },
                        fail = { exception: Exception?, code: Int ->
                            config.fail?.invoke(exception ?: RuntimeException())
                        },
                        passportVerification = {
                            if (continuable != null) {
                                // If loginExpire is null, neither callback runs for this attempt.
                                config.loginExpire?.invoke(continuable)
                            } else {
                                config.fail?.invoke(RuntimeException())
                            }
                        },
                    )
                }
            }
        }
    }

    /**
     * Deletes commentId and passes the repository's result object to success unchanged.
     */
    fun delComment(
        context: Context,
        commentId: String,
        config: CommentDelConfig,
    ) {
        AoPool.executeIO {
            CommentRepo.delComment(context, commentId).run {
                AoPool.runOnUIThread {
                    then(
                        success = { commentDelResult ->
                            config.success?.invoke(commentDelResult)
                        },
                        fail = { exception: Exception?, code: Int ->
                            config.fail?.invoke(exception ?: RuntimeException())
                        },
                    )
                }
            }
        }
    }

    /**
     * Sends a digg of diggType for comment cid under aid. Success carries no payload, so callers
     * only learn that the request completed.
     */
    fun digg(
        context: Context,
        cid: String,
        aid: String,
        diggType: Int,
        config: CommentDiggConfig,
    ) {
        AoPool.executeIO {
            CommentRepo.digg(context, cid, aid, diggType).run {
                AoPool.runOnUIThread {
                    then(
                        success = {
                            config.success?.invoke()
                        },
                        fail = { exception: Exception?, code: Int ->
                            config.fail?.invoke(exception ?: RuntimeException())
                        },
                    )
                }
            }
        }
    }
}
