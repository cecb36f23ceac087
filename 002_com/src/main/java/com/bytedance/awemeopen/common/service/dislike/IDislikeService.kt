/*
 * Service contract for dislike requests, each taking a context, login settings and a
 * DislikeCallback for the outcome.
 */
package com.bytedance.awemeopen.common.service.dislike

import android.content.Context
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.IAoService

interface IDislikeService : IAoService {
    fun dislike(context: Context, model: DislikeModel, config: LoginConfig, callback: DislikeCallback)

    /**
     * Batch form of the single-model dislike, reporting through the same callback type.
     */
    fun dislike(context: Context, models: List<DislikeModel>, config: LoginConfig, callback: DislikeCallback)
}
