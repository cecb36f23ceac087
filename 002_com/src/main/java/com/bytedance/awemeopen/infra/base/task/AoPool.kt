package com.bytedance.awemeopen.infra.base.task

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Shared threads: an IO pool for blocking work and the main-thread handler for UI work.
 */
object AoPool {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val ioPool: ExecutorService by lazy {
        val count = AtomicInteger()
        ThreadPoolExecutor(
            16, 16, 30L, TimeUnit.SECONDS, LinkedBlockingQueue(),
            ThreadFactory { r -> Thread(r, "ao-io-${count.incrementAndGet()}") }
        ).apply { allowCoreThreadTimeOut(true) }
    }

    @JvmStatic
    fun isOnMain(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    fun executeIO(task: () -> Unit) {
        ioPool.execute(task)
    }

    /** Runs at once when already on the main thread, otherwise posts to it. */
    @JvmStatic
    fun runOnUIThread(task: () -> Unit) {
        if (isOnMain()) task() else mainHandler.post(task)
    }

    @JvmStatic
    fun postUIDelay(task: () -> Unit, delayMillis: Long) {
        mainHandler.postDelayed(task, delayMillis)
    }
}
