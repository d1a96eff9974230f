/*
 * Runs the login screen as the view side of ILoginContract: it creates a LoginActivityPresenter,
 * asks it to restore the previous user name, and hands login button clicks to presenter.login,
 * while exposing trimmed field getters and button-state setters for the contract. Edits to either
 * field go through changeUserOrPassword, which strips disallowed password characters and enables
 * the login button only when both fields hold text. Two tab buttons swap the login and register
 * panels, and the back button either closes the screen or runs a network login with fixed
 * credentials through Retrofit and RxJava.
 */
package com.hf.FollowTheInternetFly.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.mvps.contract.ILoginContract;
import com.hf.FollowTheInternetFly.mvps.presenter.LoginActivityPresenter;
import com.hf.FollowTheInternetFly.net.bean.UserBean;
import com.hf.FollowTheInternetFly.net.body.UserBody;
import com.hf.FollowTheInternetFly.net.service.IUserService;
import com.hf.FollowTheInternetFly.utils.AppUtils;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.NetConfigUtils;
import com.hf.FollowTheInternetFly.utils.RetrofitUtils;
import com.hf.FollowTheInternetFly.utils.Sha1Utils;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.utils.UserLocalConfigUtils;
import com.hf.FollowTheInternetFly.utils.permession.annotation.PermissionSuccess;
import com.hf.FollowTheInternetFly.utils.permession.core.PermissionHelper;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Lint's API-level check is suppressed for the whole class.
 */
@SuppressLint("NewApi")
public class LoginActivity extends BaseActivity<ILoginContract.Presenter> implements ILoginContract.View{
    private static final int CALL_PHONE_REQUEST_CODE = 100;
    private EditText userName;
    private EditText passWord;
    private Button loginBtn;
    private Button backImageView;
    private TextView login_forgetpwd;
    private Button loginTagBtn;
    private Button registerTagBtn;
    private LinearLayout loginTag;
    private LinearLayout registerTag;
    private Button registerCall;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Order matters: initData creates the presenter before anything uses the presenter field,
        // and initView fills the view fields before resetOldData goes through the presenter.
        // initLisener comes after the restore because RxTextView.textChanges emits the current
        // text on subscribe, so changeUserOrPassword runs once at start and sets the button state
        // for the restored name.
        setContentView(R.layout.layout_login);
        initData();
        initView();
        resetOldData();
        initLisener();
        initClickLisener();
    }

    private void initData() {
        // the presenter attaches itself to this view
        new LoginActivityPresenter(this);
    }

    private void initClickLisener() {
        RxView.clicks(backImageView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // If the user is already registered or logged in, the screen just closes.
                // Otherwise fakeNetLogin runs, and it finishes this screen on both success and
                // failure.
                if(UserLocalConfigUtils.isAlreadyRegister() || UserLocalConfigUtils.isAlreadyLogin()){
                    finish();
                }else{
                    fakeNetLogin();
                }
            }
        });
        RxView.clicks(login_forgetpwd).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent =new Intent(LoginActivity.this,ResetPwdActivity.class);
                startActivity(intent);
            }
        });
        RxView.clicks(loginBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.login();
            }
        });
        RxView.clicks(loginTagBtn).subscribe(new Action1<Void>() {
            @Override public void call(Void aVoid) {
                loginTag.setVisibility(View.VISIBLE);
                registerTag.setVisibility(View.GONE);
            }
        });
        RxView.clicks(registerTagBtn).subscribe(new Action1<Void>() {
            @Override public void call(Void aVoid) {
                loginTag.setVisibility(View.GONE);
                registerTag.setVisibility(View.VISIBLE);
            }
        });
        RxView.clicks(registerCall).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // CALL_PHONE is asked for when it has not been granted; the call starts once it is.
                PermissionHelper.with(LoginActivity.this).requestCode(CALL_PHONE_REQUEST_CODE)
                        .permissions(new String[]{Manifest.permission.CALL_PHONE}).lisener(LoginActivity.this).request();
            }
        });
    }

    @PermissionSuccess(requestCode = CALL_PHONE_REQUEST_CODE)
    public void onCallPhoneGranted() {
        // ACTION_CALL places the call directly instead of opening the dialer, so the CALL_PHONE
        // grant must come first; this method is the success target for CALL_PHONE_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-55501234"));
        startActivity(intent);
    }

    private void initLisener() {
        RxTextView.textChanges(userName).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                changeUserOrPassword();
            }
        });
        RxTextView.textChanges(passWord).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                changeUserOrPassword();
            }
        });
    }

    /**
     * Runs on every text change of either field. Example: user name "bob" and password typed as
     * "pa ss" give the filtered text "pass", which differs, so the field is rewritten to "pass".
     * That setText emits another change, in which the filtered text equals the input, so the
     * rewrite stops after one round and the button is enabled.
     */
    public void changeUserOrPassword(){
        // 获取输入框的值
        String editString = userName.getText().toString().trim();
        String passwordEditString = passWord.getText().toString().trim();
        String passwordStr = stringFilter(passwordEditString);
        // The comparison uses the trimmed text, so leading or trailing spaces alone never cause a
        // rewrite; they stay in the field and are dropped later by the trim in getUserPassword.
        if(!passwordEditString.equals(passwordStr)){
            passWord.setText(passwordStr);
            passWord.setSelection(passwordStr.length());
        }
        // If either value is empty (the password is checked after filtering), the button is
        // disabled and dimmed to 60% opacity, the same state setLoginBtnUnClick sets.
        if (passwordStr.length() == 0 || editString.length() == 0) {
            loginBtn.setEnabled(false);
            loginBtn.setAlpha(0.6f);
        } else {
            loginBtn.setEnabled(true);
            loginBtn.setAlpha(1);
        }
    }

    private void initView() {
        login_forgetpwd = (TextView) findViewById(R.id.login_forgetpwd);
        loginBtn = (Button) findViewById(R.id.layout_login_btn_action);
        userName = (EditText) findViewById(R.id.activity_login_et_username);
        passWord = (EditText) findViewById(R.id.activity_login_et_password);
        backImageView = (Button) findViewById(R.id.id_act_function_btn_back);
        loginTagBtn=(Button)findViewById(R.id.login_tag_btn);
        registerTagBtn=(Button)findViewById(R.id.register_tag_btn);
        loginTag=(LinearLayout)findViewById(R.id.login_tag);
        registerTag=(LinearLayout)findViewById(R.id.register_tag);
        registerCall=(Button)findViewById(R.id.layout_register_btn_action);
    }
    @Override
    public void onDestroyActivity() {

    }
    private void resetOldData(){
        presenter.resetOldUserName();
    }

    /**
     * Removes every character outside the class, then trims. Inside the brackets, a '^' that is
     * not first, and '$', '*', '.', '?', are literal, and each '/' is kept as a literal slash. The
     * allowed set is therefore ASCII letters, digits and / ! @ # $ % ^ & * . ? — for example, "ab
     * c_1é?" becomes "abc1?".
     */
    public static String stringFilter(String str)throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx="[^a-zA-Z0-9/!/@/#/$/%/^/&/*/./?]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }


    /**
     * 点击后退之后回到初始界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not also run;
        // any other key goes to the superclass.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent intent = new Intent(this, LoginStartActivity.class);
            startActivity(intent);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public String getUserName() {
        return userName.getText().toString().trim();
    }

    @Override
    public String getUserPassword() {
        return passWord.getText().toString().trim();
    }

    @Override
    public void setLoginBtnUnClick() {
        loginBtn.setEnabled(false);
        loginBtn.setAlpha(0.6f);
    }

    @Override
    public void setLoginBtnClick() {
        loginBtn.setEnabled(true);
        loginBtn.setAlpha(1);
    }

    @Override
    public void setUserName(String userName) {
        // setSelection takes the length of the new text, so userName must be non-null; the cursor
        // lands at the end of the restored name.
        this.userName.setText(userName);
        this.userName.setSelection(userName.length());
    }

    /**
     * Ignores the input fields and logs in with fixed credentials. On success it stores the
     * derived app key and access token and moves to MainActivity; on failure it shows a toast and
     * returns to LoginStartActivity. This screen finishes in both cases.
     */
    public void fakeNetLogin(){
        String userName = "demo_user";
        String pwd = "YOUR_PASSWORD";
        IUserService signService = RetrofitUtils.getRxInstanceNew().create(IUserService.class);
        // The request runs on the io scheduler and the callbacks arrive on the main thread, where
        // the toasts and startActivity calls are made; bindUntilEvent ties the subscription to
        // this activity's DESTORY event.
        signService.login(new UserBody(userName,pwd))
                .compose(this.<UserBean>bindUntilEvent(ActivityEvent.DESTORY))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An HttpException means the server answered with a non-2xx status, and it
                        // gets the credentials message; any other error, such as no connection,
                        // gets the connection message.
                        if(e instanceof HttpException){
                            ToastUtils.showInfoToast(LoginActivity.this,"用户名或者密码出错,请重新登录！");
                        }else{
                            ToastUtils.showInfoToast(LoginActivity.this,"连接异常，请重新登录！");
                        }
                        Log.v("login", e.toString());
                        startActivity(new Intent(LoginActivity.this,LoginStartActivity.class));
                        finish();
                    }

                    @Override
                    public void onNext(UserBean loginBean) {
                        // The app key is the SHA-1 digest of the user name joined directly to the
                        // password with no separator, built from the same literals sent in the
                        // request.
                        Constant.appkey = Sha1Utils.SHA1Digest("demo_user"+"YOUR_PASSWORD");
                        NetConfigUtils.accessToken = loginBean.getAccessToken();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                        AppUtils.isOffLine = false;
                    }

                });
    }
}
