/*
 * Presenter for the flight replay query screen. It fills the view's begin and end times with
 * preset ranges for the previous or current day, and opens the date picker tagged with BEIGIN_TYPE
 * or END_TYPE. It also passes grid selection calls through to the view. commitValue validates the
 * times and the selected plane and, only if every check passes, starts FlightReplayDetailActivity
 * with them as extras.
 */
package com.hf.FollowTheInternetFly.mvps.presenter;

import android.content.Intent;

import com.hf.FollowTheInternetFly.activity.FlightReplayActivity;
import com.hf.FollowTheInternetFly.activity.FlightReplayDetailActivity;
import com.hf.FollowTheInternetFly.mvps.contract.IFlightReplayContract;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.LogUtils;
import com.hf.FollowTheInternetFly.utils.ToastUtils;

public class FlightReplayPresenter implements IFlightReplayContract.Presenter {

    /**
     * Intent extra keys; the detail screen has to read the same keys to get these values.
     */
    public static final String BEIGIN_TIME = "beigin_time";
    public static final String PLANE_ID = "plane_id";
    public static final String END_TIME = "end_time";
    /**
     * Tags passed to showDateSelectWindow so the view knows which field the picked date fills.
     */
    public static final int BEIGIN_TYPE = 0;
    public static final int END_TYPE = 1;
    private IFlightReplayContract.View flightReplayView;
    private FlightReplayActivity flightReplayActivity;

    public FlightReplayPresenter(FlightReplayActivity flightReplayActivity) {
        this.flightReplayActivity = flightReplayActivity;
        this.flightReplayView = flightReplayActivity;
        this.flightReplayView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void resetGridView() {
        flightReplayView.resetGridView();
    }

    @Override
    public void changeGridViewSelect(int position) {
        flightReplayView.changeGridViewSelect(position);
    }

    @Override
    public void setLastDay() {
        String lastDate = DateUtils.getLastDay();
        // Covers the whole previous day: if getLastDay returns D, the range runs from D 00:00 to D
        // 23:59.
        String lastDateBeiginTime = lastDate +" 00:00";
        String lastDateEndTime = lastDate +" 23:59";
        flightReplayView.setBeiginTime(lastDateBeiginTime);
        flightReplayView.setEndTime(lastDateEndTime);
    }

    @Override
    public void setCurrentDay() {
        String currentDate = DateUtils.getCurrentDate();
        String currentDateBeiginTime = currentDate+" 00:00";
        // Runs from midnight to now: from D 00:00 to D followed by the current time from
        // DateUtils.
        String currentDateEndTime = currentDate +" " + DateUtils.getCurrentTime();
        flightReplayView.setBeiginTime(currentDateBeiginTime);
        flightReplayView.setEndTime(currentDateEndTime);
    }

    @Override
    public void commitValue() {
        // Nothing is sent unless checkValueIsFull passes; each failed check shows its own toast.
        if(checkValueIsFull()){
            Intent intent = new Intent(flightReplayActivity,FlightReplayDetailActivity.class);
            intent.putExtra(BEIGIN_TIME,flightReplayView.getBeiginTime());
            intent.putExtra(END_TIME,flightReplayView.getEndTime());
            intent.putExtra(PLANE_ID,flightReplayView.getCurrentSelectPlaneId());
            flightReplayActivity.startActivity(intent);
            LogUtils.d("intent",flightReplayView.getBeiginTime()+"-"+flightReplayView.getEndTime()+"  "+flightReplayView.getCurrentSelectPlaneId());
        }
    }

    @Override
    public void setBeiginTime() {
        flightReplayView.showDateSelectWindow(BEIGIN_TYPE);
    }

    @Override
    public void setEndTime() {
        flightReplayView.showDateSelectWindow(END_TYPE);
    }

    private boolean checkValueIsFull() {
        // Checks run in order and stop at the first failure: an empty time field, then an end not
        // after the begin, then no plane selected.
        if(flightReplayView.getBeiginTime().equals("")||flightReplayView.getEndTime().equals("")){
            ToastUtils.showInfoToast(flightReplayActivity,"请确认时间范围");
            return false;
        }
        // Spaces are removed before comparing, so "D 00:00" reaches isEndBigBeiginDate as
        // "D00:00".
        if(!DateUtils.isEndBigBeiginDate(flightReplayView.getBeiginTime().replace(" ",""),flightReplayView.getEndTime().replace(" ",""))){
            ToastUtils.showInfoToast(flightReplayActivity,"请确认结束时间大于开始时间");
            return false;
        }
        // An empty id means no aircraft is selected in the view.
        if(flightReplayView.getCurrentSelectPlaneId().equals("")){
            ToastUtils.showInfoToast(flightReplayActivity,"请选择飞行器");
            return false;
        }
        return true;
    }
}
