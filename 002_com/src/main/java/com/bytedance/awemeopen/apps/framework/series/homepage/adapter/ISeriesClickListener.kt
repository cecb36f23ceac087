/*
 * Callback that receives the clicked album entry and a string naming the click source.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.adapter

import com.bytedance.awemeopen.domain.series.OpenAlbumInfo

interface ISeriesClickListener {
    fun clickSeries(albumInfo: OpenAlbumInfo, source: String)
}
