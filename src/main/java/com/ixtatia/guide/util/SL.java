package com.ixtatia.guide.util;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service locator: one lazily created instance per service class.
 */
public final class SL {

    /**
     * Marker for the classes SL may create.
     */
    public interface IService {
    }

    private static Context sContext;
    /**
     * The concurrent map lets the first read in get run without a lock; sLocks is a plain map and
     * is only touched inside synchronized (sLocks).
     */
    private static final Map<Class<?>, Object> sServices = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> sLocks = new HashMap<>();

    private SL() {
    }

    /**
     * Only stores the application context; services are created on first use.
     */
    public static void init(Context context) {
        // init must run before the first get of a class with a (Context) constructor, or that
        // instance receives a null context.
        sContext = context.getApplicationContext();
    }

    /**
     * Returns the single instance of the class, created by its (Context) constructor, else its
     * no-arg one. Constructors may call get for other classes.
     */
    public static <T> T get(Class<T> serviceClass) {
        Object service = sServices.get(serviceClass);
        if (service == null) {
            // One lock per class, not one for all: the DB thread asks for services while holding
            // the database lock, which the main thread may wait for inside a service constructor.
            Object lock;
            synchronized (sLocks) {
                lock = sLocks.get(serviceClass);
                if (lock == null) {
                    lock = new Object();
                    sLocks.put(serviceClass, lock);
                }
            }
            synchronized (lock) {
                // Read again under the lock: another thread may have created the instance between
                // the first read and taking the lock.
                service = sServices.get(serviceClass);
                if (service == null) {
                    service = create(serviceClass);
                    sServices.put(serviceClass, service);
                }
            }
        }
        return serviceClass.cast(service);
    }

    private static Object create(Class<?> serviceClass) {
        // Classes that are not IService are refused even when they have a fitting constructor.
        if (!IService.class.isAssignableFrom(serviceClass)) {
            throw new IllegalArgumentException(serviceClass + " is not an SL.IService");
        }
        try {
            try {
                Constructor<?> withContext = serviceClass.getConstructor(Context.class);
                // getConstructor finds public constructors only; the no-arg one is used only when
                // there is no public (Context) one.
                return withContext.newInstance(sContext);
            } catch (NoSuchMethodException e) {
                return serviceClass.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            // Constructor exceptions arrive here wrapped as well; nothing is stored, so the next
            // get tries again.
            throw new IllegalStateException("Cannot create " + serviceClass, e);
        }
    }
}
