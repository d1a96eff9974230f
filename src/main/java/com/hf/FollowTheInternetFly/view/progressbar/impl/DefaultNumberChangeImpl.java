/*
 * Formats a progress value as a clock time reached from a start date parsed in the constructor. If
 * the start string is empty or fails to parse, valueTransform returns an empty string.
 */
package com.hf.FollowTheInternetFly.view.progressbar.impl;

import com.hf.FollowTheInternetFly.view.progressbar.icommon.INumberChange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description ： 默认进度条数字转换
 */
public class DefaultNumberChangeImpl implements INumberChange{

    private Date beiginDate;
    private Date currentDate;
    public DefaultNumberChangeImpl(String time) {
        if(!time.equals(""))
        {
            SimpleDateFormat format =new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            try {
                // Newlines become spaces so that two-line input such as "2020/01/01\n08:00:00"
                // matches the single-space pattern.
                beiginDate = format.parse(time.replaceAll("\n", " "));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (beiginDate != null) {
                currentDate = new Date(beiginDate.getTime());
            }
        }
    }

    @Override
    public String valueTransform(int temp) {
        String currentTime = "";
        if(beiginDate != null)
        {
            // setSeconds replaces the seconds field and rolls overflow into minutes, so the date
            // is reset each call; for a start of 08:00:30, 90 gives 08:01:30, and without the
            // reset a later 10 would give 08:01:10 instead of 08:00:10.
            initDate();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss yyyy/MM/dd ");
            currentDate.setSeconds(temp);
             // Time comes first and spaces turn into line breaks, so the result reads
             // "08:01:30\n2020/01/01\n", ending in a line break from the pattern's trailing space.
             currentTime = simpleDateFormat.format(currentDate).replace(" ","\n");
        }
        return currentTime;
    }

    public void initDate()
    {
        currentDate.setTime(beiginDate.getTime());
    }
}
