/*
 * Shows the Constant.IMGRES images in a ViewPager, and on a background thread waits 6000 ms before
 * starting LoginStartActivity and finishing. onDestroyActivity interrupts that thread, so a guide
 * closed early does not open the login screen.
 */
package com.hf.FollowTheInternetFly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.adapter.PicAdapter;
import com.hf.FollowTheInternetFly.utils.Constant;

/**
 * 引导页面
 *
 */
public class GuideActivity extends BaseActivity {

    private ViewPager guideVp;//导航图
    private PicAdapter adapter;//滚动图适配器
    private Thread enterThread;//延时进入主页面线程

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        //加载界面UI
        setContentView(R.layout.activity_guide);

        //实例化 Adapter和Viewpager

        adapter = new PicAdapter(this,
                Constant.IMGRES);
        guideVp = (ViewPager) findViewById(R.id.activity_guide_vp);
        guideVp.setAdapter(adapter);

        //6秒进入主页面
        enterMainPage();
    }

    @Override
    public void onDestroyActivity() {
        if (enterThread != null) {
            enterThread.interrupt();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows KEYCODE_UNKNOWN and leaves every other key to the default handling.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 6秒后进入主页面
     */
    public void enterMainPage() {
        enterThread = new Thread() {
            @Override
            public void run() {
                try {
                    // An interrupt during this sleep jumps to the catch block, which skips both
                    // startActivity and finish.
                    Thread.sleep(6000);
                    startActivity(new Intent(GuideActivity.this, LoginStartActivity.class));
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        };
        enterThread.start();
    }
}
