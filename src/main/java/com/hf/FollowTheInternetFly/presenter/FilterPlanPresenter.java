/*
 * Edits a flight-plan filter screen. The activity passed in acts as both the IFilterPlanView and
 * the context for toasts and navigation. The edited filter is the object held by MemoryCache when
 * the presenter is built. Opening a date window records which end of the range is being picked, so
 * a later setDate call knows whether to update the begin or end date, both as text in the view and
 * as epoch millis in the filter. complete() checks the range and posts the filter on the default
 * EventBus, while clear() and reloadUI() push filter state back into the view.
 */
package com.hf.FollowTheInternetFly.presenter;

import android.app.Activity;
import android.content.Intent;

import com.hf.FollowTheInternetFly.activity.FlightPlaneNumberActivity;
import com.hf.FollowTheInternetFly.mvp.views.IFilterPlanView;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.FlightPlanFilter;
import com.hf.FollowTheInternetFly.utils.FlightPlanValue;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;

public class FilterPlanPresenter implements IFilterPlanPresenter{

    private IFilterPlanView filterPlanView;
    /**
     * Records which date the open window is choosing. It holds "non" until a show*DateWindow
     * method runs, then the begin or end marker, and it is never reset, so later setDate calls
     * keep updating the same end.
     */
    private String currentDateType = "non";
    /**
     * Comes from MemoryCache and may be null, which most methods here check before touching it.
     */
    private FlightPlanFilter filter = null;
    private Activity activity;

    public FilterPlanPresenter(Activity activity){
        this.activity = activity;
        // The activity must implement IFilterPlanView, or this cast throws ClassCastException.
        this.filterPlanView = (IFilterPlanView) activity;
        filter = MemoryCache.getFilter();
    }

    @Override
    public void showBeiginDateWindow() {
        currentDateType = "开始";
        // Both date windows open on today's date, whatever date was chosen before.
        filterPlanView.initDateSelectWindow(DateUtils.getCurrentYear(),
                DateUtils.getCurrentMounth(),DateUtils.getCurrentDay());
        filterPlanView.showDateSelectWindow();
    }

    @Override
    public void showEndDateWindow() {
        currentDateType = "结束";
        filterPlanView.initDateSelectWindow(DateUtils.getCurrentYear(),
                DateUtils.getCurrentMounth(),DateUtils.getCurrentDay());
        filterPlanView.showDateSelectWindow();
    }

    @Override
    public void setDate(String date) {
        // A date that arrives before either window was shown is ignored.
        if(!currentDateType.equals("non")){
            if(currentDateType.equals("开始")){
                filterPlanView.setBeiginDate(date);
                if(filter != null){
                    try {
                        // The view shows the text date while the filter keeps millis. If parsing
                        // fails, the view still shows the new text but the filter keeps its old
                        // value.
                        filter.setBeiginDate(DateUtils.changeDateTomillis(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                filterPlanView.setEndDate(date);
                if(filter != null){
                    try {
                        filter.setEndDate(DateUtils.changeDateTomillis(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void gotoSelectRegisterNumber() {
        Intent intent = new Intent(activity, FlightPlaneNumberActivity.class);
        // Tags the intent under FlightPlanValue.INTENT_TAG so the started activity can read it.
        intent.putExtra(FlightPlanValue.INTENT_TAG,"过滤");
        activity.startActivity(intent);
    }

    @Override
    public boolean complete() {
        // Zero means an unset date. If either end is zero, both are cleared so the filter has no
        // date range: begin set with end 0 becomes 0/0. Otherwise an end before the begin shows a
        // toast and returns false without posting.
        if(filter.getBeiginDate() == 0 || filter.getEndDate() == 0){
            filter.setBeiginDate(0);
            filter.setEndDate(0);
        }else if(Long.compare(filter.getEndDate() , filter.getBeiginDate()) < 0){
            ToastUtils.showInfoToast(activity,"开始时间大于结束时间!");
            return false;
        }
        // Subscribers receive the filter object taken from MemoryCache, not a new one.
        EventBus.getDefault().post(filter);
        return true;
    }

    @Override
    public void setLastWeek() {
        filterPlanView.setBeiginDate(DateUtils.getLastWeekDay());
        filterPlanView.setEndDate(DateUtils.getCurrentDate());
        if(filter != null){
            try {
                // The millis come from parsing the same strings just shown in the view, so the
                // filter matches the displayed range.
                filter.setBeiginDate(DateUtils.changeDateTomillis(DateUtils.getLastWeekDay()));
                filter.setEndDate(DateUtils.changeDateTomillis(DateUtils.getCurrentDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setLastMonth() {
        filterPlanView.setBeiginDate(DateUtils.getLastMonthDay());
        filterPlanView.setEndDate(DateUtils.getCurrentDate());
        if(filter != null){
            try {
                filter.setBeiginDate(DateUtils.changeDateTomillis(DateUtils.getLastMonthDay()));
                filter.setEndDate(DateUtils.changeDateTomillis(DateUtils.getCurrentDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clear() {
        // Resets the filter to its defaults, then redraws so the view shows them.
        filter.resetToDefault();
        reloadUI();
    }

    @Override
    public void reloadUI() {
        if(filter != null) {
            filterPlanView.setRegisterNumber(filter.getRegisterNumber());
            // Uses the same zero-means-unset rule as complete(): if either date is missing, both
            // fields show empty.
            if(filter.getBeiginDate() == 0 || filter.getEndDate() == 0){
                filterPlanView.setBeiginDate("");
                filterPlanView.setEndDate("");
            }else{
                filterPlanView.setBeiginDate(DateUtils.changeMillisToDate(filter.getBeiginDate()));
                filterPlanView.setEndDate(DateUtils.changeMillisToDate(filter.getEndDate()));
            }
            filterPlanView.setPlaneState(filter.getPlaneStatesSet());
            filterPlanView.setTaskState(filter.getTaskStatesSet());
        }
    }

    @Override
    public void setRegisterNumber(String registerNumber) {
        // These mutators change only the filter; the view is not refreshed until reloadUI runs.
        if(filter != null){
            filter.setRegisterNumber(registerNumber);
        }
    }

    @Override
    public void addTaskType(String taskType) {
        if(filter != null){
            filter.addTaskType(taskType);
        }
    }

    @Override
    public void removeTaskType(String taskType) {
        if(filter != null){
            filter.removeTaskType(taskType);
        }
    }

    @Override
    public void addPlaneState(int state) {
        if(filter != null){
            filter.addPlaneState(state);
        }
    }

    @Override
    public void removePlaneState(int state) {
        if(filter != null){
            filter.removePlaneState(state);
        }
    }
}
