/*
 * Gives callers the series preloader that fetches series pages ahead and caches them.
 */
package com.bytedance.awemeopen.common.service.series.preload

import com.bytedance.awemeopen.common.service.IAoService

interface ISeriesPreloadService : IAoService {
    fun getSeriesPreloader(): ISeriesPreloader
}
