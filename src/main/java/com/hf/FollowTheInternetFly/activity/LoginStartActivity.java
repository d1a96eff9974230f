/*
 * Acts as the entry screen: the login button opens LoginActivity and finishes this one, and the
 * register text shows a dialog built once in onCreateActivity. That dialog's positive button opens
 * a second dialog, whose call button checks for a SIM card, asks for CALL_PHONE through
 * PermissionHelper, and dials once the annotated callback runs.
 */
package com.hf.FollowTheInternetFly.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.utils.AppUtils;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.utils.permession.annotation.PermissionSuccess;
import com.hf.FollowTheInternetFly.utils.permession.core.PermissionHelper;
import com.hf.FollowTheInternetFly.view.CustomDialog;
import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;

public class LoginStartActivity extends BaseActivity {
    private static final int CALL_PHONE_REQUEST_CODE = 100;
    private TextView registerTv;
    private Button loginBtn;
    private Dialog callDialog;
    private CustomDialog.Builder ibuilder;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.login_layout);
        // initCallDialog runs before initLisener so callDialog is non-null by the time the
        // register click handler shows it.
        initCallDialog();
        initView();
        initLisener();
    }

    private void initView() {
        registerTv = (TextView) findViewById(R.id.btn_register);
        loginBtn = (Button) findViewById(R.id.btn_login);
    }

    private void initLisener() {
        RxView.clicks(registerTv).subscribe(new Action1<Void>() {
            @Override public void call(Void aVoid) {
                callDialog.show();
            }
        });
        RxView.clicks(loginBtn).subscribe(new Action1<Void>() {
            @Override public void call(Void aVoid) {
                Intent intent = new Intent(LoginStartActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onDestroyActivity() {

    }

    private void initCallDialog() {
        ibuilder = new CustomDialog.Builder(this);
        ibuilder.setTitle("注册");
        ibuilder.setMessage("随e飞现只开通企业用户注册,注册请致电客服:400-000-0000");
        ibuilder.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reassigns the ibuilder field. The first dialog was already created from the old
                // builder, so it is unaffected, and each press of this button builds and shows a
                // fresh second dialog.
                ibuilder = new CustomDialog.Builder(LoginStartActivity.this);
                ibuilder.setTitle("");
                ibuilder.setMessage("400-000-0000");
                ibuilder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a SIM card only a toast is shown, and no permission request is
                        // made.
                        if(AppUtils.hasSimCard()){
                            callPhone();
                        }else{
                            ToastUtils.showInfoToast(LoginStartActivity.this,"请确认是否插入sim卡");
                        }
                    }
                });
                ibuilder.setNegativeButton(R.string.cancel,null);
                ibuilder.create().show();
            }
        });
        ibuilder.setNegativeButton(R.string.cancel,null);
        callDialog = ibuilder.create();
    }

    private void callPhone(){
        // CALL_PHONE is asked for when it has not been granted; the call starts once it is.
        PermissionHelper.with(this).requestCode(CALL_PHONE_REQUEST_CODE)
                .permissions(new String[]{Manifest.permission.CALL_PHONE}).lisener(this).request();
    }

    /**
     * Paired with callPhone through CALL_PHONE_REQUEST_CODE; ACTION_CALL dials directly, so it
     * relies on the granted permission.
     */
    @PermissionSuccess(requestCode = CALL_PHONE_REQUEST_CODE)
    public void onCallPhoneGranted() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));
        startActivity(intent);
    }
}
