/*
 * Shows a web tools page in a WebView that is created in code and added to the root layout, with
 * JavaScript and DOM storage enabled. Links followed in the page load in the same WebView unless
 * they contain "mailto:". The back button closes the activity. On destroy, the WebView is detached
 * from the layout and then destroyed.
 */
package com.hf.FollowTheInternetFly.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CommonToolsActivity extends BaseActivity {

    private LinearLayout rootView;

    private WebView webview;

    //返回按钮
    private ImageView backBtn;

    //界面文字
    private TextView titleTv;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_commontools);
        initView();
        initData();
        initLisener();
    }

    private void initLisener() {
        // throttleFirst lets only the first tap in each one-second window through, so rapid taps
        // call finish once.
        RxView.clicks(backBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
    }

    private void initData() {
        webview.loadUrl("http://tools.example/index.php/home/Index/index");
        webview.setWebViewClient(new mywebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webview.getSettings();
        // 设置支持Dom Storage
        webSettings.setDomStorageEnabled(true);
        titleTv.setText("工具");
    }

    private void initView() {
        rootView = (LinearLayout) findViewById(R.id.root_layout);
        // The WebView is built here rather than inflated from the layout, and onDestroyActivity
        // removes it from rootView before destroying it.
        webview = new WebView(this);
        rootView.addView(webview);
        titleTv = (TextView) findViewById(R.id.activity_title);
        backBtn = (ImageView) findViewById(R.id.activity_btn_back);
    }

    @Override
    public void onDestroyActivity() {
        rootView.removeAllViews();
        webview.destroy();
    }


    public class mywebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the app handled the URL; URLs containing "mailto:"
            // are therefore not loaded at all.
            if(url.indexOf("mailto:")<0){
                view.loadUrl(url);
            }
            return true;
        }
    }
}
