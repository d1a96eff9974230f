/*
 * Keeps per-plane track points in static maps keyed by plane id, so one cache serves the whole
 * process. Single points from addPlanePosition and addPlanePositionList are converted on the
 * caller's thread and appended on a shared RxJava io worker, while changePlaneList merges a whole
 * batch synchronously; both lock PlaneMemoryCache.class and re-sort by timestamp only when the new
 * data would break ascending order, so the last entry is the newest point. init supplies the
 * Context used to convert coordinates. getPlanePositionByPlaneId returns the stored list itself,
 * while getPlanePositionsLatlng builds a new list of coordinates.
 */
package com.hf.FollowTheInternetFly.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.hf.FollowTheInternetFly.domain.AircraftInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 飞机轨迹内存缓存
 * List<PlanePositon> 按时间保持有序 最后一个就是最新的位点
 */

public class PlaneMemoryCache {

	
	/**轨迹位点坐标集合**/
	public static Map<String,List<LatLng>> planeLineLatlngMap = new HashMap<String,List<LatLng>>();
	/**飞机id对应的飞机类型集合**/
	public static Map<String,Integer> planeId2TypeMap = new HashMap<String,Integer>();
	/**飞机id是否有历史轨迹集合**/
	public static Map<String,Boolean> planeHasGetHistoryPostion = new HashMap<String,Boolean>();
	/**已添加到缓存的实时飞机id**/
	public static List<String> getRealTimePlaneId = new ArrayList<String>();
	/**用于异步存储**/
	public static Scheduler.Worker worker = Schedulers.io().createWorker();
	/**
	 * Each list is kept in ascending timestamp order by the save methods, so index size - 1 holds
	 * the newest point.
	 */
	static Map<String,List<PlanePosition>> planeLineMap = new HashMap<String,List<PlanePosition>>();

	/**
	 * Set by init and read only when an aircraft's coordinates are converted.
	 */
	private static Context context;
	
	public static void init(Context c){
		context = c;
	}

	/**
	 * 提供获取飞机位点的公共接口
	 */
	public static List<PlanePosition> getPlanePositionByPlaneId(String planeId){
		// Null or empty ids return null, and so does an id with no track, never an empty list.
		if (TextUtils.isEmpty(planeId)) {//id不能为空
			return null;
		}
		return planeLineMap.get(planeId);
	}

	/**
	 * 保存飞机id与类型的对应关系到内存缓存
	 */
	public static void addPlaneId2Type(String planeId,int type){
		planeId2TypeMap.put(planeId, type);
	}
	/**
	 * 获取飞机id对应的类型 没有记录时返回0
	 */
	public static int getPlaneTypeById(String planeId){
		return planeId2TypeMap.get(planeId) == null?0:planeId2TypeMap.get(planeId);
		
	}
	/**
	* 标记该飞机已获取历史轨迹 防止重复添加
	*/
	public static void addPlaneIdHasHistoryPostion(String planeId){
		 planeHasGetHistoryPostion.put(planeId,true);
	}
	/**
	 * 移除飞机或者切换地图等情况需要去除不需要的标识
     */
	public static void removePlaneIdHasHistoryPosition(String planeId){
		planeHasGetHistoryPostion.remove(planeId);
	}
	
	/**
	 * 判断是否获取过该飞机的历史轨迹
     */
	public static boolean isPlaneIdHasGetPostion(String planeId){
		// A missing entry counts as not fetched.
		return planeHasGetHistoryPostion.get(planeId) != null
				&& planeHasGetHistoryPostion.get(planeId);
	}
	/**
	 * 添加飞机实时态势
	 */
	public static void addPlanePositionList(final List<AircraftInfo.Aircraft> aircrafts) {
		// Each aircraft is handled on an io thread, but addPlanePosition only schedules the
		// insert, so inserts may still be pending when onCompleted logs; ids are appended to
		// getRealTimePlaneId without a duplicate check.
		Observable.from(aircrafts).subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new Observer<AircraftInfo.Aircraft>() {
					@Override
					public void onCompleted() {
						Log.v("test","添加用户的实时态势完成");
					}

					@Override
					public void onError(Throwable throwable) {
						Log.v("test","添加用户实时态势出错："+throwable.toString());
					}

					@Override
					public void onNext(AircraftInfo.Aircraft aircraft) {
						PlaneMemoryCache.addPlanePosition(aircraft);
						PlaneMemoryCache.getRealTimePlaneId.add(aircraft.getID());
					}
				});
	}

	/**
	 * 更换飞机列表
     */
	public static void changePlaneList(List<AircraftInfo.Aircraft> planePostions) {
		// Unlike addPlanePosition, the merge runs on the calling thread before this returns.
		savePlanePosition(planePostions);
	}
	/**
	 * 添加飞机到缓存
	 */
	public static void addPlanePosition(AircraftInfo.Aircraft aircraft) {
		savePlanePosition(aircraft);
	}
	/**
	 * 删除该飞机的位点
	 */
	public static void removePlanePosition(String planeId) {
		removePlanePositionById(planeId);
	}
	/**
	 * 获取缓存中的轨迹位点的最后一个点
	 */
	public static LatLng getLastPlaneLatlng(String planeId){
		return getLastLatlng(planeId);
	}
	/**
	 * 获取飞机的轨迹位点集合
	 */
	public static List<LatLng> getPlanePositionsLatlng(String planeId){
		return getPlaneLatlngBySort(planeId);
	}
	/**
	 * Clears tracks and history flags but leaves planeId2TypeMap and getRealTimePlaneId as they
	 * are.
	 */
	public static void clearPlaneLine() {
		clearPlanePosition();
		planeHasGetHistoryPostion.clear();
	}
	// 保存飞机位点
	private static void savePlanePosition(final String planeId,
			final PlanePosition planePosition) {
		// All single-point saves go through one Worker, which runs its actions one after another
		// in the order scheduled.
		worker.schedule(new Action0() {
			@Override
			public void call() {
				if (checkeValue()) {
					synchronized (PlaneMemoryCache.class) {
						List<PlanePosition> planePositions = getPlanePosition(planeId);
						if (planePositions == null) {
							planePositions = new ArrayList<PlanePosition>();
						}
						//是否需要进行时间重组
						boolean isNeedSort = needSort(planePositions,planePosition);
						planePositions.add(planePosition);
						if(isNeedSort){
							Collections.sort(planePositions, new PlanePositionComparator());
						}

						// Needed only for a new list; an existing list was already changed in
						// place.
						planeLineMap.put(planeId, planePositions);
					}
				}
			}
		});
	}
	/**
	 * 判断是否需要重新排序
     */
	private static boolean needSort(List<PlanePosition> planePositions,PlanePosition planePosition){
		boolean result = false;
		if(planePositions == null||planePositions.size() == 0){
			return result;
		}
		PlanePosition last = planePositions.get(planePositions.size() - 1);//当前最后一个点
		// An empty list never needs sorting; only a new point strictly older than the current last
		// one does.
		if(last.getTimeStampInt() > planePosition.getTimeStampInt()){
			result = true;
		}
		return result;
	}
	// 保存飞机位点
	private static void savePlanePosition(AircraftInfo.Aircraft aircraft) {
		// Conversion happens on the calling thread, so unparseable Latitude or Longitude text
		// throws NumberFormatException there before anything is scheduled.
		if (aircraft == null) {
			return;
		}
		String planeId = aircraft.getID();
		PlanePosition planePosition = aircraftToPlanePosition(aircraft);
		savePlanePosition(planeId,planePosition);
	}

	/**
	 * 飞机实体转位点实体
     */
	private static PlanePosition aircraftToPlanePosition(final AircraftInfo.Aircraft aircraft){
		PlanePosition planePosition = null;
		if(aircraft != null){
			LatLng planeLatlng = MapUtils.mapCoordinateConvert(Double
					.parseDouble(aircraft.Latitude), Double
					.parseDouble(aircraft.Longitude), context);
			// The timestamp is stored as the raw string; ordering relies on getTimeStampInt.
			planePosition =new PlanePosition(aircraft.getTimestamp(), planeLatlng, aircraft.getAltitude(), aircraft.getSpeed(), aircraft.getDirection(),aircraft.getID());
		}
		return planePosition;
	}
	/**
	 * 存储一组位点 属于同一个id
	 */
	private static void  savePlanePosition(final List<AircraftInfo.Aircraft> aircrafts){
		final String planeId;
		final List<PlanePosition> planePositions = new ArrayList<>();
		if(aircrafts!=null && aircrafts.size()>0){
			// The whole batch is stored under the first aircraft's id.
			planeId = aircrafts.get(0).getID();
			for(AircraftInfo.Aircraft aircraft:aircrafts){
				PlanePosition planePosition = aircraftToPlanePosition(aircraft);
				planePositions.add(planePosition);
			}
		}else {
			planeId = null;
		}
		if(planeId!=null&&checkeValue()){
		    synchronized (PlaneMemoryCache.class) {
				List<PlanePosition> oldPlanePositions = getPlanePosition(planeId);
				// Sorts only when the batch's last point is later than the first cached one: a
				// batch ending at 500 before a cache starting at 600 is simply placed in front;
				// ending at 700 triggers a sort. The batch's own order is not checked.
				boolean isNeedSort = needSort(planePositions,oldPlanePositions);
				if(oldPlanePositions!=null){
					planePositions.addAll(oldPlanePositions);
				}
				if(isNeedSort){
					Collections.sort(planePositions, new PlanePositionComparator());
				}
				// A fresh list replaces the old entry, so anyone holding the previous list does
				// not see the merge.
				planeLineMap.put(planeId, planePositions);
			}
		}
	}

	/**
	 * 判断是否需要重新排序
     */
private static boolean needSort(List<PlanePosition> historyPositions,List<PlanePosition> oldPlanePositions){
		boolean result = false;
		if(historyPositions == null||historyPositions.size() == 0||
				oldPlanePositions == null||oldPlanePositions.size() == 0){
			return result;
		}
		PlanePosition last = historyPositions.get(historyPositions.size() - 1);//新位点的最后一个点
		PlanePosition first = oldPlanePositions.get(0);//已缓存位点的第一个点
		if(last.getTimeStampInt() > first.getTimeStampInt()){
			result = true;
		}
		return result;
	}


	// 移除飞机
	private synchronized static void removePlanePositionById(String planeId) {
		// synchronized static locks PlaneMemoryCache.class, the same monitor as the save blocks.
		if (checkeValue()) {
			planeLineMap.remove(planeId);
		}
	}

	private synchronized static void clearPlanePosition() {
		if (checkeValue()) {
			planeLineMap.clear();
		}
	}
	//获取飞机的位点集合
	private static List<PlanePosition> getPlanePosition(String planeId) {
		if (checkeValue()) {
			return planeLineMap.get(planeId);
		} else {
			return null;
		}
	}
	private synchronized static List<LatLng> getPlaneLatlngBySort(
			String planeId) {
		List<PlanePosition> planePositions = getPlanePosition(planeId);
		final List<LatLng> planeLatlng;
		if (planePositions != null&&planePositions.size() > 0) {
			planeLatlng = new ArrayList<LatLng>();
			for (PlanePosition planePosition : planePositions) {
				planeLatlng.add(planePosition.getLatLng());
			}
		} else {
			planeLatlng = new ArrayList<LatLng>();
		}
		return planeLatlng;
	}
	//获取飞机的最新点坐标
	private static LatLng getLastLatlng(
			String planeId) {
		// Builds the full coordinate list just to take its last element; returns null when the
		// plane has no points.
		List<LatLng> planePositions = getPlaneLatlngBySort(planeId);
		if (planePositions != null&&planePositions.size() > 0) {
			return planePositions.get(planePositions.size()-1);
		} else {
			return null;
		}
	}
	private static boolean checkeValue(){
		return planeLineMap != null;
	}
	
	private static void printPlanePosition(List<PlanePosition> planePositions){
		for(int i=0;i<planePositions.size();i++){
			Log.v("print",""+planePositions.get(i).getTimeStampInt());
		}
	}
	// 飞机位点实体
	public static class PlanePosition {
		String timeStamp;
		LatLng latLng;
		public String altitude;
		public String speed;
		public String direction;
		public String planeName;

		 public PlanePosition(String timeStamp, LatLng latLng, String altitude,
				 String speed, String direction,String planeName) {
			super();
			this.timeStamp = timeStamp;
			this.latLng = latLng;
			this.altitude = altitude;
			this.speed = speed;
			this.direction = direction;
			this.planeName = planeName;
		}

		public String getTimeStamp() {
			return timeStamp;
		}
		public int getTimeStampInt() {
			// Null, non-numeric, decimal or out-of-range timestamps all yield 0, so they sort
			// before any positive time.
			int result = 0;
			try {
				result = Integer.parseInt(timeStamp);
			}catch (Exception e){

			}
			return result;
		}
		public void setTimeStamp(String timeStamp) {
			this.timeStamp = timeStamp;
		}
		public LatLng getLatLng() {
			return latLng;
		}
		public void setLatLng(LatLng latLng) {
			this.latLng = latLng;
		}
		public String getAltitude() {
			return altitude;
		}
		public void setAltitude(String altitude) {
			this.altitude = altitude;
		}
		public String getSpeed() {
			return speed;
		}
		public void setSpeed(String speed) {
			this.speed = speed;
		}
		public String getDirection() {
			return direction;
		}
		public void setDirection(String direction) {
			this.direction = direction;
		}
		public double getLatitude(){
			// A missing latLng reports 0 for both coordinates.
			return latLng != null? latLng.latitude :0;
		}
		public double getLongitude(){
			return latLng != null ? latLng.longitude : 0;
		}
		public String getPlaneName() {
			return planeName;
		}
		public void setPlaneName(String planeName) {
			this.planeName = planeName;
		}
	}
	
}
