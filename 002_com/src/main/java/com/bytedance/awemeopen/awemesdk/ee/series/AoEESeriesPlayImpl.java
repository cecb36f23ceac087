package com.bytedance.awemeopen.awemesdk.ee.series;

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.AoSeriesAdShowWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.AoSeriesPlayConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.AoSeriesUnlockConfigWrapper;

/**
 * Holds the series injections of the host: the play config and the older (deprecated) unlock
 * config and ad show. Each is null until injected.
 */
public class AoEESeriesPlayImpl {
    private AoSeriesAdShowWrapper seriesAdShow;
    private AoSeriesUnlockConfigWrapper seriesUnlockConfig;
    private AoSeriesPlayConfigWrapper seriesPlayConfig;

    public AoSeriesAdShowWrapper getSeriesAdShow() {
        return seriesAdShow;
    }

    public void setSeriesAdShow(AoSeriesAdShowWrapper adShow) {
        seriesAdShow = adShow;
    }

    public AoSeriesUnlockConfigWrapper getSeriesUnlockConfig() {
        return seriesUnlockConfig;
    }

    public void setSeriesUnlockConfig(AoSeriesUnlockConfigWrapper unlockConfig) {
        seriesUnlockConfig = unlockConfig;
    }

    public AoSeriesPlayConfigWrapper getSeriesPlayConfig() {
        return seriesPlayConfig;
    }

    public void setSeriesPlayConfig(AoSeriesPlayConfigWrapper playConfig) {
        seriesPlayConfig = playConfig;
    }
}
