/*
 * Likes and unlikes videos, and answers whether a video is liked and what its like count is, in
 * both normal and teenager mode. digg and undigg share send, which logs in via LoginRunner and
 * calls DiggRepo. On success, send records the state and count by aid, then notifies the listeners
 * and the callback on the main thread.
 */
package com.bytedance.awemeopen.appserviceimpl.digg

import android.content.Context
import com.bytedance.awemeopen.appserviceimpl.util.LoginRunner
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.digg.DiggCallback
import com.bytedance.awemeopen.common.service.digg.DiggStatusListener
import com.bytedance.awemeopen.common.service.young.digg.IYoungDiggService
import com.bytedance.awemeopen.domain.digg.DiggRepo
import com.bytedance.awemeopen.infra.base.task.AoPool
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Like state and count: what the user did in this process (kept by aid) wins over the aweme's
 * own values. Also serves as the teenager mode like service.
 */
class DiggService : IYoungDiggService {
    /**
     * Not cleared by this class; entries live as long as the service does.
     */
    private val diggedMap = ConcurrentHashMap<String, Boolean>()
    private val countMap = ConcurrentHashMap<String, Long>()
    private val listeners = CopyOnWriteArrayList<DiggStatusListener>()

    override fun isDigged(context: Context, aweme: Aweme): Boolean = diggedMap[aweme.aid] ?: aweme.isLike

    override fun diggedCount(context: Context, aweme: Aweme): Long =
        countMap[aweme.aid] ?: aweme.statistics?.diggCount ?: 0L

    override fun digg(context: Context, aweme: Aweme, loginConfig: LoginConfig, callback: DiggCallback) {
        send(context, aweme, loginConfig, callback, true)
    }

    override fun undigg(context: Context, aweme: Aweme, loginConfig: LoginConfig, callback: DiggCallback) {
        send(context, aweme, loginConfig, callback, false)
    }

    private fun send(context: Context, aweme: Aweme, loginConfig: LoginConfig, callback: DiggCallback, digg: Boolean) {
        val aid = aweme.aid
        // Network failure and auto-login go straight to the callback, and the third hook calls
        // onFail().
        LoginRunner.run(context, loginConfig, callback::onNetworkFail, callback::onAutoLogin, { callback.onFail() }) {
            // A failed request drops its error and code and calls onFail() on the main thread.
            DiggRepo.digg(aid, if (digg) DiggRepo.TYPE_DIGG else DiggRepo.TYPE_UNDIGG).then(
                success = {
                    if (isDigged(context, aweme) != digg) {
                        // Only a real change moves the count, and the check happens before
                        // diggedMap is updated. For example, a liked video with 10 likes goes to 9
                        // on undigg, and a second undigg keeps it at 9. The count never goes below
                        // 0.
                        val count = diggedCount(context, aweme) + if (digg) 1 else -1
                        countMap[aid] = count.coerceAtLeast(0L)
                    }
                    diggedMap[aid] = digg
                    AoPool.runOnUIThread {
                        // Listeners get only the aid. The maps are already updated, so isDigged
                        // and diggedCount return the new values.
                        listeners.forEach { it.onChange(aid) }
                        callback.onSuccess(aid)
                    }
                },
                fail = { _, _ -> AoPool.runOnUIThread { callback.onFail() } }
            )
        }
    }

    override fun addDiggStatusListener(listener: DiggStatusListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeDiggStatusListener(listener: DiggStatusListener) {
        listeners.remove(listener)
    }
}
