/*
 * Comparator ordering elements by ascending episodeSeq; an element that is not a SeriesItemEntity
 * throws ClassCastException.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import com.bytedance.awemeopen.domain.series.SeriesItemEntity

private class EpisodeSeqComparator1<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((a as SeriesItemEntity).episodeSeq, (b as SeriesItemEntity).episodeSeq)
}
