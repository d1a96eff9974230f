/*
 * Shows a fixed set of task-type choices, each with an icon above its text and a check mark on the
 * chosen one. The flags in mchooiss run parallel to mTexts. changeState moves the single choice,
 * and reload clears all flags and refreshes the list.
 */
package com.hf.FollowTheInternetFly.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.utils.Constant;

import java.util.Vector;

public class CreateFlightPlanAdapter extends BaseAdapter {

	private Vector<String> mTexts = new Vector<String>();
	/**
	 * Holds one flag per text, all false at the start. Because changeState clears the previous
	 * index before setting a new one, at most one flag is true at a time.
	 */
	private Vector<Boolean> mchooiss = new Vector<Boolean>();
	private int lastPosition = -1;
	private Context context;

	public CreateFlightPlanAdapter(Context context, Vector<String> mTexts) {
		this.context = context;
		this.mTexts = mTexts;
		for (int i = 0; i < mTexts.size(); i++) {
			mchooiss.add(false);
		}
	}

	@Override
	public int getCount() {
		return mTexts.size();
	}

	@Override
	public Object getItem(int position) {
		return mTexts.elementAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.activity_createflightplan_radiogroup_child, null);
		
		TextView tv = (TextView) convertView
				.findViewById(R.id.activity_createflightplan_radiogroup_child_tv);
		tv.setText("" + mTexts.elementAt(position));
		// 图标显示在文字上方
		Drawable drawable = context.getResources().getDrawable(Constant.TASKOFTYPE_ICON[position]);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv.setCompoundDrawables(null, drawable, null, null);

		if (mchooiss.elementAt(position)) {
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.activity_createflightplan_radiogroup_child_iv);
			iv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Clears the previous choice, then flips the flag at position. Choosing 2 and then 2 again
	 * keeps 2 chosen, because the clear and the flip cancel out. Choosing 3 next clears 2 and sets
	 * 3. This method does not refresh the list itself.
	 */
	public void changeState(int position) {
		if (lastPosition != -1)
			mchooiss.setElementAt(false, lastPosition);
		mchooiss.setElementAt(!mchooiss.elementAt(position), position);
		lastPosition = position;
	}

	public void reload() {
		for (int i = 0; i < mTexts.size(); i++) {
			mchooiss.setElementAt(false, i);
		}
		notifyDataSetChanged();
	}
}
