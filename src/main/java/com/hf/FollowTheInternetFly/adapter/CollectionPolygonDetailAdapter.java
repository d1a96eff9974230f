/*
 * Feeds a list with one row per stored vertex of a collected polygon, showing its latitude and
 * longitude as numbered labels. getView reuses or inflates the row, initView binds the row's two
 * text views into fields, and initData fills them from the coordinate strings at that position.
 */
package com.hf.FollowTheInternetFly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.bean.CollectionLaLon;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;
import com.hf.FollowTheInternetFly.utils.ViewHolder;

import java.util.List;

public class CollectionPolygonDetailAdapter extends BaseAdapter{

	private Context context;
	
	
	private List<CollectionLaLon> collectionLaLons;
	
	

	private TextView laTv;
	private TextView lonTv;
	
	public CollectionPolygonDetailAdapter(Context context,List<CollectionLaLon> collectionLaLons){
		this.context = context;
		this.collectionLaLons = collectionLaLons;
	}
	
	
	
	
	@Override
	public int getCount() {
		return collectionLaLons.size();
	}

	@Override
	public Object getItem(int position) {
		return collectionLaLons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView =LayoutInflater.from(context).inflate(R.layout.adapter_collection_polygon_detail, parent, false);
		}
		// initView must run before initData, because initData writes through the fields that
		// initView has just set for this row.
		initView(convertView);
		initData(position);
		return convertView;
	}


	/**
	 * 赋值
	 */
	private void initData(int position) {
		// Labels are 1-based, so position 0 reads 纬度1. The stored strings go through
		// Double.parseDouble, so an empty or non-numeric value throws NumberFormatException.
		laTv.setText("纬度"+(position+1)+":"+UserConfigParameter.jwd(Double.parseDouble(collectionLaLons.get(position).getCollectionLatitude())));
		lonTv.setText("经度"+(position+1)+":"+UserConfigParameter.jwd(Double.parseDouble(collectionLaLons.get(position).getCollectionLongitude())));
	}
	/**
	 * 加载布局文件
	 */
	private void initView(View convertView) {
		laTv = ViewHolder.get(convertView, R.id.collection_polygon_detail_la_tv);
		lonTv = ViewHolder.get(convertView, R.id.collection_polygon_detail_lon_tv);
	}
	
}
