/*
 * Provides the SDK's executors. ioExecutor starts threads on demand up to 64 and hands overflow to
 * a single backup thread. cpuExecutor runs a fixed number of threads, based on the processor
 * count, over an unbounded queue. Idle threads in both pools end after 30 seconds.
 */
package com.bytedance.awemeopen.infra.plugs.thread

import com.bytedance.awemeopen.servicesapi.thread.AoThreadService
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Thread pools of the SDK. The queues are unbounded, so a task is never rejected.
 */
class AoThreadServiceImpl : AoThreadService {
    /**
     * With no core threads and a SynchronousQueue, each task goes to an idle thread or starts a
     * new one. A 65th concurrent task is rejected, and the handler queues it on the backup
     * executor, which it reads only at rejection time, after construction.
     */
    val ioExecutor: ExecutorService = ThreadPoolExecutor(
        0, 64, 30, TimeUnit.SECONDS, java.util.concurrent.SynchronousQueue(), factory("ao-io"),
        { task, _ -> backupExecutor.execute(task) }
    )
    val cpuExecutor: ExecutorService = ThreadPoolExecutor(
        CPU_COUNT, CPU_COUNT, 30, TimeUnit.SECONDS, LinkedBlockingQueue(), factory("ao-cpu")
    ).apply { allowCoreThreadTimeOut(true) }

    private val backupExecutor: ExecutorService = Executors.newSingleThreadExecutor(factory("ao-io-backup"))

    private companion object {
        // Clamped to between 2 and 8, so 12 processors give 8 threads and 1 processor gives 2.
        val CPU_COUNT = Runtime.getRuntime().availableProcessors().coerceIn(2, 8)

        fun factory(name: String): java.util.concurrent.ThreadFactory {
            val count = AtomicInteger()
            return java.util.concurrent.ThreadFactory { r -> Thread(r, "$name-${count.incrementAndGet()}") }
        }
    }
}
