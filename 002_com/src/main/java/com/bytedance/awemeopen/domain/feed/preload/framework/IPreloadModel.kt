package com.bytedance.awemeopen.domain.feed.preload.framework

import com.bytedance.awemeopen.domain.base.template.PreloadAwemeCallback
import com.bytedance.awemeopen.infra.base.log.AoLogger

/** One item to preload; [next] links the items of a queue. */
interface IPreloadModel<T> {
    var next: T?
    fun id(): String?
    fun aid(): String?
    fun gid(): String?
    fun getPriority(): Int
    fun setPriority(priority: Int)
    fun setRetryTimes(retryTime: Int)
    fun getRetryTimes(): Int
}

/** Preloads items by pushing them to a queue that a consumer works off. */
interface IAosDataPreload {
    fun preload(vararg data: AosAwemePreloadModel, callback: PreloadAwemeCallback?)
    fun preload(list: List<AosAwemePreloadModel>, callback: PreloadAwemeCallback? = null)
}

fun printPreloadLog(msg: String) {
    AoLogger.i("AosPreload", msg)
}
