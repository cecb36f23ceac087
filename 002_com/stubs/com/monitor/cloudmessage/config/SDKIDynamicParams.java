// Stand-in for the cloud-message ids supplier that the app subclasses.
package com.monitor.cloudmessage.config;

public abstract class SDKIDynamicParams {
    public String getDid() {
        return "";
    }

    public String getUserId() {
        return "";
    }
}
