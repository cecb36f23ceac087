// Stand-in for the Bdp framework's ServiceClassInfo: the implementation class a provider names
// for one service interface, with its priority.
package com.bytedance.bdp.bdpbase.service;

public class ServiceClassInfo {

    private final Class<?> implClass;
    private final int priority;

    public ServiceClassInfo(Class<?> implClass, int priority) {
        this.implClass = implClass;
        this.priority = priority;
    }

    public Class<?> getImplClass() {
        return implClass;
    }
}
