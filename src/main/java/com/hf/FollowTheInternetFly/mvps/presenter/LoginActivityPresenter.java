/*
 * Presenter for the login screen. login() checks the name, password and network state, disables
 * the button and posts the credentials. On success it stores the access token, opens MainActivity,
 * closes the login screen and saves the credentials locally. On failure it shows a toast and
 * re-enables the button. resetOldUserName puts the last saved user name back into the view.
 */
package com.hf.FollowTheInternetFly.mvps.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.hf.FollowTheInternetFly.activity.BaseActivity;
import com.hf.FollowTheInternetFly.activity.LoginActivity;
import com.hf.FollowTheInternetFly.activity.MainActivity;
import com.hf.FollowTheInternetFly.mvps.contract.ILoginContract;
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

public class LoginActivityPresenter implements ILoginContract.Presenter {

    private LoginActivity activity;
    private ILoginContract.View loginView;

    public LoginActivityPresenter(LoginActivity activity) {
        this.activity = activity;
        this.loginView = activity;
        this.loginView.setPresenter(this);
    }

    @Override
    public void login() {
        if (checkValue()) {
            // Disabled before the request so a second tap cannot start a second login; both onNext
            // and onError re-enable it.
            this.loginView.setLoginBtnUnClick();
            realLogin();
        }
    }

    private void realLogin() {
        // The request runs on the io scheduler and its callbacks run on the Android main thread,
        // so toasts and navigation happen there.
        RetrofitUtils.getRxInstanceNew().create(IUserService.class).login(new UserBody(loginView.getUserName(),loginView.getUserPassword()))
                .compose(activity.bindUntilEvent(BaseActivity.ActivityEvent.DESTORY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every HTTP error response, whatever its status, is reported as wrong
                        // credentials; any other failure is reported as a connection problem.
                        if (e instanceof HttpException) {
                            ToastUtils.showInfoToast(activity, "用户名或者密码出错！");
                        } else {
                            ToastUtils.showInfoToast(activity, "连接异常，请重试！");
                        }
                        Log.v("error", e.toString());
                        loginView.setLoginBtnClick();
                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        // The token is stored in a static field on NetConfigUtils before any
                        // screen change.
                        NetConfigUtils.accessToken = userBean.getAccessToken();
                        loginView.setLoginBtnClick();
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                        // Runs after finish(), which only schedules the activity's end, so the
                        // view still returns the entered name and password.
                        initOldValue();
                        AppUtils.isOffLine = false;
                    }
                });
    }

    private void initOldValue() {
        String username = loginView.getUserName();
        String password = loginView.getUserPassword();
        // appkey is the SHA1 digest of the name and password joined with no separator; for
        // example, name "ab" and password "cd" are hashed as "abcd".
        Constant.appkey = Sha1Utils.SHA1Digest(username + password);
        UserLocalConfigUtils.setAlreadyLogin(true);
        UserLocalConfigUtils.setAlreadyRegister(true);
        UserLocalConfigUtils.setUserName(username);
        UserLocalConfigUtils.setPassword(password);
    }

    private boolean checkValue() {
        // TextUtils.isEmpty treats both null and "" as missing. Checks stop at the first failure,
        // in the order name, then password, then network.
        if (TextUtils.isEmpty(loginView.getUserName())) {
            ToastUtils.showInfoToast(activity, "请输入用户名!");
            return false;
        }
        if (TextUtils.isEmpty(loginView.getUserPassword())) {
            ToastUtils.showInfoToast(activity, "请输入密码!");
            return false;
        }
        if (!NetWorkUtils.checkNetWork()) {
            ToastUtils.showInfoToast(activity, "请检查网路");
            return false;
        }
        return true;
    }

    @Override
    public void resetOldUserName() {
        // Fills the name field from local storage, using the value initOldValue saved after the
        // last successful login.
        String userName = UserLocalConfigUtils.getUserName();
        loginView.setUserName(userName);
    }

    @Override
    public void start() {

    }
}
