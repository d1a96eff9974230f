/*
 * Shows the app's version and sends taps to feedback, sharing, the update check, the website and
 * the terms. Share results come back through a static PlatformActionListener. It posts a result
 * code to the static handler of the most recently created page, and that handler turns the code
 * into a toast. onCreateActivity must find the views before it fills them, and it creates the
 * handler last. onDestroyActivity releases the version checker and clears only the handler this
 * page created.
 */
package com.hf.FollowTheInternetFly.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.utils.AppUtils;
import com.hf.FollowTheInternetFly.utils.LogUtils;
import com.hf.FollowTheInternetFly.utils.ShareUtils;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.utils.VersionUtils;

import java.util.HashMap;

/**
 * 关于随E飞应用 包括使用条款，用户设置，欢迎使用
 * 
 */
public class AboutProductActivity extends BaseActivity {
	// 检查更新
	private ImageView updatestateIv;
	private ProgressDialog checkVersionDialog;

	// 版本号
	private TextView versionTv;
	private TextView titleTv;
	/**
	 * Static so the static share listener can reach a page; it holds the handler of the most
	 * recently created page, or null once that page is destroyed.
	 */
	private static Handler mHandle;
	// The handler this page created, so that only its own is cleared at destroy.
	private Handler mOwnHandle;
	public static final int MSG_SUCESS = 0;
	public static final int MSG_ERR = 1;
	public static final int MSG_CANCEL = 2;
	/**
	 * Sends MSG_SUCESS, MSG_ERR or MSG_CANCEL, which showInfo turns into toasts.
	 */
	static PlatformActionListener platformActionListener=new PlatformActionListener() {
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
		// The field is read once into a local; when no page is alive, the share result is dropped
		// without a toast.
		Handler handler = mHandle;
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about_product);
		initView();
		initData();
		initHandle();
	}

	private void initHandle() {
		// Handler() binds to the looper of the thread running onCreateActivity, so the toasts
		// appear there whatever thread the share callback used.
		mHandle=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				showInfo(msg.what);
			}
		};
		mOwnHandle = mHandle;
	}

	/**
	 * Codes other than the three MSG_ constants show nothing.
	 */
	public  void showInfo(int mMsg){
		switch (mMsg){
			case MSG_SUCESS:
				ToastUtils.showInfoToast(this,"分享成功");
				break;
			case MSG_ERR:
				ToastUtils.showInfoToast(this,"分享出错");
				break;
			case MSG_CANCEL:
				ToastUtils.showInfoToast(this,"分享取消");
				break;

		}
	}

	private void initData() {
		titleTv.setText("关于随e飞");
		versionTv.setText("V"+getVersion());
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		updatestateIv = (ImageView) findViewById(R.id.id_update_img);// 检查更新
		versionTv = (TextView) findViewById(R.id.about_version);
		titleTv = (TextView) findViewById(R.id.activity_title);
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public  String getVersion() {
		// Two spaces remain the result if the package lookup fails. Otherwise the result is
		// versionName, plus the versionCode when AppUtils.isBuildVersion is set; for example, name
		// 2.2.0 and code 23 give 2.2.0 ( build 23 ).
		String version="  ";
	    try {
	        PackageManager manager = getPackageManager();
	        PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
	        version = info.versionName;
			if(AppUtils.isBuildVersion){
				version+=" ( build "+info.versionCode+" )";
			}
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return version;
	}

	/**
	 * 控件的按钮点击事件处理方法
	 * 
	 * @param v 点击的按钮
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.activity_btn_back:
			finish();
			break;
		case R.id.layout_feedback://用户反馈
			gotoNextActivity(FeedbackActivity.class);
			break;
		case R.id.layout_share://推荐给好友
			shareToFriends();
			break;
		case R.id.layout_update://检查更新
			checkVersion();
			break;
		case R.id.about_off_web://官网链接
			gotoWeb();
			break;
			case R.id.activity_about_product_btn_useterms://有关条款
				gotoNextActivity(UsetermsActivity.class);
				break;
		}
	}

	private void checkVersion(){
		VersionUtils.init(this);
		VersionUtils.checkVersion();
	}

	/**
	 * 跳转到随E飞官网的链接
	 */
	private void gotoWeb(){
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse("http://www.company.example");
		intent.setData(content_url);
		startActivity(intent);
	}

	/**
	 * 将此应用推荐给好友知道
	 */
	private void shareToFriends(){
		ShareUtils.shareCurrentAPP(this,platformActionListener);
	}

	//销毁当前页面
	@Override
	public void onDestroyActivity() {
		VersionUtils.relese();
		if (mOwnHandle != null) {
			mOwnHandle.removeCallbacksAndMessages(null);
			// The static field is cleared only if it still points at this page's handler, so
			// destroying an older page does not cut off a newer one.
			if (mHandle == mOwnHandle) {
				mHandle = null;
			}
			mOwnHandle = null;
		}
	}
}
