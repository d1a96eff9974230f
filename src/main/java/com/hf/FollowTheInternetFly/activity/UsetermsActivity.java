/*
 * Shows the legal-notice screen: it inflates the layout, sets the shared title view's text and
 * closes the activity when the back button is tapped.
 */
package com.hf.FollowTheInternetFly.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 《法律声明》
 */
public class UsetermsActivity extends BaseActivity {

    private TextView titleTv;
    private ImageView backBtn;

    @Override
    public void onCreateActivity(Bundle bundle) {
        setContentView(R.layout.activity_useterms);
        initView();
        initData();
        // initView must run first, since initData and initLisener both use the views it looks up.
        initLisener();
    }

    private void initLisener() {
        // throttleFirst passes only the first click in each one-second window, so taps at 0 ms and
        // 400 ms call finish once.
        RxView.clicks(backBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
    }

    private void initData() {
        titleTv.setText("法律声明");
    }

    private void initView() {
        titleTv = findViewById(R.id.activity_title);
        backBtn = findViewById(R.id.activity_btn_back);
    }

    @Override
    public void onDestroyActivity() {

    }
}
