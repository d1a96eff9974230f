/*
 * Holds the application context and global build flags. init must be called before initEnvirment
 * or hasSimCard, because both use the stored context. initEnvirment maps one environment constant
 * to build flags, network config and crash reporting. The other helpers color the status bar,
 * measure great-circle distance in metres, check for a SIM card and read the status bar height.
 */
package com.hf.FollowTheInternetFly.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.amap.api.maps.model.LatLng;
import com.hf.FollowTheInternetFly.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;

/**
 * Describe: 系统工具类，存储全局变量
 */
public class AppUtils {

	/**
	 * Both flags start true and change only through initEnvirment, initBuildState or
	 * initTestVersion.
	 */
	public static boolean isBuildVersion = true;//是否为发布版
	public static boolean isTestVersion = true;//是否为测试版

	public static boolean isOffLine = true;

	private static Context context;

	public static void  init(Context context){
		AppUtils.context = context;
	}

	//体验版，开发版，在线版
	public static final int Testing = 0;
	public static final int Developer = 1;
	public static final int Online = 2;

	//当前环境标记
	public interface NetRunningState {
		int Testing = 0;//当前为体验版
		int Development = 1;//当前为开发版
		int Online = 2;//当前为在线版
	}

	public static void initBuildState(boolean state){
		isBuildVersion = state;
	}

	public static void initTestVersion(boolean state){
		isTestVersion = state;
	}

	/**
	 * 切换运行环境
	 * @param netState
	 */
	public static void initEnvirment(int netState){
		// Testing sets the build flag true and the test flag false; Developer sets the reverse.
		// Online sets both false and turns off the crash reporter's debug flag. Unknown values
		// change nothing here, whereas initNetConfig falls back to testing.
		switch (netState){
			case Testing://体验版环境
				initBuildState(true);
				initTestVersion(false);
				initNetConfig(NetRunningState.Testing);
				CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true);
				break;
			case Developer://开发版
				initBuildState(false);
				initTestVersion(true);
				initNetConfig(NetRunningState.Development);
				CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true);
				break;
			case Online://在线版
				initBuildState(false);
				initTestVersion(false);
				initNetConfig(NetRunningState.Online);
				CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
				break;
		}
	}

	/**
	 * 改变顶部状态栏颜色
	 * @param activity
	 */
	public static void initState(Activity activity){
		if (Build.VERSION.SDK_INT >= 21) {
			StatusBarCompat.setStatusBarColor(activity, activity.getResources().getColor(R.color.title_color));
		}
	}

	/**
	 * 改变顶部状态栏颜色
	 * @param activity
	 */
	public static void initStateForColor(Activity activity){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			SystemBarTintManager tintManager = new SystemBarTintManager(activity);
			tintManager.setStatusBarTintEnabled(true);
			// 使用颜色资源
			tintManager.setStatusBarTintResource(R.color.title_color);
		}
	}

	/**
	 * Uses the spherical law of cosines on a 6371 km sphere and converts the result to metres.
	 * Example: two equator points one degree of longitude apart give a = cos(0.017453) and c =
	 * 0.017453 rad, about 111.19 km, so 111195 m.
	 */
	public static double getDistance(LatLng ll1, LatLng ll2) {

		// Earth's mean radius
		double R = 6371;
		// deg2rad below
		double radLat1 = (Math.PI / 180) * ll1.latitude;
		double radLat2 = (Math.PI / 180) * ll2.latitude;
		double radLon1 = (Math.PI / 180) * ll1.longitude;
		double radLon2 = (Math.PI / 180) * ll2.longitude;

		double a = Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radLon2 - radLon1);
		// 浮点误差可能使 a 略超出 [-1, 1]
		double c = Math.acos(Math.min(1.0, Math.max(-1.0, a)));

		double distance = R * c;
		return distance * 1000;//单位：米
	}

	/**
	 * 判断是否有卡
	 *
	 * @return 是否有卡
	 */
	public static boolean hasSimCard() {
		TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only an absent or unknown SIM state gives false. Any other state, including locked ones,
		// counts as having a card.
		int simState = telMgr.getSimState();
		boolean result = true;
		switch (simState) {
			case TelephonyManager.SIM_STATE_ABSENT:
				result = false; // 没有SIM卡
				break;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				result = false;
				break;
		}
		return result;

	}

	public static void initNetConfig(int netState) {
		switch (netState) {
			case NetRunningState.Testing:
				NetConfigUtils.changeNetStateToTesting();
				break;
			case NetRunningState.Development:
				NetConfigUtils.changeNetStateToDevelopment();
				break;
			case NetRunningState.Online:
				NetConfigUtils.changeNetStateToOnline();
				break;
			default:
				NetConfigUtils.changeNetStateToTesting();
		}
	}

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		try {
			// Reads the internal dimen id by reflection and converts it to pixels. Any failure
			// leaves the result at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int resourceId = Integer.parseInt(field.get(o).toString());
			result = context.getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e1) {

			e1.printStackTrace();
		}
		return result;
	}
}
