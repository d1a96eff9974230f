/*
 * A popup holding a TimePicker with cancel and confirm buttons. Confirm passes the picker's
 * getCurrentTimePlane() result to the IDateChangeLisener and closes the popup; cancel only closes
 * it.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.Icommon.IDateChangeLisener;
import com.hf.FollowTheInternetFly.R;

public class DateSelectWindow extends BasePopuWindowNoHidden<IDateChangeLisener> implements View.OnClickListener {
    private TimePicker timePicker;
    private TextView cancelTextView;
    private TextView okTextView;
    /**
     * Set in initLisener from the listener handed to the constructor, and read on confirm.
     */
    private IDateChangeLisener dateChangeLisener;
    public DateSelectWindow(Activity activity, IDateChangeLisener listener) {
        super(activity, listener);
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
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View initView(Activity activity) {
        return LayoutInflater.from(activity).inflate(R.layout.popuwindow_date_select_layout, null);
    }

    /**
     * Looks up the views that initLisener and onClick use later, so it has to run before them.
     */
    @Override
    public void initOtherView(View parent) {
        timePicker = (TimePicker)parent.findViewById(R.id.time_picker);
        cancelTextView = (TextView)parent.findViewById(R.id.cancel_tv);
        okTextView = (TextView)parent.findViewById(R.id.ok_tv);
    }

    @Override
    public void initLisener(View parent, Activity activity,IDateChangeLisener listener) {
        dateChangeLisener = listener;
        cancelTextView.setOnClickListener(this);
        okTextView.setOnClickListener(this);
    }

    @Override
    public void initData(Activity activity) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The value is taken from the picker before the window is dismissed.
            case R.id.ok_tv:
                if(dateChangeLisener!=null){
                    dateChangeLisener.changeDateTo(timePicker.getCurrentTimePlane());
                }
                dismiss();
                break;
            case R.id.cancel_tv:
                dismiss();
                break;
        }
    }

    /**
     * Does nothing until initOtherView has found the picker. Unlike the five-column DatePicker,
     * this sets only the year, month and day.
     */
    public void setCurrentDate(String y,String m,String d){
        if(timePicker!=null){
            timePicker.setCurrentDate(y,m,d);
        }
    }
}
