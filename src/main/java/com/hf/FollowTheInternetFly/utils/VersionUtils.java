/*
 * Fetches the app's version record over the network, then shows an update dialog if the server's
 * version number is higher than the fixed string "2.2.0", and a toast otherwise. The Context for
 * both is held in a static field, so init must run before checkVersion, and relese clears it. Data
 * flows from queryVersion through the Rx chain in checkVersion to dispatchVersionInfo, which
 * relies on compareVersion. testVersion is a separate path that only logs the raw response text.
 */
package com.hf.FollowTheInternetFly.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.hf.FollowTheInternetFly.net.bean.VersionBean;
import com.hf.FollowTheInternetFly.net.service.IAppService;
import com.hf.FollowTheInternetFly.view.UpdateDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 版本信息检测工具
 */

public class VersionUtils {

    /**
     * Shared by every caller. If it is null, the toast is silently skipped but the update dialog
     * throws.
     */
    private static Context context;
    private static final String TAG = "VersionUtils";
    private static final String APP_NAME = "随e飞Android";

    /**
     * init
     *
     * @param context
     */
    public static void init(Context context) {
        VersionUtils.context = context;
    }

    /**
     * app版本检测
     */
    public static void checkVersion() {

        // Only the first entry of the returned list is used. A null response, an empty list or a
        // null first entry is filtered out, so the subscriber receives nothing and neither a
        // dialog nor a toast appears.
        queryVersion(APP_NAME).filter(new Func1<VersionBean, Boolean>() {
            @Override
            public Boolean call(VersionBean versionBeen) {
                if (versionBeen != null && versionBeen.getData() != null && versionBeen.getData().size() > 0) {
                    return true;
                }
                return false;
            }
        }).map(new Func1<VersionBean, VersionBean.DataBean>() {
            @Override
            public VersionBean.DataBean call(VersionBean versionBeen) {
                return versionBeen.getData().get(0);
            }
        }).filter(new Func1<VersionBean.DataBean, Boolean>() {
            @Override
            public Boolean call(VersionBean.DataBean dataBeen) {
                if (dataBeen != null) {
                    return true;
                }
                return false;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VersionBean.DataBean>() {
                    // The request runs on the io scheduler, while this callback runs on the
                    // Android main thread, where the dialog and toast are shown.
                    @Override
                    public void call(VersionBean.DataBean dataBean) {

                        //处理返回值
                        dispatchVersionInfo(dataBean);

                        Log.v(TAG, "获取版本成功！");
                    }
                }, new Action1<Throwable>() {
                    // Request and parsing errors end here and are only logged.
                    @Override
                    public void call(Throwable throwable) {
                        Log.v(TAG, "获取版本出错：" + throwable.toString());
                    }
                });
    }

    private static void dispatchVersionInfo(VersionBean.DataBean dataBean) {
        // compareVersion is true only for a strictly higher version, so a server value of "2.2.0"
        // takes the no-update branch.
        if (compareVersion(dataBean.getVersionNum(), "2.2.0")) {
            needUpdateApp(dataBean);
        } else {
            unNeedUpdateApp();
        }
    }

    /**
     * 当前版本不需要更新
     */
    private static void unNeedUpdateApp() {
        if (context != null) {
            ToastUtils.showInfoToast(context, "当前应用已经是最新版本！");
        }
    }

    /**
     * 测试API连通性
     */
    @Deprecated
    public static void testVersion() {
        // Builds its own Retrofit with the scalars converter so the body arrives as a raw String
        // rather than a VersionBean.
        Call<String> test = new Retrofit.Builder().baseUrl(NetConfigUtils.baseUrl_new)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(IAppService.class)
                .queryAppVersions(APP_NAME);
        test.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.v(TAG, String.valueOf(response.body()));
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.v(TAG, t.toString());
            }
        });
    }

    /**
     * 资源释放
     */
    public static void relese() {
        context = null;
    }

    /**
     * 当前版本需要更新
     *
     * @param dataBean
     */
    private static void needUpdateApp(VersionBean.DataBean dataBean) {
        Dialog dialog = makeUpdateDialog(dataBean.getMessage());
        dialog.show();
    }

    private static Observable<VersionBean> queryVersion(String appName) {
        return RetrofitUtils.getRxInstanceNew().create(IAppService.class).queryAppVersion(appName);
    }

    /**
     * 左侧版本号高于右侧时返回true
     */
    private static boolean compareVersion(String left, String right) {
        // split takes a regex, so the dot is escaped; an unescaped "." would match every
        // character.
        String[] leftversionArray = left.split("\\.");
        String[] rightVersionArray = right.split("\\.");
        if (leftversionArray != null && rightVersionArray != null) {
            int minLength = Math.min(leftversionArray.length, rightVersionArray.length);
            int leftCode;
            int rightCode;
            // Segments are compared as integers, not text, so "2.10" vs "2.2.0" gives 2 == 2, then
            // 10 > 2, returning true.
            for (int i = 0; i < minLength; i++) {
                leftCode = safeStrToInt(leftversionArray[i]);
                rightCode = safeStrToInt(rightVersionArray[i]);
                if (leftCode == rightCode) {
                    continue;
                } else {
                    return leftCode > rightCode;
                }
            }
            return leftversionArray.length > rightVersionArray.length;
        }
        return false;
    }

    /**
     * 安全的字符串转整型
     *
     * @param str
     * @return
     */
    private static int safeStrToInt(String str) {
        return StringUtils.safeStrToInt(str);
    }

    private static UpdateDialog makeUpdateDialog(String updateVersionInfo) {
        if (context == null) {
            // Reached when init was never called or relese has cleared the context.
            throw new NullPointerException("context不允许为null! 请执行=>init(Context context)");
        }
        UpdateDialog updateDialog = new UpdateDialog(context);
        updateDialog.setUpdateInfo(updateVersionInfo);
        return updateDialog;
    }
}
