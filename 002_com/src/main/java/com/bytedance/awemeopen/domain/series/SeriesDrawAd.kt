package com.bytedance.awemeopen.domain.series

import com.bytedance.awemeopen.export.api.series.IHostInsertAd

/** A host ad placed in the series feed after preSeriesItemEntity. */
class SeriesDrawAd(
    val openAlbumInfo: OpenAlbumInfo,
    val preSeriesItemEntity: SeriesItemEntity,
    val hostSeriesInsertAd: IHostInsertAd,
)
