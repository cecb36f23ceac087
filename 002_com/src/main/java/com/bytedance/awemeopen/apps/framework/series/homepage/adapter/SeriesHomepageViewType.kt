/*
 * Runtime-retained annotation holding the row-type constants 1, 2 and 3 for title, series and
 * divider rows.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.adapter

@Retention(AnnotationRetention.RUNTIME)
annotation class SeriesHomepageViewType {
    companion object {
        const val TITLE = 1
        const val SERIES = 2
        const val DIVIDER = 3
    }
}
