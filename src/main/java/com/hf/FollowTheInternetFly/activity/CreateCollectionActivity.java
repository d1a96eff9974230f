/*
 * Creates a saved map shape: the user picks point, circle or polygon, then places it by tapping
 * the AMap map or by typing coordinates into the bottom fragment for that shape. Map taps go
 * through onMapClick to drawPoint, calculationCircle or drawPolygon, which draw on the map and
 * push the values back to the fragment. Fragment edits arrive through the value-change callbacks,
 * which set isUiToMap so only the map is redrawn. Shape state lives in the marker, circle and
 * polygon fields, selected by currentSelectType, and clickCancel clears all of it. Colour changes
 * arrive as EventBus events and go to MapDraw and the visible fragment.
 */
package com.hf.FollowTheInternetFly.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.Icommon.ICancelOrOkLisenenr;
import com.hf.FollowTheInternetFly.Icommon.ICollectionValueChangeLisener;
import com.hf.FollowTheInternetFly.event.UpdateCollectionColorEvent;
import com.hf.FollowTheInternetFly.fragement.DrawCircleFragement;
import com.hf.FollowTheInternetFly.fragement.DrawPointFragement;
import com.hf.FollowTheInternetFly.fragement.DrawPolygonFragement;
import com.hf.FollowTheInternetFly.map.utils.MapDraw;
import com.hf.FollowTheInternetFly.offlinemap.OffLineMapUtils;
import com.hf.FollowTheInternetFly.utils.AppUtils;
import com.hf.FollowTheInternetFly.utils.CollectionDrawType;
import com.hf.FollowTheInternetFly.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CreateCollectionActivity extends BaseActivity implements View.OnClickListener, AMap.OnMapClickListener, ICancelOrOkLisenenr, ICollectionValueChangeLisener {

    private ImageView backBtn;
    private TextView titleTextView;
    private MapView mapView;
    private AMap aMap;

    // 左侧功能区
    private LinearLayout leftFunctionLayout;
    private ImageView drawPointBtn,drawCircleBtn,drawPloyGonBtn;

    // 右侧配色区
    private TextView colorSeting;
    
    // 绘制区
    private DrawPointFragement drawPointFragement;
    private DrawCircleFragement drawCircleFragement;
    private DrawPolygonFragement drawPolygonFragement;
    private Fragment currentFragment;

    private String currentSelectType = ""; // 当前选择的绘制类型

    /**
     * Each shape's map objects stay null, or empty for the polygon list, until first drawn, and
     * clickCancel removes them from the map and resets them.
     */
    private Marker currentPointMarker = null;
    private Marker circleCenterMarker = null;
    private Circle circle = null;
    /**
     * Index i holds vertex row i, labelled i+1 on the map; an entry is null when that row has no
     * coordinates yet, so indexes from the fragment still line up.
     */
    private List<Marker> polygonMarkers = new ArrayList<>();
    private Polygon polygon = null;

    private boolean isUiToMap = false;  // 标记位：是否是编辑弹窗改变地图marker，此时在回调中不对弹窗进行刷新，只对地图进行刷新

    /**
     * Never assigned, so it stays null; addPolygonLaLon passes it to drawPolygon to add an empty
     * vertex row.
     */
    private LatLng nullLatLng = null;

    private MapDraw mapDraw = null;

    private String currentColor;    // 当前颜色值
    /**
     * Both colour values stay null until a colour event arrives, are reset to null by clickCancel,
     * and are handed unchanged to MapDraw and the settings screen.
     */
    private String currentTrans;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The offline-map cache directory is set before setContentView, which inflates the
        // MapView.
        MapsInitializer.sdcardDir = OffLineMapUtils.getSdCacheDir(this);
        setContentView(R.layout.activity_create_collection);

        EventBus.getDefault().register(this);
        initView(savedInstanceState);
        initData();
        initLisener();
    }

    private void initView(Bundle savedInstanceState) {
        titleTextView = (TextView)findViewById(R.id.activity_title);
        backBtn = (ImageView)findViewById(R.id.activity_btn_back);

        mapView = (MapView)findViewById(R.id.map_view);
        // MapView needs its lifecycle calls forwarded; onCreate here pairs with onResume, onPause,
        // onSaveInstanceState and onDestroy below.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);

        // 左侧功能区
        leftFunctionLayout = (LinearLayout)findViewById(R.id.left_function_layout);
        drawPointBtn = (ImageView)findViewById(R.id.collection_point_draw_btn);
        drawCircleBtn = (ImageView)findViewById(R.id.collection_circle_draw_btn);
        drawPloyGonBtn = (ImageView)findViewById(R.id.collection_polygon_draw_btn);
        drawPointFragement = new DrawPointFragement();
        drawCircleFragement = new DrawCircleFragement();
        drawPolygonFragement = new DrawPolygonFragement();

        // 右侧配色区
        colorSeting = (TextView)findViewById(R.id.activity_btn_action);
        colorSeting.setBackgroundResource(R.drawable.seting);

    }

    private void initData() {
        titleTextView.setText("新建收藏");
        // MapDraw wraps the map created above, so it must follow initView.
        mapDraw = new MapDraw(this,aMap);
    }

    private void initLisener() {
        backBtn.setOnClickListener(this);
        drawCircleBtn.setOnClickListener(this);
        drawPointBtn.setOnClickListener(this);
        drawPloyGonBtn.setOnClickListener(this);
        aMap.setOnMapClickListener(this);
        colorSeting.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyActivity() {
        mapView.onDestroy();
        // Unregistering pairs with the register call in onCreateActivity so no colour events reach
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.collection_point_draw_btn:
                changeCurrentType("点");
                break;
            case R.id.collection_circle_draw_btn:
                changeCurrentType("圆形");
                break;
            case R.id.collection_polygon_draw_btn:
                changeCurrentType("多边形");
                break;
            case R.id.activity_btn_back:
                finish();
                break;
            case R.id.activity_btn_action:
                sendMsgToColorSeting();
                break;
        }
    }

    private void sendMsgToColorSeting() {
        // 进入地图参数设置
        Intent intent = new Intent(this,MapDetailSetingActivity.class);
        // The type string is converted by CollectionDrawType; colour and transparency may be null
        // if no colour has been chosen yet.
        intent.putExtra("type", CollectionDrawType.changeCollectionTypeToDrawType(currentSelectType));
        intent.putExtra("isDraw",false);    // 创建收藏
        intent.putExtra("trans",currentTrans);
        intent.putExtra("color",currentColor);
        startActivity(intent);
    }

    public void changeCurrentType(String type) {
        // Once set, map clicks are routed to this shape until clickCancel resets it to empty.
        currentSelectType = type;
        leftFunctionLayout.setVisibility(View.GONE);
        switch (type){
            case "点":
                showCurrentTypeLayout(drawPointFragement);
                break;
            case "圆形":
                // Only the circle and polygon types reveal the settings button; choosing the point
                // type leaves its visibility unchanged.
                changeSetingBtn(true);
                showCurrentTypeLayout(drawCircleFragement);
                break;
            case "多边形":
                changeSetingBtn(true);
                showCurrentTypeLayout(drawPolygonFragement);
                break;
        }
    }

    /**
     * 更改右边按钮显示状态
     * @param isShow
     */
    public void changeSetingBtn(boolean isShow) {
        if(isShow){
            colorSeting.setVisibility(View.VISIBLE);
        }else{
            colorSeting.setVisibility(View.GONE);
        }
    }

    // 地图点击事件
    @Override
    public void onMapClick(LatLng lalng) {
        // With no type chosen (empty string), taps are ignored. Taps come from the map, so the
        // flag is cleared and the drawing methods also refresh the fragment.
        if(!currentSelectType.equals("")){
            isUiToMap = false;
            switch (currentSelectType){
                case "点":
                    drawPoint(lalng);
                    break;
                case "圆形":
                    calculationCircle(lalng);
                    break;
                case "多边形":
                    drawPolygon(lalng);
                    break;
            }
        }
    }
    private void calculationCircle(LatLng lalng) {
        if(circleCenterMarker == null){
            drawCircle(lalng,0);
        }else{
            // The first tap sets the centre; later taps give the radius in metres as the distance
            // from the centre. The tapped point itself is then ignored, because drawCircle only
            // uses it when creating the centre marker.
            int radius = (int) AppUtils.getDistance(circleCenterMarker.getPosition(),lalng);
            drawCircle(lalng,radius);
        }
    }

    public void showCurrentTypeLayout(Fragment fragment){
        currentFragment = fragment;
        // An already added fragment is shown, otherwise it is added into the bottom layout.
        if(fragment.isAdded()){
            if(!fragment.isVisible()){
                showFragement(fragment);
            }
        }else{
            addFragement(fragment);
        }
        if(fragment instanceof DrawPointFragement){
            // commit() only schedules a transaction, so a fragment added for the first time just
            // above is not yet added here and is not cleared.
            if(drawPointFragement.isAdded()){
                drawPointFragement.clearShowContent();
            }
            // Each branch hides the other two fragments, so only the chosen shape's panel is
            // visible.
            hiddenFragement(drawCircleFragement);
            hiddenFragement(drawPolygonFragement);
        }
        if(fragment instanceof DrawCircleFragement){
            if(drawCircleFragement.isAdded()){
                drawCircleFragement.clearShowContent();
            }
            hiddenFragement(drawPointFragement);
            hiddenFragement(drawPolygonFragement);
        }
        if(fragment instanceof DrawPolygonFragement){
            if(drawPolygonFragement.isAdded()){
                drawPolygonFragement.clearShowContent();
            }
            hiddenFragement(drawCircleFragement);
            hiddenFragement(drawPointFragement);
        }
    }

    private void drawPoint(LatLng lalng) {
        // 地图绘制
        if(currentPointMarker == null){
            // The marker is created once; later calls only move it, so there is never more than
            // one point marker.
            currentPointMarker = aMap.addMarker(new MarkerOptions()
                    .position(lalng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_point_select)));
        }else{
            currentPointMarker.setPosition(lalng);
        }

        // 布局刷新
        if(!isUiToMap){
            // Skipped when the change came from the fragment itself, so the field being typed into
            // is not overwritten.
            drawPointFragement.update(lalng);
        }
    }

    /**
     * 圆形地图绘制
     * @param lalng
     */
    private void drawCircle(LatLng lalng,int radius) {
        // Colours are pushed to MapDraw first so that a newly created circle uses the current
        // colour and transparency.
        initColor();
        // 地图绘制
        if(circleCenterMarker == null){
            // The centre marker is created once and never moved here; its fragment coordinates are
            // sent only at creation.
            circleCenterMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f,0.5f)
                    .position(lalng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_select)));
            if(!isUiToMap){
                drawCircleFragement.update(lalng);
            }
        }
        if(circle == null){
            circle = mapDraw.addCircle(lalng,radius);
        }else{
            circle.setRadius(radius);
        }
        // 布局刷新
        if(radius != 0){
            if(!isUiToMap){
                // The radius is in metres and the fragment takes whole kilometres by integer
                // division, e.g. 2500 gives 2 and 800 gives 0.
                drawCircleFragement.updateRadius(radius/1000);
            }
        }
    }

    /**
     * 多边形地图绘制
     * @param lalng
     */
    private void drawPolygon(LatLng lalng) {
        initColor();
        // 地图绘制
        if(polygonMarkers.size() < 15){
            if(lalng != null){
                View view = LayoutInflater.from(this).inflate(R.layout.polygon_marker_layout,null);
                TextView polygonNumberTv = (TextView) view.findViewById(R.id.polygon_number_tv);
                // Labels are 1-based: with two entries already present, the new marker shows 3.
                polygonNumberTv.setText(""+(polygonMarkers.size()+1));
                Marker marker = aMap.addMarker(new MarkerOptions().position(lalng)
                        .icon(BitmapDescriptorFactory.fromView(view)));
                polygonMarkers.add(marker);
                if(polygon == null){
                    // The first vertex creates the polygon through MapDraw with the current
                    // colours.
                    polygon = mapDraw.addPolygon(lalng);
                }else{
                    // The point list is modified and a copy passed to setPoints so the polygon on
                    // the map is redrawn; setPoints clears the polygon's own list before copying.
                    List<LatLng> latLngs = polygon.getPoints();
                    latLngs.add(lalng);
                    polygon.setPoints(new ArrayList<>(latLngs));
                }
            }else{
                // A null entry keeps the list index in step with the fragment's row without
                // drawing anything.
                polygonMarkers.add(null);
            }

            // 布局刷新
            if(!isUiToMap){
                // The fragment also receives null for a placeholder row.
                drawPolygonFragement.update(lalng);
            }
        }else{
            ToastUtils.showInfoToast(this,"超出15个点了！");
        }

    }

    /**
     * 增加fragment
     * @param fragment
     */
    public void addFragement(Fragment fragment){
        // All three draw fragments share this container, so switching shapes relies on show and
        // hide.
        getFragmentManager().beginTransaction().
                add(R.id.bottom_function_layout, fragment).commit();
    }

    /**
     * 显示fragment
     * @param fragment
     */
    public void showFragement(Fragment fragment){
        if (fragment.isAdded()) {
            if(!fragment.isVisible())
                getFragmentManager().beginTransaction().show(fragment).commit();
        }
    }

    /**
     * 隐藏fragment
     * @param fragment
     */
    public void hiddenFragement(Fragment fragment){
        if (fragment.isAdded()) {
            if (fragment.isVisible())
                getFragmentManager().beginTransaction().hide(fragment).commit();
        }
    }

    // 点击取消按钮
    @Override
    public void clickCancel() {
        if(currentPointMarker != null){
            currentPointMarker.remove();
            currentPointMarker = null;
        }
        if(circleCenterMarker != null){
            circleCenterMarker.remove();
            circleCenterMarker = null;
        }
        if(circle != null){
            circle.remove();
            circle = null;
        }
        // Null placeholders are skipped, and the list is cleared so the next polygon starts
        // numbering at 1.
        if(polygonMarkers != null && polygonMarkers.size() > 0){
            for(Marker marker : polygonMarkers){
                if(marker != null)
                    marker.remove();
            }
            polygonMarkers.clear();
        }
        if(polygon != null){
            polygon.remove();
            polygon = null;
        }
        // The shape picker is shown again and, with the type emptied below, map taps are ignored
        // until a new type is chosen.
        leftFunctionLayout.setVisibility(View.VISIBLE);
        hiddenFragement(currentFragment);
        currentSelectType = "";
        currentColor = null;
        currentTrans = null;
        changeSetingBtn(false);
    }

    // 点击确定按钮
    @Override
    public void clickOk() {
        // Ok only closes the screen; this method passes no shape data on.
        finish();
    }

    @Override
    public void changePointLa(String la) {
        // Set before drawing so drawPoint does not write back to the fragment; the next map tap
        // clears it. Non-numeric text makes parseDouble throw NumberFormatException.
        isUiToMap = true;
        if(currentPointMarker != null){
            LatLng currentPostion = currentPointMarker.getPosition();
            currentPointMarker.setPosition(new LatLng(Double.parseDouble(la),currentPostion.longitude));
        }else{
            // With no marker yet, the point starts at longitude 0 until the longitude field is
            // edited.
            LatLng nowLatLng = new LatLng(Double.parseDouble(la),0);
            drawPoint(nowLatLng);
        }
    }

    @Override
    public void changePointLon(String lon) {
        isUiToMap = true;
        if(currentPointMarker != null){
            LatLng currentPostion = currentPointMarker.getPosition();
            currentPointMarker.setPosition(new LatLng(currentPostion.latitude,Double.parseDouble(lon)));
        }else{
            LatLng nowLatLng = new LatLng(0,Double.parseDouble(lon));
            drawPoint(nowLatLng);
        }
    }

    @Override
    public void changeCircleLa(String la) {
        isUiToMap = true;
        // Both the centre marker and the circle must move together, since the circle's centre is
        // not taken from the marker.
        if(circleCenterMarker != null && circle != null){
            LatLng currentPosition = circleCenterMarker.getPosition();
            LatLng nowLatLng = new LatLng(Double.parseDouble(la),currentPosition.longitude);
            circleCenterMarker.setPosition(nowLatLng);
            circle.setCenter(nowLatLng);
        }else{
            LatLng nowLatLng = new LatLng(Double.parseDouble(la),0);
            // With no circle yet, a zero-radius circle is created at longitude 0, its centre
            // marker is added, and the fragment is not updated.
            drawCircle(nowLatLng,0);
        }
    }

    @Override
    public void changeCircleLon(String lon) {
        isUiToMap = true;
        if(circleCenterMarker != null && circle != null){
            LatLng currentPosition = circleCenterMarker.getPosition();
            LatLng nowLatLng = new LatLng(currentPosition.latitude,Double.parseDouble(lon));
            circleCenterMarker.setPosition(nowLatLng);
            circle.setCenter(nowLatLng);
        }else{
            LatLng nowLatLng = new LatLng(0,Double.parseDouble(lon));
            drawCircle(nowLatLng,0);
        }
    }

    @Override
    public void changeCircleRadius(int radius) {
        isUiToMap = true;
        if(circleCenterMarker != null && circle != null){
            // The fragment gives kilometres and the circle takes metres: 3 becomes 3000.
            circle.setRadius(radius * 1000);
        }else{
            LatLng nowLatLng = new LatLng(0,0);
            // With no circle yet, one is created centred at latitude 0, longitude 0.
            drawCircle(nowLatLng,radius*1000);
        }
    }

    @Override
    public void changeDistanceRingNumber(int number) {

    }

    @Override
    public void changeDistanceRingLa(String la) {

    }

    @Override
    public void changeDistanceRingLon(String lon) {

    }

    @Override
    public void changePolygionLa(String la, int position) {
        isUiToMap = true;
        if(polygonMarkers != null && polygonMarkers.size() > 0){
            // The position is used directly as an index into the marker list. The polygon's
            // points are rebuilt from the non-null markers.
            Marker marker = polygonMarkers.get(position);
            if(marker != null){
                LatLng currentLatLng = marker.getPosition();
                marker.setPosition(new LatLng(Double.parseDouble(la),currentLatLng.longitude));
                // A non-null marker means the polygon exists, because every path that adds a
                // marker also creates the polygon if it is missing.
                polygon.setPoints(removeNull(polygonMarkers));
            }
        }
    }

    @Override
    public void changePolygionLon(String lon, int position) {
        isUiToMap = true;
        if(polygonMarkers != null && polygonMarkers.size() > 0){
            // The position must be a valid index; get throws IndexOutOfBoundsException otherwise.
            Marker marker = polygonMarkers.get(position);
            if(marker != null){
                LatLng currentLatLng = marker.getPosition();
                marker.setPosition(new LatLng(currentLatLng.latitude,Double.parseDouble(lon)));
                polygon.setPoints(removeNull(polygonMarkers));
            }
        }
    }

    @Override
    public void changePolygionLalng(String la, String lon, int position) {
        isUiToMap = true;
        LatLng lalng = new LatLng(Double.parseDouble(la),Double.parseDouble(lon));
        // 地图绘制
        View view = LayoutInflater.from(this).inflate(R.layout.polygon_marker_layout,null);
        TextView polygonNumberTv = (TextView) view.findViewById(R.id.polygon_number_tv);
        // Labels are 1-based, so position 0 shows 1.
        polygonNumberTv.setText(""+(position+1));
        Marker marker = aMap.addMarker(new MarkerOptions().position(lalng)
                .icon(BitmapDescriptorFactory.fromView(view)));
        // The new marker replaces the entry at position, removing any old marker from the map;
        // position must already exist in the list because set does not grow it.
        updateMarker(position,marker);
        if(polygon == null){
            PolygonOptions options = new PolygonOptions();
            options.add(lalng);
            // When created here, the polygon uses a fixed red stroke of width 2 and
            // semi-transparent red fill (alpha 89) instead of the colours held by MapDraw.
            polygon = aMap.addPolygon(options.strokeWidth(2)
                    .strokeColor(Color.argb(255, 215,0, 0))
                    .fillColor(Color.argb(89, 215, 0, 0)));
        }else{
            // Points are rebuilt from all non-null markers in list order, so placeholder rows
            // leave no gap.
            polygon.setPoints(removeNull(polygonMarkers));
        }

    }

    private void updateMarker(int position,Marker marker) {
        Marker oldMarker = polygonMarkers.get(position);
        if(oldMarker != null){
            oldMarker.remove();
        }
        polygonMarkers.set(position,marker);
    }

    public List<LatLng> removeNull(List<Marker> markers){
        // A new list is built on every call; for markers [A, null, C] it returns the positions of
        // A and C.
        List<LatLng>  temps = new ArrayList<>();
        for(Marker tempMarker : markers){
            if(tempMarker != null)
                temps.add(tempMarker.getPosition());
        }
        return temps;
    }
    @Override
    public void addPolygonLaLon(String la, String lon) {
        // Cleared so drawPolygon also adds the matching row state to the fragment.
        isUiToMap = false;
        // An empty latitude or longitude adds a placeholder row instead of a vertex.
        if(TextUtils.isEmpty(la) || TextUtils.isEmpty(lon)){
            drawPolygon(nullLatLng);
        }else{
            drawPolygon(new LatLng(Double.parseDouble(la),Double.parseDouble(lon)));
        }
    }

    @Override
    public void removePolygonLaLon(int postion) {
        if(polygonMarkers != null){
            // The int argument selects remove(int), so the entry at that index is removed, not an
            // equal object.
            Marker temp = polygonMarkers.get(postion);
            if(temp != null)
                temp.remove();
            polygonMarkers.remove(postion);
            // Later markers shift down one index and are relabelled: removing index 1 from [A, B,
            // C] makes C index 1 with label 2.
            changeMarkerNumber(polygonMarkers,postion);
            List<LatLng> list = removeNull(polygonMarkers);
            // The points are set even when no vertices remain; rows left empty so far have no
            // polygon yet.
            if(polygon != null)
                polygon.setPoints(list);
        }
    }

    private void changeMarkerNumber(List<Marker> markers, int postion) {
        // A fresh view is inflated for each marker so every icon is built from its own number.
        for(int i = postion; i < markers.size(); i++){
            View view = LayoutInflater.from(this).inflate(R.layout.polygon_marker_layout,null);
            TextView polygonNumberTv = (TextView) view.findViewById(R.id.polygon_number_tv);
            polygonNumberTv.setText(""+(i+1));
            Marker temp = markers.get(i);
            if(temp != null)
                temp.setIcon(BitmapDescriptorFactory.fromView(view));
        }
    }

    public void initColor(){
        // MapDraw receives the stored colour, transparency and shape type; these apply to shapes
        // drawn afterwards.
        mapDraw.initColor(currentColor,currentTrans,currentSelectType);
    }

    /**
     * 其他界面更改颜色后
     * @param color
     * @param trans
     */
    public void changeColor(String color,String trans){
        currentColor = color;
        currentTrans = trans;
        initColor();
    }

    public void initColor(String color,String trans,String type){
        mapDraw.initColor(color,trans,type);
    }

    /**
     * 收藏改变颜色或填充样式发来的消息
     * @param updateCollectionData
     */
    public void onEventMainThread(UpdateCollectionColorEvent updateCollectionData) {
        // Called by EventBus on the main thread, as the onEventMainThread name requests, so map
        // and view changes here run on the UI thread.
        changeColor(updateCollectionData.getColor(),updateCollectionData.getTrans());
        changeViewColorAndNotify();
    }

    private void changeViewColorAndNotify() {
        // Only circle and polygon are recoloured; for the point type or no type, only the stored
        // colours change.
        switch (currentSelectType){
            case "圆形":
                if(circle != null)
                    mapDraw.changeCiorcleColor(circle,currentColor,currentTrans);
                // The fragment is told the new colours even when no circle has been drawn yet.
                drawCircleFragement.setColorAndTrans(currentColor, currentTrans);
                break;
            case "多边形":
                if(polygon != null)
                    mapDraw.changePolygonColor(polygon,currentColor,currentTrans);
                drawPolygonFragement.setColorAndTrans(currentColor,currentTrans);
                break;
        }
    }
}
