/*
 * Shows the user's flight plans in a list with pinned headers, where plans are grouped under date
 * header rows. Pulling the list header asks the presenter for every plan. The plan list then comes
 * back over EventBus, is cached, kept unfiltered in resultPlans, filtered, sorted and flattened
 * into header and plan rows for the adapter. Sort and filter taps go through the presenter, which
 * calls back into the IFlightPlanView methods here. Add, change and filter events only set flags,
 * and onResume reads those flags to decide whether to refresh.
 */
package com.hf.FollowTheInternetFly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.Icommon.IEnforceExpandControlLisener;
import com.hf.FollowTheInternetFly.Icommon.IFlightPlanWindowLisener;
import com.hf.FollowTheInternetFly.adapter.FlightPlanNAdapter;
import com.hf.FollowTheInternetFly.domain.FlightPlan;
import com.hf.FollowTheInternetFly.event.AddFlightPlanEvent;
import com.hf.FollowTheInternetFly.event.ChangeFlightPlanEvent;
import com.hf.FollowTheInternetFly.event.UpdateFlighPlanErrEvent;
import com.hf.FollowTheInternetFly.mvp.views.IFlightPlanView;
import com.hf.FollowTheInternetFly.presenter.FlightPlanPresenter;
import com.hf.FollowTheInternetFly.presenter.IFlightPlanPresenter;
import com.hf.FollowTheInternetFly.utils.BuildDateComparator;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.FlightPlanFilter;
import com.hf.FollowTheInternetFly.utils.FlightPlanStateWindow;
import com.hf.FollowTheInternetFly.utils.FlightPlanValue;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.PlanDateComparator;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.view.FlightPlanSortTypeWindow;
import com.hf.FollowTheInternetFly.view.xlistview.PinnedSectionListView;
import com.hf.FollowTheInternetFly.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 飞行计划的界面展示类
 */
public class FlightPlanNActivity extends BaseActivity implements IFlightPlanView, XListView.Callback,
        View.OnClickListener, IFlightPlanWindowLisener, AdapterView.OnItemClickListener, IEnforceExpandControlLisener {

    private Button addFlightPlaneBtn;
    private PinnedSectionListView listView;
    private FlightPlanNAdapter mAdapter;

    /**
     * Date of the last header written while rows are being built; it is reset at the start of
     * every rebuild.
     */
    private String oldDate = "";
    /**
     * True groups rows by creation timestamp and false by planned start; only changeSortType
     * changes it.
     */
    private boolean isBuildSort = true;
    /**
     * Last full, unfiltered plan list received, kept so that a change of sort can rebuild the rows
     * without another load.
     */
    private List<FlightPlan> resultPlans = new ArrayList<FlightPlan>();

    /**
     * isLoad makes the first onResume refresh; isAdd and isChange are set by bus events so that
     * coming back to this screen reloads.
     */
    private boolean isLoad = true;
    private boolean isAdd = false;
    private boolean isChange = false;
    private View add_layout;
    private FlightPlanFilter flightPlanFilter;
    /**
     * 标题_文本
     */
    private TextView titleTv;
    /**
     * 报表
     */
    private TextView reportFormTv;

    private IFlightPlanPresenter flightPlanPresenter;
    /**
     * 返回的图标
     */
    private ImageView backIv;
    /**
     * 排序的布局
     */
    private LinearLayout sortLayout;
    /**
     * 排序的图标
     */
    private TextView sortIconTv;
    /**
     * 排序的文本
     */
    private TextView sortTxtTv;

    /**
     * 过滤的布局
     */
    private LinearLayout filterLayout;

    /**
     * 过滤的图标
     */
    private TextView filterIconTv;

    /**
     * 过滤的文本
     */
    private TextView filterTxtTv;

    /**
     * 排序类型
     */
    private FlightPlanSortTypeWindow flightPlanSortTypeWindow;

    /**
     * 状态窗口显示
     */
    private FlightPlanStateWindow flightPlanStateWindow;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The register here pairs with the unregister in onDestroyActivity.
        setContentView(R.layout.activity_flight_plan_n_layout);
        EventBus.getDefault().register(this);
        initData();
        initView();
        // Must run after initView, because it attaches listeners to views that initView looks up.
        initLisener();
        initOtherData();
    }

    private void initOtherData() {
        titleTv.setText("飞行计划");
    }

    private void initLisener() {
        addFlightPlaneBtn.setOnClickListener(this);
        backIv.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        reportFormTv.setOnClickListener(this);
    }

    private void initData() {
        flightPlanFilter = new FlightPlanFilter();
        flightPlanPresenter = new FlightPlanPresenter(this);
    }

    private void initView() {
        listView = (PinnedSectionListView) findViewById(R.id.content_lv);
        listView.setOnItemClickListener(this);

        // The add button sits in an inflated list header, not in the activity layout, so it is
        // found on add_layout; onClick still matches it by id.
        add_layout = LayoutInflater.from(this).inflate(R.layout.activity_flight_plane_add_plane_layout, null);
        addFlightPlaneBtn = (Button) add_layout.findViewById(R.id.add_flight_plan_btn);
        mAdapter = new FlightPlanNAdapter(this, new ArrayList<FlightPlan>());
        mAdapter.setEnforceExpandControlLisener(this);
        // The header is added before setAdapter, because ListView on older platform versions
        // rejects addHeaderView after an adapter is set.
        listView.addHeaderView(add_layout);
        listView.setAdapter(mAdapter);

        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.showHeader(true);
        listView.setIsAutoLoadMore(false);
        // With the callback set to this, a pull on the header calls onHeaderTriggerd; the footer
        // callback is left empty.
        listView.setCallback(this);

        backIv = (ImageView) findViewById(R.id.activity_btn_back);
        titleTv = (TextView) findViewById(R.id.activity_title);
        reportFormTv = (TextView) findViewById(R.id.activity_btn_action);
        reportFormTv.setText("报表");
        // The report button starts hidden, so its onClick case can only run if something shows it.
        reportFormTv.setVisibility(View.GONE);
        filterLayout = (LinearLayout) findViewById(R.id.filter_layout);
        sortLayout = (LinearLayout) findViewById(R.id.sort_layout);
        sortIconTv = (TextView) findViewById(R.id.sort_icon_tv);
        sortTxtTv = (TextView) findViewById(R.id.sort_txt_tv);
        filterIconTv = (TextView) findViewById(R.id.filter_icon_tv);
        filterTxtTv = (TextView) findViewById(R.id.filter_txt_tv);

        flightPlanSortTypeWindow = new FlightPlanSortTypeWindow(this, this);
        flightPlanStateWindow = new FlightPlanStateWindow(this, this);
    }

    @Override
    public void onHeaderTriggerd() {
        // headerFinished is called only by the two onEventMainThread handlers that take a plan
        // list or an error event, so the pull header stays open until one of them runs.
        flightPlanPresenter.getAllFlightPlan();
        flightPlanPresenter.checkFilter();
    }

    @Override
    public void onFooterTriggerd() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flags are cleared after one refresh, so coming back again without a new event does
        // not refresh.
        if (isLoad || isAdd || isChange) {
            listView.setAutoRefreshing();
            isLoad = false;
            isAdd = false;
            isChange = false;
        }
    }

    /**
     * 获取到飞行计划之后的更新
     *
     * @param plans
     */
    public void onEventMainThread(List<FlightPlan> plans) {
        // Generic types are erased, so any List posted on the bus reaches this method. The first
        // element's type decides whether this is a plan list, so an empty list is ignored.
        Object object = plans.isEmpty() ? null : plans.get(0);
        if (object instanceof FlightPlan) {
            // The unfiltered list is cached and kept; changeContent below works on a filtered
            // copy.
            MemoryCache.saveFlightPlane(plans);
            resultPlans = plans;
            changeContent(plans);
            listView.headerFinished();
        }
    }

    /**
     * 数据改变后的处理
     *
     * @param plans
     */
    private void changeContent(List<FlightPlan> plans) {
        // An empty filtered result still goes through sorting, so the adapter is given an empty
        // list and old rows are cleared, besides the toast.
        List<FlightPlan> filterList = filterFlightPlan(plans);
        if (filterList.size() == 0) {
            ToastUtils.showInfoToast(this, "暂无数据");
        }
        sortFlightPlan(filterList);
    }

    /**
     * 根据类型进行排序
     *
     * @param filterList
     */
    private void sortFlightPlan(List<FlightPlan> filterList) {
        // Grouping only merges plans that sit next to each other with the same date string, so it
        // depends on this sort keeping same-day plans together.
        if (isBuildSort) {
            Collections.sort(filterList, new BuildDateComparator());
            updateForBuildListView(filterList);
        } else {
            Collections.sort(filterList, new PlanDateComparator());
            updateForPlanListView(filterList);
        }
    }

    /**
     * 根据过滤条件进行过滤
     *
     * @param plans
     * @return
     */
    private List<FlightPlan> filterFlightPlan(List<FlightPlan> plans) {
        // A new list is built, so sorting it later leaves the order of resultPlans unchanged.
        List<FlightPlan> filterList = new ArrayList<FlightPlan>();
        for (FlightPlan flightPlan : plans) {
            if (flightPlanFilter.filterFlightPlan(flightPlan)) {
                filterList.add(flightPlan);
            }
        }
        return filterList;
    }

    /**
     * 按创建时间分组更新列表
     *
     * @param plans
     */
    private void updateForBuildListView(List<FlightPlan> plans) {
        // oldDate is reset so the first plan always gets a header. Dates A, A, B give [header A,
        // plan, plan, header B, plan]. SECTION marks a header and ITEM marks a plan row.
        oldDate = "";
        List<FlightPlan> resultPlans = new ArrayList<FlightPlan>();
        for (FlightPlan flightPlan : plans) {
            // Timestamps are in seconds; the 1000L factor turns them into milliseconds in long
            // arithmetic, e.g. 1500000000 becomes 1500000000000.
            String tempDate = DateUtils.changeMillisToDate(flightPlan.getBuildTsp() * 1000L);
            if (!tempDate.equals(oldDate)) {
                FlightPlan fPlan = new FlightPlan();
                fPlan.setType(FlightPlan.SECTION);
                fPlan.setStringTime(tempDate);
                resultPlans.add(fPlan);
                oldDate = tempDate;
            }
            // Every real plan is stamped with its date text and the ITEM type, which overwrites
            // whatever type it had before.
            flightPlan.setStringTime(tempDate);
            flightPlan.setType(FlightPlan.ITEM);
            resultPlans.add(flightPlan);
        }
        // The local resultPlans hides the field, so the cached unfiltered field list stays as it
        // was.
        mAdapter.setFlightPlans(resultPlans);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 按计划时间分组更新列表
     *
     * @param plans
     */
    private void updateForPlanListView(List<FlightPlan> plans) {
        // Same flattening as updateForBuildListView, keyed on the start timestamp instead of the
        // creation timestamp.
        oldDate = "";
        List<FlightPlan> resultPlans = new ArrayList<FlightPlan>();
        for (FlightPlan flightPlan : plans) {
            String tempDate = DateUtils.changeMillisToDate(flightPlan.getStartTsp() * 1000L);
            Log.v("updateForBuildListView", "dd" + tempDate + ":" + flightPlan.getStartTsp());
            if (!tempDate.equals(oldDate)) {
                FlightPlan fPlan = new FlightPlan();
                fPlan.setType(FlightPlan.SECTION);
                fPlan.setStringTime(tempDate);
                resultPlans.add(fPlan);
                oldDate = tempDate;
            }
            flightPlan.setStringTime(tempDate);
            flightPlan.setType(FlightPlan.ITEM);
            resultPlans.add(flightPlan);
        }
        mAdapter.setFlightPlans(resultPlans);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyActivity() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Sort and filter taps go to the presenter, which calls back selectSortLayout or
        // selectFilterLayout; the add tap opens the create screen with the add marker extra.
        switch (v.getId()) {
            case R.id.sort_layout:
                flightPlanPresenter.selectSortLayout();
                break;
            case R.id.filter_layout:
                flightPlanPresenter.selectFilterLayout();
                break;
            case R.id.add_flight_plan_btn:
                Intent intent = new Intent(FlightPlanNActivity.this, CreateFlightPlanActivity.class);
                intent.putExtra(FlightPlanValue.INTENT_CHANGE_OR_ADD, "添加");
                startActivity(intent);
                break;
            case R.id.activity_btn_back:
                finish();
                break;
            case R.id.activity_btn_action:
                gotoNextActivity(FlightPlanPhoneActivity.class);
                break;
        }
    }

    /**
     * Lets the presenter read the current sort mode.
     */
    @Override
    public boolean getSortType() {
        return isBuildSort;
    }

    @Override
    public void selectSortLayout() {
        // Highlights the sort tab and passes the current mode label to the sort window.
        sortTxtTv.setTextColor(getResources().getColor(R.color.text_select));
        sortIconTv.setBackgroundResource(R.drawable.sort_press);
        if (isBuildSort) {
            sortTxtTv.setText("新建时间");
            flightPlanSortTypeWindow.setSortType("新建时间");
        } else {
            sortTxtTv.setText("计划时间");
            flightPlanSortTypeWindow.setSortType("计划时间");
        }
    }

    @Override
    public void resetSortLayout() {
        sortTxtTv.setTextColor(getResources().getColor(R.color.text_normal));
        sortIconTv.setBackgroundResource(R.drawable.sort_normal);
        if (isBuildSort) {
            sortTxtTv.setText("新建时间");
        } else {
            sortTxtTv.setText("计划时间");
        }
    }

    @Override
    public void selectFilterLayout() {
        filterIconTv.setBackgroundResource(R.drawable.filter_press);
        filterTxtTv.setTextColor(getResources().getColor(R.color.text_select));
    }

    @Override
    public void resetFilterLayout() {
        filterIconTv.setBackgroundResource(R.drawable.filter_normal);
        filterTxtTv.setTextColor(getResources().getColor(R.color.text_normal));
    }

    @Override
    public void changeSortType(String sortType) {
        // Only the exact label "计划时间" picks sorting by planned start; any other string picks
        // sorting by creation time.
        if (sortType.equals("计划时间")) {
            isBuildSort = false;
        } else {
            isBuildSort = true;
        }
        flightPlanPresenter.selectSortLayout();
        // Rebuilds from the cached resultPlans, so a change of sort needs no reload.
        changeContent(resultPlans);
    }

    @Override
    public void showSortWindow() {
        if (flightPlanSortTypeWindow != null){
            flightPlanSortTypeWindow.showAsTop(sortLayout);
        }
    }

    @Override
    public FlightPlanFilter getFilter() {
        return flightPlanFilter;
    }

    /**
     * 过滤更新
     *
     * @param filter
     */
    public void onEventMainThread(FlightPlanFilter filter) {
        // The list is not rebuilt here; isChange makes the next onResume refresh with the new
        // filter.
        this.flightPlanFilter = filter;
        isChange = true;
    }

    /**
     * 添加飞行计划后的数据同步
     *
     * @param addFlightPlanEvent
     */
    public void onEventMainThread(AddFlightPlanEvent addFlightPlanEvent) {
        // This is a plain assignment, so a later event with isAddOk false clears a flag set by an
        // earlier event before onResume reads it.
        isAdd = addFlightPlanEvent.isAddOk();
    }

    /**
     * 飞行计划修改后的数据同步
     *
     * @param changeFlightPlanEvent
     */
    public void onEventMainThread(ChangeFlightPlanEvent changeFlightPlanEvent) {
        // This is also a plain assignment, with the same overwrite behaviour as the add event.
        isChange = changeFlightPlanEvent.isChangeOk();
    }

    /**
     * 更新失败的相关处理
     *
     * @param updateFlighPlanErrEvent
     */
    public void onEventMainThread(UpdateFlighPlanErrEvent updateFlighPlanErrEvent) {
        // Closes the pull header that onHeaderTriggerd left open.
        listView.headerFinished();
        ToastUtils.showInfoToast(this, "当前获取失败,请稍后重试！");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list wraps the adapter with the add header at position 0; a header row gets an id of
        // -1 and the return below skips it. Other rows use the adapter's id as an index into
        // mAdapter.
        int selectPosition = (int) parent.getItemIdAtPosition(position);
        if (selectPosition < 0) {
            return;
        }
        FlightPlan flightPlan = (FlightPlan) mAdapter.getItem(selectPosition);
        // Section header rows don't open anything.
        if (flightPlan.getType() == FlightPlan.ITEM) {
            // The chosen plan is passed on through MemoryCache rather than as an intent extra.
            MemoryCache.saveFlightPlan(flightPlan);
            Intent intent = new Intent(this, FlightPlanDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void stateChange(int position) {
        // Asks the adapter to refresh the row at that position through the list view.
        mAdapter.notifyDataSetChanged(listView, position);
    }
}
