/*
 * A horizontal year, month, day, hour and minute picker built in code. It has five PickerView
 * columns, each followed by a bold unit label. The constructor builds the views, fills the
 * columns, then wires the listeners, in that order, because filling and wiring both use the
 * pickers created first. Picking a year or month rebuilds the day column from DateUtils.getDay
 * before reporting. Every pick reports the joined "year-month-day hour:minute" text to the
 * registered IDateChangeYMDHMLisnener, while setCurrentDate moves the columns without reporting.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.Icommon.IDateChangeYMDHMLisnener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择年月日时分的组件
 * */
public class DatePicker extends LinearLayout implements PickerView.onSelectListener{
    /**
     * Receives the joined date text on each selection; while it is null, selections are not
     * reported.
     */
    private IDateChangeYMDHMLisnener dateChangeYMDHMLisnener;
    PickerView year_pv;
    PickerView mounth_pv;
    PickerView day_pv;
    PickerView hour_pv;
    PickerView minus_pv;

    TextView yearView;
    TextView mounthView;
    TextView dayView;
    TextView hourView;
    TextView minusView;


    /**
     * Column contents held as display strings; month, hour and minute entries are zero-padded to
     * two digits so the joined text keeps a fixed width.
     */
    List<String> years = new ArrayList<>();
    List<String> mounths = new ArrayList<>();
    List<String> hours = new ArrayList<>();
    List<String> minus = new ArrayList<>();

    String yearString;
    String mounthString;
    String dayString;
    String hourString;
    String minusString;

    /**
     * Requires an Activity context, since iniView casts it to read the screen density.
     */
    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView(context);
        initdata();
        initLisener();
    }

    private void initdata(){
        // Years 1992 through 2048, which is 57 entries.
        for(int year=1992;year<2049;year++){
            years.add(year+"");
        }
        for(int mounth=1;mounth<13;mounth++){
            // Pads single digits, so 7 becomes "07".
            if(mounth<10){
                mounths.add("0"+mounth);
            }else{
                mounths.add("" + mounth);
            }
        }
        for(int hour=0;hour<24;hour++){
            if(hour<10){
                hours.add("0"+hour);
            }else{
                hours.add("" + hour);
            }
        }

        for(int m=0;m<60;m++){
            if(m<10){
                minus.add("0"+m);
            }else{
                minus.add("" + m);
            }
        }

        year_pv.setData(years);

        mounth_pv.setData(mounths);

        // Seeds the day column from the middle year and month: index 57/2 = 28 gives "2020", and
        // index 12/2 = 6 gives "07".
        day_pv.setData(DateUtils.getDay(years.get(years.size() / 2),mounths.get(mounths.size() / 2)));

        hour_pv.setData(hours);

        minus_pv.setData(minus);
    }

    public void setDateChangeYMDHMLisnener(IDateChangeYMDHMLisnener dateChangeYMDHMLisnener){
        this.dateChangeYMDHMLisnener = dateChangeYMDHMLisnener;
    }

    private void initLisener(){
        year_pv.setOnSelectListener(dayChangeSelecterLisener);
        mounth_pv.setOnSelectListener(dayChangeSelecterLisener);
        day_pv.setOnSelectListener(this);
        hour_pv.setOnSelectListener(this);
        minus_pv.setOnSelectListener(this);
    }

    /**
     * Shared by the year and month columns, since a change in either can alter the number of days.
     * The day column is rebuilt from the current year and month before the new date is reported.
     */
    PickerView.onSelectListener dayChangeSelecterLisener = new PickerView.onSelectListener() {
        @Override
        public void onSelect(String text) {
            day_pv.setData(DateUtils.getDay(year_pv.getSelectContent(), mounth_pv.getSelectContent()));
            notifyDateChange();
        }
    };

    private void notifyDateChange(){
        if(dateChangeYMDHMLisnener!=null){
            dateChangeYMDHMLisnener.changeDate(getCurrentSelectDate());
        }
    }

    private void iniView(Context context){
        year_pv = new PickerView(context);
        mounth_pv = new PickerView(context);
        day_pv = new PickerView(context);
        hour_pv = new PickerView(context);
        minus_pv = new PickerView(context);

        yearView = new TextView(context);
        mounthView = new TextView(context);
        dayView = new TextView(context);
        hourView = new TextView(context);
        minusView = new TextView(context);

        setOrientation(HORIZONTAL);

        // Sizes grow linearly with density. At density 2 the text is 10+6 = 16, the year column is
        // 160+30 = 190 px wide and the other columns are 60+30 = 90 px wide, all 320 px tall.
        float dencity = DeviceUtil.getDencity((Activity)context);
        int textSize =(int)(10+(dencity-1)*6);
        LinearLayout.LayoutParams pvLayoutParams = new LinearLayout.LayoutParams((int) (160 + (dencity - 1) * 30), 320);
        LinearLayout.LayoutParams narrowPvLayoutParams = new LinearLayout.LayoutParams((int) (60 + (dencity - 1) * 30), 320);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        yearView.setLayoutParams(textLayoutParams);
        yearView.setTextColor(context.getResources().getColor(R.color.time_color));
        yearView.setTextSize(textSize);

        yearView.getPaint().setFakeBoldText(true);

        mounthView.setLayoutParams(textLayoutParams);
        mounthView.setTextColor(context.getResources().getColor(R.color.time_color));
        mounthView.setTextSize(textSize);
        mounthView.getPaint().setFakeBoldText(true);

        dayView.setLayoutParams(textLayoutParams);
        dayView.setTextColor(context.getResources().getColor(R.color.time_color));
        dayView.setTextSize(textSize);
        dayView.getPaint().setFakeBoldText(true);

        hourView.setLayoutParams(textLayoutParams);
        hourView.setTextColor(context.getResources().getColor(R.color.time_color));
        hourView.setTextSize(textSize);
        hourView.getPaint().setFakeBoldText(true);

        minusView.setLayoutParams(textLayoutParams);
        minusView.setTextColor(context.getResources().getColor(R.color.time_color));
        minusView.setTextSize(textSize);
        minusView.getPaint().setFakeBoldText(true);



        // Each column is added before its label, so the label reads after the value, as in 2020 年
        // 07 月.
        addView(year_pv, pvLayoutParams);
        yearView.setText("年");
        addView(yearView);

        mounthView.setText("月");
        addView(mounth_pv, narrowPvLayoutParams);
        addView(mounthView);

        dayView.setText("日");
        addView(day_pv, narrowPvLayoutParams);
        addView(dayView);

        hourView.setText("时");
        addView(hour_pv, narrowPvLayoutParams);
        addView(hourView);

        minusView.setText("分");
        addView(minus_pv, narrowPvLayoutParams);
        addView(minusView);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 获得当前选择的时间（年月日时分）
     * */
    public String getCurrentSelectDate(){
        // Produces text such as "2020-07-15 09:05"; DateSelectYMDHMWindow.setCurrentDate parses
        // text of this same shape.
        return year_pv.getSelectContent()+"-"+mounth_pv.getSelectContent()+"-"+day_pv.getSelectContent()
                +" "+hour_pv.getSelectContent()+":"+minus_pv.getSelectContent();
    }

    /**
     * Day, hour and minute picks only report the date; they do not change other columns.
     */
    @Override
    public void onSelect(String text) {
        notifyDateChange();
    }

    /**
     * Year and month are set first so that the day list rebuilt from them matches that month
     * before d is selected in it. None of these steps calls the listener.
     */
    public void setCurrentDate(String y,String m,String d,String h,String minus){
        year_pv.setCurrentText(y);
        mounth_pv.setCurrentText(m);
        day_pv.setData(DateUtils.getDay(year_pv.getSelectContent(), mounth_pv.getSelectContent()));
        day_pv.setCurrentText(d);
        hour_pv.setCurrentText(h);
        minus_pv.setCurrentText(minus);
    }
}
