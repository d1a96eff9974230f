/*
 * Binds a flat list of FlightPlan objects to a pinned-section list. Each entry is either a plan
 * row or a time header, and both come from one inflated layout: one half is shown and the other
 * hidden. getView first looks up the child views into shared fields through initView, then fills
 * them for the entry's type, so those fields always describe the view being bound at that moment.
 * Each plan row also has an expandable panel. Its open or closed state is kept in expandMap, keyed
 * by plane id joined to build timestamp, so it survives view recycling.
 */
package com.hf.FollowTheInternetFly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.Icommon.IEnforceExpandControlLisener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.domain.FlightPlan;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.FlightPlanValue;
import com.hf.FollowTheInternetFly.utils.ViewHolder;
import com.hf.FollowTheInternetFly.view.EnforceExpandLinerLayout;
import com.hf.FollowTheInternetFly.view.xlistview.PinnedSectionListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 飞行计划的Adapter
 * 
 */
public class FlightPlanNAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter, IEnforceExpandControlLisener {

	/***时间类型 item 显示时间*/
	private LinearLayout timeLayout;
	/***主item*/
	private RelativeLayout itemLayout;
	/***显示时间*/
	private TextView timeTv;
	/***飞机名*/
	private TextView planeNameTv;
	/***任务类型*/
	private TextView taskTypeTv;
	/***任务状态*/
	private TextView stateTv;
	/***起覆点*/
	private TextView beiginAndEndNameTv;
	/***起覆点时间*/
	private TextView beiginAndEndTimeTv;
	/***Adapter显示的数据*/
	private List<FlightPlan> flightPlans;
	/***上下文*/
	private Context context;
	/***控制各view 的展开状态*/
	private IEnforceExpandControlLisener enforceExpandControlLisener;
	/***已经展开的id*/
	private Map<String, Boolean> expandMap = new HashMap<String, Boolean>();

	/**
	 * The list is held by reference and not copied; getCount and getView read it on every call, so
	 * it must be non-null.
	 */
	public FlightPlanNAdapter(Context context, List<FlightPlan> flightPlans) {
		this.context = context;
		this.flightPlans = flightPlans;
	}

	/***设置各view 的展开状态*/
	public void setEnforceExpandControlLisener(
			IEnforceExpandControlLisener enforceExpandControlLisener) {
		// This listener is handed to each row's expand panel in initExpandView and is called by
		// stateChange, so it has to be set before rows are bound.
		this.enforceExpandControlLisener = enforceExpandControlLisener;
	}

	/***
	 * 设置数据
	 * @param flightPlans
	 */
	public void setFlightPlans(List<FlightPlan> flightPlans) {
		// This only swaps the reference; the list redraws after notifyDataSetChanged is called.
		this.flightPlans = flightPlans;
	}

	/***获取数据的长度*/
	@Override
	public int getCount() {
		return flightPlans.size();
	}

	/***获取指定position的数据*/
	@Override
	public Object getItem(int position) {
		return flightPlans.get(position);
	}

	/***获取指定position 的id*/
	@Override
	public long getItemId(int position) {
		return position;
	}

	/***获取view 类型的总数*/
	@Override
	public int getViewTypeCount() {
		// ITEM is a plan row and SECTION is a pinned time header; every FlightPlan.getType() must
		// be one of these two.
		return 2;
	}

	/***获取指定position的 view type*/
	@Override
	public int getItemViewType(int position) {
		// Returns the plan's own type code, which the switch in getView and isItemViewTypePinned
		// compare with FlightPlan.ITEM and FlightPlan.SECTION.
		return flightPlans.get(position).getType();
	}

	/***初始化view 并赋值*/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// Both types share one layout, so a recycled view of either type can be reused for any
		// entry.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_flight_plane_item_layout, parent, false);
		}
		// This must run before the switch, because the hide and fill helpers below write to the
		// fields it sets; without it they would still point at the previously bound view.
		initView(convertView);
		// view 赋值
		switch (type) {
		case FlightPlan.ITEM:
			/** 隐藏时间*/
			hiddenTime();
			/** item 赋值*/
			initItemData(position);
			/** 初始化展开内容*/
			initExpandView(convertView, position);
			break;
		case FlightPlan.SECTION:
			/** 隐藏item*/
			hiddenItem();
			/** 赋值时间*/
			initTimeData(position);
			break;

		// Any other type code leaves the visibility of both halves as the recycled view's last
		// binding left it.
		default:
			break;
		}
		return convertView;
	}

	/***
	 * 初始化展开内容
	 * 
	 * @param convertview
	 * @param position
	 *            主要是view 的状态
	 */
	private void initExpandView(View convertview, int position) {
		// 控制动画的view
		final EnforceExpandLinerLayout expandLinerLayout = (EnforceExpandLinerLayout) ViewHolder
				.get(convertview, R.id.expand_layout);
		// 控制展开动画的view
		TextView expandTv = (TextView) ViewHolder.get(convertview,
				R.id.expand_tv);
		expandLinerLayout.setToggleView(expandTv);
		// 设置状态
		final FlightPlan flightPlan = flightPlans.get(position);
		// When the plan is null, the panel keeps whatever visibility and expansion its recycled
		// view had.
		if (flightPlan != null) {
			// A plan that has never been clicked has no key here and is drawn collapsed, the same
			// as a stored false.
			if (expandMap.get(flightPlan.getPlaneId()+flightPlan.getBuildTsp()) != null) {

				boolean result = expandMap.get(flightPlan.getPlaneId()+flightPlan.getBuildTsp());
				if (result) {
					expandLinerLayout.setVisibility(View.VISIBLE);
					expandLinerLayout.setExpanded(true);
					expandTv.setBackgroundResource(R.drawable.expand_bg);
				} else {
					expandLinerLayout.setExpanded(false);
					expandLinerLayout.setVisibility(View.GONE);

					expandTv.setBackgroundResource(R.drawable.normal_bg);
				}
			} else {
				expandLinerLayout.setExpanded(false);
				expandLinerLayout.setVisibility(View.GONE);

				expandTv.setBackgroundResource(R.drawable.normal_bg);
			}
		}
		// 赋值
		expandLinerLayout.initData(position, flightPlan);
		expandLinerLayout.setControlLisener(enforceExpandControlLisener);
		// 展开监控
		expandTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (expandLinerLayout != null) {
					// toggle runs first, so isExpanded reports the new state, and that is the
					// state saved.
					expandLinerLayout.toggle();
					// 保存状态
					saveExpandState(flightPlan, expandLinerLayout.isExpanded());
				}
			}
		});
	}

	/***
	 * 保存is 展开状态到expandMap
	 * @param flightPlan
	 * @param isExpand
	 */
	private void saveExpandState(FlightPlan flightPlan, boolean isExpand) {

		// The key is the plane id concatenated with the build timestamp, so plans that share both
		// values also share one expand state; a later click overwrites the entry.
		expandMap.put(flightPlan.getPlaneId()+flightPlan.getBuildTsp(), isExpand);
	}

	/**
	 * 初始化赋值操作
	 * 
	 */
	private void initItemData(int position) {
		FlightPlan flightPlan = flightPlans.get(position);
		if (flightPlan != null) {
			/**飞机名*/
			planeNameTv.setText(flightPlan.getPlaneId());
			/**任务类型*/
			taskTypeTv.setText(flightPlan.getTaskType());
			/**设置起覆点*/
			if (flightPlan.getStartPoint() != null
					&& !flightPlan.getStartPoint().equals("")) {
				// Only the start point is tested; with start 'A' and end 'B' the text is 'A-B'.
				beiginAndEndNameTv.setText(flightPlan.getStartPoint() + "-"
						+ flightPlan.getEndPoint());
			} else {
				beiginAndEndNameTv.setText("");
			}
			/**设置起覆点时间*/
			long beiginTime = flightPlan.getStartTsp() * 1000l;
			long endTime = flightPlan.getEndTsp() * 1000l;
			beiginAndEndTimeTv.setText(DateUtils.changeMillisToTime(beiginTime)
					+ "-" + DateUtils.changeMillisToTime(endTime));
			stateTv.setText(FlightPlanValue.getState(flightPlan.getState()));

		}
	}

	/***隐掉时间 显示item*/
	private void hiddenTime() {
		itemLayout.setVisibility(View.VISIBLE);
		timeLayout.setVisibility(View.GONE);
	}

	/***
	 * 设置时间
	 * @param position
	 */
	private void initTimeData(int position) {
		FlightPlan flightPlan = flightPlans.get(position);
		if (flightPlan != null) {
			timeTv.setText(flightPlan.getStringTime());
		}
	}

	/***隐掉item 显示时间*/
	private void hiddenItem() {
		itemLayout.setVisibility(View.GONE);
		timeLayout.setVisibility(View.VISIBLE);
	}

	/***初始化item view*/
	private void initView(View convertView) {

		// Each lookup goes through ViewHolder.get with this row's view, so the fields point at the
		// children of convertView until the next getView call replaces them.
		timeLayout = (LinearLayout) ViewHolder.get(convertView,
				R.id.time_layout);
		timeTv = (TextView) ViewHolder.get(convertView, R.id.time_tv);
		itemLayout = (RelativeLayout) ViewHolder.get(convertView,
				R.id.item_layout);
		planeNameTv = (TextView) ViewHolder.get(convertView,
				R.id.plane_name_tv);
		taskTypeTv = (TextView) ViewHolder.get(convertView, R.id.task_type_tv);
		stateTv = (TextView) ViewHolder.get(convertView, R.id.state_tv);
		beiginAndEndNameTv = (TextView) ViewHolder.get(convertView,
				R.id.beigin_end_name_tv);
		beiginAndEndTimeTv = (TextView) ViewHolder.get(convertView,
				R.id.beigin_end_time_tv);
	}

	/***时间类型的item 固定显示*/
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only time headers stay pinned at the top while scrolling; plan rows scroll normally.
		return viewType == FlightPlan.SECTION;
	}

	/***状态改变*/
	@Override
	public void stateChange(int position) {
		// Forwards the callback unchanged to the listener set through
		// setEnforceExpandControlLisener.
		enforceExpandControlLisener.stateChange(position);

	}

	/***
	 * 刷新ListView中某一个条目
	 * 
	 * @param listView
	 *            ListView
	 * 
	 * @param position
	 *            第几个条目
	 */
	public void notifyDataSetChanged(ListView listView, int position) {
		// 第一个可见的位置
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		// 最后一个可见的位置
		int lastVisiblePosition = listView.getLastVisiblePosition();
		// 在看见范围内才更新，不可见的滑动后自动会调用getView方法更新
		/** 添加头布局的数量*/
		int headCount = listView.getHeaderViewsCount();
		// ListView positions count header views, so the adapter position is shifted by headCount
		// first. For example, position 4 with 1 header, first visible 3 and last visible 8 gives
		// list position 5; that is in range and maps to child index 5 - 3 = 2. Rows outside the
		// range are skipped because getView binds them when they scroll in.
		if (position + headCount >= firstVisiblePosition)
			if (position + headCount <= lastVisiblePosition) {
				// 获取指定位置view对象
				View view = listView.getChildAt(position + headCount
						- firstVisiblePosition);
				// The existing child is passed to getView, so the row is rebound in place without
				// inflating and no other row is touched.
				getView(position, view, listView);

			}
	}

}
