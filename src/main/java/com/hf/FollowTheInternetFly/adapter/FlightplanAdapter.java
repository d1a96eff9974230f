/*
 * Feeds an expandable list in which each group is a FlightPlanGroupInfo shown by its date, and
 * each child is one of that group's FlightPlan entries. Child rows keep their seven text views in
 * a ChildViewHolder stored as the view's tag, while group headers are inflated anew on each call.
 * Route points longer than five characters are cut short and times are reduced to their clock
 * part. The numeric state is mapped to text through FlightPlanValue. getGroupCount and
 * getChildrenCount return 0 when their lists are null.
 */
package com.hf.FollowTheInternetFly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.domain.FlightPlan;
import com.hf.FollowTheInternetFly.domain.FlightPlanGroupInfo;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.FlightPlanValue;

import java.util.List;

/**
 * 飞行计划Adapter
 * 
 */
public class FlightplanAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<FlightPlanGroupInfo> flightPlanGroupInfos;

	public FlightplanAdapter(Context context,
			List<FlightPlanGroupInfo> phoneGroupInfos) {
		this.mContext = context;
		this.flightPlanGroupInfos = phoneGroupInfos;
	}

	/**
	 * Returns the text after the first space, so a value in the form 'date time' yields 'time';
	 * the input must contain a space, or the index 1 lookup throws.
	 */
	private String formatDateTimeToTime(String dateTime) {
		return dateTime.split(" ")[1];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Neither list is checked here, so both positions must be valid.
		return flightPlanGroupInfos.get(groupPosition).getFlightPlans()
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		// The holder is built once per inflated view and kept in the tag; a recycled view reuses
		// it with no further findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_400list_item, null);
			convertView.setBackgroundResource(R.color.white);
			holder = new ChildViewHolder();
			holder.EndPointText = (TextView) convertView
					.findViewById(R.id.adapter_fightplan_endpoint);
			holder.endTspText = (TextView) convertView
					.findViewById(R.id.adapter_fightplan_endtsp);
			holder.idText = (TextView) convertView
					.findViewById(R.id.adapter_fightplan_id);
			holder.startPointText = (TextView) convertView
					.findViewById(R.id.adapter_fightplan_startpoint);
			holder.startTspText = (TextView) convertView
					.findViewById(R.id.adapter_fightplan_starttsp);
			holder.stateText = (TextView) convertView
					.findViewById(R.id.adapter_fightplan_state);
			holder.taskTypeText = (TextView) convertView
					.findViewById(R.id.adapter_fightplan_tasktype);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		FlightPlan mFlighPlan = flightPlanGroupInfos.get(groupPosition)
				.getFlightPlans().get(childPosition);
		// A point over five characters keeps its first five and gains '...', so 'ABCDEFG' shows as
		// 'ABCDE...'. Both points must be non-null, since length() is called on them.
		if (mFlighPlan.getEndPoint().length() > 5) {
			holder.EndPointText.setText(mFlighPlan.getEndPoint()
					.substring(0, 5) + "...");
		} else {
			holder.EndPointText.setText(mFlighPlan.getEndPoint());
		}

		if (mFlighPlan.getStartPoint().length() > 5) {
			holder.startPointText.setText(mFlighPlan.getStartPoint().substring(
					0, 5)
					+ "...");
		} else {
			holder.startPointText.setText(mFlighPlan.getStartPoint());
		}

		// Timestamps are in seconds; each row shows the "HH:mm" part of its date and time.
		holder.startTspText.setText(formatDateTimeToTime(DateUtils
				.changeMillisToDateAndTimeSpace(mFlighPlan.getStartTsp() * 1000L)));
		holder.endTspText.setText(formatDateTimeToTime(DateUtils
				.changeMillisToDateAndTimeSpace(mFlighPlan.getEndTsp() * 1000L)));
		holder.idText.setText(mFlighPlan.getPlaneId());
		holder.stateText.setText(FlightPlanValue.getState(mFlighPlan.getState()));
		holder.taskTypeText.setText(mFlighPlan.getTaskType());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group list, or a group with no plan list, counts as having no children.
		if (flightPlanGroupInfos != null
				&& flightPlanGroupInfos.get(groupPosition).getFlightPlans() != null) {
			return flightPlanGroupInfos.get(groupPosition).getFlightPlans()
					.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {

		return flightPlanGroupInfos != null ? flightPlanGroupInfos
				.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return flightPlanGroupInfos != null ? flightPlanGroupInfos.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// convertView is not reused here, so each header is a fresh inflation.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_400list_group, null);
		TextView groupTextView = (TextView) view
				.findViewById(R.id.groupTextView);
		// Concatenating with an empty string turns the date into text whatever its type; a null
		// date shows as 'null'.
		groupTextView.setText("" + flightPlanGroupInfos.get(groupPosition).getDate());
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which change when the data changes, so they are reported as
		// unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class ChildViewHolder {
		TextView EndPointText;
		TextView endTspText;
		TextView idText;
		TextView startPointText;
		TextView startTspText;
		TextView stateText;
		TextView taskTypeText;
	}

	static class GroupViewHolder {
		TextView groupTextView;
	}

	public List<FlightPlanGroupInfo> getFlightPlanGroupInfos() {
		return flightPlanGroupInfos;
	}

	public void setFlightPlanGroupInfos(
			List<FlightPlanGroupInfo> flightPlanGroupInfos) {
		// This only swaps the list reference; call notifyDataSetChanged for the widget to redraw.
		this.flightPlanGroupInfos = flightPlanGroupInfos;
	}
}
