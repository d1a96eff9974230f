/*
 * Shows the page at path in a WebView built in code and added to root_view. When the activity is
 * torn down, the WebView is destroyed and removed.
 */
package com.hf.FollowTheInternetFly.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.hf.FollowTheInternetFly.R;

public class OffWebActivity extends BaseActivity {
	private WebView webView;
	private LinearLayout rootView;
	private String path="http://www.company.example";

	private void initView() {
		rootView=(LinearLayout)findViewById(R.id.root_view);
		webView=new WebView(this);
		rootView.addView(webView);
		webView.loadUrl(path);
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.off_web);
		initView();
	}

	@Override
	public void onDestroyActivity() {
		// The null check makes a repeated call do nothing once the view has been destroyed and the
		// field cleared.
		if (webView != null) {
			webView.destroy();
			webView = null;
			rootView.removeAllViews();
		}
	}

}
