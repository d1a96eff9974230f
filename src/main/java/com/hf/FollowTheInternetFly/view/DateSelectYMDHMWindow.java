/*
 * A popup hosting DatePicker with cancel and confirm buttons, wired through RxView click streams.
 * Confirm sends the picker's "yyyy-MM-dd HH:mm" text to the listener and closes the popup; cancel
 * closes it without reporting. setCurrentDate splits such text back into five parts to preset the
 * picker.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.Icommon.IDateChangeYMDHMLisnener;
import com.hf.FollowTheInternetFly.R;
import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;

public class DateSelectYMDHMWindow extends BasePopuWindowNoHidden<IDateChangeYMDHMLisnener> {
    private  DatePicker datePicker;
    private TextView cancelTextView;
    private TextView okTextView;

    public DateSelectYMDHMWindow(Activity activity, IDateChangeYMDHMLisnener listener) {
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
        return LayoutInflater.from(activity).inflate(R.layout.popuwindow_date_ymdhm_select_layout, null);
    }

    @Override
    public void initOtherView(View parent) {
        datePicker = (DatePicker)parent.findViewById(R.id.date_picker);
        cancelTextView = (TextView)parent.findViewById(R.id.cancel_tv);
        okTextView = (TextView)parent.findViewById(R.id.ok_tv);
    }

    @Override
    public void initLisener(View parent, Activity activity,final IDateChangeYMDHMLisnener dateChangeYMDHMLisnener) {
        RxView.clicks(cancelTextView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dismiss();
            }
        });
        RxView.clicks(okTextView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Reports first and then dismisses, so the date is read from the picker before the
                // window closes.
                notifyDateChange(dateChangeYMDHMLisnener);
                dismiss();
            }
        });
    }

    private void notifyDateChange(IDateChangeYMDHMLisnener dateChangeYMDHMLisnener){
        if(dateChangeYMDHMLisnener!=null){
            dateChangeYMDHMLisnener.changeDate(datePicker.getCurrentSelectDate());
        }
    }

    @Override
    public void initData(Activity activity) {

    }

    /**
     * Traces "2020-07-15 09:05" as follows. Splitting on the space gives "2020-07-15" and "09:05".
     * Splitting those on "-" and ":" gives 2020, 07, 15 and 09, 05. Text rejected by
     * checkDateIsUseful is ignored and leaves the picker as it was.
     */
    public void setCurrentDate(String ymdhm){
        if(checkDateIsUseful(ymdhm)) {
            String[] str = ymdhm.split(" ");
            String ymd = str[0];
            String hm = str[1];
            String[] ymdstrs = ymd.split("-");
            String y = ymdstrs[0];
            String m = ymdstrs[1];
            String d = ymdstrs[2];
            String[] hmstrs = hm.split(":");
            String h = hmstrs[0];
            String minus = hmstrs[1];
            datePicker.setCurrentDate(y, m, d, h, minus);
        }
    }

    /**
     * Accepts any non-null, non-empty text with at least two space-separated parts; only the space
     * split is checked here.
     */
    private boolean checkDateIsUseful(String ymdhm){
        return ymdhm!=null
                &&!ymdhm.equals("")
                &&ymdhm.split(" ").length>=2;
    }
}
