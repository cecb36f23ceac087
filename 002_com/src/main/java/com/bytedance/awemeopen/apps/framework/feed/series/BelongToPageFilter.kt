/*
 * Predicate that matches series items whose belongToPage equals the page given at construction.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import com.bytedance.awemeopen.domain.series.SeriesItemEntity

private class BelongToPageFilter(private val page: Int) : (SeriesItemEntity) -> Boolean {
    override fun invoke(it: SeriesItemEntity) = it.belongToPage == page
}
