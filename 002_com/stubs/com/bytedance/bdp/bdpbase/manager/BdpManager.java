// Stand-in for the Bdp framework's BdpManager: the public entry point for service look-ups;
// getService goes to the same registry as a.a().a(...).
package com.bytedance.bdp.bdpbase.manager;

public final class BdpManager {

    private static final BdpManager INSTANCE = new BdpManager();

    private BdpManager() {
    }

    public static BdpManager getInst() {
        return INSTANCE;
    }

    /** The service implementing serviceClass, or null when none is registered. */
    public <T> T getService(Class<T> serviceClass) {
        return a.a().a(serviceClass);
    }

    /** A service that the host hands in (one the provider's map leaves to the host). */
    public <T> void registerService(Class<T> serviceClass, T service) {
        a.a().a(serviceClass, service);
    }
}
