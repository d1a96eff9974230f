/*
 * Builder-style launcher. with() captures the context, setAppMarket lists market package names in
 * priority order, and setAppUrl gives the fallback page. go() checks each package with the package
 * manager and opens this app's details link in the first market that is installed.
 */
package com.hf.FollowTheInternetFly.utils.market.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 应用市场跳转：按顺序取第一个已安装的市场打开本应用的详情页，都未安装时用浏览器打开下载地址
 */
public class AppMarketHelper {

    private Context context;
    /**
     * Empty by default, so go() without setAppMarket opens appUrl directly.
     */
    private String[] appMarkets = {};
    private String appUrl;

    private AppMarketHelper(Context context) {
        this.context = context;
    }

    public static AppMarketHelper with(Context context) {
        return new AppMarketHelper(context);
    }

    public AppMarketHelper setAppMarket(String... appMarkets) {
        this.appMarkets = appMarkets;
        return this;
    }

    public AppMarketHelper setAppUrl(String appUrl) {
        this.appUrl = appUrl;
        return this;
    }

    public void go() {
        for (String market : appMarkets) {
            try {
                // getPackageInfo throws when the package is not installed, which serves as the
                // installed check.
                context.getPackageManager().getPackageInfo(market, 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            // setPackage makes the chosen market handle the link rather than any other app that
            // accepts market URIs.
            intent.setPackage(market);
            start(intent);
            return;
        }
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
    }

    private void start(Intent intent) {
        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
