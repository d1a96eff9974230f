/*
 * Binds a list of ModuleFunction items to rows that show an icon resource and a title, using the
 * position as the item id. getView reuses recycled rows through a ListViewHolder stored in the
 * row's tag, so findViewById runs only when a row is first inflated.
 */
package com.hf.FollowTheInternetFly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;

import java.util.List;

/**
 * 左侧菜单下部的功能列表
 */
public class ListviewAdapter extends BaseAdapter {
	/**
	 * The caller's list is held as is, not copied. getCount and getView read it directly on every
	 * call.
	 */
	List<ModuleFunction> datas;
	LayoutInflater mInflater;

	public ListviewAdapter(Context c, List<ModuleFunction> _datas) {
		this.datas = _datas;
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder holder;
		// Inflating with the parent and false applies the parent's layout params without attaching
		// the row. The ListView attaches the row itself.
		if (convertView == null) {
			holder = new ListViewHolder();
			convertView = mInflater.inflate(R.layout.item_listview_moudle, parent, false);
			holder.img_icon = (ImageView) convertView.findViewById(R.id.id_item_listview_module_img_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.id_item_listview_module_tv_funcdescription);
			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder) convertView.getTag();
		}
		ModuleFunction data = datas.get(position);
		// getImgIntValue must return a drawable resource id, because it goes straight to
		// setImageResource.
		holder.img_icon.setImageResource(data.getImgIntValue());
		holder.tv_title.setText(data.getTitle());
		return convertView;
	}

	class ListViewHolder {
		ImageView img_icon;
		TextView tv_title;
	}
}
