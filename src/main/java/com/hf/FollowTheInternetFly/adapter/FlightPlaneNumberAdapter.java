/*
 * Shows one row per FlightPlaneNumber with its plane id. When isShowBusiniss is true, the row also
 * shows either a busy or an idle label, chosen by isBusines(). When the flag is false, both labels
 * are hidden and only the id appears. The list given to the adapter is read on every call and is
 * not copied.
 */
package com.hf.FollowTheInternetFly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.bean.FlightPlaneNumber;
import com.hf.FollowTheInternetFly.utils.ViewHolder;

import java.util.List;

/***
 * 设置飞实时监控界面中飞机列表
 * 
 */
public class FlightPlaneNumberAdapter extends BaseAdapter {

	/***数据*/
	private List<FlightPlaneNumber> flightPlaneNumbers;
	/***上下文*/
	private Context context;
	/***是否显示忙和闲 默认显示忙闲*/
	private boolean isShowBusiniss = true;

	/**
	 * The list must be non-null, because getCount reads its size directly.
	 */
	public FlightPlaneNumberAdapter(Context context,
			List<FlightPlaneNumber> flightPlaneNumbers) {
		this.context = context;
		this.flightPlaneNumbers = flightPlaneNumbers;
	}

	/***设置是否显示忙闲*/
	public void setShowBusiniss(boolean isShowBusiniss) {
		// Takes effect on the next getView call; call notifyDataSetChanged to redraw the rows
		// already visible.
		this.isShowBusiniss = isShowBusiniss;
	}
	/***设置数据*/
	public void setFlightPlaneNumbers(List<FlightPlaneNumber> flightPlaneNumbers) {
		// This only swaps the reference; the rows refresh after notifyDataSetChanged.
		this.flightPlaneNumbers = flightPlaneNumbers;
	}
	/***获取数据*/
	public List<FlightPlaneNumber> getFlightPlaneNumbers() {
		return flightPlaneNumbers;
	}
	/***获取数据的长度*/
	@Override
	public int getCount() {
		return flightPlaneNumbers.size();
	}
	/***获取指定position 的数据*/
	@Override
	public Object getItem(int position) {
		return flightPlaneNumbers.get(position);
	}
	/***获取id*/
	@Override
	public long getItemId(int position) {
		return position;
	}
	/***设置view*/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_flight_plane_layout, parent, false);
		}
		TextView numberTv = (TextView) ViewHolder.get(convertView,
				R.id.plane_number_tv);
		TextView businesTv = (TextView) ViewHolder.get(convertView,
				R.id.busines_tv);
		TextView unbusinesTv = (TextView) ViewHolder.get(convertView,
				R.id.unbusines_tv);
		FlightPlaneNumber flightPlaneNumber = flightPlaneNumbers.get(position);
		numberTv.setText(flightPlaneNumber.getPlaneId());
		// Both labels' visibility is set on every bind, because a recycled view may still carry
		// the other row's state.
		if (isShowBusiniss) {
			if (flightPlaneNumber.isBusines()) {
				// 忙
				businesTv.setVisibility(View.VISIBLE);
				unbusinesTv.setVisibility(View.GONE);
			} else {
				// 闲
				businesTv.setVisibility(View.GONE);
				unbusinesTv.setVisibility(View.VISIBLE);
			}
		} else {
			businesTv.setVisibility(View.GONE);
			unbusinesTv.setVisibility(View.GONE);
		}

		return convertView;
	}

}
