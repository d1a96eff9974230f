/*
 * Picks the screen that follows the welcome screen at launch, using two local flags and the
 * network state: it logs in with stored credentials, logs in with a fixed demo account, or opens
 * the main screen offline after a short wait. Both login paths call the auth endpoint on an IO
 * thread and handle the result on the main thread. The subscription is composed with the
 * activity's bindUntilEvent for its DESTORY event. On success the path stores an appkey and an
 * access token in shared static fields, clears the offline flag and swaps the welcome screen for
 * the main screen. On failure it shows a toast and opens the login start screen instead. The
 * constructor must run first, since it links this presenter to the view.
 */
package com.hf.FollowTheInternetFly.mvps.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.hf.FollowTheInternetFly.activity.BaseActivity;
import com.hf.FollowTheInternetFly.activity.LoginStartActivity;
import com.hf.FollowTheInternetFly.activity.MainActivity;
import com.hf.FollowTheInternetFly.activity.WelcomeActivity;
import com.hf.FollowTheInternetFly.mvps.contract.IWelcomeContract;
import com.hf.FollowTheInternetFly.net.bean.UserBean;
import com.hf.FollowTheInternetFly.net.body.UserBody;
import com.hf.FollowTheInternetFly.net.service.IUserService;
import com.hf.FollowTheInternetFly.utils.AppUtils;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.NetConfigUtils;
import com.hf.FollowTheInternetFly.utils.NetWorkUtils;
import com.hf.FollowTheInternetFly.utils.RetrofitUtils;
import com.hf.FollowTheInternetFly.utils.Sha1Utils;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.utils.UserLocalConfigUtils;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WelcomePresenter implements IWelcomeContract.Presenter {

    private static Context context;
    /**
     * The same object serves as the Context for intents and toasts and as the screen that is
     * finished after navigation.
     */
    private WelcomeActivity welcomeActivity;
    /**
     * These hold the credentials of the current login attempt, so onNext can hash the exact pair
     * that was sent.
     */
    private String useName;
    private String userPwd;

    private IWelcomeContract.View welcomeView;

    @Override
    public void start() {

    }

    @Override
    public void loginMainView() {
        boolean userAlreadyCome = UserLocalConfigUtils.isAlreadyLogin();
        boolean userAlreadyReg = UserLocalConfigUtils.isAlreadyRegister();
        // The stored-credential login runs only when both flags are true. For example, logged-in
        // true with registered false falls to the else branch, which uses the demo account when
        // online.
        if (userAlreadyCome && userAlreadyReg) {
            if (NetWorkUtils.checkNetWork()) {
                netLogin();
            } else {
                // With no network the app still opens the main screen, in offline mode.
                unNetLogin();
            }
        } else {
            if (NetWorkUtils.checkNetWork()) {
                fakeNetLogin();
                // This runs as soon as the request is started, before any result, because
                // fakeNetLogin returns right after subscribing.
                UserLocalConfigUtils.setAlreadyRegister(false);
            } else {
                unNetLogin();
            }
        }
    }

    public WelcomePresenter(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
        // The activity is both the concrete screen and the contract view; setPresenter hands this
        // instance back to it.
        welcomeView = welcomeActivity;
        welcomeView.setPresenter(this);
    }

    @Override
    public void gotoLoginStart() {
        welcomeActivity.startActivity(new Intent(welcomeActivity, LoginStartActivity.class));
        // Finishing removes the welcome screen, so Back does not return to it.
        welcomeActivity.finish();
    }

    @Override
    public void netLogin() {
        useName = UserLocalConfigUtils.getUserName();
        // The name and password come from local config, not from user input.
        userPwd = UserLocalConfigUtils.getUserPassword();
        RetrofitUtils.getRxInstanceNew()
                .create(IUserService.class)
                .login(new UserBody(useName, userPwd))
                .compose(welcomeActivity.<UserBean>bindUntilEvent(BaseActivity.ActivityEvent.DESTORY))
                .subscribeOn(Schedulers.io())//订阅到IO线程
                .observeOn(AndroidSchedulers.mainThread())//回到主线程

                .subscribe(new Observer<UserBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Retrofit's RxJava adapter signals a non-2xx response as HttpException,
                        // and here that is shown as a name or password error. Any other error is
                        // shown as a connection failure.
                        if (e instanceof HttpException) {//Http异常
                            ToastUtils.showInfoToast(welcomeActivity, "用户名或者密码出错,请重新登录！");
                        } else {
                            ToastUtils.showInfoToast(welcomeActivity, "连接异常，请重新登录！");
                        }
                        e.printStackTrace();
                        welcomeActivity.startActivity(new Intent(welcomeActivity, LoginStartActivity.class));
                        welcomeActivity.finish();
                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        // The appkey is the SHA-1 of name and password joined with no separator.
                        // For example, name "ab" and password "cd" hash the string "abcd".
                        Constant.appkey = Sha1Utils.SHA1Digest(useName + userPwd);
                        NetConfigUtils.accessToken = userBean.getAccessToken();
                        welcomeActivity.startActivity(new Intent(welcomeActivity, MainActivity.class));
                        welcomeActivity.finish();
                        // This is set after finish(), but it still runs, because finish does not
                        // stop the current callback.
                        AppUtils.isOffLine = false;
                    }
                });
    }

    @Override
    public void unNetLogin() {
        // The 500 ms wait runs on a background thread so the UI thread stays free, and navigation
        // is posted back with runOnUiThread.
        new Thread() {
            public void run() {
                try {
                    // If sleep is interrupted, the exception skips runOnUiThread, so no navigation
                    // happens.
                    Thread.sleep(500);
                    welcomeActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            welcomeActivity.startActivity(new Intent(welcomeActivity,
                                    MainActivity.class));
                            welcomeActivity.finish();
                            // This marks the session offline for other code that reads
                            // AppUtils.isOffLine.
                            AppUtils.isOffLine = true;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //第一次登陆的时候  的登陆
    public void fakeNetLogin() {
        // These fixed credentials are used only for this request and are not written to local
        // config.
        useName = "demo_user";
        userPwd = "YOUR_PASSWORD";
        RetrofitUtils.getRxInstanceNew()
                .create(IUserService.class)
                .login(new UserBody(useName, userPwd))
                .compose(welcomeActivity.<UserBean>bindUntilEvent(BaseActivity.ActivityEvent.DESTORY))
                .subscribeOn(Schedulers.io())//订阅到IO线程
                .observeOn(AndroidSchedulers.mainThread())//回到主线程

                .subscribe(new Observer<UserBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {//Http异常
                            ToastUtils.showInfoToast(welcomeActivity, "用户名或者密码出错,请重新登录！");
                        } else {
                            ToastUtils.showInfoToast(welcomeActivity, "连接异常，请重新登录！");
                        }
                        // Unlike netLogin, the error is logged with Log.v under the tag "login"
                        // rather than printed as a stack trace.
                        Log.v("login", e.toString());
                        welcomeActivity.startActivity(new Intent(welcomeActivity, LoginStartActivity.class));
                        welcomeActivity.finish();
                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        Constant.appkey = Sha1Utils.SHA1Digest(useName + userPwd);
                        NetConfigUtils.accessToken = userBean.getAccessToken();
                        UserLocalConfigUtils.setAlreadyLogin(true);
                        // Logged-in becomes true while registered stays false, so the next
                        // connected launch takes the demo-account path again.
                        UserLocalConfigUtils.setAlreadyRegister(false);
                        welcomeActivity.startActivity(new Intent(welcomeActivity, MainActivity.class));
                        welcomeActivity.finish();
                        AppUtils.isOffLine = false;
                    }
                });
    }
}
