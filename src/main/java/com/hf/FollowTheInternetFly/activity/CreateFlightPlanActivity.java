/*
 * Collects the fields of a flight plan and hands them to CreateFightPlanePresenter, which shows
 * the pickers, decides when the complete button is enabled and uploads the plan. The fields are
 * the registration number, date, begin and end times, task type, captain, optional details, route
 * mid-points and three photo slots. The activity is the presenter's view: the presenter reads the
 * form through the getters here and drives the popups and button state through the show, hide and
 * set methods. Every edit calls showOrHiddenCompleteBtn so the button tracks the form. Other
 * screens report back through EventBus events, registered in onCreateActivity and unregistered in
 * onDestroyActivity. Route points and the bitmap being viewed go out through MemoryCache. In edit
 * mode the plan is also read from MemoryCache.
 */
package com.hf.FollowTheInternetFly.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.Icommon.ICameraTypeSelectLisener;
import com.hf.FollowTheInternetFly.Icommon.IDateChangeLisener;
import com.hf.FollowTheInternetFly.domain.FlightPlan;
import com.hf.FollowTheInternetFly.domain.MidPoint;
import com.hf.FollowTheInternetFly.event.AddFlightPlanEvent;
import com.hf.FollowTheInternetFly.event.ChangeFlightPlanEvent;
import com.hf.FollowTheInternetFly.event.ImgClearEvent;
import com.hf.FollowTheInternetFly.event.MidPointEvent;
import com.hf.FollowTheInternetFly.event.PlaneNumberEvent;
import com.hf.FollowTheInternetFly.event.PutFlightPlanErrEvent;
import com.hf.FollowTheInternetFly.event.UpdateFlighPlanErrEvent;
import com.hf.FollowTheInternetFly.mvp.views.ICreateFightPlaneView;
import com.hf.FollowTheInternetFly.presenter.CreateFightPlanePresenter;
import com.hf.FollowTheInternetFly.presenter.ICreateFightPlanePresenter;
import com.hf.FollowTheInternetFly.utils.BitmapUtils;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.FlightPlanValue;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.view.CameraTypeWindow;
import com.hf.FollowTheInternetFly.view.CollapsableLinearLayout;
import com.hf.FollowTheInternetFly.view.CustomDialog;
import com.hf.FollowTheInternetFly.view.DateSelectWindow;
import com.hf.FollowTheInternetFly.view.RadioGroup;
import com.hf.FollowTheInternetFly.view.TimeSelectWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity is itself the listener for clicks, date and time picks, radio changes, text
 * changes, camera-source choice and touches, so the handlers below tell sources apart by view id
 * or by the currentType and currentSelectImg state.
 */
public class CreateFlightPlanActivity extends BaseActivity implements ICreateFightPlaneView, View.OnClickListener,
        IDateChangeLisener,RadioGroup.OnCheckedChangeListener,TextWatcher,ICameraTypeSelectLisener,View.OnTouchListener{
    private CameraTypeWindow cameraTypeWindow;
    /**
     * Stays null in add mode; in edit mode reLoadUi takes it from MemoryCache and getFlightPlan
     * hands it to the presenter.
     */
    private FlightPlan flightPlan=null;
    /**
     * Route mid-points; replaced whenever a MidPointEvent arrives and pushed to MemoryCache before
     * the route screen opens.
     */
    private List<MidPoint> points=new ArrayList<> ();
    private RadioGroup typeRadioGroup;
    private  ICreateFightPlanePresenter createFightPlanePresenter;
    private Button taskDetailBtn,otherDetailBtn;
    private TextView beiginTv,endTv;
    private CollapsableLinearLayout taskDetailLayout,otherDetailLayout;
    private DateSelectWindow dateSelectWindow;
    private TimeSelectWindow timeSelectWindow;
    private TextView flightPlaneDateTv,registerNumberTv,routeTv;
    private EditText captainEt,coCaptainEt,peopleNumEt,preGasEt,exLoadEt,taskDetailEt;
    private static final String NON="NON";
    /**
     * Records which field the shared TimeSelectWindow is editing: BEIGIN, END, or NON when none;
     * changeTime ignores picks while it is NON.
     */
    private String currentType=NON;
    private static final String BEIGIN="开始";
    private static final String END="结束";
    private ImageView backImageView;
    private TextView titleTextView,completeTv;
    /**
     * Empty until a task type is loaded or a radio button is checked; getTaskType returns it as
     * is.
     */
    private String currentTaskTpye="";
    private  ImageView leftImg, midImg, rightImg;
    private CustomDialog exitDialog;
    public static final String LEFT="左侧";
    public static final String MID="中间";
    public static final String RIGHT="右侧";
    /**
     * Request codes that let onActivityResult tell an album pick from a camera capture.
     */
    private static int REQUEST_CODE_PICK_IMAGE = 100;
    private static int REQUEST_CODE_CAPTURE_CAMEIA = 101;
    /**
     * Maps a slot label (LEFT, MID, RIGHT) to its bitmap; a missing entry means the slot is empty,
     * which decides whether selectImg picks a new image or opens the viewer.
     */
    private Map<String,Bitmap> imgMap=new HashMap<> ();
    private boolean isADD=true;
    public static final String NONIMG="NON";
    /**
     * Slot that is waiting for an image or being viewed. It is static, so it is shared by every
     * instance of this activity, and it is reset to the "NON" value after each result or clear.
     */
    public static String currentSelectImg=NONIMG;
    /**
     * Bitmap decoded from the latest activity result; cleared at the start of each result so an
     * earlier image is never reused.
     */
    private Bitmap photo=null;
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Views must exist before listeners are attached and data is filled in. Listeners go on
        // before initData, so the texts set while reloading a plan already reach the presenter,
        // which initData creates first.
        setContentView(R.layout.activity_create_fight_plan);
        EventBus.getDefault().register(this);
        initView();
        initLisener();
        initData();
        initExitDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && (
                dateSelectWindow.isShowing() || timeSelectWindow.isShowing()||
                        cameraTypeWindow.isShowing())) {
                hideCameraTypeWindow();
                hideDateWindow();
                hideTimeWindow();
                isExit = true;
        }
        return isExit ? true : super.onKeyDown(keyCode, event);
    }
    /**
     * Builds the confirmation shown by the title-bar back icon; only the positive button finishes
     * the activity.
     */
    private void initExitDialog() {
        CustomDialog.Builder ibuilder=new CustomDialog.Builder(this);
        ibuilder.setTitle(R.string.prompt);
        ibuilder.setMessage(R.string.exit_plane_info);
        ibuilder.setPositiveButton(R.string.exit_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               finish();
                dialogInterface.dismiss();
            }
        });
        ibuilder.setNegativeButton(R.string.exit_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
      exitDialog=ibuilder.create();
    }
    /**
     * Fills the date and begin fields with the current date and time. An intent extra equal to the
     * add marker selects add mode. Any other value, including a missing extra, selects edit mode
     * and reloads the plan.
     */
    private void initData(){
        createFightPlanePresenter=new CreateFightPlanePresenter(this);
        flightPlaneDateTv.setText(DateUtils.getCurrentDate());
        beiginTv.setText(DateUtils.getCurrentTime());
        String str=getIntent().getStringExtra(FlightPlanValue.INTENT_CHANGE_OR_ADD);
        if(str!=null&&str.equals("添加")){
            isADD=true;
            titleTextView.setText("新建飞行计划");
        }else{
            titleTextView.setText("修改飞行计划");
            isADD=false;
            reLoadUi();
        }
    }
    /**
     * The button is disabled last because setting texts and the radio check fires watchers that
     * may enable it; an untouched reloaded plan therefore starts with complete disabled.
     */
    private void reLoadUi(){
         flightPlan=MemoryCache.getFlightPlan();
        mustSet(flightPlan);
        noMustSet(flightPlan);
        points=flightPlan.getMidPoints();
        setCompleteBtnNon();
    }
    /**
     * Fills each optional field only when its value is non-empty or non-zero, and expands the
     * matching section so the loaded value is visible. A stored people count of 0 leaves the field
     * blank, which getPeopleNum reads back as 0.
     */
    private void noMustSet(FlightPlan flightPlan){
        if(flightPlan.getDesc()!=null&&!flightPlan.getDesc().equals("")){
            taskDetailEt.setText(flightPlan.getDesc());
            showTaskDetail();
            setTaskBtnCloseBg();
        }
        if(flightPlan.getCopilot()!=null&&!flightPlan.getCopilot().equals("")){
            coCaptainEt.setText(flightPlan.getCopilot());
            showOtherDetail();
            setOtherBtnCloseBg();
        }
        if(flightPlan.getPeoNum()!=0){
            peopleNumEt.setText(""+flightPlan.getPeoNum());
            showOtherDetail();
            setOtherBtnCloseBg();
        }
        if(flightPlan.getPreGas()!=0){
            preGasEt.setText(""+flightPlan.getPreGas());
            showOtherDetail();
            setOtherBtnCloseBg();
        }
        if(flightPlan.getExtLoad()!=null&&!flightPlan.getExtLoad().equals("")){
            exLoadEt.setText(flightPlan.getExtLoad());
            showOtherDetail();
            setOtherBtnCloseBg();
        }
    }
    /**
     * Timestamps are held in seconds. Multiplying by the long literal 1000L makes the product
     * long, so 1500000000 s becomes 1500000000000 ms without int overflow.
     */
    private void mustSet(FlightPlan flightPlan){
        registerNumberTv.setText(flightPlan.getPlaneId());
        flightPlaneDateTv.setText(DateUtils.changeMillisToDate(flightPlan.getStartTsp()*1000L));
        beiginTv.setText(DateUtils.changeMillisToTime(flightPlan.getStartTsp()*1000L));
        endTv.setText(DateUtils.changeMillisToTime(flightPlan.getEndTsp()*1000L));
        currentTaskTpye=flightPlan.getTaskType();
        // Checking the radio button also fires onCheckedChanged, which sets currentTaskTpye back
        // to the same string.
        changeCheck(currentTaskTpye);
        captainEt.setText(flightPlan.getCaptain());
        createFightPlanePresenter.updateFlightNumberState();
    }
    private void initView() {
        taskDetailLayout= (CollapsableLinearLayout) findViewById(R.id.task_detail_layout);
        otherDetailLayout= (CollapsableLinearLayout) findViewById(R.id.other_layout);
        taskDetailBtn= (Button) findViewById(R.id.task_detail_btn);
        otherDetailBtn= (Button) findViewById(R.id.other_detail_btn);
        dateSelectWindow=new DateSelectWindow(this,this);
        timeSelectWindow=new TimeSelectWindow(this,this);
        flightPlaneDateTv= (TextView) findViewById(R.id.flight_plane_date_tv);
        beiginTv= (TextView) findViewById(R.id.beigin_tv);
        endTv= (TextView) findViewById(R.id.end_tv);
        typeRadioGroup= (RadioGroup) findViewById(R.id.type_rg);
        captainEt= (EditText) findViewById(R.id.captain_et);
        coCaptainEt= (EditText) findViewById(R.id.co_captain_et);
        registerNumberTv= (TextView) findViewById(R.id.registration_number_tv);
        backImageView= (ImageView) findViewById(R.id.activity_btn_back);
        titleTextView= (TextView) findViewById(R.id.activity_title);
        completeTv= (TextView) findViewById(R.id.activity_btn_action);
        // The complete button starts visible but disabled and drawn at alpha 100 of 255, the same
        // look as setCompleteBtnNon.
        completeTv.setVisibility(View.VISIBLE);
        completeTv.setBackgroundResource(R.drawable.complete_bg);
        completeTv.getBackground().setAlpha(100);
        completeTv.setEnabled(false);
        leftImg = (ImageView) findViewById(R.id.camera_left_iv);
        midImg = (ImageView) findViewById(R.id.camera_mid_iv);
        rightImg = (ImageView) findViewById(R.id.camera_right_iv);
        cameraTypeWindow=new CameraTypeWindow(this,this);
        peopleNumEt= (EditText) findViewById(R.id.people_num_et);
        preGasEt= (EditText) findViewById(R.id.pre_gas_et);
        exLoadEt= (EditText) findViewById(R.id.ex_load_et);
        taskDetailEt= (EditText) findViewById(R.id.task_detail_et);
        routeTv= (TextView) findViewById(R.id.route_tv);
    }
    private void initLisener(){
        taskDetailBtn.setOnClickListener(this);
        otherDetailBtn.setOnClickListener(this);
        flightPlaneDateTv.setOnClickListener(this);
        beiginTv.setOnClickListener(this);
        endTv.setOnClickListener(this);
        typeRadioGroup.setOnCheckedChangeListener(this);
        backImageView.setOnClickListener(this);
        completeTv.setOnClickListener(this);
        leftImg.setOnClickListener(this);
        midImg.setOnClickListener(this);
        rightImg.setOnClickListener(this);
        registerNumberTv.setOnClickListener(this);
        routeTv.setOnClickListener(this);
        taskDetailEt.setOnTouchListener(this);
        // Captain, copilot and external load share the activity's own afterTextChanged, which caps
        // them at 25 characters. People count gets both the range check and the plain watcher.
        // Pre-gas and task detail get only the plain watcher, with no length cap.
        captainEt.addTextChangedListener(this);
        coCaptainEt.addTextChangedListener(this);
        exLoadEt.addTextChangedListener(this);
        //检查人数的输入范围
        peopleNumEt.addTextChangedListener(new NumberTextWatcher());
        TextChangeWatcher textChangeWatcher=new TextChangeWatcher();
        taskDetailEt.addTextChangedListener(textChangeWatcher);
        peopleNumEt.addTextChangedListener(textChangeWatcher);
        preGasEt.addTextChangedListener(textChangeWatcher);
    }
    @Override
    public void showTaskDetail() {
        if(taskDetailLayout!=null&&!taskDetailLayout.isExpanded()){
            taskDetailLayout.expand();
        }
    }
    @Override
    public void hideTaskDetail() {
        if(taskDetailLayout!=null&&taskDetailLayout.isExpanded()){
            taskDetailLayout.collapse();
        }
    }
    @Override
    public void showOtherDetail() {
        if(otherDetailLayout!=null&&!otherDetailLayout.isExpanded()){
            otherDetailLayout.expand();
        }
    }
    @Override
    public void hideOtherDetail() {
        if(otherDetailLayout!=null&&otherDetailLayout.isExpanded()){
            otherDetailLayout.collapse();
        }
    }
    @Override
    public void onClick(View view) {
            switch (view.getId()){
                case R.id.registration_number_tv:
                    Intent intent=new Intent(this,FlightPlaneNumberActivity.class);
                    intent.putExtra(FlightPlanValue.INTENT_TAG,"新建");
                    startActivity(intent);
                    break;
                case R.id.flight_plane_date_tv:
                    createFightPlanePresenter.showDatePicker();
                    break;
                case R.id.beigin_tv:
                    createFightPlanePresenter.showBeiginTime();
                    break;
                case R.id.end_tv:
                    createFightPlanePresenter.showEndTime();
                    break;
                case R.id.task_detail_btn:
                    createFightPlanePresenter.toggleTaskDetail();
                    break;
                case R.id.other_detail_btn:
                    createFightPlanePresenter.toggleOtherDetail();
                    break;
                case R.id.route_tv:
                    // Points are saved first so the route screen can read the current list from
                    // MemoryCache.
                    MemoryCache.saveMidPoints(points);
                    startActivity(new Intent(this,FlightPlaneRouteActivity.class));
                    break;
                case R.id.camera_left_iv:
                    selectImg(LEFT);
                    break;
                case R.id.camera_mid_iv:
                    selectImg(MID);
                    break;
                case R.id.camera_right_iv:
                    selectImg(RIGHT);
                    break;
                case R.id.activity_btn_back:
                   // Unlike the hardware back key, which leaves directly when no popup is open,
                   // the title-bar back icon always asks for confirmation.
                   exitDialog.show();
                    break;
                case R.id.activity_btn_action:
                    createFightPlanePresenter.uploadToNet();
                    break;
            }
    }
    @Override
    public boolean getTaskDetailIsVisiable() {
        return taskDetailLayout.expanded;
    }
    @Override
    public boolean getOtherDetailIsVisiable() {
        return otherDetailLayout.expanded;
    }
    @Override
    public void setTaskBtnCloseBg() {
        taskDetailBtn.setBackgroundResource(R.drawable.fight_plane_close_bg);
    }
    @Override
    public void setTaskBtnOpenBg() {
        taskDetailBtn.setBackgroundResource(R.drawable.fight_plane_open_bg);
    }
    @Override
    public void setOtherBtnCloseBg() {
        otherDetailBtn.setBackgroundResource(R.drawable.fight_plane_close_bg);
    }
    @Override
    public void setOtherBtnOpenBg() {
        otherDetailBtn.setBackgroundResource(R.drawable.fight_plane_open_bg);
    }
    @Override
    public void showDatePopuwindow() {
        if(dateSelectWindow!=null&&!dateSelectWindow.isShowing()){
            dateSelectWindow.showAtLocation(flightPlaneDateTv, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void changeDateTo(String text) {
        if(text!=null&&!text.equals("")){
            flightPlaneDateTv.setText(text);
        }
        createFightPlanePresenter.showOrHiddenCompleteBtn();
        createFightPlanePresenter.updateFlightNumberState();
    }
    @Override
    public void changeTime(String text) {
       if(!currentType.equals(NON)){
           if(currentType.equals(BEIGIN)){
               beiginTv.setText(text);
           }else{
               endTv.setText(text);
           }
           createFightPlanePresenter.showOrHiddenCompleteBtn();
           createFightPlanePresenter.updateFlightNumberState();
        }
    }

    @Override
    public String getCurrentPlaneDate() {
        return flightPlaneDateTv.getText().toString().trim();
    }
    @Override
    public void initDateSelectWindow(String year, String mouth, String day) {
      if(dateSelectWindow!=null) {
          dateSelectWindow.setCurrentDate(year, mouth, day);
      }
    }
    @Override
    public void showBeiginTimeWindow() {
        currentType=BEIGIN;
        timeSelectWindow.showAtLocation( flightPlaneDateTv, Gravity.BOTTOM, 0, 0);
    }
    @Override
    public void showEndTimeWindow() {
        currentType=END;
        timeSelectWindow.showAtLocation(flightPlaneDateTv, Gravity.BOTTOM, 0, 0);
    }
    @Override
    public void hideTimeWindow() {
        currentType=NON;
        if(timeSelectWindow!=null){
            if(timeSelectWindow.isShowing()){
                timeSelectWindow.dismiss();
            }
        }
    }
    @Override
    public void hideDateWindow() {
        if(dateSelectWindow!=null){
            if(dateSelectWindow.isShowing()){
                dateSelectWindow.dismiss();
            }
        }
    }
    @Override
    public String getBeiginTime() {
        return beiginTv.getText().toString().trim();
    }
    @Override
    public String getEndTime() {
        return endTv.getText().toString().trim();
    }
    @Override
    public void initTimeSelectWindow(String hour, String minus) {
       timeSelectWindow.setCurrentDate(hour, minus);
    }
    /**
     * An empty slot is remembered and the presenter shows the source chooser. A filled slot puts
     * its bitmap in MemoryCache and opens the viewer, which may post an ImgClearEvent that empties
     * this slot.
     */
    public void selectImg(String imgPosition) {
    if(imgMap.get(imgPosition)==null){
        currentSelectImg=imgPosition;
        createFightPlanePresenter.showCameraType();
    }else {
        Intent intent=new Intent(this,FlightPlaneShowCameraActivity.class);
        MemoryCache.saveBitmapToMemory(imgMap.get(imgPosition));
        currentSelectImg=imgPosition;
        startActivity(intent);
    }

    }
    /**
     * Maps a stored task-type string to its radio button; a string not listed checks nothing and
     * leaves the group as it was.
     */
    public void changeCheck(String type){
        switch (type){
            case "航空救援":
                typeRadioGroup.check(R.id.aviation_rescue_rb);
            break;
            case "空中观光":
                typeRadioGroup.check(R.id.air_travel_rb);
            break;
            case "航空拍摄":
                typeRadioGroup.check(R.id.aerial_photo_rb);
            break;
            case "电力巡线":
                typeRadioGroup.check(R.id.power_line_rb);
            break;
            case "物探":
                typeRadioGroup.check(R.id.geophysical_prospecting_rb);
            break;
            case "培训/训练":
                typeRadioGroup.check(R.id.training_rb);
            break;
            case "商务包机":
                typeRadioGroup.check(R.id.business_charter_rb);
            break;
            case "自定义":
                typeRadioGroup.check(R.id.cusom_rb);
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        createFightPlanePresenter.changeRouteTvState();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i){
            case R.id.aviation_rescue_rb:
                currentTaskTpye="航空救援";
            break;
            case R.id.air_travel_rb:
                currentTaskTpye="空中观光";
            break;
            case R.id.aerial_photo_rb:
                currentTaskTpye="航空拍摄";
            break;
            case R.id.power_line_rb:
                currentTaskTpye="电力巡线";
            break;
            case R.id.geophysical_prospecting_rb:
                currentTaskTpye="物探";
            break;
            case R.id.training_rb:
                currentTaskTpye="培训/训练";
            break;
            case R.id.business_charter_rb:
                currentTaskTpye="商务包机";
            break;
            case R.id.cusom_rb:
                currentTaskTpye="自定义";
            break;
        }
        createFightPlanePresenter.showOrHiddenCompleteBtn();
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(editable.length()>25){
            editable.delete(editable.length()-1,editable.length());
        }
        createFightPlanePresenter.showOrHiddenCompleteBtn();
    }
    @Override
    public String getRegisterNumber() {
        return registerNumberTv.getText().toString().trim();
    }
    @Override
    public String getTaskType() {
        return currentTaskTpye;
    }
    @Override
    public void setCompleteBtnNon() {
        completeTv.setEnabled(false);
        completeTv.getBackground().setAlpha(100);
    }
    @Override
    public void setCompleteBtnNormal() {
        completeTv.setEnabled(true);
        completeTv.getBackground().setAlpha(255);
    }
    @Override
    public String getPlaneCaptain() {
        return captainEt.getText().toString();
    }

    @Override
    public void onDestroyActivity() {
        clearBitmap();
        EventBus.getDefault().unregister(this);
        MemoryCache.resetPlaneNumberState();
        points=new ArrayList<> ();
        MemoryCache.clearIgnorePlanId();
    }
    /**
     * The bitmap previously in the slot is recycled before being replaced, so only one bitmap per
     * slot stays allocated; the caller shows the new one.
     */
    public void putImg(String tag,Bitmap bitmap){
        Bitmap b=imgMap.get(tag);
        if(b!=null){
            b.recycle();
        }
        imgMap.put(tag, bitmap);
    }
    /**
     * Recycles every stored bitmap and then empties the map; onDestroyActivity relies on this to
     * free all three slots.
     */
    public void clearBitmap(){
          if(imgMap!=null&&imgMap.size()>0){
              Iterator<Map.Entry<String, Bitmap>> iterator =imgMap.entrySet().iterator();
              while (iterator.hasNext()){
                  Map.Entry<String, Bitmap> entry= iterator.next();
                  Bitmap bitmap=entry.getValue();
                  bitmap.recycle();
              }
          }
        imgMap.clear();
    }
    /**
     * 从手机相册选取
     */
    protected void getImageFromAlbum() {
        // Asks any app that can pick an image; the result arrives under REQUEST_CODE_PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
         startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }
    /**
     * 通过拍照获取图像
     */
    protected void getImageFromCamera() {
        // The capture intent is launched only when external storage is mounted; otherwise a toast
        // is shown and currentSelectImg keeps its pending slot.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(
                    "android.media.action.IMAGE_CAPTURE");
            startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
                    Toast.LENGTH_LONG).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Success is judged only by the returned data and whether a bitmap could be decoded. A
        // cancelled pick with null data leaves photo null, so no slot changes.
        if(photo!=null){
            photo=null;
        }
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (data != null) {
                Uri uri = data.getData();
                if (!(uri == null)) {
                    try {
                        photo = BitmapUtils.getBitmapFormUri(this, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (photo == null) {
                        ToastUtils.showInfoToast(this, "图片读取失败,请重新选择");
                    }
                }
            }

        } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
            if (data != null) {
                    Uri uri = data.getData();
                    // For a capture, a returned Uri is decoded like an album pick; without one,
                    // the small bitmap under the extras key "data" is used. Missing extras show a
                    // toast and return early, before currentSelectImg is reset.
                    if (uri == null) {

                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            photo = (Bitmap) bundle.get("data");
                        } else {
                            Toast.makeText(getApplicationContext(), "err****",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {

                        try {
                            photo = BitmapUtils.getBitmapFormUri(this, uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            }
        }
        // The decoded image goes into the slot chosen in selectImg, replacing and recycling any
        // previous bitmap there.
        if (photo != null) {
            switch (currentSelectImg) {
                case LEFT:
                    putImg(LEFT,photo);
                    leftImg.setImageBitmap(photo);
                    break;
                case MID:
                    putImg(MID, photo);
                    midImg.setImageBitmap(photo);
                    break;
                case RIGHT:
                    putImg(RIGHT, photo);
                    rightImg.setImageBitmap(photo);
                    break;
            }
        }
        // NON and NONIMG hold the same value, so either marks no slot as pending.
        currentSelectImg=NON;
    }

    @Override
    public void changeToLocation() {
        getImageFromAlbum();
    }
    @Override
    public void changeToCamera() {
        getImageFromCamera();
    }
    @Override
    public void changeToCancel() {
         // Choosing cancel in the source chooser drops the pending slot.
         currentSelectImg=NON;
    }
    @Override
    public void showCameraTypeWindow() {
       if(cameraTypeWindow!=null&&!cameraTypeWindow.isShowing()){
           cameraTypeWindow.showAsCenterBlack(backImageView);
       }
    }
    @Override
    public void hideCameraTypeWindow() {
      if(cameraTypeWindow!=null&&cameraTypeWindow.isShowing()){
          cameraTypeWindow.dismiss();
      }
    }
    /**
     * Sent when the viewer clears an image. It relies on currentSelectImg still naming the slot
     * set by selectImg: the slot is reset to the add placeholder and its bitmap is recycled and
     * removed, so the next tap opens the chooser.
     */
    public void onEventMainThread(ImgClearEvent event){
        switch (currentSelectImg) {
            case LEFT:
                leftImg.setImageResource(R.drawable.add_bg);
                break;
            case MID:
                midImg.setImageResource(R.drawable.add_bg);
                break;
            case RIGHT:
                rightImg.setImageResource(R.drawable.add_bg);
                break;
        }
        Bitmap bitmap=imgMap.get(currentSelectImg);
        bitmap.recycle();
        imgMap.remove(currentSelectImg);
        currentSelectImg=NONIMG;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
      if(cameraTypeWindow!=null&&cameraTypeWindow.isShowing()){
          return true;
      }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Carries the registration number chosen in FlightPlaneNumberActivity; the number is trimmed
     * before display.
     */
    public void onEventMainThread(final PlaneNumberEvent planeNumberEvent){
                    if(planeNumberEvent!=null){
                        registerNumberTv.setText(planeNumberEvent.getPlaneId().trim());
                        createFightPlanePresenter.showOrHiddenCompleteBtn();
                    }
    }
    /**
     * A successful add closes the screen; a failure keeps the form so it can be resubmitted.
     */
    public void onEventMainThread(AddFlightPlanEvent event){
        if(event.isAddOk()){
            finish();
        }else{
            ToastUtils.showInfoToast(this,"新建飞行计划失败,请稍后重试");
        }
    }
    public void onEventMainThread(ChangeFlightPlanEvent event){
        if(event.isChangeOk()){
            finish();
        }else{
            ToastUtils.showInfoToast(this,"修改飞行计划失败,请稍后重试");
        }
    }
    /**
     * A transport-level failure shows the add or change message according to isADD.
     */
    public void onEventMainThread(PutFlightPlanErrEvent event){
        if(isADD){
            ToastUtils.showInfoToast(this,"新建飞行计划失败,请稍后重试");
        }else{
            ToastUtils.showInfoToast(this,"修改飞行计划失败,请稍后重试");
        }
    }
    /**
     * Only recalculates the complete button after any edit.
     */
    public class TextChangeWatcher implements  TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
         createFightPlanePresenter.showOrHiddenCompleteBtn();
        }
    }
    /**
     * A people count above 26 clears the field and shows a toast: 27 is cleared, 26 is kept. The
     * clear fires this watcher again with empty text, which skips both the check and the button
     * update.
     */
    public class NumberTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(!s.toString().equals("")){
                if(Integer.parseInt(s.toString())>26){
                    s.clear();
                    ToastUtils.showInfoToast(CreateFlightPlanActivity.this, "乘坐人数最多支持26人！");
                }
             createFightPlanePresenter.showOrHiddenCompleteBtn();
            }
        }
    }
    @Override
    public String getTaskDetailInfo() {
        return taskDetailEt.getText().toString().trim();
    }
    @Override
    public List<MidPoint> getRoute() {
        return points;
    }
    @Override
    public String getCopilot() {
        return coCaptainEt.getText().toString().trim();
    }
    @Override
    public int getPeopleNum() {
        return peopleNumEt.getText().toString().trim().equals("")?0:Integer.parseInt(peopleNumEt.getText().toString().trim());
    }
    @Override
    public int getPreGas() {
        return preGasEt.getText().toString().trim().equals("")?0:Integer.parseInt(preGasEt.getText().toString().trim());
    }
    @Override
    public String getExload() {
        return exLoadEt.getText().toString().trim();
    }
    @Override
    public boolean isADD() {
        return isADD;
    }
    @Override
    public FlightPlan getFlightPlan() {
        return flightPlan;
    }
    @Override
    public void setRouteInfo(String desc) {
        routeTv.setText(desc);
    }
    public void onEventMainThread(MidPointEvent event){
        if(event!=null){
            points=event.getMidPoints();
            createFightPlanePresenter.showOrHiddenCompleteBtn();
        }
    }

    /**
     * Compares the laid-out text height with the visible height minus padding. Text 600 px tall in
     * a 400 px box gives a difference of 200, and scrollY 0 passes 0 < 199, so the result is true.
     * Text 300 px tall gives -100, and at scrollY 0 both tests fail, so the result is false.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
            if(scrollDifference == 0) {
                return false;
            }
                return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.task_detail_et) {
                if (canVerticalScroll(taskDetailEt)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
             }
             return false;
            }
    /**
     * A failed update shows a generic submit-failed toast and leaves the form open.
     */
    public void onEventMainThread(UpdateFlighPlanErrEvent event) {
        ToastUtils.showInfoToast(this,"提交失败,请稍后重试！");
    }
}
