/*
 * Shows ModuleFunction entries in a grid, each as an icon above a title inside a square cell. The
 * cell size is worked out once in the constructor from the screen width. All cells share it
 * through one LayoutParams object. Views are recycled through a GridViewHolder kept in each view's
 * tag.
 */
package com.hf.FollowTheInternetFly.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class GridviewAdapter extends BaseAdapter {
	List<ModuleFunction> datas = new ArrayList<ModuleFunction>();
	private Context context;
	LayoutInflater mInflater;
	int itemHeight = 0;
	LinearLayout.LayoutParams layoutParams;
	
	public GridviewAdapter(Context c, List<ModuleFunction> _datas) {
		context = c;
		this.datas = _datas;
		mInflater = LayoutInflater.from(context);
		// 每个条目为屏幕宽度的三分之一的正方形
		itemHeight=DeviceUtil.getDeviceWidth(c)-6;
		itemHeight/=3;
		layoutParams=new LinearLayout.LayoutParams(itemHeight,itemHeight);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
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
		GridViewHolder holder;
		if(convertView == null){
			holder=new GridViewHolder();
			convertView = mInflater.inflate(R.layout.item_gridview_moudle,parent,false);
			holder.img_icon=(ImageView) convertView.findViewById(R.id.id_item_gridview_moudle_img_icon);
			holder.tv_title=(TextView) convertView.findViewById(R.id.id_item_gridview_moudle_tv_title);
			holder.layout=(LinearLayout) convertView.findViewById(R.id.id_item_gridview_moudle_bg_layout);
			// The size is applied only when a view is first inflated, because recycled views keep
			// the params they were given.
			holder.layout.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		}else{
			holder=(GridViewHolder) convertView.getTag();
		}
		ModuleFunction data=datas.get(position);
		// The stored int is used directly as a drawable resource id.
		holder.img_icon.setImageResource(data.getImgIntValue());
		holder.tv_title.setText(data.getTitle());
		return convertView;
	}
	
	class GridViewHolder{
		ImageView img_icon;
		TextView tv_title;
		LinearLayout layout;
	}
}
