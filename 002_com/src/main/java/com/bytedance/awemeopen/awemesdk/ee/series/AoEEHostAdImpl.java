/*
 * Plain holder of the host's ad configs and insert-ad providers for three surfaces (series, feed
 * and C2Card). Each setter replaces one reference, and each getter returns it as stored, null
 * until the matching setter runs.
 */
package com.bytedance.awemeopen.awemesdk.ee.series;

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.ad.C2CardAdConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.ad.IHostC2CardInsertAdProviderWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.ad.FeedDrawAdConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.ad.IHostFeedInsertAdProviderWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ad.IHostSeriesInsertAdProviderWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ad.SeriesDrawAdConfigWrapper;

/** Holds the ad configs and ad providers the host injected; null until injected. */
public class AoEEHostAdImpl {
    /**
     * The fields are neither volatile nor guarded, so a value set on one thread is surely seen on
     * another only after some other synchronization.
     */
    private SeriesDrawAdConfigWrapper seriesDrawAdConfig;
    private IHostSeriesInsertAdProviderWrapper hostSeriesInsertAdProvider;
    private FeedDrawAdConfigWrapper feedDrawAdConfig;
    private IHostFeedInsertAdProviderWrapper hostFeedInsertAdProvider;
    private C2CardAdConfigWrapper c2CardAdConfig;
    private IHostC2CardInsertAdProviderWrapper hostC2CardInsertAdProvider;

    public SeriesDrawAdConfigWrapper getSeriesDrawAdConfig() {
        return seriesDrawAdConfig;
    }

    /**
     * Passing null clears the config; the wrapper is neither checked nor copied.
     */
    public void setSeriesDrawAdConfig(SeriesDrawAdConfigWrapper config) {
        seriesDrawAdConfig = config;
    }

    public IHostSeriesInsertAdProviderWrapper getHostSeriesInsertAdProvider() {
        return hostSeriesInsertAdProvider;
    }

    /**
     * Provider and config are set separately, so one may be present while the other is still null.
     */
    public void setHostSeriesInsertAdProvider(IHostSeriesInsertAdProviderWrapper provider) {
        hostSeriesInsertAdProvider = provider;
    }

    public FeedDrawAdConfigWrapper getFeedDrawAdConfig() {
        return feedDrawAdConfig;
    }

    public void setFeedDrawAdConfig(FeedDrawAdConfigWrapper config) {
        feedDrawAdConfig = config;
    }

    public IHostFeedInsertAdProviderWrapper getHostFeedInsertAdProvider() {
        return hostFeedInsertAdProvider;
    }

    public void setHostFeedInsertAdProvider(IHostFeedInsertAdProviderWrapper provider) {
        hostFeedInsertAdProvider = provider;
    }

    public C2CardAdConfigWrapper getC2CardAdConfig() {
        return c2CardAdConfig;
    }

    public void setC2CardAdConfig(C2CardAdConfigWrapper config) {
        c2CardAdConfig = config;
    }

    /**
     * Callers get null when no C2Card provider was injected, and must handle that.
     */
    public IHostC2CardInsertAdProviderWrapper getHostC2CardInsertAdProvider() {
        return hostC2CardInsertAdProvider;
    }

    public void setHostC2CardInsertAdProvider(IHostC2CardInsertAdProviderWrapper provider) {
        hostC2CardInsertAdProvider = provider;
    }
}
