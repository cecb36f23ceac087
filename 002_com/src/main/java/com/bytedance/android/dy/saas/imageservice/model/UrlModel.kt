package com.bytedance.android.dy.saas.imageservice.model

/**
 * An image reachable under several urls, tried in order until one loads. Equal url lists are
 * the same model (and the same cache entry).
 */
open class UrlModel(val urls: List<String>) {
    val cacheKey: String get() = urls.joinToString("|")

    override fun equals(other: Any?): Boolean = other is UrlModel && other.urls == urls

    override fun hashCode(): Int = urls.hashCode()

    override fun toString(): String = "UrlModel($urls)"
}
