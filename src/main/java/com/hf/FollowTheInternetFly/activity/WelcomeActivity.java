/*
 * Shows the welcome screen and asks for every permission in needPermissions through
 * PermissionHelper, with this activity as the listener. The result comes back to the method
 * annotated for request code 200: on success the presenter is asked to open the main view, and on
 * failure a toast is shown and the activity closes.
 */
package com.hf.FollowTheInternetFly.activity;

import android.Manifest;
import android.os.Bundle;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.mvps.contract.IWelcomeContract;
import com.hf.FollowTheInternetFly.mvps.presenter.WelcomePresenter;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.utils.permession.annotation.PermissionFail;
import com.hf.FollowTheInternetFly.utils.permession.annotation.PermissionSuccess;
import com.hf.FollowTheInternetFly.utils.permession.core.PermissionHelper;

public class WelcomeActivity extends BaseActivity<IWelcomeContract.Presenter> implements IWelcomeContract.View {
    private static String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.GET_ACCOUNTS,// 读取手机账户权限
            Manifest.permission.ACCESS_NETWORK_STATE,// 获取网络状态的权限
            Manifest.permission.CALL_PHONE// 拨打电话的权限
    };

    @Override
    public void onCreateActivity(Bundle bundle) {
        setContentView(R.layout.activity_welcome);
        initData();
    }



    private void initData() {

        new WelcomePresenter(this);
        // The 200 passed here must match the requestCode in the @PermissionSuccess and
        // @PermissionFail annotations below, because that value ties this request to those two
        // methods.
        PermissionHelper.with(this).requestCode(200).permissions(needPermissions).lisener(this).request();
    }

    @Override
    public void onDestroyActivity() {

    }

    @PermissionSuccess(requestCode = 200)
    public void onSucess() {
        // This reads the inherited presenter field; the WelcomePresenter built in initData is not
        // stored by this class.
        presenter.loginMainView();
    }

    @PermissionFail(requestCode = 200)
    public void onFail() {
        ToastUtils.showTestToast(WelcomeActivity.this, "缺少必要的权限!");
        finish();
    }
}
