package com.norvalia.ehome.app;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app object under Robolectric (robolectric.properties): each test gets a new app object, so the app's
 * singletons that hold the last test's app (caches, databases) are forgotten first and its chat socket is
 * closed, as a new process would start without them.
 */
public class TestApplication extends EhomeApplication {
    @Override
    public void onCreate() {
        ChatSocketManager.closeSocket();
        for (Class<?> c : new Class<?>[]{AppDataCache.class, VariableDataCache.class, UserDataCache.class,
                ActivityDataCache.class, AreaDatabase.class, MessageDatabase.class, ChatSocketManager.class,
                MessageDbHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && !f.getType().isPrimitive()) {
                    try {
                        f.setAccessible(true);
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        super.onCreate();
    }
}
