/*
 * Supplies a series description config whose description display starts switched on.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui

import com.bytedance.awemeopen.apps.framework.feed.series.desc.SeriesDescConfig

class SeriesFuncitonPageConfig : SeriesDescConfig {
    override var showDesc: Boolean = true
}
