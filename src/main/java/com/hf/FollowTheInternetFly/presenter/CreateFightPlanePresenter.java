/*
 * Presenter for the screen that creates or edits a flight plan, reading every field from the view
 * interface and pushing display changes back to it. It toggles collapsible panels, seeds the date
 * and time pickers from the current field values or the current clock, and enables the complete
 * button once required fields are filled. On upload it checks the time window and
 * registration-number conflicts through MemoryCache, fills a FlightPlan, and sends it through
 * FlightPlanNetUtils as a create or an update depending on the view's add mode.
 */
package com.hf.FollowTheInternetFly.presenter;

import android.util.Log;

import com.hf.FollowTheInternetFly.activity.BaseActivity;
import com.hf.FollowTheInternetFly.domain.FlightPlan;
import com.hf.FollowTheInternetFly.domain.MidPoint;
import com.hf.FollowTheInternetFly.mvp.views.ICreateFightPlaneView;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.FlightPlanNetUtils;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.ToastUtils;

import java.text.ParseException;
import java.util.List;

public class CreateFightPlanePresenter implements ICreateFightPlanePresenter {

    private BaseActivity activity;
    private ICreateFightPlaneView createFightPlaneView;

    /**
     * The activity must implement ICreateFightPlaneView or the cast throws ClassCastException; the
     * same object serves as the view and as the context for toasts and network calls.
     */
    public CreateFightPlanePresenter(BaseActivity activity) {
        this.activity = activity;
        this.createFightPlaneView = (ICreateFightPlaneView) activity;
    }

    @Override
    public void toggleTaskDetail() {
        // Visibility and button background change together: hiding the panel sets the open
        // background, showing it sets the close background.
        if (createFightPlaneView.getTaskDetailIsVisiable()) {
            //聊起当前状态是展开的
            createFightPlaneView.hideTaskDetail();
            createFightPlaneView.setTaskBtnOpenBg();
        } else {
            createFightPlaneView.showTaskDetail();
            createFightPlaneView.setTaskBtnCloseBg();
        }
    }

    @Override
    public void toggleOtherDetail() {
        if (createFightPlaneView.getOtherDetailIsVisiable()) {
            //聊起当前状态是展开的
            createFightPlaneView.hideOtherDetail();
            createFightPlaneView.setOtherBtnOpenBg();
        } else {
            createFightPlaneView.showOtherDetail();
            createFightPlaneView.setOtherBtnCloseBg();
        }
    }

    @Override
    public void showDatePicker() {
        // The time popup is hidden first so only one picker is shown at a time.
        createFightPlaneView.hideTimeWindow();
        String date = createFightPlaneView.getCurrentPlaneDate();
        if (date == null || date.equals("")) {
            createFightPlaneView.initDateSelectWindow(DateUtils.getCurrentYear(), DateUtils.getCurrentMounth(),
                    DateUtils.getCurrentDay());
        } else {
            // The stored date must have three dash-separated parts, year, month and day in that
            // order; a value with fewer parts throws ArrayIndexOutOfBoundsException.
            String dateStrings[] = date.split("-");
            createFightPlaneView.initDateSelectWindow(dateStrings[0], dateStrings[1], dateStrings[2]);
        }
        createFightPlaneView.showDatePopuwindow();
    }

    @Override
    public void showBeiginTime() {
        createFightPlaneView.hideDateWindow();
        String time = createFightPlaneView.getBeiginTime();
        if (time == null || time.equals("")) {
            createFightPlaneView.initTimeSelectWindow(DateUtils.getCurrentHour(),
                    DateUtils.getCurrentMinus());
        } else {
            // The time is split on the colon into hour and minute, for example "09:30" gives "09"
            // and "30".
            String timeString[] = time.split(":");
            createFightPlaneView.initTimeSelectWindow(timeString[0], timeString[1]);
        }

        createFightPlaneView.showBeiginTimeWindow();
    }

    @Override
    public void showEndTime() {
        // Same flow as the begin-time picker, but seeded from the end time; both share one time
        // picker initialiser.
        createFightPlaneView.hideDateWindow();
        String time = createFightPlaneView.getEndTime();
        if (time == null || time.equals("")) {
            createFightPlaneView.initTimeSelectWindow(DateUtils.getCurrentHour(),
                    DateUtils.getCurrentMinus());
        } else {
            String timeString[] = time.split(":");
            createFightPlaneView.initTimeSelectWindow(timeString[0], timeString[1]);
        }
        createFightPlaneView.showEndTimeWindow();

    }

    @Override
    public boolean isAllValueWrite() {
        // True only when all six fields are non-empty; copilot, route and other fields are not
        // required. None of these getters may return null here, since equals is called on each
        // result directly.
        return !(createFightPlaneView.getRegisterNumber().equals("") ||
                createFightPlaneView.getCurrentPlaneDate().equals("") ||
                createFightPlaneView.getBeiginTime().equals("")
                || createFightPlaneView.getEndTime().equals("")
                || createFightPlaneView.getTaskType().equals("")
                //甚至可以检测航线和保障团队
                || createFightPlaneView.getPlaneCaptain().equals(""));
    }

    @Override
    public boolean canUpload() {
        if(createFightPlaneView.isADD()){

        }else{

        }
        // The end time must be later than the begin time by DateUtils' comparison, otherwise a
        // toast is shown and the upload is blocked.
        if (!DateUtils.isEndBigBeiginTime(createFightPlaneView.getBeiginTime(),
                createFightPlaneView.getEndTime())) {
            ToastUtils.showInfoToast(activity, "结束时间小于开始时间！");
            return false;
        }
        try {
            // Recomputes the cached list of busy registration numbers for the chosen window before
            // the lookup; on ParseException only the stack trace is printed and the lookup uses
            // whatever list the cache holds.
            MemoryCache.changePlaneNumberState(createFightPlaneView.getCurrentPlaneDate(),
                    createFightPlaneView.getBeiginTime(), createFightPlaneView.getEndTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        List<String> businesList = MemoryCache.getFlightPlaneBusinesList();
        // A conflict exists when the chosen registration number is already in the busy list for
        // that window.
        if (businesList.indexOf(createFightPlaneView.getRegisterNumber()) != -1) {
            ToastUtils.showInfoToast(activity, "选择的时间段冲突！");
            return false;
        }
        return true;
    }

    @Override
    public void uploadToNet() {
        if (canUpload()) {
            realUpload();
        }
    }

    private void realUpload() {
        FlightPlan flightPlan;
        // Add mode builds a fresh plan; otherwise the plan the view was given is modified in
        // place.
        if(createFightPlaneView.isADD()){
            //新建的
            flightPlan = new FlightPlan();
        }else{
            flightPlan = createFightPlaneView.getFlightPlan();
            //拿到网络或者外界传入的数据。
        }
        flightPlan.setCaptain(createFightPlaneView.getPlaneCaptain());
        flightPlan.setCopilot(createFightPlaneView.getCopilot());
        flightPlan.setDesc(createFightPlaneView.getTaskDetailInfo());
        // Start and end points come from the first and last route entries, so at least two points
        // are needed; with fewer, the plan's existing points are left unchanged.
        if (createFightPlaneView.getRoute() != null && createFightPlaneView.getRoute().size() >= 2) {
            MidPoint beiginPoint = createFightPlaneView.getRoute().get(0);
            MidPoint endPoint = createFightPlaneView.getRoute().get(createFightPlaneView.getRoute().size() - 1);
            //上传的时候是上传ID
            //这里会有一个临时方案，就是把名字赋值给ID
            flightPlan.setStartPoint(beiginPoint.Name);
            flightPlan.setEndPoint(endPoint.Name);
            Log.v("createFightPlaneView", "起点：终点" + flightPlan.getStartPoint() + ":" + flightPlan.getEndPoint());
        }
        try {
            // Timestamps are stored as whole seconds: milliseconds divided by 1000 then cast to
            // int, for example 1,600,000,000,500 ms gives 1,600,000,000. On ParseException the
            // remaining fields are still set and the upload goes ahead.
            flightPlan.setEndTsp((int) (DateUtils.changeDateTomillis(createFightPlaneView.getCurrentPlaneDate(),
                    createFightPlaneView.getEndTime()) / 1000));
            // Converts the stored seconds back to milliseconds only for this log line.
            Log.v("time", createFightPlaneView.getCurrentPlaneDate() + "::" + DateUtils.changeMillisToDate(flightPlan.getEndTsp() * 1000));
            flightPlan.setStartTsp((int)(DateUtils.changeDateTomillis(createFightPlaneView.getCurrentPlaneDate(),
                    createFightPlaneView.getBeiginTime()) / 1000));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        flightPlan.setExtLoad(createFightPlaneView.getExload());
        flightPlan.setMidPoints(createFightPlaneView.getRoute());
        flightPlan.setPeoNum(createFightPlaneView.getPeopleNum());
        flightPlan.setPlaneId(createFightPlaneView.getRegisterNumber());
        flightPlan.setPreGas(createFightPlaneView.getPreGas());
        flightPlan.setTaskType(createFightPlaneView.getTaskType());
        // Only new plans get a build timestamp and a create call; edited plans are sent as an
        // update and also saved to MemoryCache.
        if(createFightPlaneView.isADD()){
            flightPlan.setBuildTsp((int) (System.currentTimeMillis() / 1000));
            createFlightPlan(flightPlan);
        }else{
            updateFlightPlan(flightPlan);
            MemoryCache.saveFlightPlan(flightPlan);
        }
    }

    @Override
    public void showOrHiddenCompleteBtn() {
        // The complete button is enabled only when isAllValueWrite reports all required fields
        // filled.
        if (isAllValueWrite()) {
            createFightPlaneView.setCompleteBtnNormal();
        } else {
            createFightPlaneView.setCompleteBtnNon();
        }
    }

    @Override
    public void showCameraType() {
        createFightPlaneView.showCameraTypeWindow();
    }

    @Override
    public void updateFlightNumberState() {
        // The busy-plane state is recomputed only when date, begin and end are all non-empty, so
        // empty values are never passed on for parsing.
        if (!createFightPlaneView.getCurrentPlaneDate().equals("") &&
                !createFightPlaneView.getBeiginTime().equals("") && !createFightPlaneView.getEndTime().equals("")) {
            try {
                MemoryCache.changePlaneNumberState(createFightPlaneView.getCurrentPlaneDate(), createFightPlaneView.getBeiginTime(),
                        createFightPlaneView.getEndTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void changeRouteTvState() {
        // The label depends only on whether any route points have been chosen.
        if (createFightPlaneView.getRoute().size() > 0) {
            createFightPlaneView.setRouteInfo("查看或修改");
        } else {
            createFightPlaneView.setRouteInfo("请选择");
        }
    }

    @Override
    public void createFlightPlan(FlightPlan flightPlan) {
        // Delegates with the activity as context; the network result is handled inside
        // FlightPlanNetUtils.
        FlightPlanNetUtils.createFlightPlan(activity,flightPlan);
    }

    @Override
    public void updateFlightPlan(FlightPlan flightPlan) {
        FlightPlanNetUtils.updateFlightPlan(activity,flightPlan);
    }
}
