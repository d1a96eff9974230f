/*
 * Edits the vertices of a drawn shape, one row per DrawLalon. Each row shows latitude and
 * longitude either as degree, minute and second views or as decimal edit fields, as chosen by
 * isDegree. Each getView inflates a fresh row and runs initview, initdata and initLisener in that
 * order: bind views into the shared fields and pick the visible set, fill them from the stored
 * strings, then attach handlers. User actions go to the IPolygonDegreeLisener with the row
 * position: import, a unit change for either axis, and checked decimal text. The adapter holds the
 * caller's list directly and does not refresh itself when it changes.
 */
package com.hf.FollowTheInternetFly.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.hf.FollowTheInternetFly.Icommon.IPolygonDegreeLisener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.bean.DrawLalon;
import com.hf.FollowTheInternetFly.utils.MathUtil;
import com.hf.FollowTheInternetFly.utils.RegularUtils;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;

import java.util.List;

public class DrawLaLngAdapter extends BaseAdapter{

	private Context context;
	
	private List<DrawLalon> drawLalons;
	
	/**
	 * 是否使用度分秒
	 */
	private boolean isDegree = true;
	
    /**
     * 经度度
     */
    private TextView polygonLonDegreeEt;
    /**
     * 经度分
     */
    private TextView polygonLonMinuteEt;
    /**
     * 经度秒
     */
    private TextView polygonLonSecondEt;
    /**
     * 纬度度
     */
    private TextView polygonLaDegreeEt;
    /**
     * 纬度分
     */
    private TextView polygonLaMinuteEt;
    /**
     * 纬度秒
     */
    private TextView polygonLaSecondEt;
    /**
     * 经度度分秒布局
     */
    private LinearLayout polygonLonDegreeLayout;
    /**
     * 纬度度分秒布局
     */
    private LinearLayout polygonLaDegreeLayout;
    
    /**
     * 经度十进制输入框
     */
    private EditText polygonLonLittleEt;
    
    /**
     * 纬度十进制输入框
     */
    private EditText polygonLaLittleEt;
    
    /**
     * 经度TV
     */
    private TextView lonTv;
    
    /**
     * 纬度TV
     */
    private TextView laTv;
	
    /**
     * 导入的按钮
     */
    private Button importBtn;
    public DrawLaLngAdapter(Context context,List<DrawLalon> drawLalons){
    	this.context = context;
    	this.drawLalons = drawLalons;
    }
    
    
    /**
     * 更改单位的接口
     */
    IPolygonDegreeLisener polygonDegreeLisener;
    /**
     * Must be set before any row is clicked or edited, because the click handlers and the watchers
     * call it without a null check.
     */
    public void setPolygonDegreeLisener(IPolygonDegreeLisener polygonDegreeLisener){
    	this.polygonDegreeLisener = polygonDegreeLisener;
    }
	@Override
	public int getCount() {
		return drawLalons.size();
	}

	@Override
	public Object getItem(int position) {
		return drawLalons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * isDegree is read in initview on every getView, so a change made here shows once the list is
	 * redrawn.
	 */
	public void setDegree(boolean isDegree){
		this.isDegree = isDegree;
	}
	public boolean isDegree(){
		return isDegree;
	}
	/**
	 * Appends a vertex that stores the coordinates as decimal strings. A null point gives empty
	 * strings, which initdata shows as blank fields. The list is not refreshed here.
	 */
	public void addLalng(LatLng latLng){
		DrawLalon drawLalon = new DrawLalon();
		if(latLng == null){
			drawLalon.setDrawLatitude("");
			drawLalon.setDrawLongitude("");
		}else{
			drawLalon.setDrawLatitude(latLng.latitude+"");
			drawLalon.setDrawLongitude(latLng.longitude+"");
		}
		drawLalons.add(drawLalon);
	}
	
	
	public void setDrawLalons(List<DrawLalon> drawLalons) {
		this.drawLalons = drawLalons;
	}


	public List<DrawLalon> getDrawLalons() {
		return drawLalons;
	}


	/**
	 * Empties the caller's list in place, since the adapter keeps the same list object it was
	 * given.
	 */
	public void clear(){
		drawLalons.clear();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Because a new row is inflated on each call, the watchers added below are never stacked
		// onto an EditText that already has one.
		convertView = LayoutInflater.from(context).inflate(R.layout.adapter_draw_lalng, parent, false);
		initview(convertView);
		initdata(position);
		// initLisener runs after initdata, so the setText calls that fill the decimal fields
		// happen before any TextWatcher is attached and are not passed to the listener.
		initLisener(position);
		return convertView;
	}

	private void initLisener(final int position) {
		// Local copies are captured because the fields are overwritten by the next getView. Each
		// watcher must test the visibility of its own row's field, not whichever row was bound
		// last.
		final EditText lonLittleEt = polygonLonLittleEt;
		final EditText laLittleEt = polygonLaLittleEt;
		importBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				polygonDegreeLisener.importPoint(position);
			}
		});
		/**
		 * 监听切换纬度单位
		 */
		polygonLaDegreeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				polygonDegreeLisener.changeLa(position);
			}
		});

		/**
		 * 监听切换经度单位
		 */
		polygonLonDegreeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				polygonDegreeLisener.changeLon(position);
			}
		});
		
		polygonLonLittleEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text is ignored, so clearing the field sends nothing to the listener.
				if(s.toString().equals(""))
					return;
				// Validates only in decimal mode. In degree mode the field is GONE and its edits
				// are ignored.
				if(lonLittleEt.getVisibility() == View.VISIBLE){
					// A lone minus is kept as the start of a negative value, and a lone dot is
					// cleared. Neither is sent on.
					if(s.toString().equals("-") || s.toString().equals(".")){
						if(s.toString().equals("."))
							s.clear();
						return;
					}
					
					// Text ending in a dot is an unfinished number. A dot right after a minus, as
					// in -., is removed and leaves -. Otherwise the whole text is range-checked
					// with isLonRang. Nothing is sent until a digit follows the dot.
					if((s.toString().indexOf(".") == s.toString().length() - 1)){
						if(s.toString().substring(s.toString().length()-2, s.toString().length()-1).equals("-") 
								|| s.length()<=1 ){
							ToastUtils.showInfoToast(context, "经度超出范围");
							s.delete(s.length() - 1, s.length());
						}else{
							
							if(!RegularUtils.isLonRang(s.toString())){
								ToastUtils.showInfoToast(context, "经度超出范围");
								s.delete(s.length() - 1, s.length());
							}
						}
					}else{
						// A complete number is sent only when it passes isNumber, isLonRang and
						// litillePointLessSix in turn. Each failure shows a toast and deletes the
						// last character. Editing the Editable here fires afterTextChanged again,
						// so the shortened text is checked anew and sent if it is valid.
						if(RegularUtils.isNumber(s.toString())){
							if(RegularUtils.isLonRang(s.toString())){
									if(RegularUtils.litillePointLessSix(s.toString())){
										polygonDegreeLisener.changeLonLittle(s.toString(),position);
									}else{
										ToastUtils.showInfoToast(context, "经度小数位数超出");
										s.delete(s.length() - 1, s.length());
									}
							}else{
								ToastUtils.showInfoToast(context, "经度超出范围");
								s.delete(s.length() - 1, s.length());
							}
						}else{
							ToastUtils.showInfoToast(context, "请输入数字");
							s.delete(s.length() - 1, s.length());
						}
					}
				}
			}
		});
		
		// Applies the same checks as the longitude watcher, using isLaRang for the range and
		// changeLaLittle for the result.
		polygonLaLittleEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString().equals(""))
					return;
				if(laLittleEt.getVisibility() == View.VISIBLE){
					if(s.toString().equals("-") || s.toString().equals(".")){
						if(s.toString().equals("."))
							s.clear();
						return;
					}
					if((s.toString().indexOf(".") == s.toString().length() - 1)){
						if(s.toString().substring(s.toString().length()-2, s.toString().length()-1).equals("-") 
								|| s.length()<=1 ){
							ToastUtils.showInfoToast(context, "纬度超出范围");
							s.delete(s.length() - 1, s.length());
						}else{
							
							if(!RegularUtils.isLaRang(s.toString())){
								ToastUtils.showInfoToast(context, "纬度超出范围");
								s.delete(s.length() - 1, s.length());
							}
						}
					}else{
					
						if(RegularUtils.isNumber(s.toString())){
							if(RegularUtils.isLaRang(s.toString())){
									if(RegularUtils.litillePointLessSix(s.toString())){
										polygonDegreeLisener.changeLaLittle(s.toString(),position);
									}else{
										ToastUtils.showInfoToast(context, "纬度小数位数超出");
										s.delete(s.length() - 1, s.length());
									}
							}else{
								ToastUtils.showInfoToast(context, "纬度超出范围");
								s.delete(s.length() - 1, s.length());
							}
						}else{
							ToastUtils.showInfoToast(context, "请输入数字");
							s.delete(s.length() - 1, s.length());
						}
					
					}
				}
				
			}
		});
	}

	private void initview(View convertView) {
		
		polygonLonDegreeEt = (TextView)convertView.findViewById(R.id.polygon_draw_lon_degree_et);
		
		polygonLonMinuteEt = (TextView)convertView.findViewById(R.id.polygon_draw_lon_minute_et);
		
		polygonLonSecondEt = (TextView)convertView.findViewById(R.id.polygon_draw_lon_second_et);
		
		polygonLaDegreeEt = (TextView)convertView.findViewById(R.id.polygon_draw_la_degree_et);
		
		polygonLaMinuteEt = (TextView)convertView.findViewById(R.id.polygon_draw_la_minute_et);
		
		polygonLaSecondEt = (TextView)convertView.findViewById(R.id.polygon_draw_la_second_et);
		
		polygonLonDegreeLayout = (LinearLayout)convertView.findViewById(R.id.lon_degree_layout);
		
		polygonLaDegreeLayout = (LinearLayout)convertView.findViewById(R.id.la_degree_layout);
		
		polygonLonLittleEt = (EditText)convertView.findViewById(R.id.polygon_draw_lon_little_et);
		polygonLaLittleEt = (EditText)convertView.findViewById(R.id.polygon_draw_la_little_et);
		
		lonTv = (TextView)convertView.findViewById(R.id.lon_tv);
		laTv = (TextView)convertView.findViewById(R.id.la_tv);
		
		importBtn = (Button)convertView.findViewById(R.id.import_btn);
		
		// Exactly one of the two input forms is visible in each row. The decimal watchers rely on
		// this visibility to decide whether to act.
		if(isDegree){
			polygonLaDegreeLayout.setVisibility(View.VISIBLE);
			polygonLonDegreeLayout.setVisibility(View.VISIBLE);
			polygonLonLittleEt.setVisibility(View.GONE);
			polygonLaLittleEt.setVisibility(View.GONE);
		}else{
			polygonLaDegreeLayout.setVisibility(View.GONE);
			polygonLonDegreeLayout.setVisibility(View.GONE);
			polygonLonLittleEt.setVisibility(View.VISIBLE);
			polygonLaLittleEt.setVisibility(View.VISIBLE);
		}
	}

	private void initdata(int position) {
		DrawLalon drawLalon = drawLalons.get(position);
		String lon = drawLalon.getDrawLongitude();
		String la = drawLalon.getDrawLatitude();

		
		// An empty string, as made by addLalng(null), blanks all four latitude fields. Otherwise
		// the value is parsed once and split into degree, minute and second text, plus a
		// six-decimal form for the edit field.
		if(!TextUtils.isEmpty(la)){
			double latitude = Double.parseDouble(la);
			polygonLaDegreeEt.setText(UserConfigParameter.getDegree(latitude));
			polygonLaMinuteEt.setText(UserConfigParameter.getMinute(latitude));
			polygonLaSecondEt.setText(UserConfigParameter.getSecond(latitude));
			polygonLaLittleEt.setText(MathUtil.getFormatedDouble(latitude,6));
		}else{
			polygonLaDegreeEt.setText("");
			polygonLaMinuteEt.setText("");
			polygonLaSecondEt.setText("");
			polygonLaLittleEt.setText("");	
		}
		
		// Longitude is filled the same way as latitude.
		if(!TextUtils.isEmpty(lon)){
			double longitude = Double.parseDouble(lon);
			polygonLonDegreeEt.setText(UserConfigParameter.getDegree(longitude));
			polygonLonMinuteEt.setText(UserConfigParameter.getMinute(longitude));
			polygonLonSecondEt.setText(UserConfigParameter.getSecond(longitude));
			polygonLonLittleEt.setText(MathUtil.getFormatedDouble(longitude,6));
		}else{
			polygonLonDegreeEt.setText("");
			polygonLonMinuteEt.setText("");
			polygonLonSecondEt.setText("");
			polygonLonLittleEt.setText("");	
		}
		// Labels are 1-based, so the first vertex reads 经度1: and 纬度1:.
		lonTv.setText("经度"+(position+1)+":");
		laTv.setText("纬度"+(position+1)+":");
		
	}
	
}
