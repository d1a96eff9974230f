package com.hf.FollowTheInternetFly.application;

import com.hf.FollowTheInternetFly.db.DbUtil;
import com.hf.FollowTheInternetFly.utils.UserLocalConfigUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The tests' application (robolectric.properties): each test gets a new database, so DbUtil's
 * cached services are dropped before MyApplication opens it, and so are UserLocalConfigUtils' cached
 * preferences; otherwise they keep the first test's.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            for (Field field : DbUtil.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
            Field preferences = UserLocalConfigUtils.class.getDeclaredField("sharedPreferences");
            preferences.setAccessible(true);
            preferences.set(null, null);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
