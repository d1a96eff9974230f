/*
 * Shows one flight plan, taken from MemoryCache, as a read-only detail screen, and lets the user
 * cancel or edit it while the plan's state is 0. onCreateActivity binds views, wires clicks, fills
 * the rows from the plan and then builds the cancel dialog. Confirming that dialog sets the plan's
 * state to 3 and hands it to FlightPlanNetUtils. The result comes back asynchronously as an
 * EventBus event, which either closes the screen or shows a toast. Editing records the plan id in
 * MemoryCache and opens CreateFlightPlanActivity in change mode.
 */
package com.hf.FollowTheInternetFly.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.domain.FlightPlan;
import com.hf.FollowTheInternetFly.domain.MidPoint;
import com.hf.FollowTheInternetFly.domain.Point;
import com.hf.FollowTheInternetFly.event.ChangeFlightPlanEvent;
import com.hf.FollowTheInternetFly.event.PutFlightPlanErrEvent;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.FlightPlanNetUtils;
import com.hf.FollowTheInternetFly.utils.FlightPlanValue;
import com.hf.FollowTheInternetFly.utils.MathUtil;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.view.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 飞行计划详情的界面
 */
public class FlightPlanDetailActivity extends BaseActivity implements View.OnClickListener{

    // 取消任务的dialog
    private Dialog cancelPlanDialog;
    /**
     * Kept as a field only while the cancel dialog is built; the shown dialog is cancelPlanDialog.
     */
    private CustomDialog.Builder ibuilder;// dialog构造类

    private TextView taskTypeTv;// 任务类型的Tv控件
    private TextView planDateTv;// 执行时间的 日期
    private TextView planTimeTv;// 执行时间的 开始时间 和 结束时间
    private TextView planeNumberTv;// 飞机编号
    private TextView planeTypeTv;// 飞机类型
    private TextView captainTv;// 机长的tv
    private TextView coCaptainTv;// 副机长的tv
    private RelativeLayout coCaptainLayout; // 是否显示副机长的布局

    private TextView peopleNumberTv;// 人数的tv
    private RelativeLayout peopleNumberLayout; // 是否显示人数的布局
    private TextView preGesTv;// 预加油的tv
    private RelativeLayout preGesLayout; // 是否显示预加油的布局
    private TextView exLoadTv;// 外挂的tv
    private RelativeLayout exLoadLayout; // 显示外挂的布局
    private RelativeLayout taskDetailLayout; // 显示任务说明的布局
    private TextView taskDetailTv;// 任务说明的tv
    private LinearLayout pointLayout;// 点的一个布局

    /**
     * Each divider line is shown or hidden together with its optional row, so a hidden row leaves
     * no stray separator.
     */
    private View coCaptainLine;// 副机长下面的一条线
    private View peopleNumberLine;// 人数下面的一条线
    private View preGasLine; // 预加油下面的一条线
    private View exloadLine;// 外挂下面的一条线
    private View taskDetailLine;// 任务说明下面的一条线

    /**
     * Loaded once in initData and shared by the cancel dialog, the edit button and the row-filling
     * methods; it is the same object returned by MemoryCache.getFlightPlan.
     */
    private FlightPlan flightPlan;// 计划对象

    private ImageView backIv;// 返回
    private TextView cancelPlanTv;// 取消计划
    private TextView changePlanTv;// 修改计划
    private TextView titleTextView;// 标题

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Registration comes before the views are built so that events posted by the network call
        // are delivered to the onEventMainThread handlers below. It is paired with unregister in
        // onDestroyActivity.
        setContentView(R.layout.activity_flight_plan_detail_layout);
        EventBus.getDefault().register(this);
        // initView must run first, because initLisener and initData dereference the view fields it
        // assigns.
        initView();
        initLisener();
        initData();
        initCancelDialog();
    }

    /**
     * 初始化取消计划的弹框
     */
    private void initCancelDialog() {
        ibuilder = new CustomDialog.Builder(this);
        // 提示框的标题
        ibuilder.setTitle(R.string.prompt);
        // 提示框的提示信息
        ibuilder.setMessage(R.string.cancel_plan_info);
        // 自定义按钮及响应
        ibuilder.setPositiveButton(R.string.exit_ok,
                new android.content.DialogInterface.OnClickListener() {

                    // The plan is mutated in place to state 3 before the update is sent. If the
                    // request then fails, the in-memory plan keeps state 3 while the screen stays
                    // open.
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        flightPlan.setState(3);//3为取消飞行计划
                        // The call returns without a result here; success or failure arrives later
                        // as ChangeFlightPlanEvent or PutFlightPlanErrEvent.
                        FlightPlanNetUtils.updateFlightPlan(FlightPlanDetailActivity.this,flightPlan);
                        dialog.dismiss();
                    }
                });
        ibuilder.setNegativeButton(R.string.cancel,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        // 返回按钮
        ibuilder.setNegativeButton(R.string.exit_cancel, null);

        cancelPlanDialog = ibuilder.create();
    }

    private void initLisener() {
        backIv.setOnClickListener(this);
        cancelPlanTv.setOnClickListener(this);
        changePlanTv.setOnClickListener(this);
    }

    private void initView() {
        taskTypeTv = (TextView) findViewById(R.id.task_type_tv);
        planDateTv = (TextView) findViewById(R.id.plan_time_date_tv);
        planTimeTv = (TextView) findViewById(R.id.plan_time_tv);
        planeNumberTv = (TextView) findViewById(R.id.plane_number_tv);
        planeTypeTv = (TextView) findViewById(R.id.plane_type_tv);
        captainTv = (TextView) findViewById(R.id.captain_tv);
        coCaptainTv = (TextView) findViewById(R.id.co_captain_tv);
        coCaptainLayout = (RelativeLayout) findViewById(R.id.co_captain_show_layout);

        peopleNumberTv = (TextView) findViewById(R.id.people_num_tv);
        peopleNumberLayout = (RelativeLayout) findViewById(R.id.people_num_show_layout);
        preGesTv = (TextView) findViewById(R.id.pre_gas_tv);
        preGesLayout = (RelativeLayout) findViewById(R.id.pre_gas_show_layout);
        exLoadTv = (TextView) findViewById(R.id.ex_load_tv);
        exLoadLayout = (RelativeLayout) findViewById(R.id.ex_load_show_layout);
        taskDetailLayout = (RelativeLayout) findViewById(R.id.task_detail_show_layout);
        taskDetailTv = (TextView) findViewById(R.id.task_detail_tv);
        pointLayout = (LinearLayout) findViewById(R.id.point_layout);

        coCaptainLine = findViewById(R.id.co_captain_line);// 副机长
        peopleNumberLine = findViewById(R.id.people_num_line);// 人数
        preGasLine = findViewById(R.id.pre_gas_line);// 预加油
        exloadLine = findViewById(R.id.ex_load_line);// 外挂
        taskDetailLine = findViewById(R.id.task_detail_line);// 任务说明

        backIv = (ImageView) findViewById(R.id.activity_btn_back);
        cancelPlanTv = (TextView) findViewById(R.id.cancel_plan_tv);
        changePlanTv = (TextView) findViewById(R.id.activity_btn_action);
        changePlanTv.setBackgroundResource(R.drawable.change_plan_bg);
        titleTextView = (TextView) findViewById(R.id.activity_title);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // The plan must already be in MemoryCache; a null here fails at the first getter in
        // mustSet.
        flightPlan = MemoryCache.getFlightPlan();
        mustSet(flightPlan); // 初始化必填项
        noMustSet(flightPlan); //初始化不是必填的项目
        noSureSet(flightPlan);// 初始化不确定的项目

        // The title shows the plane id, which is the same value as planeNumberTv.
        titleTextView.setText(flightPlan.getPlaneId());

        // 根据计划的状态显示是否取消计划和修改计划的按钮
        if (flightPlan.getState()!=0){
            cancelPlanTv.setVisibility(View.GONE);
            changePlanTv.setVisibility(View.GONE);
        }else{
            cancelPlanTv.setVisibility(View.VISIBLE);
            changePlanTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化不确定的项目，中间点
     */
    private void noSureSet(FlightPlan flightPlan) {

        // A null list and an empty list are treated alike: the whole point section is hidden.
        if (flightPlan.getMidPoints()==null||flightPlan.getMidPoints().size()==0){
            pointLayout.setVisibility(View.GONE);// 点的一个布局
        }else{
            pointLayout.setVisibility(View.VISIBLE);// 点的一个布局
            List<MidPoint> midPoints = flightPlan.getMidPoints();
            int size = midPoints.size();
            for (int i = 0; i < size; i++) {
                // Inflating with attachToRoot false returns the row itself, so its child views can
                // be looked up before the explicit addView below.
                View view = LayoutInflater.from(this).inflate(R.layout.activity_flight_plan_detail_point_layout,pointLayout,false);
                TextView pointNameTv = (TextView) view.findViewById(R.id.point_name_tv);
                TextView pointLaLonTv = (TextView) view.findViewById(R.id.point_la_lon_tv);
                TextView pointShowTv = (TextView) view.findViewById(R.id.point_show_tv);
                // The label depends only on position. With three points, index 0 is the takeoff
                // point, 1 is a waypoint and 2 is the landing point. With a single point, index 0
                // matches first, so it is labelled takeoff and no landing row appears.
                if (i == 0) {
                    pointShowTv.setText("起飞点：");
                } else if (i == size -1) {
                    pointShowTv.setText("降落点：");
                } else{
                    pointShowTv.setText("航路点：");
                }
                MidPoint midPoint = midPoints.get(i);
                if (midPoint.Name != null)
                    pointNameTv.setText(midPoint.Name);
                else
                    pointNameTv.setText("");
                // LinePoint must be non-null for every MidPoint, or the coordinate line fails.
                Point point = midPoint.LinePoint;
                // Longitude is printed before latitude, each rounded to 4 places, for example
                // "116.3975,39.9087".
                pointLaLonTv.setText(MathUtil.getFormatedDouble(point.Longitude,4)+","+MathUtil.getFormatedDouble(point.Latitude,4));

                // Rows are appended without clearing pointLayout first. This is correct only
                // because this method runs once, from onCreateActivity.
                pointLayout.addView(view);
            }
        }
    }

    /**
     * 初始化不是必填的项目
     */
    private void noMustSet(FlightPlan flightPlan) {

        // Text rows are hidden when the value is null or an empty string. A string of spaces still
        // counts as present.
        if (flightPlan.getDesc()==null||flightPlan.getDesc().equals("")){
            taskDetailLayout.setVisibility(View.GONE);
            taskDetailLine.setVisibility(View.GONE);
        }else {
            taskDetailLayout.setVisibility(View.VISIBLE);
            taskDetailLine.setVisibility(View.VISIBLE);
            taskDetailTv.setText(flightPlan.getDesc());
        }

        if (flightPlan.getCopilot()==null||flightPlan.getCopilot().equals("")){
            coCaptainLayout.setVisibility(View.GONE);
            coCaptainLine.setVisibility(View.GONE);
        }else{
            coCaptainLayout.setVisibility(View.VISIBLE);// 副机长
            coCaptainLine.setVisibility(View.VISIBLE);// 副机长
            coCaptainTv.setText(flightPlan.getCopilot());
        }

        // For the numeric rows, 0 means not set, so a genuine value of 0 is also hidden.
        if (flightPlan.getPeoNum()!=0){
            peopleNumberTv.setText(flightPlan.getPeoNum()+"");// 人数
            peopleNumberLayout.setVisibility(View.VISIBLE);// 人数
            peopleNumberLine.setVisibility(View.VISIBLE);// 人数
        }else{
            peopleNumberLayout.setVisibility(View.GONE);// 人数
            peopleNumberLine.setVisibility(View.GONE);// 人数
        }

        if (flightPlan.getPreGas()!=0){
            preGesTv.setText(flightPlan.getPreGas()+"");// 预加油
            preGesLayout.setVisibility(View.VISIBLE);// 预加油
            preGasLine.setVisibility(View.VISIBLE);// 预加油
        }else{
            preGesLayout.setVisibility(View.GONE);// 预加油
            preGasLine.setVisibility(View.GONE);// 预加油
        }

        if (flightPlan.getExtLoad()==null||flightPlan.getExtLoad().equals("")){
            exLoadLayout.setVisibility(View.GONE);// 外挂
            exloadLine.setVisibility(View.GONE); // 外挂
        }else{
            exLoadLayout.setVisibility(View.VISIBLE);// 外挂
            exLoadTv.setText(flightPlan.getExtLoad());// 外挂
            exloadLine.setVisibility(View.VISIBLE); // 外挂
        }
    }

    /**
     * 设置必填的选项
     */
    private void mustSet(FlightPlan flightPlan) {
        taskTypeTv.setText(flightPlan.getTaskType());
        // Timestamps are stored in seconds and multiplied by 1000L to get milliseconds. For
        // example, 1,500,000,000 seconds becomes 1,500,000,000,000 ms, and the long literal keeps
        // the product from overflowing int.
        planDateTv.setText
                (DateUtils.changeMillisToDate(flightPlan.getStartTsp() * 1000L));
        // Date and times are formatted separately, giving one date line plus "start - end". If the
        // end falls on another day, only its time is shown.
        planTimeTv.setText(
                DateUtils.changeMillisToTime(flightPlan.getStartTsp() * 1000L) + " - " +
                        DateUtils.changeMillisToTime(flightPlan.getEndTsp() * 1000L));
        planeNumberTv.setText(flightPlan.getPlaneId());
        String type = MemoryCache.getPlaneTypeByPlaneId(flightPlan.getPlaneId());
        // When the cache has no type for this plane, planeTypeTv is left with whatever text the
        // layout gives it.
        if (type != null && !type.equals(""))
            planeTypeTv.setText(type);
        captainTv.setText(flightPlan.getCaptain());
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so the action button is recognised as the edit button by its
        // shared title-bar id activity_btn_action.
        switch (v.getId()) {
            case R.id.cancel_plan_tv:
                // 点击取消计划显示更新dialog
                cancelPlanDialog.show();
                break;
            case R.id.activity_btn_back:
                // 返回点击事件
                FlightPlanDetailActivity.this.finish();
                break;
            case R.id.activity_btn_action:
                // 点击修改按钮
                // 1、记录当前计划的id
                MemoryCache.setIgnorePlanId(flightPlan.getId());
                // 2、跳转到修改计划的界面
                Intent intent = new Intent(this,CreateFlightPlanActivity.class);
                // The "修改" extra under INTENT_CHANGE_OR_ADD tells CreateFlightPlanActivity to work
                // in change mode rather than create mode. This screen stays open underneath.
                intent.putExtra(FlightPlanValue.INTENT_CHANGE_OR_ADD,"修改");
                startActivity(intent);
                break;
        }
    }

    /**
     * 取消任务的返回
     */
    public void onEventMainThread(
            ChangeFlightPlanEvent changeFlightPlanEvent) {
        // EventBus calls onEventMainThread on the UI thread, so finishing or toasting here needs
        // no thread switch. A successful change closes the detail screen.
        if (changeFlightPlanEvent.isChangeOk()) {
            FlightPlanDetailActivity.this.finish();
        } else {
            ToastUtils.showInfoToast(this, "取消飞行计划失败,请稍后重试");
        }

    }

    /**
     * 取消任务网络故障，返回
     */
    public void onEventMainThread(
            PutFlightPlanErrEvent putFlightPlanErrEvent) {
        // This event covers a network failure, as opposed to a server reply that reports failure;
        // both cases show the same message.
        ToastUtils.showInfoToast(this, "取消飞行计划失败,请稍后重试");
    }


    @Override
    public void onDestroyActivity() {
        // Unregistering here matches the register call in onCreateActivity and stops events from
        // reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
