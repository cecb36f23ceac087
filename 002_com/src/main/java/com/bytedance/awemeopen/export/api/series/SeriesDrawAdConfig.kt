package com.bytedance.awemeopen.export.api.series

/** Draw ads in series: on or off, and after how many free / ad-unlocked / paid episodes one is inserted. */
class SeriesDrawAdConfig {
    var enable: Boolean = false
    var freeSeriesInterval: Int = 0
    var adEncourageSeriesInterval: Int = 0
    var chargeSeriesInterval: Int = 0
}
