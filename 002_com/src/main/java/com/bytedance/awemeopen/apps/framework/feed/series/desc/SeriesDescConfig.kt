/*
 * Adds a mutable showDesc flag to the IConfig contract.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.desc

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.IConfig

interface SeriesDescConfig: IConfig {
    var showDesc: Boolean
}
