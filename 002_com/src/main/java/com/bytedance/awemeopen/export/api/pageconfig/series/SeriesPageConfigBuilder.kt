/*
 * Gathers four values through chained setters, each of which returns the builder itself, and
 * copies them into a new SeriesPageConfig in build.
 */
package com.bytedance.awemeopen.export.api.pageconfig.series

class SeriesPageConfigBuilder {
    private var seriesId: Long = 0L
    private var currentIndex: Int = 0
    private var showBackBtn: Boolean = true
    private var enterMethod: String? = null

    fun withSeriesId(seriesId: Long) = apply {
        this.seriesId = seriesId
    }

    fun withCurrentIndex(currentIndex: Int) = apply {
        this.currentIndex = currentIndex
    }

    fun withEnterMethod(enterMethod: String?) = apply {
        this.enterMethod = enterMethod
    }

    fun withShowBackBtn(showBackBtn: Boolean) = apply {
        this.showBackBtn = showBackBtn
    }

    /**
     * Unset values still overwrite the config's defaults: currentIndex becomes 0 instead of 1, and
     * enterMethod becomes null instead of "outer". All other fields keep the SeriesPageConfig
     * defaults.
     */
    fun build(): SeriesPageConfig {
        return SeriesPageConfig().also {
            it.enterMethod = enterMethod
            it.seriesId = seriesId
            it.currentIndex = currentIndex
            it.showBackButton = showBackBtn
        }
    }

    companion object {
        fun obtain() = SeriesPageConfigBuilder()
    }
}
