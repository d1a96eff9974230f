/*
 * Lets the user draw, edit, import and delete points, circles, polygons and distance rings on an
 * AMap view, storing them through DbUtil and MemoryCache. The saved drawings for Constant.USERNAME
 * are loaded at start and drawn as normal overlays. Picking a type in DrawTypeSelectWindow or a
 * row in DrawHistoryWindow opens a bottom fragment, and that fragment's callbacks plus map taps
 * shape one overlay in progress. OK then commits that overlay into the per-id maps, while cancel
 * removes it and restores the original. Each committed change or deletion is collected by drawing
 * id and posted on EventBus when the user applies or confirms leaving, and unsaved changes make
 * the back key ask first.
 */
package com.hf.FollowTheInternetFly.activity;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.Icommon.ICollectionValueChangeLisener;
import com.hf.FollowTheInternetFly.Icommon.IDrawCancelOrOkLisener;
import com.hf.FollowTheInternetFly.Icommon.IDrawHistoryClickLsener;
import com.hf.FollowTheInternetFly.Icommon.IDrawTypeSelectLisener;
import com.hf.FollowTheInternetFly.Icommon.IImportPointLisener;
import com.hf.FollowTheInternetFly.bean.CollectionLaLon;
import com.hf.FollowTheInternetFly.bean.DrawData;
import com.hf.FollowTheInternetFly.bean.DrawLalon;
import com.hf.FollowTheInternetFly.db.DbUtil;
import com.hf.FollowTheInternetFly.draw.DistanceRingCircle;
import com.hf.FollowTheInternetFly.draw.SuperPolygon;
import com.hf.FollowTheInternetFly.event.UpdateDrawColorEvent;
import com.hf.FollowTheInternetFly.fragement.DrawAndCollectionCircleFragement;
import com.hf.FollowTheInternetFly.fragement.DrawAndCollectionDistanceRingFragement;
import com.hf.FollowTheInternetFly.fragement.DrawAndCollectionPointFragement;
import com.hf.FollowTheInternetFly.fragement.DrawAndCollectionPolygonFragement;
import com.hf.FollowTheInternetFly.map.utils.MapDraw;
import com.hf.FollowTheInternetFly.model.DrawDataModel;
import com.hf.FollowTheInternetFly.offlinemap.OffLineMapUtils;
import com.hf.FollowTheInternetFly.utils.AppUtils;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.MapUtils;
import com.hf.FollowTheInternetFly.utils.MathUtil;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.view.CustomDialog;
import com.hf.FollowTheInternetFly.view.DrawHistoryWindow;
import com.hf.FollowTheInternetFly.view.DrawTypeSelectWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every switch in this class dispatches on the same four type labels: point, circle, polygon and
 * distance ring. Committed overlays live in the four maps, keyed by the drawing id written as a
 * decimal string. The current* fields hold the single overlay being edited, which enters those
 * maps only in clickOk.
 */
public class DrawActivity extends BaseActivity implements View.OnClickListener, IDrawTypeSelectLisener, IDrawCancelOrOkLisener,
		ICollectionValueChangeLisener, AMap.OnMapClickListener, IDrawHistoryClickLsener,IImportPointLisener {
	/**
	 * Intent extra naming the type to import. The toolbar import button sends an empty value, and
	 * importPoint sends the fragment's type.
	 */
	private static final String DRAW_TYPE="draw_type";
	private MapView mapView;
	private AMap aMap;
	private TextView titleTv;
	private ImageView backBtn;
	private ImageView drawBtn;
	private ImageView historyLayerBtn;
	private ImageView importBtn;
	private ImageView clearAllBtn;
	private DrawTypeSelectWindow drawTypeSelectWindow;
	private DrawHistoryWindow drawHistoryWindow;
	private TextView takeEffectTv;
	private LinearLayout leftFunctionLayout;
	
	/**
	 * Fragment shown in R.id.bottom_layout. showCurrentTypeLayout hides it before switching, and
	 * changeUiToDefaultState hides it when an edit ends.
	 */
	private Fragment currentFragment;
	private DrawAndCollectionPointFragement pointFragment;
	private DrawAndCollectionCircleFragement circleFragement;
	private DrawAndCollectionPolygonFragement polygonFragement;
	private DrawAndCollectionDistanceRingFragement distanceRingFragement;

	/**
	 * Shown on leave when isChange is set. Confirm posts the pending changes and finishes; cancel
	 * runs resetDb and finishes.
	 */
	private CustomDialog customDialog;
	private CustomDialog clearDialog;
	
	private DrawDataModel drawDataModel;
	/**
	 * The user's drawings in list order. History rows, clickOk, onClickItem and remove all index
	 * into this list by position.
	 */
	private List<DrawData> drawDatas;
	private MapDraw mapDraw;
	/**
	 * Type label of the shape being drawn or edited, or empty when idle. With an empty label,
	 * onMapClick matches no case and map taps do nothing.
	 */
	private String currentSelectType="";
	/**
	 * Color and transparency that initColor applies to the shape in progress. They are set from an
	 * edited drawing or from UpdateDrawColorEvent, and cleared in changeUiToDefaultState.
	 */
	private String currentColor;
	private String currentTrans;
	
	/**
	 * Overlays being edited. Point and circle share currentMarker, which only works because one
	 * type is edited at a time. changeUiToDefaultState nulls all four, so the next edit starts
	 * fresh.
	 */
	private Marker currentMarker=null;
	private Circle currentCircle=null;
	private SuperPolygon currentSuperPolygon=null;
	private DistanceRingCircle currentDistanceRingCircle=null;
	
	private Map<String,Marker> markersMap=new HashMap<>();
	private Map<String,Circle> circlesMap=new HashMap<>();
	private Map<String,SuperPolygon> superPolygonMap=new HashMap<>();
	private Map<String,DistanceRingCircle> distanceRingMap=new HashMap<>();
	/**
	 * Pending changes keyed by drawing id. A later edit or deletion of the same id replaces the
	 * earlier entry, so the posted map holds each drawing's last state.
	 */
	private Map<String,DrawData> drawDataChangeMap=new HashMap<>();
	
	/**
	 * Index in drawDatas of the drawing being edited, or -1 while a new one is drawn.
	 * recoveryToBefore uses it to find and reshow the hidden original.
	 */
	private int currentPostion=-1;
	/**
	 * Unsaved-changes flag. Commits, imported drawings, removals and clear-all set it; takeEffect
	 * resets it.
	 */
	private boolean isChange=false;
	/**
	 * Type and polygon row waiting for an imported coordinate. importPoint sets them and the
	 * CollectionLaLon event resets them. While importType is non-empty, point, circle and ring
	 * drawing skips writing positions back into the fragment.
	 */
	private String importType="";
	private int importPosition=-1;
	
	private String titleString="";
	private String drawIngString="";
	
	/**
	 * True while a change comes from a fragment's input field, false after a map tap or an added
	 * polygon row. Drawing code writes positions back into the fragment only when the map was the
	 * source, so typed values are not overwritten by their own echo.
	 */
	private boolean isUiToMap=false;
	
	
	/**
	 * Always null. Passed to drawPolygon to reserve an empty polygon row without drawing a vertex.
	 */
	private LatLng nullLatLng=null;
	/**
	 * True while the action button shows the settings icon, which makes dispatchAction open color
	 * settings instead of applying.
	 */
	boolean isSeting=false;
	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		// The offline cache directory is set before the map view is created. Order matters after
		// it: initView fetches aMap and the views used by initLisener and initData, and initUi
		// needs the drawDatas loaded by initData.
		MapsInitializer.sdcardDir=OffLineMapUtils.getSdCacheDir(this);
		setContentView(R.layout.activity_draw_layout);
		AppUtils.initState(this);
		EventBus.getDefault().register(this);
		initView(savedInstanceState);
		initLisener();
		initData();
		initUi();
		initDialog();
		initClearDialog();
	}

	/**
	 * Builds the confirmation for the clear-all button; confirm deletes every drawing through
	 * clearAll.
	 */
	private void initClearDialog() {
		CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
		ibuilder.setTitle(R.string.prompt);
		ibuilder.setMessage(R.string.clear_info);

		ibuilder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						clearAll();
						dialog.dismiss();
					}
				});
		ibuilder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		clearDialog = ibuilder.create();
	}

	private void initDialog() {
		CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
		ibuilder.setTitle(R.string.prompt);
		ibuilder.setMessage(R.string.exit_draw_info);

		ibuilder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						// Confirming the leave dialog posts the collected changes before the
						// activity finishes.
						updateMainUi();
						dialog.dismiss();
						finish();
					}
				});
		ibuilder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling the leave dialog posts nothing and calls resetDb before
						// finishing.
						resetDb();
						dialog.dismiss();
						finish();
					}
				});
		customDialog = ibuilder.create();
	}

	private void initData() {
		titleString=getString(R.string.draw_name);
		drawIngString=getString(R.string.drawing);
		titleTv.setText(titleString);
		drawDataModel=new DrawDataModel();
		// The loaded list is handed to MemoryCache before any edit starts.
		drawDatas=drawDataModel.getCurrentUserDrawData(Constant.USERNAME);
		MemoryCache.saveDrawDataToMemory(drawDatas);
		// MapDraw draws onto aMap, so initView must already have run.
		mapDraw=new MapDraw(this, aMap);
	}

	private void initLisener() {
		backBtn.setOnClickListener(this);
		takeEffectTv.setOnClickListener(this);
		drawBtn.setOnClickListener(this);
		importBtn.setOnClickListener(this);
		historyLayerBtn.setOnClickListener(this);
		clearAllBtn.setOnClickListener(this);
		aMap.setOnMapClickListener(this);
	}

	

	private void initView(Bundle savedInstanceState) {
		mapView=(MapView) findViewById(R.id.map_view);
		mapView.onCreate(savedInstanceState);
		aMap=mapView.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false);// 隐藏缩放按钮
		aMap.getUiSettings().setRotateGesturesEnabled(false);//是否允许地图场景旋转:设置false，为不允许；设置true，为允许。
		aMap.getUiSettings().setTiltGesturesEnabled(false);//地图倾斜手势
		
		titleTv=(TextView)findViewById(R.id.activity_title);
		backBtn=(ImageView)findViewById(R.id.activity_btn_back);
		
		takeEffectTv=(TextView)findViewById(R.id.activity_btn_action);
		// Starts in apply mode, showing text with no settings icon. takeEffectTv must be assigned
		// before this call.
		changeBtn(false);
		drawBtn=(ImageView)findViewById(R.id.draw_btn);
		importBtn=(ImageView)findViewById(R.id.import_btn);
		historyLayerBtn=(ImageView)findViewById(R.id.history_layer_btn);
		leftFunctionLayout=(LinearLayout)findViewById(R.id.left_function_layout);
		pointFragment=new DrawAndCollectionPointFragement();
		circleFragement=new DrawAndCollectionCircleFragement();
		polygonFragement=new DrawAndCollectionPolygonFragement();
		distanceRingFragement=new DrawAndCollectionDistanceRingFragement();
		clearAllBtn=(ImageView)findViewById(R.id.clear_all_btn);
		// The history window reports onClickItem and remove back to this activity.
		drawHistoryWindow=new DrawHistoryWindow(this,this);
	}
	/**
	 * Draws each saved drawing in its normal, unselected state and registers its overlays under
	 * its id. Unknown types draw nothing.
	 */
	private void initUi() {
		for(DrawData drawData:drawDatas){
			switch (drawData.getDrawType()) {
			case "点":
				drawPoint(drawData);
				break;
			case "圆形空域":
				drawCircle(drawData);
				break;
			case "多边形空域":
				drawPolygon(drawData);
				break;
			case "距离环":
				drawDistanceRing(drawData);
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// AMap's MapView needs the activity lifecycle forwarded to it, here and in onPause,
		// onDestroyActivity and onSaveInstanceState.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroyActivity() {
		// Unregistering from EventBus stops events from reaching a destroyed activity.
		mapView.onDestroy();
		EventBus.getDefault().unregister(this);
		mapDraw.clear();
	}
	
	private void resetDb() {
		// Coordinate rows for the listed drawings are deleted before the drawings themselves, then
		// MemoryCache is reset.
		DbUtil.getDrawLaLonService().deleteByInData(drawDatas);
		DbUtil.getDrawDataService().delete(drawDatas);
		MemoryCache.resetDb();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.draw_btn:
			showDrawTypeSelectWindow();
			break;
		case R.id.import_btn:
			Intent intent=new Intent(this,ImportCollectionDataActivity.class);
			// An empty type is sent, and importType stays empty, so a returning CollectionLaLon
			// event is routed to no fragment.
			intent.putExtra(DRAW_TYPE, "");
			startActivity(intent);
			break;
		case R.id.history_layer_btn:
			drawHistoryWindow.setListDrawData(drawDatas);
			drawHistoryWindow.showAsViewRight(v);
			break;
		case R.id.clear_all_btn:
			// With an empty list there is nothing to clear, so no dialog is shown.
			if(drawDatas.size()>0){
				clearDialog.show();
			}
			break;
		case R.id.activity_btn_back:
			// Leaving with unsaved changes asks first; onKeyDown does the same for the hardware
			// back key.
			if(isChange){
				customDialog.show();
			}else{
				finish();
			}
			break;
		case R.id.activity_btn_action:
			dispatchAction();
			break;
		}
	}
	
	/**
	 * The same button either opens color settings (settings mode) or applies the pending changes.
	 */
	private void dispatchAction() {
		if(isSeting){
			sendMsgToColorSeting();
		}else{
			takeEffect();
		}
	}

	/**
	 * Opens color settings for the current type, seeded with the current color and transparency.
	 * The chosen values come back as UpdateDrawColorEvent.
	 */
	private void sendMsgToColorSeting() {
		Intent intent=new Intent(this,MapDetailSetingActivity.class);
		intent.putExtra("type", currentSelectType);
		intent.putExtra("isDraw", true);
		intent.putExtra("trans",currentTrans);
		intent.putExtra("color",currentColor);
		startActivity(intent);
	}

	private void clearAll(){
		// Marks the change before the records are deleted from both tables and the overlays are
		// removed.
		isChange=true;
		DbUtil.getDrawLaLonService().deleteByInData(drawDatas);
		DbUtil.getDrawDataService().delete(drawDatas);
		clearDataToDefault();
	}
	private void clearDataToDefault() {
		deleteMarker();
		deleteCircle();
		deleteDistanceRing();
		deletePolygon();
		// changeMapToDelete must run before drawDatas.clear(), because it walks the list to record
		// each drawing as deleted.
		changeMapToDelete();
		drawDatas.clear();
		MemoryCache.clearDrawDataNameList();
	}
	private void changeMapToDelete() {
		// Each drawing is flagged deleted and stored by id, so the next post tells listeners to
		// drop it.
		for(DrawData drawData:drawDatas){
			drawData.setDelete(true);
			drawDataChangeMap.put(""+drawData.getDrawDataId(), drawData);
		}
	}
	private void deleteDistanceRing() {
		// Removes every ring in the map from the view, then empties the map. The three delete
		// methods below follow the same pattern for polygons, circles and markers.
		for(Map.Entry<String, DistanceRingCircle> entry:distanceRingMap.entrySet()){
			entry.getValue().remove();
		}
		distanceRingMap.clear();
	}
	private void deletePolygon() {
		for(Map.Entry<String, SuperPolygon> entry:superPolygonMap.entrySet()){
			entry.getValue().remove();
		}
		superPolygonMap.clear();
	}
	private void deleteCircle() {
		for(Map.Entry<String, Circle> entry:circlesMap.entrySet()){
			entry.getValue().remove();
		}
		circlesMap.clear();
	}
	private void deleteMarker() {
		for(Map.Entry<String, Marker> entry:markersMap.entrySet()){
			entry.getValue().remove();
		}
		markersMap.clear();
	}
	private void takeEffect() {
		// Posts the pending changes and refreshes MemoryCache. drawDataChangeMap is not emptied,
		// so later posts resend these entries too.
		isChange=false;
		updateMainUi();
		MemoryCache.saveDrawDataToMemory(drawDatas);
		ToastUtils.showInfoToast(this, "应用成功！");
	}
	private void showDrawTypeSelectWindow() {
		// The type window is built on first use and reused afterwards.
		if(drawTypeSelectWindow==null){
			drawTypeSelectWindow=new DrawTypeSelectWindow(this,this);
		}
		drawTypeSelectWindow.showAsViewRight(drawBtn);
	}

	@Override
	public void changeType(String type) {
		currentSelectType=type;
		leftFunctionLayout.setVisibility(View.GONE);
		clearAllBtn.setVisibility(View.GONE);
		titleTv.setText(drawIngString);
		switch (type) {
		case "点":
			// Points have no color settings, so the action button is hidden instead of switching
			// to settings mode.
			takeEffectTv.setVisibility(View.GONE);
			showCurrentTypeLayout(pointFragment);
			break;
		case "圆形空域":
			changeBtn(true);
			showCurrentTypeLayout(circleFragement);
			break;
		case "多边形空域":
			changeBtn(true);
			showCurrentTypeLayout(polygonFragement);
			break;
		case "距离环":
			changeBtn(true);
			showCurrentTypeLayout(distanceRingFragement);
		}
	}
	public void changeBtn(boolean isSeting){
		// Stores the mode in the isSeting field that dispatchAction reads, and always makes the
		// button visible again.
		this.isSeting=isSeting;
		takeEffectTv.setVisibility(View.VISIBLE);
		if(isSeting){
			takeEffectTv.setText("");
			takeEffectTv.setBackgroundResource(R.drawable.seting);
		}else{
			takeEffectTv.setText("应用");
			takeEffectTv.setBackground(null);
		}
	}
	/**
	 * Hides the previous fragment, then shows or adds the new one. A fragment that is already
	 * attached is also reset to its default state.
	 */
	public void showCurrentTypeLayout(Fragment fragment){
		if(currentFragment!=null){
			hiddenFragement(currentFragment);
		}
		currentFragment=fragment;
		if(fragment.isAdded()){
			if(!fragment.isVisible()){
				showFragement(fragment);
			}
		}else{
			addFragement(fragment);
		}
		
		// The reset runs only when the fragment is already added; one added just above may not
		// count as added yet.
		if(fragment instanceof DrawAndCollectionPointFragement&&pointFragment.isAdded()){
			pointFragment.changeStateToDefault();
		}
		if(fragment instanceof DrawAndCollectionCircleFragement&&circleFragement.isAdded()){
			circleFragement.changeStateToDefault();
		}
		if(fragment instanceof DrawAndCollectionPolygonFragement&&polygonFragement.isAdded()){
			polygonFragement.changeStateToDefault();
		}
		if(fragment instanceof DrawAndCollectionDistanceRingFragement&&distanceRingFragement.isAdded()){
			distanceRingFragement.changeStateToDefault();
		}
	}
	
	public void addFragement(Fragment fragment) {
		// commit schedules the transaction rather than running it at once.
		getFragmentManager().beginTransaction()
				.add(R.id.bottom_layout, fragment).commit();
	}
	public void showFragement(Fragment fragment) {
		if(fragment.isAdded()&&!fragment.isVisible()){
			getFragmentManager().beginTransaction()
			.show(fragment).commit();
		}
	}
	public void hiddenFragement(Fragment fragment) {
		if(fragment.isAdded()&&fragment.isVisible()){
			getFragmentManager().beginTransaction()
			.hide(fragment).commit();
		}
	}
	
	@Override
	public void clickOk(DrawData drawData,int position) {
		if(position!=-1){
			drawDatas.set(position, drawData);
		}else{
			drawDatas.add(drawData);
		}
		MemoryCache.addDrawdataName(drawData.getDrawName());
		isChange=true;
		drawDataChangeMap.put(""+drawData.getDrawDataId(), drawData);
		// Any overlay already stored under this id is removed from the map in all four maps. This
		// drops an edited drawing's hidden original before its edited copy takes its place.
		Marker marker=markersMap.get(""+drawData.getDrawDataId());
		if(marker!=null){
			marker.remove();
		}
		Circle oldCircle=circlesMap.get(""+drawData.getDrawDataId());
		if(oldCircle!=null){
			oldCircle.remove();
		}
		SuperPolygon superPolygon=superPolygonMap.get(""+drawData.getDrawDataId());
		if(superPolygon!=null){
			superPolygon.remove();
		}
		DistanceRingCircle distanceRingCircle=distanceRingMap.get(""+drawData.getDrawDataId());
		if(distanceRingCircle!=null){
			distanceRingCircle.remove();
		}
		drawHistoryWindow.setListDrawData(drawDatas);
		// For the matching type, the relevant current* overlay must be non-null here. Point and
		// circle markers swap their selected icon for the normal one.
		switch (drawData.getDrawType()) {
		case "点":
			currentMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_point_normal));
			markersMap.put(""+drawData.getDrawDataId(), currentMarker);
			break;
		case "圆形空域":
			currentMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.circle_normal));
			markersMap.put(""+drawData.getDrawDataId(), currentMarker);
			circlesMap.put(""+drawData.getDrawDataId(),currentCircle);
			break;
		case "多边形空域":
			// The committed polygon hides its numbered vertex markers.
			currentSuperPolygon.setVisiableMarkers(false);
			superPolygonMap.put(""+drawData.getDrawDataId(), currentSuperPolygon);
			break;
		case "距离环":
			currentDistanceRingCircle.setMarkerNormal();
			distanceRingMap.put(""+drawData.getDrawDataId(), currentDistanceRingCircle);
			break;
		}
		// Clears the current* references so the committed overlays are no longer edited by later
		// taps.
		changeUiToDefaultState();
	}
	
	@Override
	public void clickCancel() {
		// The edit is undone and the screen returns to idle.
		recoveryToBefore();
		changeUiToDefaultState();
	}
	
	/**
	 * Undoes an edit in progress. When an existing drawing was being edited, its hidden original
	 * is shown again in normal form. The edited copy is always removed, so a new drawing simply
	 * disappears.
	 */
	public void recoveryToBefore(){
		if(currentMarker!=null){
			if(currentPostion!=-1){
				Marker oldMarker=markersMap.get(""+drawDatas.get(currentPostion).getDrawDataId());
				if(oldMarker!=null){
					oldMarker.setVisible(true);
				}
			}
			currentMarker.remove();
		}
		if(currentCircle!=null){
			if(currentPostion!=-1){
				Circle oldCircle=circlesMap.get(""+drawDatas.get(currentPostion).getDrawDataId());
				if(oldCircle!=null){
					oldCircle.setVisible(true);
				}
			}
			currentCircle.remove();
		}
		if(currentSuperPolygon!=null){
			if(currentPostion!=-1){
				SuperPolygon oldSuperPolygon=superPolygonMap.get(""+drawDatas.get(currentPostion).getDrawDataId());
				if(oldSuperPolygon!=null){
					oldSuperPolygon.setVisible(true);
					oldSuperPolygon.setVisiableMarkers(false);
				}
			}
			currentSuperPolygon.remove();
		}
		if(currentDistanceRingCircle!=null){
			if(currentPostion!=-1){
				DistanceRingCircle olddisDistanceRingCircle=distanceRingMap.get(""+drawDatas.get(currentPostion).getDrawDataId());
				if(olddisDistanceRingCircle!=null){
					olddisDistanceRingCircle.setVisible(true);
					olddisDistanceRingCircle.setMarkerNormal();
				}
			}
			currentDistanceRingCircle.remove();
		}
	}
	
	@Override
	public void changePointLa(String la) {
		isUiToMap=true;
		if(currentMarker!=null){
			LatLng currentPostion=currentMarker.getPosition();
			currentMarker.setPosition(new LatLng(Double.parseDouble(la),currentPostion.longitude));
		}else{
			LatLng nowLatLng=new LatLng(Double.parseDouble(la), 0);
			drawPoint(nowLatLng);
		}
	}
	@Override
	public void changePointLon(String lon) {
		isUiToMap=true;
		if(currentMarker!=null){
			LatLng currentPostion=currentMarker.getPosition();
			currentMarker.setPosition(new LatLng(currentPostion.latitude,Double.parseDouble(lon)));
		}else{
			LatLng nowLatLng=new LatLng(0,Double.parseDouble(lon));
			drawPoint(nowLatLng);
		}
	}

	@Override
	public void changeCircleLa(String la) {
		isUiToMap=true;
		if(currentMarker!=null&&currentCircle!=null){
			LatLng currentPosition=currentMarker.getPosition();
			LatLng nowLatLng=new LatLng(Double.parseDouble(la),currentPosition.longitude);
			currentMarker.setPosition(nowLatLng);
			currentCircle.setCenter(nowLatLng);
		}else{
			LatLng nowLatLng=new LatLng(Double.parseDouble(la),0);
			drawCircle(nowLatLng,0);
		}
	}
	@Override
	public void changeCircleLon(String lon) {
		isUiToMap=true;
		if(currentMarker!=null&&currentCircle!=null){
			LatLng currentPosition=currentMarker.getPosition();
			LatLng nowLatLng=new LatLng(currentPosition.latitude,Double.parseDouble(lon));
			currentMarker.setPosition(nowLatLng);
			currentCircle.setCenter(nowLatLng);
		}else{
			LatLng nowLatLng=new LatLng(0,Double.parseDouble(lon));
			drawCircle(nowLatLng,0);
		}
	}
	@Override
	public void changeCircleRadius(int radius) {
		isUiToMap=true;
		if(currentMarker!=null&&currentCircle!=null){
			currentCircle.setRadius(radius*1000);
		}else{
			LatLng nowLatLng=new LatLng(0,0);
			drawCircle(nowLatLng,radius*1000);
		}
		
	}
	@Override
	public void changeDistanceRingLa(String la) {
		isUiToMap=true;
		if(currentDistanceRingCircle!=null){
			LatLng currentPosition=currentDistanceRingCircle.getPosition();
			LatLng nowLatLng=new LatLng(Double.parseDouble(la), currentPosition.longitude);
			currentDistanceRingCircle.setCenter(nowLatLng);
		}else{
			LatLng nowLatLng=new LatLng(Double.parseDouble(la),0);
			drawDistanceRing(nowLatLng,5);
		}
	}
	@Override
	public void changeDistanceRingLon(String lon) {
		isUiToMap=true;
		if(currentDistanceRingCircle!=null){
			LatLng currentPosition=currentDistanceRingCircle.getPosition();
			LatLng nowLatLng=new LatLng(currentPosition.latitude, Double.parseDouble(lon));
			currentDistanceRingCircle.setCenter(nowLatLng);
		}else{
			LatLng nowLatLng=new LatLng(0,Double.parseDouble(lon));
			drawDistanceRing(nowLatLng,5);
		}
	}
	@Override
	public void changeDistanceRingNumber(int number) {
		isUiToMap=true;
		if(currentDistanceRingCircle!=null){
			// changeCircleNumber returns the ring object to use from now on, so the field is
			// reassigned.
			currentDistanceRingCircle=mapDraw.changeCircleNumber(currentDistanceRingCircle,number);
		}else{
			LatLng nowLatLng=new LatLng(0,0);
			drawDistanceRing(nowLatLng,number);
		}
	}
	@Override
	public void changePolygionLa(String la,int position) {
		// Does nothing until the polygon has at least one marker.
		isUiToMap=true;
		if(currentSuperPolygon!=null&&currentSuperPolygon.getMarkers().size()>0){
			// Position indexes the marker list, which keeps a slot for each empty row; updatePoint
			// writes the points back without those, so the outline follows the moved marker.
			Marker marker=currentSuperPolygon.getMarkers().get(position);
			LatLng currentLatLng=marker.getPosition();
			marker.setPosition(new LatLng(Double.parseDouble(la), currentLatLng.longitude));
			currentSuperPolygon.updatePoint(marker.getPosition(), position);
		}
	}
	@Override
	public void changePolygionLon(String lon,int position) {
		isUiToMap=true;
		if(currentSuperPolygon!=null&&currentSuperPolygon.getMarkers().size()>0){
			Marker marker=currentSuperPolygon.getMarkers().get(position);
			LatLng currentLatLng=marker.getPosition();
			marker.setPosition(new LatLng(currentLatLng.latitude, Double.parseDouble(lon)));
			currentSuperPolygon.updatePoint(marker.getPosition(), position);
		}
	}
	@Override
	public void changePolygionLalng(String la, String lon,int position) {
		isUiToMap=true;
		LatLng lalng=new LatLng(Double.parseDouble(la),Double.parseDouble(lon));
		if(currentSuperPolygon==null){
			currentSuperPolygon=new SuperPolygon();
			Polygon polygon=mapDraw.addPolygon(lalng);
			currentSuperPolygon.setPolygon(polygon);
		}else{
			Polygon polygon=currentSuperPolygon.getPolygon();
			if(polygon==null){
				polygon=mapDraw.addPolygon(lalng);
			}else{
				currentSuperPolygon.updatePoint(lalng,position);
			}
			currentSuperPolygon.setPolygon(polygon);
		}
		Marker marker=mapDraw.addNumberMarker(lalng,""+(position+1));
		if(currentSuperPolygon.hasMarker(position)){
			currentSuperPolygon.setMarker(marker,position);
		}else{
			currentSuperPolygon.addMarker(marker);
		}
	}
	@Override
	public void addPolygonLaLon(String la, String lon) {
		// Adds a fragment row. An empty field reserves an empty marker slot instead of drawing a
		// vertex. isUiToMap is false, so drawPolygon reports the row back to the fragment.
		isUiToMap=false;
		if(TextUtils.isEmpty(la)||TextUtils.isEmpty(lon)){
			drawPolygon(nullLatLng);
		}else{
			drawPolygon(new LatLng(Double.parseDouble(la), Double.parseDouble(lon)));
		}
	}
	
	public void changeUiToDefaultState(){
		// Ends an edit. It drops the current* references and color, restores the side tools and
		// title, returns the button to apply mode and hides the bottom fragment. It does not
		// remove any overlay, so callers first commit or undo.
		currentPostion=-1;
		currentSelectType="";
		currentColor=null;
		currentTrans=null;
		currentMarker=null;
		currentCircle=null;
		currentDistanceRingCircle=null;
		currentSuperPolygon=null;
		leftFunctionLayout.setVisibility(View.VISIBLE);
		clearAllBtn.setVisibility(View.VISIBLE);
		changeBtn(false);
		titleTv.setText(titleString);
		if(currentFragment!=null){
			hiddenFragement(currentFragment);
		}
	}
	
	@Override
	public void onMapClick(LatLng lalng) {
		// A map tap feeds the type being drawn. When idle, currentSelectType is empty and no case
		// matches.
		isUiToMap=false;
		switch (currentSelectType) {
		case "点":
			drawPoint(lalng);
			break;
		case "圆形空域":
			calculationCircle(lalng);
			break;
		case "多边形空域":
			drawPolygon(lalng);
			break;
		case "距离环":
			calculationDistance(lalng);
			break;
		}
	}
	
	/**
	 * The first tap creates the selected marker; later taps move it. The position is written back
	 * to the point fragment only when the map was the source and no import is waiting.
	 */
	private void drawPoint(LatLng lalng){
		if(currentMarker==null){
			currentMarker=mapDraw.addPointMarkerSelect(lalng);
		}else{
			currentMarker.setPosition(lalng);
		}
		if(importType.equals("")&&!isUiToMap){
			pointFragment.update(lalng);
		}
	}
	public void drawPoint(DrawData drawData){
		// Only the first coordinate row is used.
		DrawLalon drawLalon=drawData.getDrawLalons().get(0);
		LatLng lalng=new LatLng(Double.parseDouble(drawLalon.getDrawLatitude()),
				Double.parseDouble(drawLalon.getDrawLongitude()));
		Marker temp=mapDraw.addPointMarkerNormal(lalng);
		markersMap.put(""+drawData.getDrawDataId(), temp);
	}
	/**
	 * The first tap places the center with radius 0. Each later tap sets the radius to the
	 * distance from the center to the tap, and the center stays where it is.
	 */
	private void calculationCircle(LatLng lalng){
		if(currentMarker==null){
			drawCircle(lalng,0);
		}else{
			int radius=(int) AppUtils.getDistance(currentMarker.getPosition(), lalng);
			drawCircle(lalng,radius);
		}
	}
	private void calculationDistance(LatLng lalng) {
		if(currentDistanceRingCircle==null){
			drawDistanceRing(lalng,5);
		}else{
			drawDistanceRing(lalng,currentDistanceRingCircle.getCircleNumber());
		}
	}
	/**
	 * lalng sets the position only when the marker or circle is created; later calls change only
	 * the radius.
	 */
	private void drawCircle(LatLng lalng,int radius){
		initColor();
		if(currentMarker==null){
			currentMarker=mapDraw.addCircleCenterMarkerSelect(lalng);
			if(importType.equals("")&&!isUiToMap){
				circleFragement.update(lalng);
			}
		}
		if(currentCircle==null){
			currentCircle=mapDraw.addCircle(lalng,radius);
		}else{
			currentCircle.setRadius(radius);
		}
		// radius/1000 is integer division, so 2500 reaches the fragment as 2. A zero radius is not
		// reported.
		if(radius!=0&&!isUiToMap){
			circleFragement.updateRadius(radius/1000);
		}
	}
	public void drawCircle(DrawData drawData){
		initColor(drawData.getDrawColor(),drawData.getDrawTrans(),"圆形空域");
		DrawLalon drawLalon=drawData.getDrawLalons().get(0);
		LatLng lalng=new LatLng(Double.parseDouble(drawLalon.getDrawLatitude()),
				Double.parseDouble(drawLalon.getDrawLongitude()));
		Marker temp=mapDraw.addCircleCenterMarkerNormal(lalng);
		markersMap.put(""+drawData.getDrawDataId(), temp);
		// The stored radius is parsed as an integer and scaled by 1000, so "4" gives a radius of
		// 4000.
		Circle circle=mapDraw.addCircle(lalng,Integer.parseInt(drawData.getDrawRadius())*1000);
		circlesMap.put(""+drawData.getDrawDataId(), circle);
	}
	/**
	 * Appends a vertex, or an empty slot when lalng is null. An empty slot keeps marker indexes in
	 * line with the fragment's rows.
	 */
	private void drawPolygon(LatLng lalng){
		initColor();
		// At most 15 marker slots are allowed, empty rows included; a sixteenth attempt only shows
		// a toast.
		if(currentSuperPolygon!=null&&currentSuperPolygon.getMarkers().size()>=15){
			ToastUtils.showInfoToast(this, "超出15个点了！");
		}else{
			if(lalng!=null){
				if(currentSuperPolygon==null){
					currentSuperPolygon=new SuperPolygon();
					Polygon polygon=mapDraw.addPolygon(lalng);
					currentSuperPolygon.setPolygon(polygon);
				}else{
					Polygon polygon=currentSuperPolygon.getPolygon();
					if(polygon==null){
						polygon=mapDraw.addPolygon(lalng);
					}else{
						// The appended point list is passed back as a new list, so the polygon
						// redraws with the added vertex.
						List<LatLng> latLngs=polygon.getPoints();
						latLngs.add(lalng);
						polygon.setPoints(new ArrayList<>(latLngs));
					}
					currentSuperPolygon.setPolygon(polygon);
				}
				// The label is the slot count plus one, taken before adding. With two slots
				// already present, the new marker reads 3, and empty slots are counted.
				Marker marker=mapDraw.addNumberMarker(lalng,""+(currentSuperPolygon.getMarkers().size()+1));
				currentSuperPolygon.addMarker(marker);
			}else{
				if(currentSuperPolygon==null){
					currentSuperPolygon=new SuperPolygon();
				}
				currentSuperPolygon.addMarker(null);
			}
			if(!isUiToMap){
				polygonFragement.update(lalng);
			}
		}
	}
	public void drawPolygon(DrawData drawData){
		// Sets MapDraw's color to the stored drawing's color first, so the polygon is drawn in its
		// own color.
		initColor(drawData.getDrawColor(),drawData.getDrawTrans(),"多边形空域");
		SuperPolygon superPolygon=mapDraw.addSuperPolygon(drawData);
		superPolygon.setVisiableMarkers(false);
		superPolygonMap.put(""+drawData.getDrawDataId(), superPolygon);
	}
	private void drawDistanceRing(LatLng lalng,int circleNumber){
		// A first tap creates the ring; later taps move its center and rebuild it only when the
		// ring count differs.
		initColor();
		if(currentDistanceRingCircle==null){
			currentDistanceRingCircle=mapDraw.addDistanceRingCircle(lalng,circleNumber);
		}else{
			currentDistanceRingCircle.setCenter(lalng);
			if(currentDistanceRingCircle.getCircleNumber()!=circleNumber){
				currentDistanceRingCircle=mapDraw.changeCircleNumber(currentDistanceRingCircle,circleNumber);
			}
		}
		if(importType.equals("")&&!isUiToMap){
			distanceRingFragement.update(lalng);
		}
	}
	private void drawDistanceRing(DrawData drawData) {
		initColor(drawData.getDrawColor(),drawData.getDrawTrans(),"距离环");
		DistanceRingCircle distanceRingCircle=mapDraw.addDistanceRingCircle(drawData);
		distanceRingCircle.setMarkerNormal();
		distanceRingMap.put(""+drawData.getDrawDataId(), distanceRingCircle);
	}
	
	
	@Override
	public void onClickItem(int postion) {
		recoveryToBefore();
		leftFunctionLayout.setVisibility(View.GONE);
		clearAllBtn.setVisibility(View.GONE);
		titleTv.setText(drawIngString);
		if(drawDatas.size()>postion){
			currentPostion=postion;
			DrawData drawData=drawDatas.get(postion);
			switch (drawData.getDrawType()) {
			case "点":
				takeEffectTv.setVisibility(View.GONE);
				clickPoint(postion,drawData);
				break;
			case "圆形空域":
				changeBtn(true);
				clickCircle(postion,drawData);
				break;
			case "多边形空域":
				changeBtn(true);
				clickPolygon(postion,drawData);
				break;
			case "距离环":
				changeBtn(true);
				clickDistanceRing(postion,drawData);
			}
		}
	}
	
	private void clickCircle(int postion, DrawData drawData) {
		// Hides the stored marker and circle, then edits selected copies of them. The radius is
		// cast to int, so 1500.7 becomes 1500.
		Marker marker=markersMap.get(""+drawDatas.get(postion).getDrawDataId());
		Circle circle=circlesMap.get(""+drawDatas.get(postion).getDrawDataId());
		if(marker!=null&&circle!=null){
			currentSelectType="圆形空域";
			changeColor(drawData.getDrawColor(),drawData.getDrawTrans());
			marker.setVisible(false);
			circle.setVisible(false);
			currentMarker=mapDraw.addCircleCenterMarkerSelect(marker.getPosition());
			currentCircle=mapDraw.addCircle(circle.getCenter(),(int)circle.getRadius());
			showCurrentTypeLayout(circleFragement);
			circleFragement.setPosition(postion);
			circleFragement.setDrawData(drawDatas.get(postion));
			aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
		}
	}
	private void clickPoint(int postion, DrawData drawData) {
		// Hides the stored marker and edits a selected copy at the same position, then centers the
		// camera there.
		Marker marker=markersMap.get(""+drawDatas.get(postion).getDrawDataId());
		if(marker!=null){
			currentSelectType="点";
			marker.setVisible(false);
			currentMarker=mapDraw.addPointMarkerSelect(marker.getPosition());
			showCurrentTypeLayout(pointFragment);
			pointFragment.setPosition(postion);
			pointFragment.setDrawData(drawDatas.get(postion));
			aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
		}
	}
	private void clickDistanceRing(int postion, DrawData drawData) {
		// MapDraw's color is set to the drawing's own color before copying, so the copy matches
		// the original.
		initColor(drawData.getDrawColor(),drawData.getDrawTrans(),"距离环");
		DistanceRingCircle distanceRingCircle=distanceRingMap.get(""+drawDatas.get(postion).getDrawDataId());
		if(distanceRingCircle!=null){
			currentSelectType="距离环";
			changeColor(drawData.getDrawColor(),drawData.getDrawTrans());
			distanceRingCircle.setVisible(false);
			currentDistanceRingCircle=mapDraw.copyDistanceRingCircle(distanceRingCircle);
			showCurrentTypeLayout(distanceRingFragement);
			distanceRingFragement.setPosition(postion);
			distanceRingFragement.setDrawData(drawDatas.get(postion));
			aMap.animateCamera(CameraUpdateFactory.changeLatLng(distanceRingCircle.getPosition()));
		}
	}
	private void clickPolygon(int postion, DrawData drawData) {
		// As with rings, the color is set before copying, and the camera is then fitted to the
		// original polygon's vertices.
		initColor(drawData.getDrawColor(),drawData.getDrawTrans(),"多边形空域");
		SuperPolygon superPolygon=superPolygonMap.get(""+drawDatas.get(postion).getDrawDataId());
		if(superPolygon!=null){
			currentSelectType="多边形空域";
			changeColor(drawData.getDrawColor(),drawData.getDrawTrans());
			superPolygon.setVisible(false);
			currentSuperPolygon=mapDraw.copySuperPolygon(superPolygon);
			showCurrentTypeLayout(polygonFragement);
			polygonFragement.setPosition(postion);
			polygonFragement.setDrawData(drawDatas.get(postion));
			movePolygonToCenter(superPolygon);
		}
		
	}
	
	/**
	 * Fits the camera to the bounding box of the polygon's marker positions. It needs at least 3
	 * points; otherwise the camera does not move.
	 */
	private void movePolygonToCenter(SuperPolygon superPolygon) {
		List<LatLng> latlngs=superPolygon.getMarkerLatLngHasNull();
		if(latlngs!=null&&latlngs.size()>=3){
			// The minimums start at Integer.MAX_VALUE and the maximums at -Double.MAX_VALUE so the
			// first vertex always replaces them.
			double txtLatMax=-Double.MAX_VALUE,
					txtLngMax=-Double.MAX_VALUE,txtLatMin=Integer.MAX_VALUE,txtLngMin=Integer.MAX_VALUE;
			for(LatLng temp:latlngs){
				double lng=temp.longitude,lat=temp.latitude;
		        txtLngMax=Math.max(lng,txtLngMax);
		        txtLngMin=Math.min(lng,txtLngMin);
		        txtLatMax=Math.max(lat,txtLatMax);
		        txtLatMin=Math.min(lat,txtLatMin);
			}
			// For vertices (30,120), (31,121) and (30.5,119), the corners are (31,121) and
			// (30,119). Both corners pass through MapUtils.mapCoordinateConvert before the bounds
			// are built.
			LatLng maxLatlng=new LatLng(txtLatMax,txtLngMax);
			maxLatlng = MapUtils.mapCoordinateConvert(maxLatlng,this);
			LatLng minLatLng=new LatLng(txtLatMin,txtLngMin);
			minLatLng = MapUtils.mapCoordinateConvert(minLatLng,this);
			LatLngBounds bounds = LatLngBounds.builder()
			.include(maxLatlng).include(minLatLng).build();
			// Leaves 50 pixels of padding around the box.
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
		}
		
	}

	/**
	 * Great-circle distance in kilometres by the spherical law of cosines, with an Earth radius of
	 * 6371 km. For two points on the equator 1 degree apart, acos(cos(π/180)) is about 0.017453
	 * rad, which gives about 111.19 km.
	 */
	public double getDistance(LatLng start,LatLng end){
	    double lat1 = (Math.PI/180)*start.latitude;
	    double lat2 = (Math.PI/180)*end.latitude;
	    
	    double lon1 = (Math.PI/180)*start.longitude;
	    double lon2 = (Math.PI/180)*end.longitude;
	    
	    //地球半径
	    double R = 6371;
	     
	    //两点间距离 km
	    double d =  Math.acos(Math.sin(lat1)*Math.sin(lat2)+Math.cos(lat1)*Math.cos(lat2)*Math.cos(lon2-lon1))*R;
	    Log.v("distance", MathUtil.getFormatedDouble(d, 2));
	    return d;
	}
	public void updateMainUi(){
		// Posts the whole pending-change map to EventBus subscribers.
		EventBus.getDefault().post(drawDataChangeMap);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key shows the leave dialog only when there are unsaved changes, and
		// consumes the key when it does.
		if(keyCode==KeyEvent.KEYCODE_BACK&&isChange){
			customDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/*
	 * EventBus
	 */
	public void onEventMainThread(DrawData drawData) { 
		// Receives a finished drawing on the main thread. It is appended, recorded as a change and
		// drawn in its normal form. The camera follows the first coordinate only for points and
		// circles.
		drawDatas.add(drawData);
		MemoryCache.addDrawdataName(drawData.getDrawName());
		isChange=true;
		drawDataChangeMap.put(""+drawData.getDrawDataId(), drawData);
		drawHistoryWindow.setListDrawData(drawDatas);
		DrawLalon drawLalon=drawData.getDrawLalons().get(0);
		String drawType=drawData.getDrawType();
		switch (drawType) {
		case "点":
			drawPoint(drawData);
			moveCamera(drawLalon.getDrawLatitude(),drawLalon.getDrawLongitude());
			break;
		case "圆形空域":
			drawCircle(drawData);
			moveCamera(drawLalon.getDrawLatitude(),drawLalon.getDrawLongitude());
			break;
		case "多边形空域":
			drawPolygon(drawData);
			break;
		case "距离环":
			drawDistanceRing(drawData);
			break;
		}
	}
	public void moveCamera(String la,String lon){
		// Centers the camera on the coordinate strings without changing the zoom.
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(
				new LatLng(Double.parseDouble(la),Double.parseDouble(lon))));
	}
	public void onEventMainThread(CollectionLaLon collectionLaLon) { 
		// Routes an imported coordinate to the fragment that asked for it. The polygon fragment
		// also gets the row stored by importPoint. A coordinate with a null id is ignored.
		if(collectionLaLon.getCollectionDataId()!=null){
			switch (importType) {
			case "点":
				pointFragment.setImportPoint(collectionLaLon.getCollectionLatitude(), 
						collectionLaLon.getCollectionLongitude());
				break;
			case "圆形空域":
				circleFragement.setImportPoint(collectionLaLon.getCollectionLatitude(), 
						collectionLaLon.getCollectionLongitude());
				break;
			case "多边形空域":
				polygonFragement.setImportPoint(collectionLaLon.getCollectionLatitude(), 
						collectionLaLon.getCollectionLongitude(),importPosition);
				break;
			case "距离环":
				distanceRingFragement.setImportPoint(collectionLaLon.getCollectionLatitude(), 
						collectionLaLon.getCollectionLongitude());
				break;
			}
		}
		// The pending import is cleared whether or not any fragment took the coordinate.
		importType="";
		importPosition=-1;
	}


	@Override
	public void importPoint(String type,int position) {
		// Remembers who asked, so the CollectionLaLon event can be routed back to that fragment
		// and row.
		importType=type;
		importPosition=position;
		Intent intent=new Intent(this,ImportCollectionDataActivity.class);
		intent.putExtra(DRAW_TYPE, type);
		startActivity(intent);
	}

	@Override
	public void remove(int position) {
		if(position<drawDatas.size()){
			DrawData removeData=drawDatas.get(position);
			List<DrawLalon> removeList=removeData.getDrawLalons();
			switch (removeData.getDrawType()) {
			case "点":
				Marker tempPoint=markersMap.get(""+removeData.getDrawDataId());
				tempPoint.remove();
				markersMap.remove(""+removeData.getDrawDataId());
				break;
			case "圆形空域":
				Marker tempCircleMarker=markersMap.get(""+removeData.getDrawDataId());
				Circle tempCircle=circlesMap.get(""+removeData.getDrawDataId());
				tempCircleMarker.remove();
				tempCircle.remove();
				markersMap.remove(""+removeData.getDrawDataId());
				circlesMap.remove(""+removeData.getDrawDataId());
				break;
			case "多边形空域":
				SuperPolygon superPolygon=superPolygonMap.get(""+removeData.getDrawDataId());
				superPolygon.remove();
				superPolygonMap.remove(""+removeData.getDrawDataId());
				break;
			case "距离环":
				DistanceRingCircle distanceRingCircle=distanceRingMap.get(""+removeData.getDrawDataId());
				distanceRingCircle.remove();
				distanceRingMap.remove(""+removeData.getDrawDataId());
				break;
			}
			DbUtil.getDrawDataService().delete(removeData);
			DbUtil.getDrawLaLonService().delete(removeList);
			// The drawing is flagged deleted and stored in the change map, so the next post tells
			// listeners to drop it.
			removeData.setDelete(true);
			drawDataChangeMap.put(""+removeData.getDrawDataId(), removeData);
			MemoryCache.removeDrawName(removeData.getDrawName());
			drawDatas.remove(position);
			isChange=true;
		}
	}

	@Override
	public void removePolygonLaLon(int postion) {
		if(currentSuperPolygon!=null){
			currentSuperPolygon.removeMarker(this,postion);
			if(currentSuperPolygon.getMarkers().size()==0){
				currentSuperPolygon.remove();
				currentSuperPolygon=null;
			}
		}
	}
	
	/**
	 * Hands the current color, transparency and type to MapDraw for the overlays it draws next.
	 */
	public void initColor(){
		mapDraw.initColor(currentColor,currentTrans,currentSelectType);
	}
	
	public void changeColor(String color,String trans){
		currentColor=color;
		currentTrans=trans;
		initColor();
	}
	
	/**
	 * Same, but for a stored drawing's own color, used when loading or copying saved shapes.
	 */
	public void initColor(String color,String trans,String type){
		mapDraw.initColor(color, trans, type);
	}
	/**
	 * The color picked in settings is stored, then applied to the shape in progress and its
	 * fragment.
	 */
	public void onEventMainThread(UpdateDrawColorEvent updateDrawColorEvent) { 
		changeColor(updateDrawColorEvent.getColor(),updateDrawColorEvent.getTrans());
		changeViewColorAndNotify();
	}
	private void changeViewColorAndNotify() {
		// Recolors the overlay in progress, if there is one, and passes the values to its
		// fragment. Points have no color, so no case handles them.
		switch (currentSelectType) {
		case "圆形空域":
			if(currentCircle!=null){
				mapDraw.changeCiorcleColor(currentCircle, currentColor, currentTrans);
			}
			circleFragement.setColorAndTrans(currentColor, currentTrans);
			break;
		case "多边形空域":
			if(currentSuperPolygon!=null&&currentSuperPolygon.getPolygon()!=null){
				mapDraw.changeSuperPolygonColor(currentSuperPolygon, currentColor, currentTrans);
			}
			polygonFragement.setColorAndTrans(currentColor, currentTrans);
			break;
		case "距离环":
			if(currentDistanceRingCircle!=null){
				mapDraw.changeDistanceRingColor(currentDistanceRingCircle, currentColor, currentTrans);
			}
			distanceRingFragement.setColorAndTrans(currentColor, currentTrans);
			break;
		}
	}
}
