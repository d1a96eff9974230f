/*
 * Shows the bitmap held in MemoryCache in a zoomable view, with a back button and a clear action
 * in the title bar. Back just closes the screen, while clear posts an ImgClearEvent on EventBus
 * for subscribers to drop the image and then closes. The activity itself never changes the cached
 * bitmap.
 */
package com.hf.FollowTheInternetFly.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.event.ImgClearEvent;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.view.ZoomImageView;

import de.greenrobot.event.EventBus;

public class FlightPlaneShowCameraActivity extends BaseActivity implements View.OnClickListener{

	private ZoomImageView showImageView;
	private ImageView backImg;
	private TextView clearTextView;
	private Bitmap bitmap = null;

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_flight_plane_show_camera_layout);
		showImageView = (ZoomImageView) findViewById(R.id.show_img);
		backImg = (ImageView)findViewById(R.id.activity_btn_back);
		clearTextView = (TextView) findViewById(R.id.activity_btn_action);
		clearTextView.setVisibility(View.VISIBLE);
		// The title-bar action button is hidden by default in this layout and is turned into the
		// clear button here.
		clearTextView.setText("清空");
		init();
		initLisener();
	}

	private void initLisener() {
		backImg.setOnClickListener(this);
		clearTextView.setOnClickListener(this);
	}

	private void init() {
		bitmap = MemoryCache.getBitmapFromMemory();
		showImageView.setImageBitmap(bitmap);
	}

	@Override
	public void onDestroyActivity() {
		// Drops only this activity's reference; the bitmap stays in MemoryCache.
		bitmap = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_btn_back:
			finish();
			break;
		case R.id.activity_btn_action:
			// The event is posted before finish so subscribers hear of the clear even though the
			// screen closes at once.
			sendClearMsg();
			finish();
			break;

		default:
			break;
		}
	}

	private void sendClearMsg() {
		EventBus.getDefault().post(new ImgClearEvent());
	}
}
