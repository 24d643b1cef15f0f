package com.bytedance.ttgame.framework.module.spi;

import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the module registered for an interface in the META-INF/services files, and keeps the
 * first one found, so every caller gets the same instance.
 */
public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private final Map<Class<?>, Object> mServices = new ConcurrentHashMap<>();

    public static ServiceManager get() {
        return INSTANCE;
    }

    /**
     * Returns null when nothing is registered for the interface.
     */
    public <T> T getService(Class<T> serviceClass) {
        Object service = mServices.get(serviceClass);
        if (service == null) {
            Iterator<T> found = ServiceLoader.load(serviceClass, serviceClass.getClassLoader()).iterator();
            if (!found.hasNext()) {
                return null;
            }
            mServices.putIfAbsent(serviceClass, found.next());
            service = mServices.get(serviceClass);
        }
        return serviceClass.cast(service);
    }
}
