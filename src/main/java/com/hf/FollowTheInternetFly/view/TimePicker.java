/*
 * Builds a horizontal year/month/day selector from three PickerView wheels, each followed by a
 * bold label, and keeps the day wheel's list in step with the chosen year and month. The
 * constructor must build the views first, because initdata and initLisener both use the wheels
 * that iniView creates. A selection on any wheel reads the other wheels' current values and
 * reports all three to the optional IOnTimeChangeLisener. getCurrentTime and getCurrentTimePlane
 * read the wheels directly, not the cached strings.
 */
package com.hf.FollowTheInternetFly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.Icommon.IOnTimeChangeLisener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description ： 自定义的年月日选择器
 */

public class TimePicker extends LinearLayout {

	PickerView year_pv;
	PickerView mounth_pv;
	PickerView day_pv;
	TextView yearView;
	TextView mounthView;
	TextView dayView;
	
	/**
	 * May stay null; every select callback checks it before calling changeTime.
	 */
	IOnTimeChangeLisener onTimeChangeLisener;
	public void setOnTimeChangeLisener(
			IOnTimeChangeLisener onTimeChangeLisener) {
		this.onTimeChangeLisener = onTimeChangeLisener;
	}
	List<String> years = new ArrayList<String>();
	List<String> mounths = new ArrayList<String>();
	
	/**
	 * Written and read only inside the select callbacks, as holders for the values passed to the
	 * listener.
	 */
	String yearString;
	String mounthString;
	String dayString;
	
	
	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniView(context);
		initdata();
		initLisener();

	}
	private void initdata() {
		// Years 1992 through 2048 inclusive, 57 entries, stored as strings.
		for (int i = 1992; i < 2049; i++) {
			years.add(""+i);
		}
		// Months are zero-padded to two digits, "01" through "12".
		for (int i = 1; i < 13; i++) {
			if(i<10){
				mounths.add("0"+i);
			}
			else {
				mounths.add(""+i);
			}
		}
		year_pv.setData(years);
		mounth_pv.setData(mounths);
		// The first day list uses the middle entries: 57/2 = 28 gives "2020" and 12/2 = 6 gives
		// "07", so the days of July 2020 are shown before any date is set.
		day_pv.setData(DateUtils.getDay(years.get(years.size()/2), mounths.get(mounths.size()/2)));
	}

	/**
	 * The day list is rebuilt after year and month are set and before the day is set, so the
	 * requested day is looked up in the new month's list.
	 */
	public void setCurrentDate(String year,String mounth,String day){
		year_pv.setCurrentText(year);
		mounth_pv.setCurrentText(mounth);
		day_pv.setData(DateUtils.getDay(year_pv.getSelectContent(), mounth_pv.getSelectContent()));
		day_pv.setCurrentText(day);
	}
	
	private void initLisener() {
		year_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				// The day list is refreshed before dayString is read, so the reported day comes
				// from the list for the new year.
				day_pv.setData(DateUtils.getDay(year_pv.getSelectContent(), mounth_pv.getSelectContent()));
				mounthString = mounth_pv.getSelectContent();
				dayString = day_pv.getSelectContent();
				if(onTimeChangeLisener != null){
					onTimeChangeLisener.changeTime(text,mounthString,dayString);
				}
			}
		});
		mounth_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				day_pv.setData(DateUtils.getDay(year_pv.getSelectContent(), mounth_pv.getSelectContent()));
				yearString = year_pv.getSelectContent();
				dayString = day_pv.getSelectContent();
				if(onTimeChangeLisener != null){
					onTimeChangeLisener.changeTime(yearString,text,dayString);
				}
			}
		});
		day_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				// A day change leaves the other wheels' lists alone, so only their selections are
				// read.
				mounthString = mounth_pv.getSelectContent();
				yearString = year_pv.getSelectContent();
				if(onTimeChangeLisener != null){
					onTimeChangeLisener.changeTime(yearString,mounthString,text);
				}
			}
		});

	}
	private void iniView(Context context) {
		year_pv = new PickerView(context);
		mounth_pv = new PickerView(context);
		day_pv = new PickerView(context);
		yearView = new TextView(context);
		mounthView = new TextView(context);
		dayView = new TextView(context);
		setOrientation(HORIZONTAL);
		// Raw pixel sizes: the year wheel is wider for its four digits, and month and day share a
		// narrower size.
		LayoutParams yearPvParams = new LayoutParams(240, 320);
		LayoutParams narrowPvParams = new LayoutParams(160, 320);
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int timeColor = context.getResources().getColor(R.color.time_color);
		yearView.setLayoutParams(textParams);
		yearView.setTextColor(timeColor);
		yearView.setTextSize(26);
		yearView.getPaint().setFakeBoldText(true);
		mounthView.setLayoutParams(textParams);
		mounthView.setTextColor(timeColor);
		mounthView.setTextSize(26);
		mounthView.getPaint().setFakeBoldText(true);
		dayView.setLayoutParams(textParams);
		dayView.setTextSize(26);
		dayView.getPaint().setFakeBoldText(true);
		dayView.setTextColor(timeColor);
		// The order of addView calls sets the left-to-right order: year wheel, 年, month wheel, 月,
		// day wheel, 日.
		addView(year_pv, yearPvParams);
		yearView.setText("年");
		addView(yearView);
		mounthView.setText("月");
		addView(mounth_pv, narrowPvParams);
		addView(mounthView);
		dayView.setText("日");
		addView(day_pv, narrowPvParams);
		addView(dayView);
		setGravity(Gravity.CENTER_VERTICAL);
	}
	
	public String getCurrentTime()
	{
		// Joins with dots; year 2020 and month 07 give "2020.07." followed by the day text.
		return year_pv.getSelectContent()+"."+mounth_pv.getSelectContent()+"."+day_pv.getSelectContent();
	}
	public String getCurrentTimePlane()
	{
		// Same values joined with hyphens, giving "2020-07-" followed by the day text.
		return year_pv.getSelectContent()+"-"+mounth_pv.getSelectContent()+"-"+day_pv.getSelectContent();
	}
}
