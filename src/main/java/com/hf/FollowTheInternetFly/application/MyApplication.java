/*
 * Application subclass that, when the process starts, initializes the database helper, user
 * settings, network, unit, app, weather cache and MobSDK utilities in a fixed order. It then
 * publishes itself through a static accessor. It also pins the font scale every time resources are
 * fetched.
 */
package com.hf.FollowTheInternetFly.application;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;

import com.hf.FollowTheInternetFly.db.DbHelper;
import com.hf.FollowTheInternetFly.utils.AppUtils;
import com.hf.FollowTheInternetFly.utils.LogUtils;
import com.hf.FollowTheInternetFly.utils.NetWorkUtils;
import com.hf.FollowTheInternetFly.utils.UnitUtils;
import com.hf.FollowTheInternetFly.utils.UserLocalConfigUtils;
import com.hf.FollowTheInternetFly.utils.WeatherCacheManager;
import com.mob.MobSDK;

public class MyApplication extends Application {
    /**
     * Set only at the end of onCreate, so getInstance returns null until onCreate has finished.
     */
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        DbHelper.init(this);
        UserLocalConfigUtils.init(this);
        NetWorkUtils.init(this);
        UnitUtils.init(this);
        initApp();
        WeatherCacheManager.init(this);
        uiWatch();
        solveFileException();
        MobSDK.init(this,"YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    private void uiWatch() {
    }

    private void initApp() {
        AppUtils.init(getApplicationContext());

        AppUtils.initEnvirment(2);
        LogUtils.init();
    }

    private void openCrash() {
        if (AppUtils.isTestVersion) {
        }
    }

    /**
     * 解决 android.os.FileUriExposedException
     */
    private void solveFileException() {
        //android 7.0 (API 24) 及以上使用空的 VmPolicy
        if (Build.VERSION.SDK_INT >= 24) {
            // A builder with nothing enabled yields an empty VM policy. Setting it replaces any VM
            // policy already active in the process, and this happens on API 24 and above only.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

    }

    //系统启动的时候，如果修改了字体大小，我们还是使用原生的系统字体大小
    @Override
    public Resources getResources() {
        // Runs on every resource lookup, so a font size change made in system settings is undone
        // each time before the resources are returned.
        final Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.fontScale = 1;//1 表示标准字体
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

}
