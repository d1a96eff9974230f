/*
 * Lists saved drawings by name, each with an icon background picked from its drawing type. getView
 * inflates or reuses a row, initView binds the icon and name views into fields, and switchDataView
 * fills them for the row's position. Those two calls must therefore stay in that order.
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
import com.hf.FollowTheInternetFly.bean.DrawData;
import com.hf.FollowTheInternetFly.utils.ViewHolder;

import java.util.List;

public class DrawAdapter extends BaseAdapter{

	private Context context;
	
	private List<DrawData> drawDatas;
	
	private ImageView drawTypeView;
	
	private TextView collectionNameTv;
	
	public DrawAdapter(Context context,List<DrawData> drawDatas){
		this.context = context;
		this.drawDatas = drawDatas;
	}
	
	
	
	
	
	/**
	 * Swaps in a new backing list without refreshing. The caller must call notifyDataSetChanged
	 * before the list shows the new data.
	 */
	public void setDrawDatas(List<DrawData> drawDatas) {
		this.drawDatas = drawDatas;
	}


	public List<DrawData> getDrawDatas() {
		return drawDatas;
	}

	@Override
	public int getCount() {
		return drawDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return drawDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView ==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_draw_item_layout, parent,false);
		}
		initView(convertView);
		switchDataView(position);
		return convertView;
	}

	/**
	 * 加载布局
	 */
	private void initView(View convertView) {
		drawTypeView = ViewHolder.get(convertView, R.id.collection_draw_type_iv);
		collectionNameTv  = ViewHolder.get(convertView, R.id.collection_name_tv);
		
	}
	
	/**
	 * 切换数据
	 */
	private void switchDataView(int position) {
		DrawData drawData = drawDatas.get(position);
		collectionNameTv.setText(drawData.getDrawName());
		if(drawData != null){
			// A String switch compares with equals. The four cases match the point, circle
			// airspace, polygon airspace and distance ring labels. Any other type leaves the icon
			// background as it was, and a null type throws NullPointerException.
			switch (drawData.getDrawType()) {
			case "点":
				drawTypeView.setBackgroundResource(R.drawable.collection_type_point_bg);
				break;
			case "圆形空域":
				drawTypeView.setBackgroundResource(R.drawable.colletion_typr_circle_bg);
				break;
			case "多边形空域":
				drawTypeView.setBackgroundResource(R.drawable.colletion_type_polygon_bg);
				break;
			case "距离环":
				drawTypeView.setBackgroundResource(R.drawable.distance_ring_bg);
				break;
			default:
				break;
			}
		}
	}
	
}
