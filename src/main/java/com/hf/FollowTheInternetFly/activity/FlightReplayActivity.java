/*
 * Lets the user pick one plane from a grid of cached plane numbers and a begin and end date-time,
 * then passes the choice to the presenter, which checks and submits it. RxBinding sends every
 * click to the presenter. This class is the contract's view: setters, getters, the grid highlight
 * and the date window, all for the presenter to call. The field type records whether the date
 * window was opened for the begin or the end field, so showDateSelectWindow must run before
 * changeDate can route a picked date.
 */
package com.hf.FollowTheInternetFly.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.Icommon.IDateChangeYMDHMLisnener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.adapter.FlightReplayPlaneIdAdapter;
import com.hf.FollowTheInternetFly.bean.FlightPlaneNumber;
import com.hf.FollowTheInternetFly.mvps.contract.IFlightReplayContract;
import com.hf.FollowTheInternetFly.mvps.presenter.FlightReplayPresenter;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.view.DateSelectYMDHMWindow;
import com.hf.FollowTheInternetFly.view.NestGridView;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding.widget.RxAdapterView;

import java.util.List;

import rx.functions.Action1;

/*
飞行回放
 */
public class FlightReplayActivity extends BaseActivity<IFlightReplayContract.Presenter> implements IFlightReplayContract.View, IDateChangeYMDHMLisnener {

    /* 适配器 */
    private FlightReplayPlaneIdAdapter adapter;

    //飞机集合
    private List<FlightPlaneNumber> planeIds;

    /* 控件部分 */
    private NestGridView planeIdGr; //飞机编号

    private ImageView backIv; //后退按钮
    private TextView titleTv; //页面标题
    private TextView beiginTimeTv;//开始时间
    private TextView endTimeTv;//结束时间

    private TextView lastDateTv;//昨天
    private TextView currentDateTv;//今天

    private Button commitBtn;//提交按钮

    /* 数据部分 */
    private String currentSelectPlaneId; //当前选择的PlaneId

    private DateSelectYMDHMWindow dateSelectYMDHMWindow;//时间选择窗体
    /**
     * Starts at -1 until showDateSelectWindow stores a type; changeDate and initDateSelectWindow
     * compare against it to choose the begin or end field.
     */
    private int type=-1;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_flight_replay);
        // initView must run first, because initdata and initLisener use the views it looks up.
        initView();
        initdata();
        initLisener();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears the grid highlight and the stored plane id together, so after each resume nothing
        // is selected and getCurrentSelectPlaneId returns "".
        presenter.resetGridView();
        currentSelectPlaneId = "";
    }

    /**
     * 初始化相关监听事件
     */
    private void initLisener() {
        //控件变动
        RxAdapterView.itemClickEvents(planeIdGr).subscribe(new Action1<AdapterViewItemClickEvent>() {
            @Override
            public void call(AdapterViewItemClickEvent adapterViewItemClickEvent) {
                int position = adapterViewItemClickEvent.position();
                presenter.changeGridViewSelect(position);
                // The position indexes planeIds, the same list the adapter was built from, so the
                // stored id matches the cell just highlighted.
                currentSelectPlaneId = planeIds.get(position).getPlaneId();
            }
        });
        //回退按钮
        RxView.clicks(backIv).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        //时间控制
        RxView.clicks(beiginTimeTv).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.setBeiginTime();
            }
        });
        RxView.clicks(endTimeTv).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.setEndTime();
            }
        });
        //昨天今天
        RxView.clicks(lastDateTv).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.setLastDay();
            }
        });
        RxView.clicks(currentDateTv).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.setCurrentDay();
            }
        });
        //提交按钮
        RxView.clicks(commitBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //提交检测
                presenter.commitValue();
            }
        });
    }

    /**
     * 初始化控件部分
     */
    private void initView() {
        //gridView
        planeIdGr = (NestGridView) findViewById(R.id.flight_id_gr);
        //backBtn
        backIv = (ImageView) findViewById(R.id.activity_btn_back);
        //title
        titleTv = (TextView) findViewById(R.id.activity_title);
        //times
        beiginTimeTv = (TextView) findViewById(R.id.flight_replay_begin_date_tv);
        endTimeTv = (TextView) findViewById(R.id.flight_replay_end_date_tv);
        //lastOrCurrent
        lastDateTv = (TextView) findViewById(R.id.last_date_tv);
        currentDateTv = (TextView) findViewById(R.id.current_date_tv);
        //btn
        commitBtn = (Button) findViewById(R.id.commit_btn);
    }

    /**
     * 初始化数据部分
     */
    private void initdata() {
        //初始化presenter
        new FlightReplayPresenter(this);
        //获取飞机编号数据
        planeIds = MemoryCache.getFlightPlaneNumbers();
        //设置适配器
        adapter = new FlightReplayPlaneIdAdapter(this, planeIds);
        // The adapter and the click listener share the planeIds list taken from MemoryCache, so
        // the positions they use line up.
        planeIdGr.setAdapter(adapter);
        //设置Title
        titleTv.setText("飞行回放");

        //初始化时间选择弹出面板
        dateSelectYMDHMWindow = new DateSelectYMDHMWindow(this,this);
    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void resetGridView() {
        // Skips the call if it arrives before initdata has built the adapter.
        if (adapter != null && planeIdGr != null)
            adapter.resetAdapter();
    }

    @Override
    public void changeGridViewSelect(int position) {
        if (adapter != null && planeIdGr != null)
            adapter.changeItemSelect(position);
    }

    @Override
    public void setBeiginTime(String beiginTime) {
        beiginTimeTv.setText(beiginTime);
    }

    @Override
    public void setEndTime(String endTime) {
        endTimeTv.setText(endTime);
    }

    @Override
    public String getBeiginTime() {
        return beiginTimeTv.getText().toString();
    }

    @Override
    public String getEndTime() {
        return endTimeTv.getText().toString();
    }

    @Override
    public String getCurrentSelectPlaneId() {
        return currentSelectPlaneId;
    }

    @Override
    public void showDateSelectWindow(int type) {
        // The type must be stored before initDateSelectWindow runs, because both that seeding and
        // the later changeDate callback read it.
        this.type=type;
        //初始化控件
        initDateSelectWindow();
        //显示控件
        showWindow();
    }

    private void showWindow() {
        // Anchors the popup to the title view and shows it at the bottom of the screen with no
        // offset.
        dateSelectYMDHMWindow.showAtLocation(titleTv, Gravity.BOTTOM,0,0);
    }

    //初始化时间选择控件
    private void initDateSelectWindow() {
        String tempDate="";
        // If the type matches neither constant, tempDate stays "" and the picker falls back to the
        // current date and time below.
        if (type==FlightReplayPresenter.BEIGIN_TYPE) //开始
        {
            tempDate = beiginTimeTv.getText().toString();
        }
        else if (type==FlightReplayPresenter.END_TYPE)//结束
        {
            tempDate = endTimeTv.getText().toString();
        }
        // An empty field seeds the picker with the current date, a space and the current time,
        // joined from the DateUtils results.
        if (tempDate.equals(""))
        {
            tempDate= DateUtils.getCurrentDate()+" "+DateUtils.getCurrentTime();
        }

        dateSelectYMDHMWindow.setCurrentDate(tempDate);
    }

    @Override
    public void changeDate(String date) {
        // A picked date is dropped when type is neither BEIGIN_TYPE nor END_TYPE.
        if (type==FlightReplayPresenter.BEIGIN_TYPE)
            setBeiginTime(date);
        else if (type==FlightReplayPresenter.END_TYPE)
            setEndTime(date);
    }
}
