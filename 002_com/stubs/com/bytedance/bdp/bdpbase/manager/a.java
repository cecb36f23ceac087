// Stand-in for the Bdp framework's service manager (obfuscated name a): a.a() is the single
// instance and a.a().a(SomeService.class) the service. The implementation class comes from the
// interface -> implementation map of BdpRuntimeProvider (found by name, as the framework finds
// its providers); each one is made once, through its no-argument constructor or, for a Kotlin
// object, its INSTANCE field, and then cached. A service with no implementation gives null.
package com.bytedance.bdp.bdpbase.manager;

import com.bytedance.bdp.bdpbase.service.ServiceClassInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class a {

    private static final String PROVIDER_CLASS = "com.bytedance.bdp.bdpbase.manager.BdpRuntimeProvider";

    private static final a INSTANCE = new a();

    private final Map<Class<?>, Object> services = new HashMap<>();
    private Map<String, ServiceClassInfo> serviceClassMap;

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    /** The service implementing serviceClass, made on first use; null when none is registered. */
    public synchronized <T> T a(Class<T> serviceClass) {
        if (serviceClass == null) {
            return null;
        }
        Object service = services.get(serviceClass);
        if (service == null) {
            ServiceClassInfo info = serviceClassMap().get(serviceClass.getName());
            if (info == null || info.getImplClass() == null) {
                return null;
            }
            service = create(info.getImplClass());
            services.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }

    /** Registers the host's own implementation of serviceClass. */
    public synchronized <T> void a(Class<T> serviceClass, T service) {
        services.put(serviceClass, service);
    }

    private Map<String, ServiceClassInfo> serviceClassMap() {
        if (serviceClassMap == null) {
            Map<String, ServiceClassInfo> map = loadProvider().getServiceClassMap();
            serviceClassMap = map == null ? Collections.<String, ServiceClassInfo>emptyMap() : map;
        }
        return serviceClassMap;
    }

    private static BdpAppProvider loadProvider() {
        try {
            Class<?> type = Class.forName(PROVIDER_CLASS, true, a.class.getClassLoader());
            return (BdpAppProvider) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load " + PROVIDER_CLASS, e);
        }
    }

    private static Object create(Class<?> implClass) {
        try {
            try {
                Field instance = implClass.getDeclaredField("INSTANCE");
                if (Modifier.isStatic(instance.getModifiers()) && implClass.isAssignableFrom(instance.getType())) {
                    instance.setAccessible(true);
                    return instance.get(null);
                }
            } catch (NoSuchFieldException notAnObject) {
                // an ordinary class
            }
            Constructor<?> constructor = implClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create service " + implClass.getName(), e);
        }
    }
}
