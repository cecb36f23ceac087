/*
 * Lets Glide load a UrlModel as an InputStream. Each non-empty url is turned into a fetcher by
 * Glide's GlideUrl loader, and the fetchers are wrapped in one FallbackFetcher. The LoadData is
 * keyed by the model's joined url string, so one cache entry serves the model whichever url
 * succeeds. FallbackFetcher keeps the current fetcher's index, and its callbacks move the index on
 * after each failure until a stream arrives or the list runs out.
 */
package com.bytedance.android.dy.saas.imageservice.model.loader

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.bytedance.android.dy.saas.imageservice.model.UrlModel
import java.io.InputStream

/** Loads a UrlModel through Glide's own url loader, falling back to the next url when one fails. */
class UrlModelLoaderFactory : ModelLoaderFactory<UrlModel, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<UrlModel, InputStream> =
        UrlModelLoader(multiFactory.build(GlideUrl::class.java, InputStream::class.java))

    override fun teardown() {}

    private class UrlModelLoader(
        private val urlLoader: ModelLoader<GlideUrl, InputStream>
    ) : ModelLoader<UrlModel, InputStream> {
        override fun buildLoadData(model: UrlModel, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? {
            // Empty strings are skipped before a GlideUrl is built, and urls for which the
            // delegate loader gives no LoadData are dropped; for ["", "a", "b"] two fetchers
            // remain, tried a then b.
            val fetchers = model.urls.filter { it.isNotEmpty() }
                .mapNotNull { urlLoader.buildLoadData(GlideUrl(it), width, height, options)?.fetcher }
            // Null tells Glide this model has no load path, e.g. when the delegate gives no
            // LoadData for any url.
            if (fetchers.isEmpty()) return null
            return ModelLoader.LoadData(ObjectKey(model.cacheKey), FallbackFetcher(fetchers))
        }

        override fun handles(model: UrlModel): Boolean = model.urls.any { it.isNotEmpty() }
    }

    /** Runs the fetchers one after another until one delivers data; fails with the last error. */
    private class FallbackFetcher(private val fetchers: List<DataFetcher<InputStream>>) : DataFetcher<InputStream> {
        @Volatile
        private var index = 0

        @Volatile
        private var cancelled = false

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            fetchers[index].loadData(priority, object : DataFetcher.DataCallback<InputStream> {
                override fun onDataReady(data: InputStream?) {
                    if (data != null) callback.onDataReady(data) else next(priority, callback, Exception("no data"))
                }

                override fun onLoadFailed(e: Exception) {
                    next(priority, callback, e)
                }
            })
        }

        private fun next(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>, e: Exception) {
            // Gives up with the latest error once cancel has run or the current fetcher is the
            // last one. With three fetchers, failures at index 0 and 1 move on, and a failure at
            // index 2 reaches the caller.
            if (cancelled || index >= fetchers.size - 1) {
                callback.onLoadFailed(e)
                return
            }
            index++
            loadData(priority, callback)
        }

        override fun cleanup() {
            fetchers.forEach { it.cleanup() }
        }

        override fun cancel() {
            cancelled = true
            fetchers[index].cancel()
        }

        override fun getDataClass(): Class<InputStream> = InputStream::class.java

        override fun getDataSource(): DataSource = DataSource.REMOTE
    }
}
