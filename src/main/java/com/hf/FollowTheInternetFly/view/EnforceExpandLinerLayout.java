/*
 * Renders one flight plan's enforcement row: start, end and cancel buttons, plus start and end
 * times that can be edited. The plan state code decides which of these are enabled. The view keeps
 * the plan handed to initData and a cloned copy. User actions change only the copy, send it to the
 * server, and on success reload the plan so the original is updated in place and cloned again. A
 * button click records currentState, currentTimeState and isNotifyStateChange before the date
 * picker opens. Its changeDate callback later reads them to validate the time, write it into the
 * copy and submit it. flushUi then shows the result, and only start, end or cancel actions notify
 * the listener with this row's position.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.Icommon.IDateChangeYMDHMLisnener;
import com.hf.FollowTheInternetFly.Icommon.IEnforceExpandControlLisener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.activity.BaseActivity;
import com.hf.FollowTheInternetFly.activity.LoginStartActivity;
import com.hf.FollowTheInternetFly.domain.FlightPlan;
import com.hf.FollowTheInternetFly.net.bean.ResponseBean;
import com.hf.FollowTheInternetFly.net.service.IFlightPlanService;
import com.hf.FollowTheInternetFly.utils.AppManager;
import com.hf.FollowTheInternetFly.utils.CloneUtils;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.NetConfigUtils;
import com.hf.FollowTheInternetFly.utils.RetrofitUtils;
import com.hf.FollowTheInternetFly.utils.ToastUtils;

import java.text.ParseException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EnforceExpandLinerLayout extends CollapsableLinearLayout implements View.OnClickListener, IDateChangeYMDHMLisnener {
    /**
     * Button-state codes used by currentState and changeState. They differ from the plan's own
     * state codes, which changeDateValue maps as START to 1, CANCEL to 3 and END to 2.
     */
    public static final int START = 0;//当前执行状态，已开始
    public static final int CANCEL = 1;// 当前执行状态，已取消
    public static final int END = 2;// 当前执行状态，已结束
    /**
     * Tells changeDate and flushUi which time field the picker result belongs to.
     */
    public static final int START_TIME = 0;//时间编辑类型，开始时间
    public static final int END_TIME = 1;//时间编辑类型，结束时间
    private TextView startEnForceTv;//开始强制按钮
    private TextView endEnForceTv;//结束强制按钮
    private TextView cancelEnForceTv;//取消按钮
    private TextView startTimeEditTv;//开始时间编辑
    private TextView endTimeEditTv;//结束时间编辑
    private TextView startTimeShowTv;//开始时间显示
    private TextView endTimeShowTv;//结束时间显示
    private int currentState = START;//当前状态默认时开始执行状态
    private int currentTimeState = START_TIME;//当前编辑时间默认是开始时间编辑
    /**
     * The object handed in by initData, held by reference. getSingleFlightPlan writes reloaded
     * fields straight into it, so the caller's instance sees them too.
     */
    private FlightPlan originFlightPlan;//原始的计划信息数据
    /**
     * Working clone that clicks and picked times modify and that is sent to the server. It is
     * rebuilt from the original after every reload or failed update.
     */
    private FlightPlan copyFlightPlan;//副本计划信息数据
    /**
     * True while a start, end or cancel action is pending: the picked time then also changes the
     * plan state, and flushUi updates the buttons and notifies the listener. Time-edit clicks set
     * it false so that only the time text changes.
     */
    private boolean isNotifyStateChange = true;//当前执行方法时候刷新执行状态
    private DateSelectYMDHMWindow dateSelectYMDHMWindow;//时间选择窗体
    private BaseActivity activity;//窗体上下文
    /**
     * Last string delivered by the picker; flushUi shows it after the server round trip.
     */
    private String date = null;//选择好的时间
    private IEnforceExpandControlLisener controlLisener;//状态改变回调接口
    /**
     * Row index handed back to the listener in stateChange.
     */
    private int position;//当前对象的位置序号

    public EnforceExpandLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The host must be a BaseActivity, since both network calls bind to its destroy event; any
        // other context fails this cast.
        this.activity = (BaseActivity) context;
        // Views must be found before listeners can be attached to them.
        initView(context);
        initLisener();
    }

    /**
     * 设置位置序号
     *
     * @param position
     */
    private void setPosition(int position) {
        this.position = position;
    }

    /**
     * 设置数据对象
     *
     * @param flightPlan
     */
    private void setFlightPlan(FlightPlan flightPlan) {
        // Kept by reference; edits touch only the clone. If cloning throws, copyFlightPlan keeps
        // whatever it held before.
        originFlightPlan = flightPlan;
        try {
            copyFlightPlan = (FlightPlan) CloneUtils.clone(originFlightPlan);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化并更新数据
     *
     * @param position
     * @param flightPlan
     */
    public void initData(int position, FlightPlan flightPlan) {
        // flightPlan must not be null, as it is read here before anything else.
        Log.v("adpter", "init__position:" + position + ":" + flightPlan.getPlaneId() + ":" + flightPlan.getState() + ":" + flightPlan.getRealStartTsp());
        setPosition(position);
        setFlightPlan(flightPlan);
        // The layout is driven from the clone, which holds the same values as the original at this
        // point.
        initConfig(copyFlightPlan);
    }

    /**
     * 初始化当前信息
     *
     * @param flightPlan
     */
    private void initConfig(FlightPlan flightPlan) {
        // Plan state codes are 0 waiting, 1 started, 2 ended and 3 cancelled. Any other value
        // leaves the buttons and times as they were.
        int state = flightPlan.getState();
        switch (state) {
            case 0://等待执行
                changeStateToWaitStart();
                break;
            case 1://开始立案
                changeState(START);
                break;
            case 2://已结束飞行
                changeState(END);
                break;
            case 3://取消飞行
                changeState(CANCEL);
                break;
        }
        changeTime(state, flightPlan);
    }

    /**
     * 根据状态改变相应的时间
     *
     * @param state
     * @param flightPlan
     */
    private void changeTime(int state, FlightPlan flightPlan) {
        switch (state) {
            case 0://等待执行
                // While waiting, both times are cleared and locked; only the start and cancel
                // buttons stay usable.
                startTimeShowTv.setText("");
                endTimeShowTv.setText("");
                changeStartTimeCanEdit(false);
                changeEndTimeCanEdit(false);
                break;
            case 1://开始立案
            case 2://已结束飞行
            case 3://取消飞行
                // Timestamps are stored in seconds, with -1 meaning not set. Multiplying by 1000
                // gives the milliseconds the formatter takes, e.g. 1500000000 becomes
                // 1500000000000. A time can be edited only once it exists.
                if (flightPlan.getRealStartTsp() != -1) {
                    startTimeShowTv.setText(DateUtils.changeMillisToDateAndTimeSpace(flightPlan.getRealStartTsp() * 1000));
                    changeStartTimeCanEdit(true);
                } else {
                    startTimeShowTv.setText("");
                    changeStartTimeCanEdit(false);
                }
                if (flightPlan.getRealEndTsp() != -1) {
                    endTimeShowTv.setText(DateUtils.changeMillisToDateAndTimeSpace(flightPlan.getRealEndTsp() * 1000));
                    changeEndTimeCanEdit(true);
                } else {
                    endTimeShowTv.setText("");
                    changeEndTimeCanEdit(false);
                }
                break;
        }
    }

    /**
     * 设置状态改变回调监听
     *
     * @param listener
     */
    public void setControlLisener(IEnforceExpandControlLisener listener) {
        this.controlLisener = listener;
    }


    /**
     * 添加事件监听
     */
    private void initLisener() {
        // All five controls share the single onClick below.
        startTimeEditTv.setOnClickListener(this);
        startEnForceTv.setOnClickListener(this);
        endTimeEditTv.setOnClickListener(this);
        endEnForceTv.setOnClickListener(this);
        cancelEnForceTv.setOnClickListener(this);
    }

    private void initView(Context context) {
        // Inflates into this layout itself, with attach set to true, so child views can be looked
        // up directly.
        LayoutInflater.from(context).inflate(R.layout.item_enforce_layout, this, true);
        startEnForceTv = (TextView) findViewById(R.id.start_enforce_tv);
        endEnForceTv = (TextView) findViewById(R.id.end_enforce_tv);
        cancelEnForceTv = (TextView) findViewById(R.id.cancel_enforce_tv);
        startTimeEditTv = (TextView) findViewById(R.id.start_time_edit_tv);
        endTimeEditTv = (TextView) findViewById(R.id.end_time_edit_tv);
        startTimeShowTv = (TextView) findViewById(R.id.start_time_show_tv);
        endTimeShowTv = (TextView) findViewById(R.id.end_time_show_tv);
        // Until initData runs, the row looks like a plan waiting to start.
        changeStateToWaitStart();//默认状态
    }

    @Override
    public void onClick(View view) {
        // Routes each click by view id; ids without a case are ignored.
        switch (view.getId()) {
            case R.id.start_enforce_tv:
                clickStartEnforce();
                break;
            case R.id.end_enforce_tv:
                clickEndEnforce();
                break;
            case R.id.cancel_enforce_tv:
                clickCancelEnforce();
                break;
            case R.id.start_time_edit_tv:
                clickStartTimeEdit();
                break;
            case R.id.end_time_edit_tv:
                clickEndTimeEdit();
                break;
        }
    }

    private void clickEndTimeEdit() {
        // Editing an existing time must not change the plan state, so the flag is cleared before
        // the picker opens. changeDate reads these fields later.
        isNotifyStateChange = false;
        currentTimeState = END_TIME;
        showTimeWindow();
    }

    private void clickStartTimeEdit() {
        isNotifyStateChange = false;
        currentTimeState = START_TIME;
        showTimeWindow();
    }

    /**
     * 取消执行强制方法
     */
    private void clickCancelEnforce() {
        // Cancelling needs no time: the copy's state goes straight to 3 and is submitted. flushUi
        // later disables every button.
        isNotifyStateChange = true;
        currentState = CANCEL;
        changeDateValue(CANCEL);
        rxUpdateFlightPlanForNet(copyFlightPlan);
    }

    /**
     * 结束执行强制方法
     */
    private void clickEndEnforce() {
        isNotifyStateChange = true;
        // The picker result arrives later in changeDate, so the field to write and the state to
        // set must be stored now.
        currentTimeState = END_TIME;
        currentState = END;
        showTimeWindow();
    }

    /**
     * 开始执行强制方法
     */
    private void clickStartEnforce() {
        isNotifyStateChange = true;
        currentTimeState = START_TIME;
        currentState = START;
        showTimeWindow();
    }

    /**
     * 切换当前强制状态
     *
     * @param state
     */
    public void changeState(int state) {
        // CANCEL and END look the same, with all three buttons disabled. Unknown values change
        // nothing.
        switch (state) {
            case START:
                changeStateToStart();
                break;
            case CANCEL:
            case END:
                changeStateToCancelOrEnd();
                break;
        }
    }

    /**
     * 设置成取消或结束状态
     */
    private void changeStateToCancelOrEnd() {
        startEnForceTv.setBackgroundResource(R.drawable.flight_plan_enforce_start_normal);
        startEnForceTv.setEnabled(false);
        endEnForceTv.setBackgroundResource(R.drawable.flight_plan_enforce_end_normal);
        endEnForceTv.setEnabled(false);
        cancelEnForceTv.setBackgroundResource(R.drawable.flight_plan_enforce_cancel_normal);
        cancelEnForceTv.setEnabled(false);
    }

    /**
     * 设置成等待执行状态
     */
    private void changeStateToWaitStart() {
        // Only start and cancel are enabled here, because ending needs a started plan.
        startEnForceTv.setBackgroundResource(R.drawable.flight_plan_enforce_start_select);
        startEnForceTv.setEnabled(true);
        endEnForceTv.setBackgroundResource(R.drawable.flight_plan_enforce_end_normal);
        endEnForceTv.setEnabled(false);
        cancelEnForceTv.setBackgroundResource(R.drawable.flight_plan_enforce_cancel_select);
        cancelEnForceTv.setEnabled(true);
    }

    /**
     * 设置成开始执行状态
     */
    private void changeStateToStart() {
        // Once started, start is locked while end and cancel become usable.
        startEnForceTv.setBackgroundResource(R.drawable.flight_plan_enforce_start_normal);
        startEnForceTv.setEnabled(false);
        endEnForceTv.setBackgroundResource(R.drawable.flight_plan_enforce_end_select);
        endEnForceTv.setEnabled(true);
        cancelEnForceTv.setBackgroundResource(R.drawable.flight_plan_enforce_cancel_select);
        cancelEnForceTv.setEnabled(true);
    }

    /**
     * 改变开始时间编辑样式
     *
     * @param isCanEdit
     */
    public void changeStartTimeCanEdit(boolean isCanEdit) {
        // Background and enabled state change together, so a disabled edit control also looks
        // inactive.
        if (isCanEdit) {
            startTimeEditTv.setBackgroundResource(R.drawable.flight_plan_enforce_edit_select);
            startTimeEditTv.setEnabled(true);
        } else {
            startTimeEditTv.setBackgroundResource(R.drawable.flight_plan_enforce_edit_normal);
            startTimeEditTv.setEnabled(false);
        }
    }

    /**
     * 改变结束时间编辑样式
     *
     * @param isCanEdit
     */
    public void changeEndTimeCanEdit(boolean isCanEdit) {
        if (isCanEdit) {
            endTimeEditTv.setBackgroundResource(R.drawable.flight_plan_enforce_edit_select);
            endTimeEditTv.setEnabled(true);
        } else {
            endTimeEditTv.setBackgroundResource(R.drawable.flight_plan_enforce_edit_normal);
            endTimeEditTv.setEnabled(false);
        }
    }

    /**
     * 切换副本计划状态
     *
     * @param flag
     */
    private void changeDateValue(int flag) {
        // Maps button codes to plan state codes. If there is no copy, nothing is changed.
        if (copyFlightPlan != null) {
            switch (flag) {
                case START:
                    copyFlightPlan.setState(1);
                    break;
                case CANCEL:
                    copyFlightPlan.setState(3);
                    break;
                case END:
                    copyFlightPlan.setState(2);
                    break;
            }
        }
    }

    /**
     * 通过网络请求修改数据
     *
     * @param flightPlan
     */
    private void rxUpdateFlightPlanForNet(final FlightPlan flightPlan) {
        // Sends the whole copy. A true status triggers a reload of this plan, while a false status
        // or an error puts the copy back to the original and shows a toast. The subscription ends
        // when the activity is destroyed.
        RetrofitUtils.getRxInstanceOld().create(IFlightPlanService.class)
                .updateFlightPlan(NetConfigUtils.getHeadToken(), flightPlan)
                .compose(activity.<ResponseBean>bindUntilEvent(BaseActivity.ActivityEvent.DESTORY))
                .subscribeOn(Schedulers.io())               //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                .subscribe(new Action1<ResponseBean>() {
                    @Override
                    public void call(final ResponseBean responseBean) {
                        Log.v("enforce", "response" + responseBean.toString());
                        // A false status is handled like a network error: the copy is rebuilt and
                        // nothing on screen changes.
                        if (responseBean.getStatus()) {
                            commitFlightPlanSucess();
                        } else {
                            commitFlightPlanError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.v("enforce", "error" + throwable.toString());
                        // An HTTP error whose text contains 401 opens the login screen and then
                        // calls AppManager's finishAllActivity. The copy is not restored in that
                        // case.
                        if (throwable instanceof HttpException && throwable.toString().contains("401")) {
                            activity.startActivity(new Intent(activity, LoginStartActivity.class));
                            AppManager.getAppManager().finishAllActivity();
                        } else {
                            commitFlightPlanError();
                        }
                    }
                });
    }


    /**
     * 提交计划失败
     */
    private void commitFlightPlanError() {
        // Clearing the flag keeps a later reload from applying a state change. The copy returns to
        // the original so the next attempt starts from server data.
        isNotifyStateChange = false;
        try {
            copyFlightPlan = (FlightPlan) CloneUtils.clone(originFlightPlan);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.showInfoToast(getContext(), "更新数据失败！");
    }

    /**
     * 提交计划成功
     */
    private void commitFlightPlanSucess() {
        // Success does not rely on the copy that was sent; the plan is reloaded so the row shows
        // what the server stored.
        rxGetFlightPlan();
    }

    /**
     * 通过网络请求刷新当前数据
     */
    private void rxGetFlightPlan() {
        getSingleFlightPlan();
    }

    /**
     * 通知外部列表改变状态
     */
    private void notifyOtherUpdate() {
        // Without a listener the change shows only in this row.
        if (controlLisener != null) {
            controlLisener.stateChange(position);
        }
    }

    /**
     * 通过类型刷新当前数据显示内容
     */
    private void flushUi() {
        // Path for the start, end and cancel buttons: buttons follow currentState, the picked time
        // is shown and made editable, and the listener is told. The flag is then cleared so later
        // edits take the other path.
        if (isNotifyStateChange) {
            changeState(currentState);
            // CANCEL has no time to show, so only the buttons change.
            switch (currentState) {
                case START:
                    startTimeShowTv.setText(date);
                    changeStartTimeCanEdit(true);
                    break;
                case END:
                    endTimeShowTv.setText(date);
                    changeEndTimeCanEdit(true);
                    break;
            }
            notifyOtherUpdate();
            isNotifyStateChange = false;
        } else {
            // Path for time edits: only the chosen field's text is replaced.
            switch (currentTimeState) {
                case START_TIME:
                    startTimeShowTv.setText(date);
                    break;
                case END_TIME:
                    endTimeShowTv.setText(date);
                    break;
            }
        }
    }

    /**
     * 显示常用时间选择窗体
     */
    private void showTimeWindow() {
        // Created once and reused; the host context must be an Activity.
        if (dateSelectYMDHMWindow == null) {
            dateSelectYMDHMWindow = new DateSelectYMDHMWindow((Activity) getContext(), this);
        }
        // The prefill must run before showing so the picker opens on the right time.
        initTimeWindowDate();
        dateSelectYMDHMWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 初始化显示窗体默认值
     */
    private void initTimeWindowDate() {
        // The picker opens on the shown time of the field being edited, or on the current time if
        // that field is empty. For example, pressing end on a started plan with no end time opens
        // it at now.
        String startTime = startTimeShowTv.getText().toString();
        String endTime = endTimeShowTv.getText().toString();
        if (dateSelectYMDHMWindow != null) {
            if (currentTimeState == START_TIME) {
                if (checkTextIsUseful(startTime)) {
                    dateSelectYMDHMWindow.setCurrentDate(startTime);
                } else {
                    dateSelectYMDHMWindow.setCurrentDate(getCurrentTime());
                }
            } else {
                if (checkTextIsUseful(endTime)) {
                    dateSelectYMDHMWindow.setCurrentDate(endTime);
                } else {
                    dateSelectYMDHMWindow.setCurrentDate(getCurrentTime());
                }
            }
        }
    }

    private boolean checkTextIsUseful(String time) {
        // Null and empty strings both count as unusable.
        return !TextUtils.isEmpty(time);
    }

    /**
     * 获取系统当前时间
     *
     * @return
     */
    private String getCurrentTime() {
        return DateUtils.changeMillisToDateAndTimeSpace(System.currentTimeMillis());
    }

    /**
     * 获取当前选择的时间
     *
     * @param date
     */
    @Override
    public void changeDate(String date) {
        // Stored first so flushUi can show the exact picked string after the reload.
        this.date = date;
        switch (currentTimeState) {
            case END_TIME:
                // A string that cannot be parsed is logged and dropped; no request is sent and the
                // view stays unchanged.
                try {
                    updateEndTime(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case START_TIME:
                try {
                    updateStartTime(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 更新结束时间
     *
     * @param date
     */
    private void updateEndTime(String date) throws ParseException {
        // A rejected time shows a toast and stops here, so no request is made.
        if (canUpdateEndTime(date)) {
            changeFlightPlanEndTime(date);
            notifyStateToEnd();
        }
    }

    /**
     * 更新开始时间
     *
     * @param date
     */
    private void updateStartTime(String date) throws ParseException {
        if (canUpdateStartTime(date)) {
            changeFlightPlanStartTime(date);
            notifyStateToStart();
        }
    }

    /**
     * 改变对象开始时间值
     *
     * @param date
     */
    private void changeFlightPlanStartTime(String date) {
        if (copyFlightPlan != null) {
            try {
                // Milliseconds divided by 1000 give the seconds the plan stores. Integer division
                // drops the remainder, e.g. 1500000000999 becomes 1500000000.
                copyFlightPlan.setRealStartTsp(DateUtils.changeDateAndTimeSpaceToMillis(date) / 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 改变对象结束时间值
     *
     * @param date
     */
    private void changeFlightPlanEndTime(String date) {
        if (copyFlightPlan != null) {
            try {
                copyFlightPlan.setRealEndTsp(DateUtils.changeDateAndTimeSpaceToMillis(date) / 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知状态改变成结束状态
     */
    private void notifyStateToEnd() {
        // The state moves to 2 only when the end button started this; a plain time edit keeps the
        // current state. Either way the copy carrying the new time is submitted.
        if (isNotifyStateChange) {
            changeDateValue(END);
        }
        rxUpdateFlightPlanForNet(copyFlightPlan);
    }

    /**
     * 通知状态改变成开始状态
     */
    private void notifyStateToStart() {
        // The state moves to 1 only when the start button started this; a plain time edit submits
        // just the new start time.
        if (isNotifyStateChange) {
            changeDateValue(START);
        }
        rxUpdateFlightPlanForNet(copyFlightPlan);
    }

    /**
     * 判断开始时间是否合法
     *
     * @param date
     * @return
     * @throws ParseException
     */
    private boolean canUpdateStartTime(String date) throws ParseException {
        boolean canUpdate = false;
        // A new start must be strictly earlier than the shown end, and with no end shown any start
        // passes. For example, an end of 10:00 with a start of 10:00 fails, because equal times
        // are not greater.
        if (checkTextIsUseful(date)) {
            if (checkTextIsUseful(endTimeShowTv.getText().toString())) {
                if (!compareTimeLeftBigRight(
                        DateUtils.changeDateAndTimeSpaceToMillis(endTimeShowTv.getText().toString()),
                        DateUtils.changeDateAndTimeSpaceToMillis(date))) {
                    ToastUtils.showInfoToast(getContext(), "结束时间必须大于开始时间！");
                } else {
                    canUpdate = true;
                }
            } else {
                canUpdate = true;
            }
        } else {
            ToastUtils.showInfoToast(getContext(), "开始时间无效！");
        }
        return canUpdate;
    }

    /**
     * 判断结束时间是否合法
     *
     * @param date
     * @return
     * @throws ParseException
     */
    private boolean canUpdateEndTime(String date) throws ParseException {
        boolean canUpdate = false;
        if (checkTextIsUseful(date)) {
            if (checkTextIsUseful(startTimeShowTv.getText().toString())) {
                // The new end must be strictly later than the shown start, and with no start shown
                // any end passes.
                if (!compareTimeLeftBigRight(
                        DateUtils.changeDateAndTimeSpaceToMillis(date),
                        DateUtils.changeDateAndTimeSpaceToMillis(startTimeShowTv.getText().toString()))) {
                    ToastUtils.showInfoToast(getContext(), "结束时间必须大于开始时间！");
                } else {
                    canUpdate = true;
                }
            } else {
                canUpdate = true;
            }
        } else {
            ToastUtils.showInfoToast(getContext(), "结束时间无效！");
        }
        return canUpdate;
    }

    /**
     * 比较大小，左边大真，否则为假
     *
     * @param left
     * @param right
     * @return
     */
    private boolean compareTimeLeftBigRight(long left, long right) {
        // Strictly greater, so equal values return false.
        return Long.compare(left, right) > 0;
    }

    /**
     * 网络刷新当前单个数据
     */
    public void getSingleFlightPlan() {
        // Fetches by the original's id, so initData must have run first. Results arrive on the
        // main thread and stop when the activity is destroyed.
        RetrofitUtils.getRxInstanceOld().create(IFlightPlanService.class)
                .getSingleFlightPlan(NetConfigUtils.getHeadToken(), originFlightPlan.getId())
                .compose(activity.<FlightPlan>bindUntilEvent(BaseActivity.ActivityEvent.DESTORY))
                .subscribeOn(Schedulers.io())               //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                .subscribe(new Observer<FlightPlan>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.v("flush", "刷新失败！" + e.toString());
                        // Same 401 handling as the update call; other errors only show a toast,
                        // leaving the original and the copy unchanged.
                        if (e instanceof HttpException && e.toString().contains("401")) {
                            activity.startActivity(new Intent(activity, LoginStartActivity.class));
                            AppManager.getAppManager().finishAllActivity();
                        } else {
                            ToastUtils.showInfoToast(activity, "数据刷新出错！");
                        }
                    }

                    @Override
                    public void onNext(FlightPlan flightPlan) {
                        // Only update time, real start, real end and state are taken from the
                        // response, and the rest of the original is kept. The copy is then cloned
                        // again so it matches before the UI refresh.
                        copyFlightPlanFromNew(originFlightPlan, flightPlan);
                        try {
                            copyFlightPlan = (FlightPlan) CloneUtils.clone(originFlightPlan);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        flushUi();
                        Log.v("flush", "刷新成功！");
                    }
                });
    }

    /**
     * 从新数据对象中复制需要的属性值
     *
     * @param originFlightPlan
     * @param flightPlan
     */
    private void copyFlightPlanFromNew(FlightPlan originFlightPlan, FlightPlan flightPlan) {
        originFlightPlan.setUpdateTsp(flightPlan.getUpdateTsp());
        originFlightPlan.setRealStartTsp(flightPlan.getRealStartTsp());
        originFlightPlan.setRealEndTsp(flightPlan.getRealEndTsp());
        originFlightPlan.setState(flightPlan.getState());
    }


}
