/*
 * Shows the map library's offline city packages as an expandable list, with provinces as groups
 * and their cities as children, and starts a city's download when its row is tapped. The province
 * list is copied once from the OfflineMapManager in onCreateActivity; afterwards the activity only
 * asks the manager for fresh state. The activity listens both to the manager's downloads and to
 * child clicks. Each callback or click calls notifyDataSetChanged, so every row is redrawn with
 * the state from getStateDesc.
 */
package com.hf.FollowTheInternetFly.offlinemap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.activity.BaseActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 离线地图：地图包的离线管理器列出省份与城市，点击城市下载到 OffLineMapUtils.getSdCacheDir，
 * 每个城市显示管理器报告的状态与进度
 */
public class OfflineMapActivity extends BaseActivity implements OfflineMapManager.OfflineMapDownloadListener,
        ExpandableListView.OnChildClickListener {

    private OfflineMapManager amapManager;
    /**
     * Filled once at creation and never changed afterwards; adapter and click positions index
     * straight into it.
     */
    private List<OfflineMapProvince> provinceList = new ArrayList<>();
    private ExpandableListView provinceListView;
    private OfflineListAdapter adapter;
    private ImageView backBtn;
    private TextView titleTv;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Set before the manager is created below, so the directory is already in place when the
        // OfflineMapManager is built.
        MapsInitializer.sdcardDir = OffLineMapUtils.getSdCacheDir(this);
        setContentView(R.layout.offlinemap_activity);
        backBtn = (ImageView) findViewById(R.id.activity_btn_back);
        titleTv = (TextView) findViewById(R.id.activity_title);
        titleTv.setText("离线地图");
        provinceListView = (ExpandableListView) findViewById(R.id.province_download_list);
        amapManager = new OfflineMapManager(this, this);
        // A null province list from the manager leaves provinceList empty, so the screen shows no
        // groups rather than failing.
        if (amapManager.getOfflineMapProvinceList() != null) {
            provinceList.addAll(amapManager.getOfflineMapProvinceList());
        }
        adapter = new OfflineListAdapter();
        provinceListView.setAdapter(adapter);
        provinceListView.setOnChildClickListener(this);
        // throttleFirst keeps the first tap and drops further taps for one second, so repeated
        // taps call finish once.
        RxView.clicks(backBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // groupPosition selects the province and childPosition the city within it, both straight
        // from the list.
        OfflineMapCity city = provinceList.get(groupPosition).getCityList().get(childPosition);
        try {
            amapManager.downloadByCityCode(city.getCode());
        } catch (AMapException e) {
            // A failed request is reported by toast; the list is still refreshed below.
            showInfoToast(e.getErrorMessage());
        }
        adapter.notifyDataSetChanged();
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public void onDownload(int status, int completeCode, String downName) {
        // Status, progress and name are not used here; every callback redraws all rows, which
        // reread their state from the manager.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckUpdate(boolean hasNew, String name) {
    }

    @Override
    public void onRemove(boolean success, String name, String describe) {
    }

    /**
     * 城市的状态以管理器当前的记录为准
     */
    private String getStateDesc(OfflineMapCity city) {
        // Looks the city up again by code, so a row shows the manager's current record; if the
        // lookup returns null, the object from provinceList is used. A city at LOADING with
        // completeCode 37 shows the downloading label followed by 37%.
        OfflineMapCity current = amapManager.getItemByCityCode(city.getCode());
        if (current != null) {
            city = current;
        }
        switch (city.getState()) {
            case OfflineMapStatus.LOADING:
                return "下载中 " + city.getcompleteCode() + "%";
            case OfflineMapStatus.UNZIP:
                return "解压中 " + city.getcompleteCode() + "%";
            case OfflineMapStatus.WAITING:
                return "等待下载";
            case OfflineMapStatus.PAUSE:
                return "暂停";
            case OfflineMapStatus.STOP:
                return "已停止";
            case OfflineMapStatus.SUCCESS:
                return "已下载";
            case OfflineMapStatus.NEW_VERSION:
                return "有更新";
            // Three error states share one label.
            case OfflineMapStatus.ERROR:
            case OfflineMapStatus.EXCEPTION_AMAP:
            case OfflineMapStatus.START_DOWNLOAD_FAILD:
                return "下载失败";
            case OfflineMapStatus.EXCEPTION_NETWORK_LOADING:
                return "网络异常";
            case OfflineMapStatus.EXCEPTION_SDCARD:
                return "存储异常";
            // Any state not listed above falls back to the not-downloaded label.
            default:
                return "未下载";
        }
    }

    @Override
    public void onDestroyActivity() {
        // Releases the manager created in onCreateActivity.
        amapManager.destroy();
    }

    private class OfflineListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return provinceList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return provinceList.get(groupPosition).getCityList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return provinceList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return provinceList.get(groupPosition).getCityList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, and hasStableIds below returns false, so the list does not
            // treat them as lasting identities.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A view is inflated only when there is none to recycle; a recycled view has its text
            // overwritten.
            if (convertView == null) {
                convertView = LayoutInflater.from(OfflineMapActivity.this).inflate(R.layout.offlinemap_group, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.group_text)).setText(provinceList.get(groupPosition).getProvinceName());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(OfflineMapActivity.this).inflate(R.layout.offlinemap_child, parent, false);
            }
            // Size is shown in megabytes, getSize() divided by 1024 twice, so 5242880 becomes
            // 5.00M.
            OfflineMapCity city = (OfflineMapCity) getChild(groupPosition, childPosition);
            ((TextView) convertView.findViewById(R.id.name)).setText(city.getCity());
            ((TextView) convertView.findViewById(R.id.name_size)).setText(
                    String.format("%.2fM", city.getSize() / 1024f / 1024f));
            ((TextView) convertView.findViewById(R.id.download_progress_status)).setText(getStateDesc(city));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
