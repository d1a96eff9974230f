/*
 * A modal dialog for choosing an angle as degree, minute and second from three NumberPickerView
 * columns. The degree column holds longitude values at first; changeToLa switches it to latitude
 * and changeToLon switches it back. Confirm passes the three selected texts to the
 * IDegreeSelectLisener and closes the dialog; back only closes it. While open, the dialog dims the
 * hosting activity's window and restores it on dismiss.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.Icommon.IDegreeSelectLisener;
import com.hf.FollowTheInternetFly.R;

import java.util.ArrayList;
import java.util.List;

public class DegreeAndMinuteSelectDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private TextView cancelTv;
    private TextView okTv;
    private TextView titleTv;
    private NumberPickerView degreePv;
    private NumberPickerView minutePv;
    private NumberPickerView secondPv;
    private IDegreeSelectLisener degreeSelectLisener;

    List<String> degreeLonList = new ArrayList<>();
    List<String> degreeLaList = new ArrayList<>();

    /**
     * The context must be an Activity, since it is kept to dim and restore that activity's window.
     * Views are looked up before data and listeners are set, because both of those steps use the
     * views.
     */
    public DegreeAndMinuteSelectDialog(Context context) {
        super(context, R.style.CustomDialog);
        activity = (Activity) context;
        setContentView(R.layout.dialog_degree_select_layout);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initLisener();
    }

    public void setDegreeSelectLisener(IDegreeSelectLisener degreeSelectLisener) {
        this.degreeSelectLisener = degreeSelectLisener;
    }

    private void initData() {
        // Longitude -179..179 gives 359 entries and latitude -89..89 gives 179 entries; neither
        // list contains ±180 or ±90.
        for (int degree = -179; degree <= 179; degree++) {
            degreeLonList.add(degree + "");
        }
        for (int degree = -89; degree <= 89; degree++) {
            degreeLaList.add(degree + "");
        }

        // One list backs both the minute and second columns, and its entries are unpadded, e.g.
        // "5" rather than "05".
        List<String> minuteAndSecondList = new ArrayList<>();
        for (int m = 0; m <= 59; m++) {
            minuteAndSecondList.add(m + "");
        }

        degreePv.setData(degreeLonList);
        minutePv.setData(minuteAndSecondList);
        secondPv.setData(minuteAndSecondList);
    }

    public void changeToLon(){
        degreePv.setData(degreeLonList);
    }

    public void changeToLa(){
        degreePv.setData(degreeLaList);
    }

    private void initView() {
        cancelTv = (TextView) findViewById(R.id.back_tv);
        okTv = (TextView) findViewById(R.id.ok_tv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        degreePv = (NumberPickerView) findViewById(R.id.degree_select_pv);
        minutePv = (NumberPickerView) findViewById(R.id.minute_select_pv);
        secondPv = (NumberPickerView) findViewById(R.id.second_select_pv);
    }

    /**
     * Sets the text of the layout's title view, not the dialog window's own title.
     */
    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setCurrenValue(String degree, String minute, String second){
        degreePv.setCurrentText(degree);
        minutePv.setCurrentText(minute);
        secondPv.setCurrentText(second);
    }

    private void initLisener(){
        cancelTv.setOnClickListener(this);
        okTv.setOnClickListener(this);
    }

    /**
     * Overrides Dialog.dismiss so that closing through back, through confirm or by a direct call
     * resets the activity window's alpha to fully opaque.
     */
    public void dismiss(){
        super.dismiss();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Dims the activity behind the dialog to 70% opacity after showing.
     */
    public void show(){
        super.show();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_tv:
                dismiss();
                break;
            case R.id.ok_tv:
                if(degreeSelectLisener!=null){
                    // Reports the currently selected texts as strings before closing.
                    degreeSelectLisener.onchange(degreePv.getCurrentText(),minutePv.getCurrentText(),secondPv.getCurrentText());
                }
                dismiss();
                break;
        }
    }
}
