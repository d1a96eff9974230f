/*
 * Horizontal hour-and-minute picker built in code from two PickerViews filled with two-digit
 * strings, each followed by a label (时, 分). setCurrentTime forwards strings to the pickers, and
 * getCurrentTime reads both selections back joined with a colon.
 */
package com.hf.FollowTheInternetFly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;

import java.util.ArrayList;
import java.util.List;

public class DateInTimePicker   extends LinearLayout {



    PickerView hour_pv;

    PickerView minus_pv;

    List<String>  hoursList=new ArrayList<>();

    List<String>  minusList=new ArrayList<>();

    TextView hourView;

    TextView minusView;

    public DateInTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The views must exist before initdata hands the pickers their lists.
        iniView(context);
        initdata();
    }

    String hourString;
    String minusString;

    private void initdata() {


        // 24 entries, 00 to 23: 7 becomes 07, and 15 stays 15.
        for (int i=0;i<24;i++){

            if (i<10){
                hoursList.add("0"+i);
            }else {
                hoursList.add(""+i);
            }
        }

        // 60 entries, 00 to 59, padded the same way.
        for (int i=0;i<=59;i++){

            if (i<10){
                minusList.add("0"+i);
            }else {
                minusList.add(""+i);
            }
        }


        hour_pv.setData(hoursList);
        minus_pv.setData(minusList);

    }
    /**
     * Values go straight to the pickers, so callers use the lists' two-digit form, e.g. 09 rather
     * than 9.
     */
    public  void  setCurrentTime(String hour,String minu){

        hour_pv.setCurrentText(hour);
        minus_pv.setCurrentText(minu);

    }


    private void iniView(Context context) {


        hour_pv=new PickerView(context);
        minus_pv=new PickerView(context);

        hourView=new TextView(context);
        minusView=new TextView(context);
        setOrientation(HORIZONTAL);
        // Picker sizes are raw pixels, 160 wide by 320 tall, not density-scaled.
        LinearLayout.LayoutParams yearLayoutParams=new LinearLayout.LayoutParams(160,320);
        LinearLayout.LayoutParams mounthAndDayParams=new LinearLayout.LayoutParams(160, 320);

        LinearLayout.LayoutParams textLayoutParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

        hourView.setLayoutParams(textLayoutParams);

        hourView.setTextColor(context.getResources().getColor(R.color.time_color));

        hourView.setTextSize(26);
        hourView.getPaint().setFakeBoldText(true);

        minusView.setLayoutParams(textLayoutParams);

        minusView.setTextColor(context.getResources().getColor(R.color.time_color));
        minusView.setTextSize(26);
        minusView.getPaint().setFakeBoldText(true);

        // The add order fixes the row: hour picker, 时, minute picker, 分.
        addView(hour_pv,yearLayoutParams);
        hourView.setText("时");
        addView(hourView);
        minusView.setText("分");

        addView(minus_pv,mounthAndDayParams);
        addView(minusView);
        setGravity(Gravity.CENTER_VERTICAL);

    }

    public String getCurrentTime(){

        // For example, hour 08 and minute 05 give 08:05.
        return hour_pv.getSelectContent()+":"+minus_pv.getSelectContent();


    }


}
