/*
 * Callback contract receiving the SeriesItemEntity after a series update succeeds.
 */
package com.bytedance.awemeopen.apps.framework.base.view.refresh

import com.bytedance.awemeopen.domain.series.SeriesItemEntity

interface ISeriesUpdateSuccessListener {

    fun onSeriesUpdateSuccess(seriesItemEntity: SeriesItemEntity)
}
