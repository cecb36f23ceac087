/*
 * Sends dislike feedback for one video or for several in one request. Both overloads turn each
 * model into a DislikeModelDm of author open id and aid, then hand a request to send. send runs
 * the request through LoginRunner when login is needed; otherwise it checks the network and runs
 * the request on the IO pool. Results reach the callback on the main thread.
 */
package com.bytedance.awemeopen.appserviceimpl.dislike

import android.content.Context
import com.bytedance.awemeopen.appserviceimpl.AoServiceManagerInner
import com.bytedance.awemeopen.appserviceimpl.util.LoginRunner
import com.bytedance.awemeopen.bizmodels.dislike.DislikeResult
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.dislike.DislikeCallback
import com.bytedance.awemeopen.common.service.dislike.DislikeModel
import com.bytedance.awemeopen.common.service.dislike.IDislikeService
import com.bytedance.awemeopen.common.service.user.IUserInfoService
import com.bytedance.awemeopen.domain.base.repo.RepoResult
import com.bytedance.awemeopen.domain.dislike.DislikeModelDm
import com.bytedance.awemeopen.domain.dislike.DislikeRepo
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.util.NetworkUtils

/**
 * Sends dislike feedback through DislikeRepo. When a model asks for it (requireAutoLogin) the user
 * is logged in first; otherwise the request goes with the current token, or none.
 */
class DislikeService : IDislikeService {

    override fun dislike(context: Context, model: DislikeModel, config: LoginConfig, callback: DislikeCallback) {
        send(context, model.requireAutoLogin, config, callback) { token ->
            DislikeRepo.dislike(context, DislikeModelDm(model.authorOpenId, model.aid), token)
        }
    }

    override fun dislike(context: Context, models: List<DislikeModel>, config: LoginConfig, callback: DislikeCallback) {
        // Login is required if any model asks for it; an empty list needs none.
        send(context, models.any { it.requireAutoLogin }, config, callback) { token ->
            DislikeRepo.dislike(context, models.map { DislikeModelDm(it.authorOpenId, it.aid) }, token)
        }
    }

    private fun send(
        context: Context,
        requireLogin: Boolean,
        config: LoginConfig,
        callback: DislikeCallback,
        request: (String?) -> RepoResult<DislikeResult>,
    ) {
        // The token is read when run executes, not when dislike is called; without an access token
        // it is null.
        val run = {
            val token = AoServiceManagerInner.get(IUserInfoService::class.java).accessToken?.accessToken
            request(token).then(
                success = { AoPool.runOnUIThread { callback.onSuccess() } },
                fail = { e, code -> AoPool.runOnUIThread { callback.onFail(e ?: RuntimeException("code=$code")) } }
            )
        }
        if (requireLogin) {
            // On this path, LoginRunner's hooks report network and login failures.
            LoginRunner.run(context, config, callback::onNetworkFail, {}, callback::onFail, run)
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            // Without a network the request is not sent.
            AoPool.runOnUIThread(callback::onNetworkFail)
        } else {
            AoPool.executeIO(run)
        }
    }
}
