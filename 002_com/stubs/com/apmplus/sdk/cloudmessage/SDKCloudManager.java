// Stand-in for the APM cloud-message manager: keeps the config, contacts no server.
package com.apmplus.sdk.cloudmessage;

import com.monitor.cloudmessage.config.SDKCloudInitConfig;

public final class SDKCloudManager {
    private static final SDKCloudManager INSTANCE = new SDKCloudManager();
    private SDKCloudInitConfig config;

    private SDKCloudManager() {
    }

    public static SDKCloudManager getInstance() {
        return INSTANCE;
    }

    public void init(SDKCloudInitConfig config) {
        this.config = config;
    }
}
