/*
 * Binds each plane in a list to one row of a ListView. A row shows the plane's name and display
 * name from the plane list, and its position, course, speed, altitude and update time from a
 * separate map of detail records keyed by plane name. Expand and follow state are kept per plane
 * name rather than per row view, so each bind restores them on recycled rows. Binding first points
 * shared text-view fields at the row and then fills them, so the two steps must run in that order.
 * The refresh by name relies on a name-to-position map that fills as rows are bound.
 */
package com.hf.FollowTheInternetFly.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.Icommon.IFollowLisener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.domain.AircraftInfo;
import com.hf.FollowTheInternetFly.domain.PlaneInfo;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;
import com.hf.FollowTheInternetFly.utils.ViewHolder;
import com.hf.FollowTheInternetFly.view.CollapsableLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 飞机列表
 *
 */
public class PlaneListAdapter extends BaseAdapter{

	/** 飞机列表*/
	private List<PlaneInfo.Plane> planeInfoList;

	/** 飞机详细信息*/
	private AircraftInfo.Aircraft aircraft = null;

	/** 所有飞机详细信息*/
	private Map<String, AircraftInfo.Aircraft> aircraftMap;

	/** 是否展开*/
	private Map<String, Boolean> isExpandMap = new HashMap<String, Boolean>();

	/** 是否跟踪*/
	private Map<String, Boolean> followMap = new HashMap<String, Boolean>();

	/** 飞机列表item视图*/
	private LayoutInflater layoutInflater;

	/**
	 * Text views of the row most recently passed through initItemView. They are reassigned on
	 * every bind, so the fill methods write into whichever row was set up last.
	 */
	private TextView  planeNumber,type,latitude,longitude,planeCourse,speed,altitude,time;

	private Context context;

	/** 飞机名称到位置的映射*/
	private Map<String, Integer> planeNameToPositionMap = new HashMap<String, Integer>();

    /**
     * Neither the list nor the map may be null: getCount reads the list and each bind looks up the
     * map by plane name.
     */
    public PlaneListAdapter(List<PlaneInfo.Plane> planeInfoList, Map<String, AircraftInfo.Aircraft> aircraftMap, Activity activity){
		this.planeInfoList = planeInfoList;
		this.aircraftMap = aircraftMap;
		this.context = activity;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return planeInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return planeInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an id follows the slot in the list, not the plane.
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
        // initItemView must run first, because it points the shared text-view fields at this row
        // before inidata writes into them.
        View view = initItemView(convertView,position);
		inidata(position);
		return view;
	}

	private void inidata(int position){
		initPlaneData(position);
		initPlaneDetailData(position);
	}

	/**
	 * The list is replaced without notifying the ListView. It must not be null, since its size is
	 * logged at once.
	 */
	public void setPlaneInfoList(List<PlaneInfo.Plane> planeInfoList){
		this.planeInfoList  = planeInfoList;
		Log.v("ghy",planeInfoList.size()+"个数");
	}

    /**
     * The adapter only reads this map. A plane's follow icon changes once the map holds the new
     * value and its row is bound again.
     */
    public void setFollowMap(Map<String, Boolean> followMap){
        this.followMap = followMap;
    }

    public void setFollowLisener(IFollowLisener followLisener) {
        this.followLisener = followLisener;
    }

    public void setAircraftMap(Map<String, AircraftInfo.Aircraft> aircraftMap) {
        this.aircraftMap = aircraftMap;
    }

    /***
	 * 初始化飞机详细信</br>
	 * @param position 当前位置
	 */
	private void initPlaneDetailData(int position) {
		// Details are matched by plane name. A plane missing from the map gets bare labels and the
		// default name color.
		aircraft = aircraftMap.get(planeInfoList.get(position).getName());
		if (aircraft != null) {
			changeToChangeData();
		}else {
			changeToDefaultData();
		}
	}

	private void changeToChangeData() {
		// Blue marks a plane whose detail record exists; changeToDefaultData restores the other
		// color.
		planeNumber.setTextColor(context.getResources().getColor(R.color.blue));
		// Each line is a label resource followed by the formatted value, or by nothing when the
		// value is null. For example, a direction of 90 gives the course label followed by 90°.
		altitude.setText(context.getResources().getString(R.string._altitude)
				+ (aircraft.getAltitude() == null ? "" : UserConfigParameter.getSealLevelDesc(aircraft.getAltitude())));
		planeCourse.setText(context.getResources().getString(R.string._course)
				+ (aircraft.getDirection() == null ? "" : (aircraft.getDirection() + "°")));
		speed.setText(context.getResources().getString(R.string._speed)
				+ (aircraft.getSpeed() == null ? "" : UserConfigParameter.getSpeedDesc(aircraft.getSpeed())));
		time.setText(context.getResources().getString(R.string.last_update_time)
				+ (aircraft.Timestamp == null ? "" : DateUtils.getFormatedTime(aircraft.Timestamp)));
		// Coordinates are shown only as a pair: if either is null, both lines keep just their
		// labels.
		if (aircraft.Longitude != null && aircraft.Latitude != null) {
			String longitudeformat = UserConfigParameter.getLatLngDesc(aircraft.Longitude);
			String latitudeformat = UserConfigParameter.getLatLngDesc(aircraft.Latitude);
				longitude.setText(context.getResources().getString(R.string._longitude)
						+ longitudeformat);
				latitude.setText(context.getResources().getString(R.string._latitude)
						+ latitudeformat);
		}else {
			longitude.setText(context.getResources().getString(R.string._longitude));
			latitude.setText(context.getResources().getString(R.string._latitude));
		}
	}

	/**
	 * Every label is reset, because a recycled row may still hold another plane's values.
	 */
	private void changeToDefaultData() {
		altitude.setText(context.getResources().getString(R.string._altitude));
		planeCourse.setText(context.getResources().getString(R.string._course));
		longitude.setText(context.getResources().getString(R.string._longitude));
		latitude.setText(context.getResources().getString(R.string._latitude));
		speed.setText(context.getResources().getString(R.string._speed));
		time.setText(context.getResources().getString(R.string.last_update_time));
		planeNumber.setTextColor(context.getResources().getColor(R.color.plane_list_type_color));
	}

	/***
	 * 初始化飞机信息数据</br>
	 * @param position 当前位置
	 */
	public void initPlaneData(int position) {
		PlaneInfo.Plane plane = planeInfoList.get(position);
		planeNumber.setText(plane.getName());
		type.setText(plane.getDisplayName());
		// Records the position where this name was last bound, for use by the name-based
		// notifyDataSetChanged. Entries are added or overwritten here, and this class removes
		// none.
		planeNameToPositionMap.put(plane.getName(), position);
	}

	/***
	 * 飞机列表item视图</br>
	 * @param convertView 复用视图
	 * @param position 当前飞机位置
	 * @return item 视图
	 */
    public View initItemView(View convertView,final int position){
        if(convertView ==null ) {
            // A new row is inflated only when no recycled view is offered.
            convertView = layoutInflater.inflate(R.layout.lv_adapter_item,null);
        }
        final CollapsableLinearLayout collapsableLinearLayout = (CollapsableLinearLayout) ViewHolder.get(convertView,R.id.detail_layout);//折叠view
        TextView toggleTv = (TextView) ViewHolder.get(convertView,R.id.toggle_tv);
        collapsableLinearLayout.setToggleView(toggleTv);
        // Listeners are set again on every bind, so they capture this row's position rather than
        // the one the recycled view last showed.
        toggleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapsableLinearLayout.toggle();
                // The new expanded flag is stored by plane name so that the state survives the row
                // view being reused for another plane.
                isExpandMap.put(planeInfoList.get(position).getName(), collapsableLinearLayout.expanded);
            }
        });
        TextView followTv = (TextView) ViewHolder.get(convertView,R.id.follow_tv);
        followTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing entry counts as not followed, and the null check avoids unboxing null.
                // The click only reports to the listener and does nothing if none is set.
                if(followMap.get(planeInfoList.get(position).getName())!=null&&followMap.get(planeInfoList.get(position).getName())){
                    if(followLisener!=null){
                        followLisener.noFollow(planeInfoList.get(position).getName());
                    }
                }else{
                    if(followLisener!=null){
                        followLisener.follow(planeInfoList.get(position).getName());
                    }
                }

            }
        });
        // Expand state is applied from the map on each bind, overriding whatever the recycled view
        // held. Planes that were never toggled start collapsed.
        if (isExpandMap.get(planeInfoList.get(position).getName()) != null &&isExpandMap.get(planeInfoList.get(position).getName())) {
			collapsableLinearLayout.expanded = true;
            collapsableLinearLayout.setVisibility(View.VISIBLE);
            toggleTv.setBackgroundResource(R.drawable.expand_bg);
        } else {
			collapsableLinearLayout.expanded = false;
            collapsableLinearLayout.setVisibility(View.GONE);
            toggleTv.setBackgroundResource(R.drawable.normal_bg);
        }
		if (followMap.get(planeInfoList.get(position).getName()) != null && followMap.get(planeInfoList.get(position).getName())) {
            followTv.setBackgroundResource(R.drawable.follow_selected);
		}else {
            followTv.setBackgroundResource(R.drawable.follow_normal);
		}
        // The later fill calls write into these fields.
        planeNumber = (TextView)  ViewHolder.get(convertView,R.id.plan_name_tv);
        type = (TextView)   ViewHolder.get(convertView,R.id.plane_type_tv);
        latitude = (TextView)  ViewHolder.get(convertView,R.id.latitude_tv);
        longitude = (TextView)   ViewHolder.get(convertView,R.id.longitude_tv);
        planeCourse = (TextView) ViewHolder.get(convertView,R.id.course_tv);
        speed = (TextView)  ViewHolder.get(convertView,R.id.speed_tv);
        altitude = (TextView)  ViewHolder.get(convertView,R.id.altitude_tv);
        time = (TextView)  ViewHolder.get(convertView,R.id.time_tv);
		return convertView;
	}

	/**
	 * Redraws one row in place by calling getView with its existing child view. For example, with
	 * rows 5 to 12 visible, position 8 reuses child 3. Position 3 is skipped because it is off
	 * screen, and it is bound when scrolled in.
	 */
	public void notifyDataSetChanged(ListView listView,int position) {
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		if (position < first || position >last) {
			//说明此item不可见
		}else {
			//说明item可见
			View itemView = listView.getChildAt(position-first);
			getView(position, itemView, listView);
			Log.v("adapter", "更新位置："+position);
		}
	}

	/**
	 * Resolves the name through planeNameToPositionMap. A plane whose row has never been bound is
	 * ignored.
	 */
	public void notifyDataSetChanged(ListView listView,String planeName) {
		int position = -1;
		if (planeNameToPositionMap.get(planeName) == null) {
			position = -1;
		}else {
			position = planeNameToPositionMap.get(planeName);
		}
		if (position != -1) {
			notifyDataSetChanged(listView, position);
		}
	}

    private IFollowLisener followLisener;
}
