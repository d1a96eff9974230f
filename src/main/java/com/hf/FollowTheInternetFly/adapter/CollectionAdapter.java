/*
 * Binds a list of CollectionData to list rows, one row per item. getView reuses a recycled row
 * when one is given, looks up its child views into the adapter's fields and then calls
 * switchDataView to fill them. switchDataView sets the name and the type label, picks an icon and
 * coordinate labels from the item's draw type, and shows the top divider only on the first row.
 * The view fields are shared across calls and refer to the row being bound at that moment, so
 * initView has to run before switchDataView. Only the first coordinate of each item is displayed.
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
import com.hf.FollowTheInternetFly.bean.CollectionData;
import com.hf.FollowTheInternetFly.bean.CollectionLaLon;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;
import com.hf.FollowTheInternetFly.utils.ViewHolder;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {

    private Context context;
    private List<CollectionData> collectionDatas;
    private ImageView drawTypeView;
    private TextView collectionNameTv;
    private TextView collectionShowTypeTv;
    private TextView collectionLongitudeTv;
    private TextView collectionLatitudeTv;
    private TextView collectionMoreTv;
    private View line;


    public CollectionAdapter(Context context, List<CollectionData> collectionDatas) {
        this.context = context;
        this.collectionDatas = collectionDatas;
    }

    /**
     * This replaces the list reference only; no notifyDataSetChanged is issued here, so the rows
     * are redrawn only when something else refreshes the adapter.
     */
    public void setCollectionDatas(List<CollectionData> collectionDatas) {
        this.collectionDatas = collectionDatas;
    }

    public List<CollectionData> getCollectionDatas() {
        return collectionDatas;
    }

    @Override
    public int getCount() {
        return collectionDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return collectionDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no recycled row to reuse, so a new one is inflated
        // with false as the last argument, which keeps it unattached to parent as getView must
        // return it.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_collection_item_layout, parent, false);
        }

        initView(convertView);

        switchDataView(position);



        return convertView;
    }


    private void initView(View view) {

        drawTypeView = ViewHolder.get(view, R.id.collection_draw_type_iv);
        collectionNameTv = ViewHolder.get(view, R.id.collection_name_tv);
        collectionShowTypeTv = ViewHolder.get(view, R.id.collection_type_tv);
        collectionLongitudeTv = ViewHolder.get(view, R.id.collection_longitude_tv);
        collectionLatitudeTv = ViewHolder.get(view, R.id.collection_latitude_tv);
        collectionMoreTv = ViewHolder.get(view, R.id.collection_more_tv);
        line = ViewHolder.get(view, R.id.top_line);
    }

    private void switchDataView(int position) {
        CollectionData collectionData = collectionDatas.get(position);
        // Every item needs at least one CollectionLaLon, because get(0) throws on an empty list.
        // For a circle this entry supplies the centre labels, and for a polygon it supplies the
        // first vertex.
        CollectionLaLon collectionLaLon = collectionData.getCollectionLalons().get(0);

        collectionShowTypeTv.setText("类型：" + collectionData.getCollectionShowType());
        collectionNameTv.setText(collectionData.getCollectionName());
        if(collectionData != null){
            switch (collectionData.getCollectionDrawType()) {
                case "点":
                    drawTypeView.setBackgroundResource(R.drawable.collection_type_point_bg);
                    // Double.parseDouble throws on an empty or non-numeric string, so the stored
                    // longitude and latitude must be numeric text.
                    collectionLongitudeTv.setText("经度:" + UserConfigParameter.jwd(Double.parseDouble(collectionLaLon.getCollectionLongitude())));
                    collectionLatitudeTv.setText("纬度：" + UserConfigParameter.jwd(Double.parseDouble(collectionLaLon.getCollectionLatitude())));
                    collectionMoreTv.setVisibility(View.GONE);
                    break;
                case "圆形":
                    drawTypeView.setBackgroundResource(R.drawable.colletion_typr_circle_bg);
                    collectionLongitudeTv.setText("圆心经度:" + UserConfigParameter.jwd(Double.parseDouble(collectionLaLon.getCollectionLongitude())));
                    collectionLatitudeTv.setText("圆心纬度：" + UserConfigParameter.jwd(Double.parseDouble(collectionLaLon.getCollectionLatitude())));
                    collectionMoreTv.setVisibility(View.VISIBLE);
                    break;
                case "多边形":
                    drawTypeView.setBackgroundResource(R.drawable.colletion_type_polygon_bg);
                    collectionLongitudeTv.setText("经度1:" + UserConfigParameter.jwd(Double.parseDouble(collectionLaLon.getCollectionLongitude())));
                    collectionLatitudeTv.setText("纬度1：" + UserConfigParameter.jwd(Double.parseDouble(collectionLaLon.getCollectionLatitude())));
                    collectionMoreTv.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Both branches are needed because rows are recycled: a row first bound at position 0
        // would otherwise keep its visible divider when it is reused further down the list.
        if (position == 0) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
    }
}
