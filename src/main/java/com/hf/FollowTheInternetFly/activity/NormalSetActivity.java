/*
 * A settings screen for display units (speed, sea level, distance, latitude/longitude format), a
 * height-range filter and several switches, which writes every change back as soon as it is made.
 * onCreateActivity binds the views and restores the switches from shared preferences. It then
 * attaches the radio-group listener and asks the presenter to load the config for
 * Constant.USERNAME, which arrives through initView(UserConfig). Radio changes go through
 * onCheckedChanged and setCurrentRadioBtn, and most switch changes go through the click listeners.
 * Both mutate the shared userConfig, hand it to the presenter's updateUserConfig and post it on
 * the default EventBus. The gaodu, sudu, meihua and shishi switches are also kept in shared
 * preferences, not in userConfig.
 */
package com.hf.FollowTheInternetFly.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.bean.UserConfig;
import com.hf.FollowTheInternetFly.mvp.views.INormalSetView;
import com.hf.FollowTheInternetFly.presenter.INormalSetPresenter;
import com.hf.FollowTheInternetFly.presenter.NormalSetPresenter;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.SpUtils;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;
import com.hf.FollowTheInternetFly.view.CollapsableLinearLayout;
import com.hf.FollowTheInternetFly.view.MeihuaDialog;

import de.greenrobot.event.EventBus;

public class NormalSetActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,INormalSetView {

	private RadioGroup speedRg;
	private RadioGroup seaLevelRg;
	private RadioGroup distanceRg;
	private RadioGroup latitudeLongitudeRg;
	private RadioGroup heightRangeRg;
	
	private CollapsableLinearLayout heightDetailLayout;

	private RadioButton ktsRb;
	private RadioButton mileHourRb;
	private RadioButton kmHourRb;

	private RadioButton feetRb;//海拔
	private RadioButton metresRb;
	
	private RadioButton mileRb;//距离
	private RadioButton kmRb;
	
	private RadioButton degreeRb;//经纬度
	private RadioButton decimalRb;
	
	private RadioButton little1kRb;//高度范围
	private RadioButton r1kTo3kRb;
	private RadioButton big3kRb;
	private LinearLayout ll_add;
	/**
	 * The current*Rb fields hold the last applied button in each group: null until the group's
	 * first change, used to skip repeats and to recolor the old choice.
	 */
	private RadioButton currentSpeedRb;
	private RadioButton currentSeaLevelRb;
	private RadioButton currentDistanceRb;
	private RadioButton currentLLRb;
	private RadioButton currentHeightRb;
	
	private TextView titleTv;
	
	private SwitchView onlyMineButton;
	private SwitchView heightRangButton;
	private SwitchView shishiButton;
	private SwitchView meihuaButton;
	private SwitchView gaoduButton;
	private SwitchView suduButton;
	
	private INormalSetPresenter normalSetPresenter;
	private UserConfig userConfig;
	private int flag;
	/**
	 * Its flag (1 when the shishi switch opens, 0 when it closes) is posted on the EventBus and
	 * saved by setsp.
	 */
	private NormalClass normalClass = new NormalClass();
	private int Flag;
	/**
	 * Keys under which SpUtils stores the gaodu, meihua and sudu switch states, read back in
	 * getsp.
	 */
	public static String KEY_GAODU="gaodu";
	public static String KEY_MEIHUA="meihua";
	public static String KEY_SUDU="sudu";
	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_normalset);
		// The order matters: initView creates the presenter that initCheck uses. initLisener runs
		// before initCheck, so when the loaded config checks buttons, onCheckedChanged records
		// current*Rb, colors them white, and writes and posts the config.
		initView();
		initLisener();
		initCheck();
		initSlipBtnLisener();
	}
	/**
	 * Each handler reads the switch's isOpened state at click time and acts on that value. Every
	 * handler uses userConfig, so initView(UserConfig) must have run first.
	 */
	private void initSlipBtnLisener() {
		onlyMineButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opened maps to ONLY_WATCH_MINE_TRUE and closed maps to ONLY_WATCH_MINE_FAULE, the
				// same mapping initWatchState reads back.
				boolean isOpen = onlyMineButton.isOpened();
				if(isOpen){
					userConfig.setWatchState(UserConfigParameter.WatchState.ONLY_WATCH_MINE_TRUE);
				}else{
					userConfig.setWatchState(UserConfigParameter.WatchState.ONLY_WATCH_MINE_FAULE);
				}
				// The config is saved through the presenter first and then posted, so subscribers
				// receive the value that was just stored.
				normalSetPresenter.updateUserConfig(userConfig);
				sendToMainActivity(userConfig);
			}
		});
		heightRangButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isOpen = heightRangButton.isOpened();
				// Opening checks little1kRb and stores its range value L_1K, since no change event
				// fires when it is already checked.
				// Closing stores CLOSE, which initHeightState reads as the filter being off.
				if(isOpen){
					little1kRb.setChecked(true);
					userConfig.setHeightRange(UserConfigParameter.HeightRange.L_1K);
					heightDetailLayout.expand();
				}else{
					userConfig.setHeightRange(UserConfigParameter.HeightRange.CLOSE);
					heightDetailLayout.collapse();
				}
				normalSetPresenter.updateUserConfig(userConfig);
				sendToMainActivity(userConfig);
			}
		});

		// The shishi switch controls the ll_add panel that holds the gaodu and sudu switches.
		shishiButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isOpen=shishiButton.isOpened();
				if(isOpen){
					ll_add.setVisibility(View.VISIBLE);
				}else{
					ll_add.setVisibility(View.GONE);

				}
				//给normalClass设置flag
				if(isOpen) {
					normalClass.setFlag(1);
					// Only the opening branch calls updateUserConfig. Both branches post
					// userConfig and then normalClass.
					normalSetPresenter.updateUserConfig(userConfig);
					sendToMainActivity(userConfig);
					sendChangedtog(normalClass);
				}else{
					normalClass.setFlag(0);
					sendToMainActivity(userConfig);
					sendChangedtog(normalClass);
				}
				// Both child switches and their stored keys are forced to the master state.
				// Opening shishi therefore turns gaodu and sudu on, and closing it turns both off.
				gaoduButton.setOpened(isOpen);
				suduButton.setOpened(isOpen);

					SpUtils.putBoolean(NormalSetActivity.this,KEY_GAODU, isOpen);
					SpUtils.putBoolean(NormalSetActivity.this,KEY_SUDU, isOpen);

				// The flag is saved so that getsp can reopen the switch and panel on the next
				// launch.
				setsp(normalClass.getFlag());
			}
	});

		meihuaButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean isOpen = meihuaButton.isOpened();
				// A dialog is shown only when the switch opens, but the state is stored in both
				// cases. getsp treats a missing value as true.
				if (isOpen){
					MeihuaDialog dialog = new MeihuaDialog(NormalSetActivity.this, R.style.MyDialog);
					dialog.show();
				}
					SpUtils.putBoolean(NormalSetActivity.this,KEY_MEIHUA, isOpen);

			}
		});

		gaoduButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean isOpen = gaoduButton.isOpened();
					SpUtils.putBoolean(NormalSetActivity.this,KEY_GAODU, isOpen);

					// Once both child switches are off, the panel hides and the master switch
					// closes. getsp applies the same rule when restoring. The FLAG preference is
					// not rewritten here.
					if (gaoduButton.isOpened() == false && suduButton.isOpened() == false) {
						ll_add.setVisibility(View.GONE);
						shishiButton.setOpened(false);
					}
					sendToMainActivity(userConfig);
				}
		});
		suduButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean isOpen = suduButton.isOpened();
					SpUtils.putBoolean(NormalSetActivity.this,KEY_SUDU, isOpen);

					if (gaoduButton.isOpened() == false && suduButton.isOpened() == false) {
						ll_add.setVisibility(View.GONE);
						shishiButton.setOpened(false);
					}
					sendToMainActivity(userConfig);
				}
		});

	}

	//保存状态
	private void setsp(int sp) {
		SharedPreferences sharedPreferences = getSharedPreferences("FLAG", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt("flag", sp);
		edit.commit();
	}

	private void initCheck() {
		// Loads the stored config for the user named by Constant.USERNAME. The config comes back
		// through initView(UserConfig).
		normalSetPresenter.init(Constant.USERNAME);
	}


	/**
	 * Restores the blue_with color on the previously selected button. The null case covers the
	 * first selection in a group.
	 */
	private void resetLastRadioBtn(RadioButton radioButton){
		if(radioButton != null)
			radioButton.setTextColor(getResources().getColor(R.color.blue_with));
	}
	
	/**
	 * The key picks which config field and which current*Rb to update, and position is the
	 * UserConfigParameter constant. For example, ("setinfo.sudu", MILE_HOUR) sets currentSpeedRb
	 * to that button and the speed to MILE_HOUR. An unknown key still colors the button white,
	 * saves the config and posts it.
	 */
	private void setCurrentRadioBtn(RadioButton radioButton,String key,int position){
		switch (key) {
		case "setinfo.sudu":
			currentSpeedRb = radioButton;
			userConfig.setSpeed(position);
			break;
		case "setinfo.jingweidu":
			currentLLRb = radioButton;
			userConfig.setLonggitudeLatitude(position);
			break;
		case "setinfo.haiba":
			currentSeaLevelRb = radioButton;
			userConfig.setSeaLevel(position);
			break;
		case "setinfo.juli":
			currentDistanceRb = radioButton;
			userConfig.setDistance(position);
			break;
		case "setinfo.height":
			currentHeightRb = radioButton;
			userConfig.setHeightRange(position);
			break;
		default:
			break;
		}
		radioButton.setTextColor(Color.WHITE);
		normalSetPresenter.updateUserConfig(userConfig);
		sendToMainActivity(userConfig);
	}
	
	private void initLisener(){
		// A single listener (this) serves all five groups. onCheckedChanged tells them apart by
		// group id.
		speedRg.setOnCheckedChangeListener(this);
		seaLevelRg.setOnCheckedChangeListener(this);
		distanceRg.setOnCheckedChangeListener(this);
		latitudeLongitudeRg.setOnCheckedChangeListener(this);
		heightRangeRg.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onDestroyActivity() {
		
	}
	
	public void click(View v){
		finish();
	}
	
	/**
	 * The presenter is created here, before initCheck needs it. getsp restores the switch states
	 * before any config is loaded.
	 */
	private void initView(){
		titleTv = (TextView) findViewById(R.id.activity_title);
		titleTv.setText(getResources().getString(R.string.general_settings));
		
		speedRg = (RadioGroup)findViewById(R.id.speed_rg);
		seaLevelRg = (RadioGroup)findViewById(R.id.sea_level_rg);
		distanceRg = (RadioGroup)findViewById(R.id.distance_rg);
		latitudeLongitudeRg = (RadioGroup)findViewById(R.id.latitude_longitude_rg);

		ktsRb = (RadioButton)findViewById(R.id.kts_rb);
		mileHourRb = (RadioButton)findViewById(R.id.mile_hour_rb);
		kmHourRb = (RadioButton)findViewById(R.id.km_hour_rb);
		
		feetRb = (RadioButton)findViewById(R.id.feet_rb);
		metresRb  = (RadioButton)findViewById(R.id.metres_rb);
		
		mileRb = (RadioButton)findViewById(R.id.mile_rb);
		kmRb = (RadioButton)findViewById(R.id.km_rb);
		
		degreeRb = (RadioButton) findViewById(R.id.degree_rb);
		decimalRb = (RadioButton)findViewById(R.id.decimal_rb);
		
		onlyMineButton = (SwitchView) findViewById(R.id.only_mine_switch_btn);
		heightRangButton = (SwitchView) findViewById(R.id.height_range_switch_btn);
		shishiButton = (SwitchView) findViewById(R.id.shishi_switch_btn);
		meihuaButton = (SwitchView) findViewById(R.id.meihua_switch_btn);
		gaoduButton = (SwitchView) findViewById(R.id.gaodu_switch_btn);
		suduButton = (SwitchView) findViewById(R.id.sudu_switch_btn);
		ll_add = (LinearLayout)findViewById(R.id.ll_add);
		little1kRb = (RadioButton)findViewById(R.id.litile_1k_rb);
		r1kTo3kRb = (RadioButton)findViewById(R.id.r1k_to_3k_rb);
		big3kRb = (RadioButton)findViewById(R.id.big_3k_rb);
		heightRangeRg = (RadioGroup)findViewById(R.id.height_range_rg);
		heightDetailLayout = (CollapsableLinearLayout)findViewById(R.id.height_range_detail_layout);
		normalSetPresenter = new NormalSetPresenter(this);

		getsp();
	}


	//读取状态

	private void getsp() {
		SharedPreferences shared = getSharedPreferences("FLAG", Context.MODE_PRIVATE);
		// A missing "flag" counts as 0, so the shishi switch starts closed and the panel starts
		// hidden.
		int sp = shared.getInt("flag", 0);
		if(sp==1){
			shishiButton.setOpened(true);
			ll_add.setVisibility(View.VISIBLE);
		}else {
			shishiButton.setOpened(false);
			ll_add.setVisibility(View.GONE);
		}
		// gaodu and sudu default to off, and meihua defaults to on.
		boolean gaoduOpened = SpUtils.getBoolean(this, KEY_GAODU, false);
		boolean meihuaOpened = SpUtils.getBoolean(this, KEY_MEIHUA, true);
		boolean suduOpened = SpUtils.getBoolean(this, KEY_SUDU, false);
			gaoduButton.setOpened(gaoduOpened);
			suduButton.setOpened(suduOpened);
			meihuaButton.setOpened(meihuaOpened);

		//如果执行状态下高度，速度都没有开启则多功能菜单收缩
		if(gaoduOpened==false&&suduOpened==false){
			ll_add.setVisibility(View.GONE);
			shishiButton.setOpened(false);
		}
			}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.height_range_rg:
			if(currentHeightRb == null || currentHeightRb.getId() != checkedId){
				resetLastRadioBtn(currentHeightRb);
				switch (checkedId) {
				case R.id.litile_1k_rb:
					setCurrentRadioBtn(little1kRb,"setinfo.height",UserConfigParameter.HeightRange.L_1K);
					break;
				case R.id.r1k_to_3k_rb:
					setCurrentRadioBtn(r1kTo3kRb,"setinfo.height",UserConfigParameter.HeightRange.R_1K_TO_3K);
					break;
				case R.id.big_3k_rb:
					setCurrentRadioBtn(big3kRb,"setinfo.height",UserConfigParameter.HeightRange.BIG_3K);
					break;
				default:
					break;
				}
				
			}
			break;
		case R.id.speed_rg:
			if(currentSpeedRb == null || currentSpeedRb.getId() != checkedId){
				resetLastRadioBtn(currentSpeedRb);
				switch (checkedId) {
				case R.id.kts_rb:
					setCurrentRadioBtn(ktsRb,"setinfo.sudu",UserConfigParameter.Speed.KTS);
					break;
				case R.id.mile_hour_rb:
					setCurrentRadioBtn(mileHourRb,"setinfo.sudu",UserConfigParameter.Speed.MILE_HOUR);
					break;
				case R.id.km_hour_rb:
					setCurrentRadioBtn(kmHourRb,"setinfo.sudu",UserConfigParameter.Speed.KM_HOUR);
					break;
				default:
					break;
				}
				
			}
			break;
		case R.id.sea_level_rg:
			if(currentSeaLevelRb == null || currentSeaLevelRb.getId() != checkedId){
				resetLastRadioBtn(currentSeaLevelRb);
				switch (checkedId) {
				case R.id.feet_rb:
					setCurrentRadioBtn(feetRb,"setinfo.haiba",UserConfigParameter.SeaLevel.FEET);
					break;
				case R.id.metres_rb:
					setCurrentRadioBtn(metresRb,"setinfo.haiba",UserConfigParameter.SeaLevel.METRES);
					break;
				default:
					break;
				}
				
			}
			break;
		case R.id.distance_rg:
			if(currentDistanceRb == null || currentDistanceRb.getId() != checkedId){
				resetLastRadioBtn(currentDistanceRb);
				switch (checkedId) {
				case R.id.mile_rb:
					setCurrentRadioBtn(mileRb,"setinfo.juli",UserConfigParameter.Distance.MILE);
					break;
				case R.id.km_rb:
					setCurrentRadioBtn(kmRb,"setinfo.juli",UserConfigParameter.Distance.KM);
					break;
				default:
					break;
				}
				
			}
			break;
		case R.id.latitude_longitude_rg:
			if(currentLLRb == null || currentLLRb.getId() != checkedId){
				resetLastRadioBtn(currentLLRb);
				switch (checkedId) {
				case R.id.degree_rb:
					setCurrentRadioBtn(degreeRb,"setinfo.jingweidu",UserConfigParameter.LatitudeLongitude.DEGREE);
					break;
				case R.id.decimal_rb:
					setCurrentRadioBtn(decimalRb,"setinfo.jingweidu",UserConfigParameter.LatitudeLongitude.DECIMAL);
					break;
				default:
					break;
				}
				
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initView(UserConfig userConfig) {
		this.userConfig = userConfig;
		int watchState = userConfig.getWatchState();
		initWatchState(watchState);
		int height = userConfig.getHeightRange();
		initHeightState(height);
		int speedState = userConfig.getSpeed();
		initSpeedState(speedState);
		int seaLevelState = userConfig.getSeaLevel();
		initSeaLevelState(seaLevelState);
		int distanceState = userConfig.getDistance();
		initDistanceState(distanceState);
		int latitudeLongitudeState = userConfig.getLonggitudeLatitude();
		initLaLoState(latitudeLongitudeState);
	}

	/**
	 * setChecked here fires onCheckedChanged, which sets currentLLRb and writes the same value
	 * back to the config. The sibling init*State methods behave the same way.
	 */
	private void initLaLoState(int laLoState) {
		switch (laLoState) {
		case UserConfigParameter.LatitudeLongitude.DEGREE:
			degreeRb.setChecked(true);
			break;
		case UserConfigParameter.LatitudeLongitude.DECIMAL:
			decimalRb.setChecked(true);
			break;
		default:
			break;
		}
	}

	private void initDistanceState(int distanceState) {
		switch (distanceState) {
		case UserConfigParameter.Distance.MILE:
			mileRb.setChecked(true);
			break;
		case UserConfigParameter.Distance.KM:
			kmRb.setChecked(true);
			break;
		default:
			break;
		}
	}

	private void initSeaLevelState(int seaLevel) {
		switch (seaLevel) {
		case UserConfigParameter.SeaLevel.FEET:
			feetRb.setChecked(true);
			break;
		case UserConfigParameter.SeaLevel.METRES:
			metresRb.setChecked(true);
			break;
		default:
			break;
		}
	}

	private void initSpeedState(int speedState) {
		switch (speedState) {
		case UserConfigParameter.Speed.KTS:
			ktsRb.setChecked(true);
			break;
		case UserConfigParameter.Speed.MILE_HOUR:
			mileHourRb.setChecked(true);
			break;
		case UserConfigParameter.Speed.KM_HOUR:
			kmHourRb.setChecked(true);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Opening the switch here does not run its click handler. Only the explicit expand or collapse
	 * changes the panel.
	 */
	private void initHeightState(int height) {
		switch (height) {
		// CLOSE means the height filter is off. The other values select little1kRb, r1kTo3kRb and
		// big3kRb and expand the detail panel.
		case UserConfigParameter.HeightRange.CLOSE:
			heightRangButton.setOpened(false);
			heightDetailLayout.collapse();
			break;
		case UserConfigParameter.HeightRange.L_1K:
			heightRangButton.setOpened(true);
			little1kRb.setChecked(true);
			heightDetailLayout.expand();
			break;
		case UserConfigParameter.HeightRange.R_1K_TO_3K:
			heightRangButton.setOpened(true);
			r1kTo3kRb.setChecked(true);
			heightDetailLayout.expand();
			break;
		case UserConfigParameter.HeightRange.BIG_3K:
			heightRangButton.setOpened(true);
			big3kRb.setChecked(true);
			heightDetailLayout.expand();
			break;
		default:
			break;
		}
	}

	/**
	 * Any value other than the two constants leaves the switch as getsp or the layout set it.
	 */
	private void initWatchState(int watchState) {
		switch (watchState) {
		case UserConfigParameter.WatchState.ONLY_WATCH_MINE_TRUE:
			onlyMineButton.setOpened(true);
			break;
		case UserConfigParameter.WatchState.ONLY_WATCH_MINE_FAULE:
			onlyMineButton.setOpened(false);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Posts the same UserConfig instance that this screen keeps changing, not a snapshot of it.
	 */
	private void sendToMainActivity(UserConfig userConfig){
		EventBus.getDefault().post(userConfig);
	}

	/**
	 * Posts the NormalClass instance whose flag was just set by the shishi switch.
	 */
	private void sendChangedtog(NormalClass normalClass){
		EventBus.getDefault().post(normalClass);
	}
}
