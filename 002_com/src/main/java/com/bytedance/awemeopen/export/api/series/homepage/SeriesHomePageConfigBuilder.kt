/*
 * Holds one SeriesHomePageConfig made with the builder; build returns that same instance every
 * time, not a copy.
 */
package com.bytedance.awemeopen.export.api.series.homepage

/** Builds a SeriesHomePageConfig. */
class SeriesHomePageConfigBuilder private constructor() {
    private val config = SeriesHomePageConfig()

    fun build(): SeriesHomePageConfig = config

    companion object {
        @JvmStatic
        fun obtain(): SeriesHomePageConfigBuilder = SeriesHomePageConfigBuilder()
    }
}
