/*
 * Popup holding a DateInTimePicker between cancel and OK text buttons, which supplies
 * BasePopuWindowNoHidden with its layout, size and animation values and then looks up the child
 * views and attaches their click listeners. OK hands the picker's current time to the
 * IDateChangeLisener given at construction and then dismisses; cancel only dismisses.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.Icommon.IDateChangeLisener;
import com.hf.FollowTheInternetFly.R;

public class TimeSelectWindow extends BasePopuWindowNoHidden<IDateChangeLisener>implements android.view.View.OnClickListener{

	private DateInTimePicker timePicker;
	private TextView cancelTextView;
	private TextView okTextView;
	/**
	 * Copied from the constructor argument in initLisener; an OK click skips the callback when it
	 * is null.
	 */
	private IDateChangeLisener dateChangeLisener;
	public TimeSelectWindow(Activity context, IDateChangeLisener t) {
		super(context, t);
	}

	@Override
	public int initAnim() {
		return 0;
	}

	@Override
	public int initWitdh() {
		return 0;
	}

	@Override
	public int initHeight() {
		return android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public View initView(Activity context) {
		return LayoutInflater.from(context).inflate(R.layout.popuwindow_time_select_layout,null);
	}

	@Override
	public void initOtherView(View view) {
		timePicker = (DateInTimePicker) view.findViewById(R.id.time_picker);
		cancelTextView = (TextView) view.findViewById(R.id.cancel_tv);
		okTextView = (TextView) view.findViewById(R.id.ok_tv);
	}

	@Override
	public void initLisener(View view, Activity context, IDateChangeLisener t) {
		dateChangeLisener = t;
		cancelTextView.setOnClickListener(this);
		okTextView.setOnClickListener(this);
	}

	@Override
	public void initData(Activity context) {}

	/**
	 * Does nothing until initOtherView has assigned timePicker.
	 */
	public void setCurrentDate(String mounth,String day)
	{
		if(timePicker != null) {
			timePicker.setCurrentTime(mounth,day);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ok_tv:
				if(dateChangeLisener != null){
					dateChangeLisener.changeTime(timePicker.getCurrentTime());
				}
				// Dismisses after the callback, so the listener gets the value even though the
				// window then closes.
				dismiss();
				break;
			case  R.id.cancel_tv:
				dismiss();
				break;
		}
	}
}
