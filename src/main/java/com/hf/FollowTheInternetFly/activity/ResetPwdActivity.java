/*
 * Shows the password-reset screen: onCreateActivity inflates the layout, init looks up the title,
 * input fields and buttons, and the activity then registers itself as the click handler for the
 * back, next and verification-code buttons. onClick dispatches on the clicked view's id, where
 * next shows an info toast and back closes the activity.
 */
package com.hf.FollowTheInternetFly.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.utils.ToastUtils;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener{
    private EditText edUsername;
    private EditText edPphone;
    private EditText edVcode;
    private String username;
    private String phone;
    private String vcode;
    private ImageView back;
    private Button next;
    private Button getVcode;
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

        setContentView(R.layout.activity_resetpwd);
        // init must run before the listener calls below, because it is what assigns back, next and
        // getVcode; registering listeners first would dereference null fields.
        init();
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        getVcode.setOnClickListener(this);
    }

    //初始化成员变量
    private void init() {
        TextView tv=(TextView)findViewById(R.id.activity_title);
        tv.setText("重置密码");
        edUsername=(EditText)findViewById(R.id.activity_resetpwd_et_username);
        edPphone=(EditText)findViewById(R.id.activity_resetpwd_et_phone);
        edVcode=(EditText)findViewById(R.id.activity_resetpwd_et_vcode);
        back=(ImageView)findViewById(R.id.activity_btn_back);
        next=(Button)findViewById(R.id.layout_resetpwd_btn_next);
        getVcode=(Button)findViewById(R.id.layout_resetpwd_btn_vcode);
        // These read the fields once, at init time, so they hold the layout's initial text rather
        // than anything the user types later.
        username=edUsername.getText().toString();
        phone=edPphone.getText().toString();
        vcode=edVcode.getText().toString();
    }



    @Override
    public void onDestroyActivity() {

    }
    //对控件实例化点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_resetpwd_btn_next:
                ToastUtils.showInfoToast(ResetPwdActivity.this,"点击了下一步");
                break;
            case R.id.activity_btn_back:
                finish();
                break;

        }
    }
}
