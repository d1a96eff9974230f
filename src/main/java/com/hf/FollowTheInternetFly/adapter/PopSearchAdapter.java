/*
 * Shows each AirportDataBean's name in a one-line row. setList only swaps the backing list, so
 * notifyDataSetChanged must follow for the list view to redraw.
 */
package com.hf.FollowTheInternetFly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.net.bean.AirportBean;
import com.hf.FollowTheInternetFly.utils.ViewHolder;

import java.util.List;

/**
 * 搜索结果：机场名或飞机编号
 */
public class PopSearchAdapter extends BaseAdapter {
    private List<AirportBean.AirportDataBean> list;
    private Context context;

    public PopSearchAdapter(List<AirportBean.AirportDataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setList(List<AirportBean.AirportDataBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because size is called on it directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given. ViewHolder.get then returns the name
        // TextView of either kind of row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_search_item, parent, false);
        }
        TextView nameTv = ViewHolder.get(convertView, R.id.pop_search_name_or_airport);
        nameTv.setText(list.get(position).getName());
        return convertView;
    }
}
