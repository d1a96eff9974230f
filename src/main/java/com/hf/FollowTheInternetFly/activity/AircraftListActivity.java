/*
 * Fragment listing planes, each shown as followed or not and as online when live aircraft data
 * exists. setPlaneInfo supplies the planes, and setAirCraft, addAircraft and updateAircraft supply
 * live aircraft. Each update rebuilds aircraftMap or uses it, re-sorts the planes with a
 * PlaneComparator built from aircraftMap and followMap, and refreshes PlaneListAdapter. follow and
 * noFollow update the presenter's store, followMap and the list, then post a FollowEvent on
 * EventBus. A tap on an online plane goes to the host activity through
 * IOnSelectOnLinePlaneLisener.
 */
package com.hf.FollowTheInternetFly.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.Icommon.IFollowLisener;
import com.hf.FollowTheInternetFly.Icommon.IOnSelectOnLinePlaneLisener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.adapter.PlaneListAdapter;
import com.hf.FollowTheInternetFly.domain.AircraftInfo;
import com.hf.FollowTheInternetFly.domain.PlaneInfo;
import com.hf.FollowTheInternetFly.event.FollowEvent;
import com.hf.FollowTheInternetFly.presenter.IPlanListPresenter;
import com.hf.FollowTheInternetFly.presenter.PlanListPresenter;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.PlaneComparator;
import com.hf.FollowTheInternetFly.utils.UserLocalConfigUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机型列表
 * 
 */
public class AircraftListActivity extends Fragment implements IFollowLisener, AdapterView.OnItemClickListener {
	private ListView listView;
	/**
	 * The same list object is handed to the adapter; it is refilled and sorted in place and never
	 * reassigned.
	 */
	private List<PlaneInfo.Plane> planeInfoList = new ArrayList<PlaneInfo.Plane>();
	private List<AircraftInfo.Aircraft> aircraftList = new ArrayList<AircraftInfo.Aircraft>();
	private PlaneListAdapter adapter;
	/**
	 * Rebuilt from aircraftList by initAircratMap and keyed by aircraft ID, which onItemClick
	 * matches against a plane's name; if an ID repeats, the later aircraft wins.
	 */
	private Map<String, AircraftInfo.Aircraft> aircraftMap = new HashMap<String, AircraftInfo.Aircraft>();
	private Activity activity;
	/**
	 * Maps plane name to follow flag and is loaded from the presenter in initListviewConfig;
	 * unfollowing stores false instead of removing the key.
	 */
	private Map<String, Boolean> followMap = new HashMap<String, Boolean>();
	private int currentType = -1;
	private Button listLoginBtn;
	private View listLoginView;

	IPlanListPresenter planListPresenter;
	IOnSelectOnLinePlaneLisener selectOnLinePlaneLisener;
	/**
	 * Holds a value only while noFollow runs, so that sendUpdateToMainActivity can read it.
	 */
	String currentNoFollowPlaneId="";
	String info_title="确认取消关注<font color=\"#ff0000\">temp</font>并删除历史航迹？";
	String currentFollowPlaneId="";
	private static final int FOLLOW_ONLINE=0;
	private static final int FOLLOW_UNLINE=1;
	private static final int UNFOLLOW_ONLINE=2;
	private static final int UNFOLLOW_UNLINE=3;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initListviewConfig();
	}

	private void initView() {
		planListPresenter=new PlanListPresenter();
		activity = getActivity();
		listView = (ListView) activity.findViewById(R.id.activity_aircraft_list_listview);

		// The login footer is always inflated, but it is added to the list only for unregistered
		// users.
		listLoginView = getActivity().getLayoutInflater().inflate(R.layout.aircraft_login, null);
		if (UserLocalConfigUtils.isAlreadyRegister()) {
			listLoginView.setVisibility(View.GONE);
		}else{
			listLoginBtn = (Button) listLoginView.findViewById(R.id.list_login);
			listLoginView.setVisibility(View.VISIBLE);
			listLoginBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(activity, LoginActivity.class);
					startActivity(intent);
				}
			});
			listView.addFooterView(listLoginView);
		}
		aircraftList = new ArrayList<AircraftInfo.Aircraft>();
		TextView titleTv = (TextView) activity.findViewById(R.id.activity_title);
		titleTv.setText("飞机列表");
	}

	/**
	 * 初始化ListView适配器
	 */
	private void initListviewConfig() {
		listView.setOnItemClickListener(this);
		adapter = new PlaneListAdapter(planeInfoList, aircraftMap, activity);
		adapter.setFollowLisener(this);
		// Replaces the initial empty map with the follow state stored for Constant.USERNAME.
		followMap = planListPresenter.getCurrentFollowPlane(Constant.USERNAME);
		adapter.setFollowMap(followMap);
		listView.setAdapter(adapter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_aircraft_list, null);
	}


	/**
	 * 设置机型关注列表信息
	 */
	public void setPlaneInfo(List<PlaneInfo.Plane> planeinfos) {
		// Ignored until onActivityCreated has built the adapter, so planes sent earlier are
		// dropped rather than queued.
		if (planeinfos != null&&adapter!=null) {
			planeInfoList.clear();
			planeInfoList.addAll(planeinfos);
			adapter.setAircraftMap(aircraftMap);
			adapter.setFollowMap(followMap);
           // The sort comes after both maps are pushed, because the comparator is built from
           // aircraftMap and followMap.
           sortPlaneList();
			adapter.setPlaneInfoList(planeInfoList);
			adapter.notifyDataSetChanged();
		}
	}

	public void setAirCraft(List<AircraftInfo.Aircraft> aircrafts) {
		if (aircrafts != null) {
			aircraftList.clear();
			aircraftList.addAll(aircrafts);
			changeUi();
		}
	}

	/**
	 * 更新飞机信息
	 * 
	 */
	public void updateAircraft(AircraftInfo.Aircraft aircraft) {
		// Skips when there is nothing to match against or when Device equals "1"; only an aircraft
		// whose ID is already listed gets replaced, and an aircraft with a new ID is dropped.
		if(adapter==null||aircraftList==null||aircraftList.size()==0||aircraft==null||aircraft.Device.equals("1")){
			return;
		}
		for (int i = 0; i < aircraftList.size(); i++) {
			AircraftInfo.Aircraft tempAircraft = aircraftList.get(i);
			if (tempAircraft.getID().equals(aircraft.getID())) {
				aircraftList.set(i, aircraft);
				Log.v("adapter", "飞机："+aircraft.getID()+":时间戳："+aircraft.Timestamp);
				// Returning here means only the first entry with this ID is replaced.
				updateOneItem(aircraft.getID());
				return;
			}
		}
	}

	/**
	 * 更新ListVeiw的一项
	 * 
	 * @param planeName
	 */
	public void updateOneItem(String planeName) {
		// The whole map is rebuilt even for one changed aircraft, then listView and planeName go
		// to the adapter's two-argument notifyDataSetChanged rather than a full refresh.
		initAircratMap();
		adapter.setAircraftMap(aircraftMap);
		adapter.notifyDataSetChanged(listView, planeName);
	}

	/**
	 * Full refresh after aircraftList changes: rebuild the map, push both maps, re-sort, then
	 * redraw.
	 */
	private void changeUi(){
		initAircratMap();
		adapter.setAircraftMap(aircraftMap);
		adapter.setFollowMap(followMap);
		sortPlaneList();
		adapter.setPlaneInfoList(planeInfoList);
		adapter.notifyDataSetChanged();
	}

	public void addAircraft(List<AircraftInfo.Aircraft> aircrafts) {
		// Appends without removing duplicates, so an ID already present appears twice in
		// aircraftList; in aircraftMap the later entry wins.
		aircraftList.addAll(aircrafts);
		changeUi();
	}

	private void initAircratMap() {
		aircraftMap.clear();
		if (aircraftList != null && aircraftList.size() > 0) {
			for (AircraftInfo.Aircraft aircraft : aircraftList) {
				if (aircraft != null) {
					aircraftMap.put(aircraft.ID, aircraft); // 所有在线的飞机放到map中
				}
			}
		}

	}

	public void sortPlaneList(){
		PlaneComparator planeComparator=new PlaneComparator(aircraftMap,followMap);
		Collections.sort(planeInfoList, planeComparator);
	}




	/**
	 * 0是有飞机关注 也有飞机在线； 1 是只有飞机关注 而且都不在线； 2 是只有飞机在线 而且没有飞机关注；3 是既没有在线也没有关注
	 */
	public int getCurrentType() {
		// noFollow stores false instead of removing the key, so only entries set to true count
		// as followed here.
		if (followMap == null || !followMap.containsValue(true)) {
			// Example: followMap {A=false} with two live aircraft gives UNFOLLOW_ONLINE (2);
			// followMap {A=true} with no aircraft gives FOLLOW_UNLINE (1).
			if (aircraftList != null && aircraftList.size() > 0) {
				return UNFOLLOW_ONLINE;
			} else {
				return UNFOLLOW_UNLINE;
			}
		} else {
			if (aircraftList != null && aircraftList.size() > 0) {
				return FOLLOW_ONLINE;
			} else {
				return FOLLOW_UNLINE;
			}
		}
	}


	/**
	 * 点击关注
	 */
	@Override
	public void follow(String planeName) {
		// The id is stored first because sendUpdateToMainActivity(true) reads it to fill the
		// event.
		currentFollowPlaneId=planeName;
		planListPresenter.addFollowPlane(Constant.USERNAME,planeName);
		followMap.put(planeName, true);
		sortPlaneList();
		adapter.setFollowMap(followMap);
		adapter.setPlaneInfoList(planeInfoList);
		adapter.notifyDataSetChanged();
		sendUpdateToMainActivity(true);

	}

	/**
	 * 点击取消关注  清楚数据库关注和历史位置
	 */
	@Override
	public void noFollow(String planeName) {
		Log.v("ghy", planeName + "no");
		currentNoFollowPlaneId=planeName;
		// The plane's stored past positions are deleted before its follow record, both through the
		// presenter.
		planListPresenter.deleteFollowPlaneOldPosition(planeName);
		planListPresenter.deleteFollowPlane(Constant.USERNAME,planeName);
		followMap.put(planeName, false);
		sortPlaneList();
		adapter.setFollowMap(followMap);
		adapter.setPlaneInfoList(planeInfoList);
		sendUpdateToMainActivity(false);
		// Cleared after the event is posted, since the event already carries the id.
		currentNoFollowPlaneId="";
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= planeInfoList.size()) return; // the guests' login footer has its own button
		PlaneInfo.Plane temPlane = planeInfoList.get(position);
		String tempPlaneId = temPlane.getName();
		// A plane counts as online only if aircraftMap has an entry under its name; offline rows
		// only log.
		if (aircraftMap.get(tempPlaneId) != null) {
			if(selectOnLinePlaneLisener!=null){
				selectOnLinePlaneLisener.onLinePlane(temPlane,aircraftMap.get(tempPlaneId));
			}
		} else {
			Log.v("ghy", "不可跳转");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Without the interface the fragment still attaches: the exception below is only printed,
		// and the listener stays null, so online taps do nothing.
		if (activity instanceof IOnSelectOnLinePlaneLisener) {
			selectOnLinePlaneLisener = (IOnSelectOnLinePlaneLisener) activity;
		}else{
			try {
				throw new Exception("没有实现IOnSelectOnLinePlaneLisener 接口");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts to EventBus's default bus, taking the followed or unfollowed id according to the flag.
	 */
	public void sendUpdateToMainActivity(boolean isFoolow){
		FollowEvent followEvent=new FollowEvent(isFoolow);
		if(isFoolow){
			followEvent.setPlaneId(currentFollowPlaneId);
		}else{
			followEvent.setPlaneId(currentNoFollowPlaneId);
		}
		EventBus.getDefault().post(followEvent);
	}

	/**
	 * 飞机关注列表界面更新单位信息
	 */
	public void updateUserPlaneListUnit(){
		// Redraws every row without changing the data or the order.
		adapter.notifyDataSetChanged();
	}
}
