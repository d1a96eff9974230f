/*
 * Edits one map point: a name plus a longitude and latitude, saved either as a draw point or as a
 * collection entry through DbUtil. Each coordinate is shown two ways: degree/minute/second text
 * views filled from a picker dialog, and decimal edit texts checked on every keystroke. change_btn
 * switches which form is visible. Typing a decimal, picking in the dialog, importing, loading a
 * DrawData or calling update all write both forms, so the decimal fields can always be used for
 * saving. The host activity must supply the ok/cancel, value-change and import listeners in
 * onAttach. setDrawData and setPosition choose between editing and creating, and
 * changeStateToDefault returns the fragment to creating.
 */
package com.hf.FollowTheInternetFly.fragement;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.hf.FollowTheInternetFly.Icommon.ICollectionValueChangeLisener;
import com.hf.FollowTheInternetFly.Icommon.IDegreeSelectLisener;
import com.hf.FollowTheInternetFly.Icommon.IDialogOkLisener;
import com.hf.FollowTheInternetFly.Icommon.IDrawCancelOrOkLisener;
import com.hf.FollowTheInternetFly.Icommon.IImportPointLisener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.bean.CollectionData;
import com.hf.FollowTheInternetFly.bean.CollectionLaLon;
import com.hf.FollowTheInternetFly.bean.DrawData;
import com.hf.FollowTheInternetFly.bean.DrawLalon;
import com.hf.FollowTheInternetFly.db.DbUtil;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.InputMethodUtils;
import com.hf.FollowTheInternetFly.utils.MathUtil;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.RegularUtils;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;
import com.hf.FollowTheInternetFly.view.CollectionTypeDialog;
import com.hf.FollowTheInternetFly.view.DegreeAndMinuteSelectDialog;

/***
 * 
 * @Description : 绘制点和收藏点的fragement
 */

public class DrawAndCollectionPointFragement extends Fragment implements View.OnClickListener,IDialogOkLisener,IDegreeSelectLisener {
	
	/**
	 * LON, LA and NON are the values of currentType, which tells onchange which axis the picker
	 * dialog was opened for.
	 */
	private static final int LON = 0;
	private static final int LA = 1;
	private static final int NON = -1;
	private EditText pointNameEt;
	private TextView pointLonDegreeEt;
	private TextView pointLonMinuteEt;
	private TextView pointLonSecondEt;
	private TextView pointLaDegreeEt;
	private TextView pointLaMinuteEt;
	private TextView pointLaSecondEt;
	private EditText pointLonLittleEt;
	private EditText pointLaLittleEt;
	private TextView pointCancelTextView;
	private TextView pointOkTextView;
	private LinearLayout pointLonDegreeLayout;
	private LinearLayout pointLaDegreeLayout;
	private DegreeAndMinuteSelectDialog degreeAndMinuteSelectDialog;
    /**
     * Set just before the picker dialog is shown; onchange treats any value other than LON,
     * including NON, as latitude.
     */
    private int currentType = NON;
    Button changeBtn;
    Button importBtn;
    private Button collectionBtn;
    /**
     * Shown for collecting; its confirm button calls back onClickOk with the chosen show type.
     */
    private CollectionTypeDialog collectionTypeDialog;
    //任务管理位置 唯一标志
    private int position = -1;
    //绘图点数据
    private DrawData drawData = null;
    //记录绘图名称
    private String oldName = "";
    
    /**绘制点和收藏结束或者取消*/
    IDrawCancelOrOkLisener drawCancelOrOkLisener;
    /**收藏时数值改变监听器*/
    ICollectionValueChangeLisener collectionValueChangeLisener;
    /** 导入结果监听 */
    IImportPointLisener importPointLisener;
    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container ,Bundle savedInstanceState)
    	{
    	 // initView must run first because initData writes into the views it looks up. The text
    	 // watchers are added only afterwards, so filling the fields from drawData here does not
    	 // run validation or notify collectionValueChangeLisener.
    	 View view = inflater.inflate(R.layout.activity_draw_switch_point_layout , container , false);
    		initView(view);
    		initData();
    		initLisener();
    		return view;
    	}

    /**
     * Registers this fragment as the click handler for every button and layout, and attaches the
     * three text watchers that validate input as it is typed.
     */
    private void initLisener() {
    	pointCancelTextView.setOnClickListener(this);
    	pointOkTextView.setOnClickListener(this);
    	changeBtn.setOnClickListener(this);
    	importBtn.setOnClickListener(this);
    	pointLonDegreeLayout.setOnClickListener(this);
    	pointLaDegreeLayout.setOnClickListener(this);
    	collectionBtn.setOnClickListener(this);
    	//监听pointname 的文本长度
    	pointNameEt.addTextChangedListener(new TextWatcher() {
    		
    		@Override
    		public void onTextChanged(CharSequence s, int start, int before, int count) {
    		}
    		
    		@Override
    		public void beforeTextChanged(CharSequence s, int start, int count,
    				int after) {
    		}
    		
    		@Override
    		public void afterTextChanged(Editable s) {
    			// An empty name is never checked here; emptiness is reported only when checkValue
    			// runs.
    			if(!s.toString().equals(""))
    			{
    				if(RegularUtils.hasSpecialCharacter(s.toString()))
    					{
    					 // Uses the same re-entry through the watcher as the length limit below.
    					 ToastUtils.showInfoToast(getActivity(), "含有特殊字符（不要输入含有&%$#的类似字符）！");
    					 // Changing the Editable inside afterTextChanged calls this watcher again
    					 // with the shortened text, so each rejected keystroke is checked once
    					 // more. The last special character is removed, wherever it stands.
    					 RegularUtils.deleteLastSpecialCharacter(s);
    					}
    				else
    					{
    					 // Deleting inside afterTextChanged runs this watcher again. A paste that
    					 // gives 17 characters is therefore trimmed one character per pass, with
    					 // one toast each time, until 14 remain. The character removed is always
    					 // the last one, not the one just inserted.
    					 if(s.length() > 14)
						{
						  ToastUtils.showInfoToast(getActivity() , "不要输入超过14个字符！");
						  s.delete(s.length()-1, s.length());
						}
    					}
    			}
    			
    		}
    	});
    	
    	// Validates only while the decimal field is visible. Text set in code while it is hidden,
    	// such as from onchange, is accepted as it is and does not rewrite the degree fields a
    	// second time.
    	pointLaLittleEt.addTextChangedListener(new TextWatcher() {
    		
    		@Override
    		public void onTextChanged(CharSequence s, int start, int before, int count) {
    		}
    		
    		@Override
    		public void beforeTextChanged(CharSequence s, int start, int count,
    				int after) {
    		}
    		
    		@Override
    		public void afterTextChanged(Editable s) {
    			// A lone "-" or "." is kept as unfinished input. "." alone is cleared at the end,
    			// which runs the watcher again with empty text, and that is skipped.
    			if (!s.toString().equals("")&&pointLaLittleEt.getVisibility()==View.VISIBLE) {
    				
    				//只输入了-或者.时不做校验
    				if (!s.toString().equals("-") && !s.toString().equals(".")) {
    				//如果小数点在末尾 直接比较
    				if(s.toString().indexOf(".")==(s.toString().length()-1))
    				{
    				  // For a trailing dot, the character before it must not be "-". "12." is
    				  // range-checked as it is, while "-." is trimmed back to "-" through the else
    				  // branch. length() > 1 keeps substring within bounds.
    				  if(!(s.toString().substring(s.toString().length()-2, s.toString().length()-1).equals("-")) && s.length() > 1)
    				    {
    						if(!RegularUtils.isLaRang(s.toString()))
    							{
    							 ToastUtils.showInfoToast(getActivity(), "纬度超出范围");
    	    					 s.delete(s.length()-1, s.length()); 
    							}
    				    }
    				  else
    				  {
    				   ToastUtils.showInfoToast(getActivity(), "纬度超出范围");
					   s.delete(s.length()-1, s.length());
    				  }
    				}
    				//判断是否为double
    				else if(RegularUtils.isNumber(s.toString()))
    				{
    				//判断是否在规定范围内
    				if(RegularUtils.isLaRang(s.toString()))
    					{
    					//限制小数点后的位数
    					if(RegularUtils.litillePointLessSix(s.toString()))
    						{
						// Only fully accepted text reaches here. The degree fields are rebuilt
						// from the parsed value, and the listener gets the typed string
						// unformatted, for example "39.5" rather than a six-decimal form.
						String littleLa = s.toString();
                         Double littleLaDouble = Double.parseDouble(littleLa);
                         pointLaDegreeEt.setText(UserConfigParameter.getDegree(littleLaDouble));
                         pointLaMinuteEt.setText(UserConfigParameter.getMinute(littleLaDouble));
                         pointLaSecondEt.setText(UserConfigParameter.getSecond(littleLaDouble));
                         collectionValueChangeLisener.changePointLa(littleLa);
    						}else
    						{
    						 ToastUtils.showInfoToast(getActivity(), "纬度小数位数超出");
    						 s.delete(s.length()-1, s.length());
    						}
    					}else
    					{
    					 ToastUtils.showInfoToast(getActivity(), "纬度超出范围");
    					 s.delete(s.length()-1, s.length()); 
    					}
    				}else
    				{
    				  ToastUtils.showInfoToast(getActivity(), "请输入数字");
    				  s.delete(s.length()-1, s.length());
    				}
    				} else if (s.toString().equals(".")) {
    					s.clear();
    				}
    			}
    			
    		}
    	});
    	
		// Mirrors the latitude watcher, using RegularUtils.isLonRang and changePointLon in place
		// of the latitude checks.
		pointLonLittleEt.addTextChangedListener(new TextWatcher() {
		
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					if (!s.toString().equals("")&&pointLonLittleEt.getVisibility()==View.VISIBLE) {
						
						//只输入了-或者.时不做校验
						if (!s.toString().equals("-") && !s.toString().equals(".")) {
						//如果小数点在末尾 直接比较
						if(s.toString().indexOf(".")==(s.toString().length()-1))
						{
						// Same trailing-dot rule as for latitude: "120." is range-checked, and
						// "-." is cut back to "-".
						if(!(s.toString().substring(s.toString().length()-2, s.toString().length()-1).equals("-")) && s.length() > 1)
							{
								if(!RegularUtils.isLonRang(s.toString()))
									{
									 ToastUtils.showInfoToast(getActivity(), "经度超出范围");
			    					 s.delete(s.length()-1, s.length()); 
									}
							}
						 else
						  {
							   ToastUtils.showInfoToast(getActivity(), "经度超出范围");
							   s.delete(s.length()-1, s.length());
						  }
						}
						//判断是否为double
						else if(RegularUtils.isNumber(s.toString()))
						{
						//判断是否在规定范围内
						if(RegularUtils.isLonRang(s.toString()))
							{
							//限制小数点后的位数
							if(RegularUtils.litillePointLessSix(s.toString()))
								{
								// The accepted longitude updates the degree/minute/second views
								// and is passed to the collection listener exactly as typed.
								String littleLon = s.toString();
								Double littleLonDouble = Double.parseDouble(littleLon);
                                 pointLonDegreeEt.setText(UserConfigParameter.getDegree(littleLonDouble));
                                 pointLonMinuteEt.setText(UserConfigParameter.getMinute(littleLonDouble));
                                 pointLonSecondEt.setText(UserConfigParameter.getSecond(littleLonDouble));
                                 collectionValueChangeLisener.changePointLon(littleLon);
								}else
								{
								 ToastUtils.showInfoToast(getActivity() , "经度小数位数超出");
								 s.delete(s.length()-1, s.length());
								}
							}else
							{
							 ToastUtils.showInfoToast(getActivity(), "经度超出范围");
							 s.delete(s.length()-1, s.length()); 
							}
						}else
						{
						  ToastUtils.showInfoToast(getActivity(), "请输入数字");
						  s.delete(s.length()-1, s.length());
						}
						} else if (s.toString().equals(".")) {
							s.clear();
						}
				}
		  }
		});
	}
	/**
	 * Stored only so it can be handed back unchanged in drawCancelOrOkLisener.clickOk.
	 * changeStateToDefault resets it to -1.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public void setDrawData(DrawData drawData) {
		this.drawData = drawData;
		// Before the fragment is added, the data is only stored; onCreateView applies it later
		// through initData, once the views exist.
		if(isAdded())
		setCurrentValue(drawData);
	}

	public void setImportPoint(String laString , String lonString)
	{
		// Both strings are parsed with Double.parseDouble, so a non-numeric string throws
		// NumberFormatException before any field changes. The fields receive values formatted to
		// six decimals, while the listener receives the original strings.
		Double la = Double.parseDouble(laString);
		Double lon = Double.parseDouble(lonString);
		pointLonDegreeEt.setText(UserConfigParameter.getDegree(lon));
		pointLonMinuteEt.setText(UserConfigParameter.getMinute(lon));
		pointLonSecondEt.setText(UserConfigParameter.getSecond(lon));
		pointLaDegreeEt.setText(UserConfigParameter.getDegree(la));
		pointLaMinuteEt.setText(UserConfigParameter.getMinute(la));
		pointLaSecondEt.setText(UserConfigParameter.getSecond(la));
		pointLonLittleEt.setText(MathUtil.getFormatedDouble(lon, 6));
		// If the decimal fields are visible, these setText calls also run their watchers, which
		// validate the formatted text and notify the listener a second time.
		pointLaLittleEt.setText(MathUtil.getFormatedDouble(la, 6));
		collectionValueChangeLisener.changePointLa(laString);
		collectionValueChangeLisener.changePointLon(lonString);
	}
	private void setCurrentValue(DrawData drawData) {
		if (drawData != null) {
			// Fills every field from a stored draw point. It does not call
			// collectionValueChangeLisener directly.
			Log.v("draw", "setCurrentValue");
			// 点的名称
			pointNameEt.setText(drawData.getDrawName());
			
			// Kept so checkValue lets an edited point keep its own name without reporting it as a
			// duplicate.
			oldName = drawData.getDrawName();
			
			// Only the first coordinate entry is read, so a point's DrawData is expected to hold
			// at least one DrawLalon.
			DrawLalon drawLalon = drawData.getDrawLalons().get(0);
			// 点的经度纬度
			Double lon = Double.parseDouble(drawLalon.getDrawLongitude());
			Double la = Double.parseDouble(drawLalon.getDrawLatitude());
			
			// 设置值
			pointLonDegreeEt.setText(UserConfigParameter.getDegree(lon));
			pointLonMinuteEt.setText(UserConfigParameter.getMinute(lon));
			pointLonSecondEt.setText(UserConfigParameter.getSecond(lon));
			pointLaDegreeEt.setText(UserConfigParameter.getDegree(la));
			pointLaMinuteEt.setText(UserConfigParameter.getMinute(la));
			pointLaSecondEt.setText(UserConfigParameter.getSecond(la));
			pointLonLittleEt.setText(MathUtil.getFormatedDouble(lon, 6));
			pointLaLittleEt.setText(MathUtil.getFormatedDouble(la, 6));
			
		}
	
	}
	
    private void initData() {
	  // Loads whatever setDrawData stored before the view existed. When drawData is null, all
	  // fields stay empty.
	  setCurrentValue(drawData);
  }
	private void initView(View view) {
		pointNameEt = (EditText) view.findViewById(R.id.point_draw_name_et);
		pointLonDegreeEt = (TextView) view
				.findViewById(R.id.point_draw_lon_degree_et);
		pointLonMinuteEt = (TextView) view
				.findViewById(R.id.point_draw_lon_minute_et);
		pointLonSecondEt = (TextView) view
				.findViewById(R.id.point_draw_lon_second_et);
		pointLaDegreeEt = (TextView) view
				.findViewById(R.id.point_draw_la_degree_et);
		pointLaMinuteEt = (TextView) view
				.findViewById(R.id.point_draw_la_minute_et);
		pointLaSecondEt = (TextView) view
				.findViewById(R.id.point_draw_la_second_et);
		pointCancelTextView = (TextView) view.findViewById(R.id.point_cancel_tv);
		pointOkTextView = (TextView) view.findViewById(R.id.point_ok_tv);
		pointLonLittleEt = (EditText) view.findViewById(R.id.point_draw_lon_little_et);
		pointLaLittleEt = (EditText) view.findViewById(R.id.point_draw_la_little_et);
		pointLonDegreeLayout = (LinearLayout) view.findViewById(R.id.lon_degree_layout); 
		pointLaDegreeLayout = (LinearLayout) view.findViewById(R.id.la_degree_layout);
		changeBtn = (Button) view.findViewById(R.id.change_btn);
		importBtn = (Button) view.findViewById(R.id.import_btn);
		collectionBtn = (Button) view.findViewById(R.id.collection_btn);
		// The dialogs are built from getActivity(), so this must run while the fragment is
		// attached. The fragment registers itself as both dialogs' callback: collection confirm
		// goes to onClickOk, and degree selection goes to onchange.
		collectionTypeDialog = new CollectionTypeDialog(getActivity());
		collectionTypeDialog.setDialogOkLisener(this);
		degreeAndMinuteSelectDialog = new DegreeAndMinuteSelectDialog(getActivity());
		degreeAndMinuteSelectDialog.setDegreeSelectLisener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.import_btn:
		 // Hands import over to the host. Results come back through setImportPoint.
		 importPointLisener.importPoint("点", -1);
			break;
         case R.id.collection_btn:
        	    // Validates against collection names rather than draw names. The type dialog is
        	    // cleared before showing, so it starts without a previous choice.
        	    if(checkValue(true))
        	    {
        	     collectionTypeDialog.clear();
				 collectionTypeDialog.show();
        	    }
        	 break;
          case R.id.change_btn:
        	  // The latitude degree layout's visibility decides the direction, and both axes
        	  // always switch together. The decimal watchers validate only while their fields are
        	  // visible.
        	  if(pointLaDegreeLayout.getVisibility() == View.VISIBLE)
        	  {
        		  pointLaDegreeLayout.setVisibility(View.GONE);
        		  pointLonDegreeLayout.setVisibility(View.GONE);
        		  pointLaLittleEt.setVisibility(View.VISIBLE);
        		  pointLonLittleEt.setVisibility(View.VISIBLE);
        	  }
              else
            	  {
            	   pointLaLittleEt.setVisibility(View.GONE);
            	   pointLonLittleEt.setVisibility(View.GONE);
        		   pointLaDegreeLayout.setVisibility(View.VISIBLE);
        		   pointLonDegreeLayout.setVisibility(View.VISIBLE);
            	  }
        	  break;
            case R.id.lon_degree_layout:
            	setCurrentValueAndShowDialog(LON);
			break;
          case R.id.la_degree_layout:
        	  setCurrentValueAndShowDialog(LA);
        	  break;
		case R.id.point_cancel_tv:
		    // Only notifies the host and hides the keyboard. Field contents and drawData stay
		    // until changeStateToDefault is called.
		    drawCancelOrOkLisener.clickCancel();
		    InputMethodUtils.hideInputMethod(this);
			break;
		case R.id.point_ok_tv:
			// 检查输入数据
			 if(checkValue(false))
			 {
			  //保存到数据库
				savePointValueToDb();	
				InputMethodUtils.hideInputMethod(this);
			 }
			break;

		default:
			break;
		}
	}
	
	private void setCurrentValueAndShowDialog(int type) {
		  // Empty degree, minute or second fields are sent to the dialog as "0". For example, a
		  // fresh form opens the longitude picker at 0, 0, 0.
		  String degree = "0",minute = "0",second = "0";
		  switch (type) {
		    case LON:
		    	currentType = LON;
		    	//设置对话框的值
				degree = pointLonDegreeEt.getText().toString();
				if(degree.equals(""))
					degree = "0";
				minute = pointLonMinuteEt.getText().toString();
				if(minute.equals(""))
					minute = "0";
				second = pointLonSecondEt.getText().toString();
				if(second.equals(""))
					second = "0";
				//对话框切换为经度
				degreeAndMinuteSelectDialog.changeToLon();
		    	break;
                case LA:
                	currentType = LA;
                	//设置对话框的值
    				degree = pointLaDegreeEt.getText().toString();
    				if(degree.equals(""))
						degree = "0";
    				minute = pointLaMinuteEt.getText().toString();
    				if(minute.equals(""))
						minute = "0";
    				second = pointLaSecondEt.getText().toString();
    				if(second.equals(""))
						second = "0";
    				//对话框切换为纬度
    				degreeAndMinuteSelectDialog.changeToLa();
			default:
				break;
		}
		  //显示对话框
		  degreeAndMinuteSelectDialog.setCurrenValue(degree, minute, second);
		  degreeAndMinuteSelectDialog.show();
	}

	//确定时候需要保存修改后的值到数据库
	public void savePointValueToDb()
	{
	   // Coordinates are always taken from the decimal fields as trimmed text, whichever form is
	   // on screen. Every path that changes the degree form also writes the decimal form.
	   if(checkValue(false))
	   {
		    //修改点数据确定
		    if(drawData != null)
		    {
		    	//先设置值
		    	drawData.setDrawName(pointNameEt.getText().toString().trim());
		    	//改变时间戳
				drawData.setDrawTimeStamp(System.currentTimeMillis());
		    	//先修改数据库
				DbUtil.getDrawDataService().update(drawData);
				// In edit mode the name and timestamp row is updated first, then the first
				// coordinate entry is rewritten in place.
				DrawLalon drawLalon = drawData.getDrawLalons().get(0);
				drawLalon.setDrawLongitude(pointLonLittleEt.getText().toString().trim());
				drawLalon.setDrawLatitude(pointLaLittleEt.getText().toString().trim());
				DbUtil.getDrawLaLonService().update(drawLalon);
		    	//更新list
		    	drawCancelOrOkLisener.clickOk(drawData, position);
		    }else
		    //新建点数据确定
		    {
		       //新建一个对象
		    	DrawData drawData = new DrawData();
		       //设置点的绘制数据
		    	drawData.setDrawType("点");
		    	drawData.setDrawName(pointNameEt.getText().toString().trim());
		    	drawData.setDrawRadius("-1");
		    	drawData.setDrawTimeStamp(System.currentTimeMillis());
		    	drawData.setDrawDataUserName(Constant.USERNAME);
		    	DbUtil.getDrawDataService().save(drawData);
		    	//设置点的经纬度数据
		    	DrawLalon drawLalon = new DrawLalon();
		    	// The coordinate row is linked to the parent through getDrawDataId, read after the
		    	// parent has been saved.
		    	drawLalon.setDrawDataId(drawData.getDrawDataId());
		    	drawLalon.setDrawLongitude(pointLonLittleEt.getText().toString().trim());
				drawLalon.setDrawLatitude(pointLaLittleEt.getText().toString().trim());
				//保存到数据库
				DbUtil.getDrawLaLonService().save(drawLalon);
				//更新数据
		    	drawCancelOrOkLisener.clickOk(drawData, position);
		    }
	   }
	}
	
	public boolean checkValue(boolean isCollectionBtn) {
		// Returns true only when the name is present, is not a duplicate for the chosen mode, and
		// all eight coordinate fields are non-empty. Each failure shows one toast and returns
		// false.
		boolean isCan = false;
		     //检查名称
		     if(pointNameEt.getText().toString().equals(""))
		    	 {
		    	  ToastUtils.showInfoToast(getActivity(), "缺少名称！");
		    	 }
		     else
		    	{
		    	 if(isCollectionBtn)
		    	  {
		    		 if(MemoryCache.hasCollectionName(pointNameEt.getText().toString()))
	    			  {
	    				 ToastUtils.showInfoToast(getActivity(), "收藏名称重复！");
	    				 return isCan;
	    			  }
		    	  }
			     else 
			      {
			    	 // A duplicate draw name is allowed when it equals oldName. Editing point "A"
			    	 // and keeping "A" passes, but renaming it to an existing "B" fails.
			    	 if(MemoryCache.hasDrawDataName(pointNameEt.getText().toString()) && !oldName.equals(pointNameEt.getText().toString()))
			    	  {
			    		 ToastUtils.showInfoToast(getActivity(), "绘制名称重复！");
			    		 return isCan;
			    	  }
			      }
		    	 
		    	 if(pointLonDegreeEt.getText().toString().equals("") ||
		    			 pointLonMinuteEt.getText().toString().equals("") ||
		    			 pointLonSecondEt.getText().toString().equals("") ||
		    			 pointLaDegreeEt.getText().toString().equals("") ||
		    			 pointLaMinuteEt.getText().toString().equals("") ||
		    			 pointLaSecondEt.getText().toString().equals("") ||
		    			 pointLonLittleEt.getText().toString().equals("") ||
		    			 pointLaLittleEt.getText().toString().equals("") 
		    			 )
		    		{
		    		 ToastUtils.showInfoToast(getActivity(), "坐标数据缺失");
		    		}
		    	 else
		    		{
		    		 isCan = true;
		    		}
		    	}
		return isCan;
	}

	public void update(LatLng lalng) {
		// Fills both coordinate forms from a map position and leaves the name as it is. The
		// collection listener hears of it only through the decimal watchers, and only when those
		// fields are visible.
		pointLonDegreeEt.setText(UserConfigParameter.getDegree(lalng.longitude));
		pointLonMinuteEt.setText(UserConfigParameter.getMinute(lalng.longitude));
		pointLonSecondEt.setText(UserConfigParameter.getSecond(lalng.longitude));
		pointLaDegreeEt.setText(UserConfigParameter.getDegree(lalng.latitude));
		pointLaMinuteEt.setText(UserConfigParameter.getMinute(lalng.latitude));
		pointLaSecondEt.setText(UserConfigParameter.getSecond(lalng.latitude));
		pointLonLittleEt.setText(MathUtil.getFormatedDouble(lalng.longitude, 6));
		pointLaLittleEt.setText(MathUtil.getFormatedDouble(lalng.latitude, 6));
	}
	
	@Override
    public void onAttach(Activity activity) {
    	// Only the ok/cancel and value-change interfaces are tested, but the host is also cast to
    	// IImportPointLisener, so a host without it throws ClassCastException. If either test
    	// fails, throwErr only logs and all three listeners stay null.
    	super.onAttach(activity);
    	//确保activity实现了指定的接口
    	 if(activity instanceof IDrawCancelOrOkLisener
    			 && activity instanceof ICollectionValueChangeLisener)
		   {
    		drawCancelOrOkLisener = (IDrawCancelOrOkLisener) activity;
    		collectionValueChangeLisener = (ICollectionValueChangeLisener) activity;
    	    importPointLisener = (IImportPointLisener) activity;
		   }else
		   {
		   throwErr();
		   }
    }
	
	public void throwErr() {
		// The exception is thrown and caught at once, so only its stack trace is printed and
		// nothing reaches the caller.
		try {
			throw new Exception("当前fragement 没有实现ICancelOrOkLisenenr接口或者icollectionDataChangeLisenenr");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onClickOk(String showtype) {
		// The name is added to MemoryCache before saving, so a later collect with the same name is
		// reported as a duplicate by checkValue.
		MemoryCache.addCollectionName(pointNameEt.getText().toString());
		//设置收藏的绘制数据
		CollectionData collectionData = new CollectionData();
		collectionData.setCollectionShowType(showtype);
		collectionData.setCollectionDrawType("点");
		collectionData.setCollectionName(pointNameEt.getText().toString().trim());
		collectionData.setCollectionRadius("-1");
		collectionData.setCollectionTimeStamp(System.currentTimeMillis());
		collectionData.setCollectionUserName(Constant.USERNAME);
		// Saved in parent-then-child order: the CollectionLaLon row takes its link from
		// getCollectionDataId of the saved CollectionData. Radius "-1" and type "点" match the
		// values used for new draw points.
		DbUtil.getCollectionDataService().save(collectionData);
		//设置收藏的经纬度数据
		CollectionLaLon collectionLaLon = new CollectionLaLon();
		collectionLaLon.setCollectionDataId(collectionData.getCollectionDataId());
		collectionLaLon.setCollectionLongitude(pointLonLittleEt.getText().toString().trim());
		collectionLaLon.setCollectionLatitude(pointLaLittleEt.getText().toString().trim());
		//保存到数据库
		DbUtil.getCollectionLalonService().save(collectionLaLon);
     	ToastUtils.showInfoToast(getActivity(), "收藏成功！");
	}
	//界面状态设置为默认状态
	public void changeStateToDefault() {
	    // Clearing position, drawData and oldName makes the next OK take the create branch.
	    // Clearing the texts runs the watchers with empty text, which they skip. The visibility
	    // choice from change_btn is not reset.
	    currentType = NON;
	    position = -1;
		drawData = null;
		oldName = "";
		pointNameEt.setText("");
		pointLonDegreeEt.setText("");
		pointLonMinuteEt.setText("");
		pointLonSecondEt.setText("");
		pointLaDegreeEt.setText("");
		pointLaMinuteEt.setText("");
		pointLaSecondEt.setText("");
		pointLonLittleEt.setText("");
		pointLaLittleEt.setText("");
	}
	@Override
	public void onchange(String degree, String minute, String second) {
		// Only the degree layouts open this dialog, and they are visible only while the decimal
		// fields are hidden. The decimal setText below therefore skips watcher validation, and the
		// listener is notified once.
		if(currentType == LON)
		{
			pointLonDegreeEt.setText(degree);
	        pointLonMinuteEt.setText(minute);
	        pointLonSecondEt.setText(second);
	        // The three parts are joined into one string such as "30°15′0″" for convertToAngle.
	        // The decimal field shows the result to six decimals, while the listener gets the full
	        // Double text.
	        pointLonLittleEt.setText(MathUtil.getFormatedDouble(UserConfigParameter.convertToAngle
	        		(degree+"°"+minute+"′"+second+"″"), 6));
	        //改变收藏数据经度
	        collectionValueChangeLisener.changePointLon(UserConfigParameter.convertToAngle
	        		(degree+"°"+minute+"′"+second+"″")+"");
		}else
		{
			pointLaDegreeEt.setText(degree);
			pointLaMinuteEt.setText(minute);
			pointLaSecondEt.setText(second);
			pointLaLittleEt.setText(MathUtil.getFormatedDouble(UserConfigParameter.convertToAngle
					(degree+"°"+minute+"′"+second+"″"), 6));
			//改变收藏数据纬度
	        collectionValueChangeLisener.changePointLa(UserConfigParameter.convertToAngle
	        		(degree+"°"+minute+"′"+second+"″")+"");
		}
	}
	
}
