// Stand-in for the Bdp framework's ServiceInfo: one service interface a provider declares, with
// a description.
package com.bytedance.bdp.bdpbase.service;

public class ServiceInfo {

    private final Class<?> serviceClass;
    private String desc = "";

    public ServiceInfo(Class<?> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /** Sets the description and returns this entry. */
    public ServiceInfo withDesc(String desc) {
        this.desc = desc;
        return this;
    }
}
