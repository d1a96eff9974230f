package com.hf.FollowTheInternetFly.application;

import com.hf.FollowTheInternetFly.db.DbUtil;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.utils.UserLocalConfigUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The tests' application (robolectric.properties): each test is a new process of the app, but the
 * classes stay loaded, so what a process starts without is cleared before MyApplication runs:
 * DbUtil's cached services (each test gets a new database), UserLocalConfigUtils' cached
 * preferences, and ToastUtils' last message (it drops a repeat within 2 s).
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            for (Field field : DbUtil.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    clear(field);
                }
            }
            clear(UserLocalConfigUtils.class.getDeclaredField("sharedPreferences"));
            clear(ToastUtils.class.getDeclaredField("oldMsg"));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void clear(Field field) throws IllegalAccessException {
        field.setAccessible(true);
        field.set(null, null);
    }
}
