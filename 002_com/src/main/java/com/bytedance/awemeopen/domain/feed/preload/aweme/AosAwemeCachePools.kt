package com.bytedance.awemeopen.domain.feed.preload.aweme

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.domain.feed.preload.framework.AosAwemePreloadModel
import com.bytedance.awemeopen.domain.feed.preload.framework.cachepool.AosCacheModel
import com.bytedance.awemeopen.domain.feed.preload.framework.filter.rules.AosValidateCache
import com.bytedance.awemeopen.domain.feed.preload.framework.settings.AosPreloadSettings
import java.util.Collections

/**
 * Preloaded awemes by aid, at most AosPreloadSettings.cacheMaxSize; the least recently used one
 * is dropped first. get does not count as a use, getWithLRUSort does.
 */
internal object AosLRUAwemePreloadCachePool : AosValidateCache {
    private val map = LinkedHashMap<String, AosCacheModel<Aweme>>(16, 0.75f, false)

    @Synchronized
    fun put(aid: String, model: AosCacheModel<Aweme>) {
        map.remove(aid)
        map[aid] = model
        while (map.size > AosPreloadSettings.cacheMaxSize) map.remove(map.keys.first())
    }

    @Synchronized
    operator fun get(aid: String?): AosCacheModel<Aweme>? = aid?.let { map[it] }

    @Synchronized
    fun getWithLRUSort(aid: String): AosCacheModel<Aweme>? = map.remove(aid)?.also { map[aid] = it }

    @Synchronized
    fun remove(aid: String): AosCacheModel<Aweme>? = map.remove(aid)

    /** Empties the pool and gives what it held, oldest first. */
    @Synchronized
    fun clearAll(): List<AosCacheModel<Aweme>> = map.values.toList().also { map.clear() }

    override fun isValidate(id: String): Boolean = get(id)?.isValidate() == true
}

/** Aids the server filtered out for privacy; they are not requested again. */
internal object AosFilteredPrivacyAwemeCachePool {
    private val ids = Collections.synchronizedSet(LinkedHashSet<String>())

    fun add(awemeId: String) {
        ids.add(awemeId)
    }

    fun contains(awemeId: String?): Boolean = awemeId != null && ids.contains(awemeId)
}

internal object InterceptorChainPrivacyPredicate : (AosAwemePreloadModel) -> Boolean {
    override fun invoke(model: AosAwemePreloadModel): Boolean = AosFilteredPrivacyAwemeCachePool.contains(model.id())
}

/** Puts the models that pass the interceptor chain into the preload queue. */
internal class DoPreloadTask(private val models: List<AosAwemePreloadModel>) : () -> Unit {
    override fun invoke() {
        models.filter { AosAwemePreloadManager.interceptorChain.proceed(it) }
            .forEach { AosAwemePreloadManager.producerConsumerQueue.put(it) }
    }
}
