/*
 * Hosts a WebView that opens a phone report page under the server base URL and lets the user share
 * the page being viewed. When each page finishes loading, a page on the same origin as the server
 * gets a JavaScript call with the access token, user name and base URL. The title and share button
 * then switch between report mode and analysis mode. Share results come into a static listener and
 * pass through a static Handler to show a toast, and destroy clears that handler only if it still
 * belongs to this page.
 */
package com.hf.FollowTheInternetFly.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.LogUtils;
import com.hf.FollowTheInternetFly.utils.NetConfigUtils;
import com.hf.FollowTheInternetFly.utils.ShareUtils;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.jakewharton.rxbinding.view.RxView;

import java.util.HashMap;

import rx.functions.Action1;

/**
 * 手机报表的显示界面
 */
public class FlightPlanPhoneActivity extends BaseActivity {
    private LinearLayout mainLayout;
    private WebView webView;
    private boolean isReportFrom = true;
    /**
     * dispatchOnPageFinish compares against this exact string to tell the report page from
     * analysis pages.
     */
    private String phone_url = NetConfigUtils.super_base_url + "shouji/";
    private TextView titleTv;
    private TextView activityBtnAction;
    private ImageView backIv;
    /**
     * Used in the share title; it is set only from analysis page URLs.
     */
    private String planeId = "";

    /**
     * Static because the static platformActionListener has no instance to reach, so sendResult
     * reads it here.
     */
    private static Handler mHandle;
    // The handler this page created, so that only its own is cleared at destroy.
    private Handler mOwnHandle;


    /**
     * Result codes that showInfo maps to toasts.
     */
    public static final int MSG_SUCESS = 0;
    public static final int MSG_ERR = 1;
    public static final int MSG_CANCEL = 2;

    /**
     * Each callback only forwards a code, so the toast is shown by handleMessage on the Handler's
     * looper thread.
     */
    static PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            sendResult(MSG_SUCESS);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            sendResult(MSG_ERR);
            LogUtils.e("error", throwable.toString());

        }

        @Override
        public void onCancel(Platform platform, int i) {
            sendResult(MSG_CANCEL);
        }

    };

    private static void sendResult(int what) {
        // The field is read once into a local, so it cannot be cleared between the null check and
        // the send; when it is null the result is dropped.
        Handler handler = mHandle;
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_flight_plan_phone);
        // Must run first, because the later init steps use the WebView and views it creates.
        initView();
        initData();
        initWebViewConfig();
        initLisener();
        initHandle();
    }

    private void initHandle() {
        // A Handler built with no argument binds to the looper of the current thread, here the one
        // running onCreateActivity.
        mHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                showInfo(msg.what);
            }
        };
        // Remembered so that destroy can tell whether the static handler was later replaced by
        // another instance.
        mOwnHandle = mHandle;
    }

    public void showInfo(int type) {
        switch (type) {
            case MSG_SUCESS:
                ToastUtils.showInfoToast(this, "分享成功");
                break;
            case MSG_ERR:
                ToastUtils.showInfoToast(this, "分享出错");
                break;
            case MSG_CANCEL:
                ToastUtils.showInfoToast(this, "分享取消");
                break;
        }
    }

    private void initLisener() {
        RxView.clicks(backIv).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                gotoBack();
            }
        });
        RxView.clicks(activityBtnAction).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                shareUrl();
            }
        });
    }

    private void shareUrl() {
        ShareUtils.shareUrlImgFromNet(this, true, planeId + "飞行计划报表", "\"随e飞\"最易用的飞行管理系统", webView.getUrl(), "http://p1.bpimg.com/567571/94125aa264ba1e3e.png", platformActionListener);
    }

    private void gotoBack() {
        // Steps back through web history before the activity is closed.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }

    }

    private void initData() {
        webView.loadUrl(phone_url);
    }

    private void initWebViewConfig() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        //设置WebView属性，运行执行js脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(webViewClient);
    }

    private void initView() {
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        // The WebView is created in code and added to main_layout so that onDestroyActivity can
        // detach it and destroy it.
        webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mainLayout.addView(webView);
        backIv = (ImageView) findViewById(R.id.activity_btn_back);
        titleTv = (TextView) findViewById(R.id.activity_title);
        activityBtnAction = (TextView) findViewById(R.id.activity_btn_action);

    }

    @Override
    public void onDestroyActivity() {
        if (mOwnHandle != null) {
            // Pending toasts are dropped; the static field is cleared only if it is still this
            // page's handler, so a newer page keeps getting results.
            mOwnHandle.removeCallbacksAndMessages(null);
            if (mHandle == mOwnHandle) {
                mHandle = null;
            }
            mOwnHandle = null;
        }
        // Detached from the layout before it is destroyed.
        mainLayout.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
            //则返回true,否则返回false,使用父类方法自动加载.
            //必须调用WebView.loadUrl()函数,返回true框架不会加载网页，需要我们自己调用，否则会出现白板。
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dispatchOnPageFinish(view, url);
        }
    };

    /**
     * 页面加载完成后的事件下发
     *
     * @param view
     * @param url
     */
    private void dispatchOnPageFinish(WebView view, String url) {
        // isReportFrom is never changed in this class, so each finished page on the same origin
        // receives the token call.
        if (isReportFrom && isSameOrigin(url, NetConfigUtils.super_base_url)) {
            webView.loadUrl(ocHeadersCreate(NetConfigUtils.accessToken, Constant.USERNAME, NetConfigUtils.super_base_url));
        }
        // Only an exact match counts as the report page; any other URL is treated as an analysis
        // page and shows the share button.
        if (url.equals(phone_url)) {
            titleTv.setText("报表");
            activityBtnAction.setVisibility(View.GONE);
        } else {
            analysisUrlToPlaneId(url);
            titleTv.setText("分析");
            activityBtnAction.setVisibility(View.VISIBLE);
            activityBtnAction.setText("分享");
        }
    }

    /**
     * 判断页面地址是否与服务器地址同源
     */
    private static boolean isSameOrigin(String url, String baseUrl) {
        if (url == null || baseUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * 解析出当前url的飞行计划ID
     *
     * @param url
     */
    private void analysisUrlToPlaneId(String url) {
        // For a?id=12&x=1, '=' is at index 4 and '&' at 7, so planeId is "12". With no '&',
        // endPosition is -1 and planeId stays unchanged.
        int beiginPosition = url.indexOf("=");
        int endPosition = url.indexOf("&");
        if (beiginPosition < endPosition) {
            planeId = url.substring(beiginPosition + 1, endPosition);
        }
    }


    public String ocHeadersCreate(String token, String userName, String baseUrl) {
        // Each argument is escaped and then wrapped in single quotes inside the ocHeaders call.
        return "javascript:ocHeaders('" + escapeJs(token) + "','" + escapeJs(userName) + "','" + escapeJs(baseUrl) + "')";
    }

    /**
     * 转义后放入单引号包围的js字符串中
     */
    private static String escapeJs(String value) {
        // String.valueOf turns null into the text "null". Backslashes are escaped first so that
        // later escapes aren't doubled; for example, it's becomes it\'s.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    //覆写KeyDown事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key steps through web history first and passes on to the default handling only
        // when no history is left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            //如果不作任何处理，则系统自动会退出程序。
            //返回上一层，
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
