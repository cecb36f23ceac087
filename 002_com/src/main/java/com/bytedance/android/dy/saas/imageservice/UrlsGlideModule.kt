/*
 * Registers with Glide a loader factory so that UrlModel values can be fetched as InputStream
 * data.
 */
package com.bytedance.android.dy.saas.imageservice

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.module.LibraryGlideModule
import com.bytedance.android.dy.saas.imageservice.model.UrlModel
import com.bytedance.android.dy.saas.imageservice.model.loader.UrlModelLoaderFactory
import java.io.InputStream

class UrlsGlideModule : LibraryGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // append puts this factory after any loaders already registered for UrlModel to
        // InputStream, so those earlier loaders are tried first.
        glide.registry.append(
            UrlModel::class.java, InputStream::class.java, UrlModelLoaderFactory()
        )
    }
}
