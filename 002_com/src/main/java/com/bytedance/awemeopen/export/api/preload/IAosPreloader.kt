/*
 * Declares the preloading contract. It covers batch preloading of items, external cards, series
 * detail and homepage, and the feed list, plus cache clearing and state queries.
 */
package com.bytedance.awemeopen.export.api.preload

interface IAosPreloader {
  /**
   * The Array and List overloads take the same models, and forceLoad defaults to false.
   */
  fun preload(preloadModels: Array<AosExportPreloadModel>, forceLoad: Boolean = false)
  fun preload(preloadModels: List<AosExportPreloadModel>, forceLoad: Boolean = false)
  fun preloadExternalCard(aid: Int, modelType: Int)
  /**
   * The completion callback is optional and defaults to null.
   */
  fun preloadSeriesDetail(seriesId: Long, seriesType: Int, priority: Int, index:Int, max: Int, clientParams: String, callback: (() -> Unit)? = null)
  fun preloadSeriesHomepage()
  fun preloadFeedList()
  fun clearCachePoolData():Unit
  fun getPreloadState(aid: String): Int
  fun seriesDetailRequesting():Boolean
  fun isSeriesDetailCacheAvailable(seriesId: String): Boolean
  fun isSeriesDetailPreload(seriesId: String): Boolean
  fun addSeriesDetailCacheListener(seriesId: String, callback: () -> Unit)
}
