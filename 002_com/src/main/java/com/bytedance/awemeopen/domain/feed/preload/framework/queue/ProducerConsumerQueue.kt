package com.bytedance.awemeopen.domain.feed.preload.framework.queue

import com.bytedance.awemeopen.domain.feed.preload.framework.IPreloadModel
import java.util.concurrent.PriorityBlockingQueue

interface IProducerConsumerQueue<T> {
    fun put(item: T)
    fun contains(item: T): Boolean

    /** Waits for at least one item, then takes up to [max] of them. */
    fun takeBatch(max: Int): List<T>
}

/** Items with a higher priority are taken first. */
class ProducerConsumerQueue<T : IPreloadModel<T>> : IProducerConsumerQueue<T> {
    private val queue = PriorityBlockingQueue<T>(16) { a, b -> b.getPriority() - a.getPriority() }

    override fun put(item: T) {
        queue.put(item)
    }

    override fun contains(item: T): Boolean = queue.contains(item)

    override fun takeBatch(max: Int): List<T> {
        val batch = mutableListOf(queue.take())
        queue.drainTo(batch, max - 1)
        return batch
    }
}
