/*
 * Lists plane ids as buttons and gives at most one of them, the entry at selectPosition, a pressed
 * background. changeItemSelect marks a row and resetAdapter clears the mark, and both redraw
 * through notifyDataSetChanged. Each getView fills the text first and then sets the background, so
 * a recycled view never keeps another row's highlight.
 */
package com.hf.FollowTheInternetFly.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.bean.FlightPlaneNumber;
import com.hf.FollowTheInternetFly.utils.ViewHolder;

import java.util.List;

public class FlightReplayPlaneIdAdapter extends BaseAdapter {

	private List<FlightPlaneNumber> planeIds;
	/**
	 * -1 matches no position, since list positions start at 0, so no row is highlighted.
	 */
	private int selectPosition = -1;

	private Context context;

	public FlightReplayPlaneIdAdapter(Context context,
			List<FlightPlaneNumber> planeIds) {
		this.planeIds = planeIds;
		this.context = context;
	}

	@Override
	public int getCount() {
		return planeIds.size();
	}

	@Override
	public Object getItem(int position) {
		return planeIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_flight_replay_item, parent, false);
		}
		TextView planeIdTv = (TextView) ViewHolder.get(convertView,
				R.id.flight_plane_id_tv);
		initdata(planeIdTv, position);
		initView(planeIdTv, position);
		return convertView;
	}

	private void initdata(TextView planeIdTv, int position) {
		// Only positions inside the list are read. A null plane or an empty id clears the text
		// that the recycled view had.
		if (position <= planeIds.size() - 1) {
			FlightPlaneNumber flightPlaneNumber = planeIds.get(position);
			if (flightPlaneNumber != null
					&& !TextUtils.isEmpty(flightPlaneNumber.getPlaneId())) {
				planeIdTv.setText(flightPlaneNumber.getPlaneId());
			} else {
				planeIdTv.setText("");
			}
		}
	}

	/**
	 * Every other position gets the normal background, which replaces the pressed one on recycled
	 * views.
	 */
	private void initView(TextView planeTv, int position) {
		if (position == selectPosition) {
			planeTv.setBackgroundResource(R.drawable.filter_clear_btn_press);
		} else {
			planeTv.setBackgroundResource(R.drawable.filter_clear_btn_bg);
		}
	}

	/**
	 * Clears the mark and redraws the list, so every row shows the normal background.
	 */
	public void resetAdapter() {
		selectPosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * Any earlier selection is dropped; a position outside the list highlights nothing.
	 */
	public void changeItemSelect(int position) {
		selectPosition = position;
		notifyDataSetChanged();
	}

}
