/*
 * Builds a flight-plan filter from a date range, a registration number, plane states and task
 * types. Every click or checkbox change goes to a FilterPlanPresenter, which calls back through
 * the IFilterPlanView methods here to fill in dates, the number and the checkboxes. At startup,
 * reloadUI restores the current filter the same way. The registration number also arrives as a
 * FilterPlanNumberEvent on the EventBus, which the activity joins in onCreateActivity and leaves
 * in onDestroyActivity. The complete button closes the screen only when the presenter's complete()
 * returns true.
 */
package com.hf.FollowTheInternetFly.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.Icommon.IDateChangeLisener;
import com.hf.FollowTheInternetFly.event.FilterPlanNumberEvent;
import com.hf.FollowTheInternetFly.mvp.views.IFilterPlanView;
import com.hf.FollowTheInternetFly.presenter.FilterPlanPresenter;
import com.hf.FollowTheInternetFly.presenter.IFilterPlanPresenter;
import com.hf.FollowTheInternetFly.view.DateSelectWindow;

import de.greenrobot.event.EventBus;

import java.util.Set;

public class FilterFlightPlanActivity extends BaseActivity implements IFilterPlanView, View.OnClickListener, IDateChangeLisener, CompoundButton.OnCheckedChangeListener {


    private TextView beiginDaTeTv;
    private TextView endDateTv;
    /**
     * Date picker popup; the activity is both its host and its IDateChangeLisener, so picked dates
     * come back through changeDateTo.
     */
    private DateSelectWindow dateSelectWindow;

    private TextView registerNumberTv;

    /**
     * Created in initData, after the listeners are attached; the click and checkbox handlers call
     * it, so none of them may run before that.
     */
    private IFilterPlanPresenter filterPlanPresenter;

    private TextView titleTv;
    private ImageView backIv;
    private TextView completeTv;
    private TextView weekDateTv;
    private TextView monthDateTv;
    private Button clearBtn;

    private CheckBox todoCheckBox;
    private CheckBox doingCheckBox;
    private CheckBox doneCheckBox;
    private CheckBox cancelCheckBox;
    /**
     * Sits with the plane-state boxes but feeds the task-type set, not a state code.
     */
    private CheckBox trainingCheckBox;

    private CheckBox aerialPhotoCheckBox;
    private CheckBox airTravelCheckBox;
    private CheckBox aviationRescueCheckBox;
    private CheckBox businessCharterCheckBox;
    private CheckBox geophysicalProspectingCheckBox;
    private CheckBox powerLineCheckBox;
    private CheckBox cusomCheckBox;


    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Order matters: views are looked up before listeners are attached to them, and the
        // presenter is built last. As a result, reloadUI's checkbox updates pass through the
        // attached listeners and reach the presenter's add methods.
        setContentView(R.layout.activity_filter_flight_plan_layout);
        EventBus.getDefault().register(this);
        initView();
        initLisener();
        initData();
    }

    private void initData() {
        filterPlanPresenter = new FilterPlanPresenter(this);
        titleTv.setText("筛选");
        filterPlanPresenter.reloadUI();
    }

    private void initView() {
        beiginDaTeTv = (TextView) findViewById(R.id.filter_begin_date_tv);
        endDateTv = (TextView) findViewById(R.id.filter_end_date_tv);
        dateSelectWindow = new DateSelectWindow(this, this);
        registerNumberTv = (TextView) findViewById(R.id.registration_number_tv);
        titleTv = (TextView) findViewById(R.id.activity_title);
        backIv = (ImageView) findViewById(R.id.activity_btn_back);
        completeTv = (TextView) findViewById(R.id.activity_btn_action);
        // The action slot of the shared title bar is shown here as the complete button, fully
        // opaque.
        completeTv.setBackgroundResource(R.drawable.complete_bg);
        completeTv.setVisibility(View.VISIBLE);
        completeTv.getBackground().setAlpha(255);
        weekDateTv = (TextView) findViewById(R.id.week_date_tv);
        monthDateTv = (TextView) findViewById(R.id.month_date_tv);
        clearBtn = (Button) findViewById(R.id.clear_filter_btn);

        todoCheckBox = (CheckBox) findViewById(R.id.todo_cb);
        doingCheckBox = (CheckBox) findViewById(R.id.doing_cb);
        doneCheckBox = (CheckBox) findViewById(R.id.done_cb);
        cancelCheckBox = (CheckBox) findViewById(R.id.cancel_cb);
        trainingCheckBox = (CheckBox) findViewById(R.id.training_cb);

        aerialPhotoCheckBox = (CheckBox) findViewById(R.id.aerial_photo_rb);
        airTravelCheckBox = (CheckBox) findViewById(R.id.air_travel_rb);
        aviationRescueCheckBox = (CheckBox) findViewById(R.id.aviation_rescue_rb);
        businessCharterCheckBox = (CheckBox) findViewById(R.id.business_charter_rb);
        geophysicalProspectingCheckBox = (CheckBox) findViewById(R.id.geophysical_prospecting_rb);
        powerLineCheckBox = (CheckBox) findViewById(R.id.power_line_rb);
        cusomCheckBox = (CheckBox) findViewById(R.id.cusom_rb);

    }

    private void initLisener() {

        beiginDaTeTv.setOnClickListener(this);
        endDateTv.setOnClickListener(this);
        registerNumberTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        completeTv.setOnClickListener(this);
        weekDateTv.setOnClickListener(this);
        monthDateTv.setOnClickListener(this);
        clearBtn.setOnClickListener(this);

        todoCheckBox.setOnCheckedChangeListener(this);
        doingCheckBox.setOnCheckedChangeListener(this);
        doneCheckBox.setOnCheckedChangeListener(this);
        cancelCheckBox.setOnCheckedChangeListener(this);
        trainingCheckBox.setOnCheckedChangeListener(this);


        aerialPhotoCheckBox.setOnCheckedChangeListener(this);
        airTravelCheckBox.setOnCheckedChangeListener(this);
        aviationRescueCheckBox.setOnCheckedChangeListener(this);
        businessCharterCheckBox.setOnCheckedChangeListener(this);
        geophysicalProspectingCheckBox.setOnCheckedChangeListener(this);
        powerLineCheckBox.setOnCheckedChangeListener(this);
        cusomCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.registration_number_tv:
                filterPlanPresenter.gotoSelectRegisterNumber();
                break;
            case R.id.filter_begin_date_tv:
                filterPlanPresenter.showBeiginDateWindow();
                break;
            case R.id.filter_end_date_tv:
                filterPlanPresenter.showEndDateWindow();
                break;
            case R.id.week_date_tv:
                filterPlanPresenter.setLastWeek();
                break;
            case R.id.month_date_tv:
                filterPlanPresenter.setLastMonth();
                break;
            case R.id.clear_filter_btn:
                filterPlanPresenter.clear();
                break;
            case R.id.activity_btn_back:
                this.finish();
                break;
            case R.id.activity_btn_action:
                // The presenter decides whether the filter is complete; on false the screen stays
                // open.
                boolean isDone = filterPlanPresenter.complete();
                if (isDone) {
                    finish();
                }
                break;
        }

    }

    @Override
    public void changeDateTo(String date) {
        filterPlanPresenter.setDate(date);
    }

    /**
     * Time changes from the popup are ignored here.
     */
    @Override
    public void changeTime(String time) {

    }

    @Override
    public void showDateSelectWindow() {
        // The isShowing check keeps a second tap from showing the same popup twice. The begin-date
        // view only supplies the window for both begin and end dates, and Gravity.BOTTOM places
        // the popup at the bottom.
        if (dateSelectWindow != null && !dateSelectWindow.isShowing()) {
            dateSelectWindow.showAtLocation(beiginDaTeTv, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void setBeiginDate(String date) {
        beiginDaTeTv.setText(date);
    }

    @Override
    public void setEndDate(String date) {
        endDateTv.setText(date);
    }

    @Override
    public void initDateSelectWindow(String year, String month, String day) {
        if (dateSelectWindow != null) {
            dateSelectWindow.setCurrentDate(year, month, day);
        }
    }

    /**
     * EventBus calls this on the main thread because of its onEventMainThread name, so the
     * TextView may be updated directly. The plane id is trimmed both for display and for the
     * presenter, so both hold the same text.
     */
    public void onEventMainThread(FilterPlanNumberEvent filterPlanNumberEvent) {
        if (filterPlanNumberEvent != null) {
            registerNumberTv.setText(filterPlanNumberEvent.getPlaneId().trim());
            filterPlanPresenter.setRegisterNumber(filterPlanNumberEvent.getPlaneId().trim());
        }
    }

    @Override
    public void onDestroyActivity() {
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void setRegisterNumber(String number) {
        // A null number leaves the current text in place.
        if (number != null) {
            registerNumberTv.setText(number);
        }
    }

    @Override
    public void setPlaneState(Set<Integer> planeState) {
        // A non-empty set only checks the boxes it names; boxes for codes absent from the set keep
        // their state. An empty set unchecks the four state boxes, and a null set changes nothing.
        if (planeState != null) {
            if (planeState.size() > 0) {
                for (int task : planeState) {
                    changePlaneStateCheck(task);
                }
            } else {
                clearPlaneState();
            }
        }
    }

    /**
     * Unchecks the four plane-state boxes and leaves the training box to clearTaskCheck. Each box
     * that flips also reaches onCheckedChanged, which calls removePlaneState.
     */
    public void clearPlaneState() {
        todoCheckBox.setChecked(false);
        doingCheckBox.setChecked(false);
        doneCheckBox.setChecked(false);
        cancelCheckBox.setChecked(false);
    }

    /**
     * Unchecks all eight task-type boxes, including the training box placed among the states.
     */
    public void clearTaskCheck() {
        trainingCheckBox.setChecked(false);
        aerialPhotoCheckBox.setChecked(false);
        airTravelCheckBox.setChecked(false);
        aviationRescueCheckBox.setChecked(false);
        businessCharterCheckBox.setChecked(false);
        geophysicalProspectingCheckBox.setChecked(false);
        powerLineCheckBox.setChecked(false);
        cusomCheckBox.setChecked(false);
    }

    /**
     * Labels must match exactly the ones onCheckedChanged sends to addTaskType; an unknown label
     * matches no case and checks nothing.
     */
    private void changeTaskCheck(String state) {
        switch (state) {
            case "培训/训练":
                trainingCheckBox.setChecked(true);
                break;
            case "航空拍摄":
                aerialPhotoCheckBox.setChecked(true);
                break;
            case "空中观光":
                airTravelCheckBox.setChecked(true);
                break;
            case "航空救援":
                aviationRescueCheckBox.setChecked(true);
                break;
            case "商务包机":
                businessCharterCheckBox.setChecked(true);
                break;
            case "物探":
                geophysicalProspectingCheckBox.setChecked(true);
                break;
            case "电力巡线":
                powerLineCheckBox.setChecked(true);
                break;
            case "自定义":
                cusomCheckBox.setChecked(true);
                break;
        }
    }

    @Override
    public void setTaskState(Set<String> taskState) {
        // Follows the same rule as setPlaneState: a non-empty set checks only its labels, an empty
        // one clears every task box, and null does nothing.
        if (taskState != null) {
            if (taskState.size() > 0) {
                for (String task : taskState) {
                    changeTaskCheck(task);
                }
            } else {
                clearTaskCheck();
            }
        }
    }

    private void changePlaneStateCheck(int task) {
        switch (task) {
            case 0://待飞
                todoCheckBox.setChecked(true);
                break;
            case 1://执飞中
                doingCheckBox.setChecked(true);
                break;
            case 2://已飞
                doneCheckBox.setChecked(true);
                break;
            case 3://取消
                cancelCheckBox.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.aerial_photo_rb:
                if (isChecked) {
                    filterPlanPresenter.addTaskType("航空拍摄");
                } else {
                    filterPlanPresenter.removeTaskType("航空拍摄");
                }
                break;
            case R.id.air_travel_rb:
                if (isChecked) {
                    filterPlanPresenter.addTaskType("空中观光");
                } else {
                    filterPlanPresenter.removeTaskType("空中观光");
                }
                break;
            case R.id.aviation_rescue_rb:
                if (isChecked) {
                    filterPlanPresenter.addTaskType("航空救援");
                } else {
                    filterPlanPresenter.removeTaskType("航空救援");
                }
                break;
            case R.id.business_charter_rb:
                if (isChecked) {
                    filterPlanPresenter.addTaskType("商务包机");
                } else {
                    filterPlanPresenter.removeTaskType("商务包机");
                }
                break;
            case R.id.geophysical_prospecting_rb:
                if (isChecked) {
                    filterPlanPresenter.addTaskType("物探");
                } else {
                    filterPlanPresenter.removeTaskType("物探");
                }
                break;
            case R.id.power_line_rb:
                if (isChecked) {
                    filterPlanPresenter.addTaskType("电力巡线");
                } else {
                    filterPlanPresenter.removeTaskType("电力巡线");
                }
                break;
            case R.id.cusom_rb:
                if (isChecked) {
                    filterPlanPresenter.addTaskType("自定义");
                } else {
                    filterPlanPresenter.removeTaskType("自定义");
                }
                break;
            // Plane-state boxes send integer codes, while every other box, training included,
            // sends a text label.
            case R.id.todo_cb:
                if (isChecked) {
                    filterPlanPresenter.addPlaneState(0);
                } else {
                    filterPlanPresenter.removePlaneState(0);
                }
                break;
            case R.id.doing_cb:
                if (isChecked) {
                    filterPlanPresenter.addPlaneState(1);
                } else {
                    filterPlanPresenter.removePlaneState(1);
                }
                break;
            case R.id.done_cb:
                if (isChecked) {
                    filterPlanPresenter.addPlaneState(2);
                } else {
                    filterPlanPresenter.removePlaneState(2);
                }
                break;
            case R.id.cancel_cb:
                if (isChecked) {
                    filterPlanPresenter.addPlaneState(3);
                } else {
                    filterPlanPresenter.removePlaneState(3);
                }
                break;
            // Training appears with the states in the layout but is counted as a task type.
            case R.id.training_cb:
                if (isChecked) {
                    filterPlanPresenter.addTaskType("培训/训练");
                } else {
                    filterPlanPresenter.removeTaskType("培训/训练");
                }
                break;
        }
    }
}
