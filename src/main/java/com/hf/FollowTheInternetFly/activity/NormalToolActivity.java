/*
 * Tools menu screen that sets its title to "工具" and opens one of three screens from its rows:
 * common tools, distance marking and offline map. The listeners are attached in onCreateActivity
 * after the views are bound.
 */
package com.hf.FollowTheInternetFly.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.offlinemap.OfflineMapActivity;

public class NormalToolActivity extends BaseActivity implements OnClickListener{
	
	private Activity activity = this;
	private LinearLayout offlineMapLayout;
	private LinearLayout commonToolsLayout;
	private LinearLayout markDistanceLayout;
	private TextView activity_title;

	/**
	 * Closes the screen. It takes a View so that it has the shape of a click handler.
	 */
	public void click(View v) {
		finish();
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_normaltool);
		initView();
		initData();
		initLisener();
	}

	private void initData() {
		activity_title.setText("工具");
	}

	private void initView() {
		activity_title = (TextView) findViewById(R.id.activity_title);
		offlineMapLayout = (LinearLayout) findViewById(R.id.offline_map_liner_layout);
		commonToolsLayout = (LinearLayout) findViewById(R.id.common_tools_layout);
		markDistanceLayout = (LinearLayout) findViewById(R.id.mark_distance_liner_layout);
	}

	private void initLisener() {
		offlineMapLayout.setOnClickListener(this);
		commonToolsLayout.setOnClickListener(this);
		markDistanceLayout.setOnClickListener(this);
	}

	@Override
	public void onDestroyActivity() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_tools_layout:
			startActivity(new Intent(activity,CommonToolsActivity.class));
			break;
		case R.id.mark_distance_liner_layout:
			startActivity(new Intent(activity,DistanceActivity.class));
			break;
		case R.id.offline_map_liner_layout:
			startActivity(new Intent(activity,OfflineMapActivity.class));
			break;
		default:
			break;
		}
	}

}
