/*
 * Edits a color and a transparency setting for a map shape. initData seeds both from the Intent
 * extras "color", "trans", "isDraw" and "type", highlighting the matching transparency TextView
 * and checking the matching color button; later clicks update selectColor and selectTrans. Confirm
 * posts the pair on the default EventBus, as UpdateDrawColorEvent when isDraw is true and as
 * UpdateCollectionColorEvent otherwise, then finishes. Back finishes without posting.
 */
package com.hf.FollowTheInternetFly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.event.UpdateCollectionColorEvent;
import com.hf.FollowTheInternetFly.event.UpdateDrawColorEvent;
import com.hf.FollowTheInternetFly.view.RadioGroup;
import com.jakewharton.rxbinding.view.RxView;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

public class MapDetailSetingActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup colorRadioGroup;
    private TextView select_0_tv;
    private TextView select_15_tv;
    private TextView select_35_tv;
    private TextView select_50_tv;
    private TextView confirmBtn;
    private ImageView backIv;
    private TextView titleTv;
    /**
     * Current selections posted by dispathEvent: selectColor holds a lowercase color name, and
     * selectTrans holds one of "0", "15", "35" or "50", unless the Intent supplied some other
     * value.
     */
    private String selectColor;
    private String selectTrans;
    private String type;
    /**
     * Stays true unless the "isDraw" extra is false; the extra's default is also true.
     */
    boolean isDraw = true;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_map_detail_seting);
        // initView must run first because the helpers called from initData check radio buttons and
        // set backgrounds on the view fields.
        initView();
        initLisener();
        initData();
    }

    private void initData() {
        Intent intent = this.getIntent();
        String color = intent.getStringExtra("color");
        String trans = intent.getStringExtra("trans");
        isDraw = intent.getBooleanExtra("isDraw",true);
        // type is read before changeRbToCheck, which falls back on it when no color was passed.
        type = intent.getStringExtra("type");
        changeTransSelect(trans);
        changeRbToCheck(color);
        titleTv.setText("自定义设置");
    }

    private void initLisener() {
        colorRadioGroup.setOnCheckedChangeListener(this);
        select_0_tv.setOnClickListener(this);
        select_15_tv.setOnClickListener(this);
        select_35_tv.setOnClickListener(this);
        select_50_tv.setOnClickListener(this);
        RxView.clicks(confirmBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dispathEvent();
                finish();
            }
        });
        RxView.clicks(backIv).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });

    }
    private void dispathEvent(){
        // Either event carries the current selectColor and selectTrans, which can be null or an
        // unlisted value when the Intent gave nothing usable and the user changed nothing.
        if(isDraw){
            EventBus.getDefault().post(new UpdateDrawColorEvent(selectColor,selectTrans));
        }else{
            EventBus.getDefault().post(new UpdateCollectionColorEvent(selectColor,selectTrans));
        }
    }

    private void initView() {
        colorRadioGroup = (RadioGroup)findViewById(R.id.color_rg);
        select_0_tv = (TextView)findViewById(R.id.select_0_tv);
        select_15_tv = (TextView)findViewById(R.id.select_15_tv);
        select_35_tv = (TextView)findViewById(R.id.select_35_tv);
        select_50_tv = (TextView)findViewById(R.id.select_50_tv);
        confirmBtn = (TextView)findViewById(R.id.confirm_tv);
        backIv = (ImageView)findViewById(R.id.activity_btn_back);
        titleTv = (TextView)findViewById(R.id.activity_title);
    }

    @Override
    public void onDestroyActivity() {
        selectTrans = null;
        selectColor = null;
    }

    @Override
    public void onClick(View v) {
        // Only the four transparency TextViews are registered with this listener, so the cast
        // holds; the tapped view is highlighted before selectTrans takes its value.
        changeViewToinVisiable((TextView)v);
        switch (v.getId()){
            case R.id.select_0_tv:
                selectTrans = "0";
                break;
            case R.id.select_15_tv:
                selectTrans = "15";
                break;
            case R.id.select_35_tv:
                selectTrans = "35";
                break;
            case R.id.select_50_tv:
                selectTrans = "50";
                break;
            default:
                break;
        }
    }

    /**
     * Clears all four backgrounds and then marks the given view with trans_thumb, so exactly one
     * option is highlighted at a time.
     */
    private void changeViewToinVisiable(TextView tv){
        select_0_tv.setBackground(null);
        select_15_tv.setBackground(null);
        select_35_tv.setBackground(null);
        select_50_tv.setBackground(null);
        tv.setBackgroundResource(R.drawable.trans_thumb);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each color radio button id to its color name; any other id leaves selectColor as it
        // was.
        switch (checkedId){
            case R.id.red_rb:
                selectColor = "red";
                break;
            case R.id.lavender_rb:
                selectColor = "lavender";
                break;
            case R.id.orange_rb:
                selectColor = "orange";
                break;
            case R.id.violet_rb:
                selectColor = "violet";
                break;
            case R.id.yellow_rb:
                selectColor = "yellow";
                break;
            case R.id.blue_rb:
                selectColor = "blue";
                break;
            case R.id.green_rb:
                selectColor = "green";
                break;
            case R.id.cyan_rb:
                selectColor = "cyan";
                break;
            default:
                break;
        }
    }

    /**
     * 改变按钮选项
     */
    public void changeRbToCheck(String color){
        // With no color passed, the default comes from type: the three known type values map to
        // blue, red and orange. Any other type, including null, leaves selectColor unchanged, so
        // on first setup it stays null and nothing is checked.
        if(color == null || color.isEmpty()){
            switch (type == null ? "" : type){
                case "圆形空域":
                    selectColor = "blue";
                    break;
                case "多边形空域":
                    selectColor = "red";
                    break;
                case "距离环":
                    selectColor = "orange";
                    break;
                default:
                    break;
            }
        }else{
            selectColor = color;
        }
        // Switching on a null String throws NullPointerException, hence the "" substitute; a name
        // outside the eight known colors checks no button but is still kept in selectColor.
        switch (selectColor == null ? "" : selectColor){
            case "red":
                colorRadioGroup.check(R.id.red_rb);
                break;
            case "lavender":
                colorRadioGroup.check(R.id.lavender_rb);
                break;
            case "orange":
                colorRadioGroup.check(R.id.orange_rb);
                break;
            case "violet":
                colorRadioGroup.check(R.id.violet_rb);
                break;
            case "yellow":
                colorRadioGroup.check(R.id.yellow_rb);
                break;
            case "blue":
                colorRadioGroup.check(R.id.blue_rb);
                break;
            case "green":
                colorRadioGroup.check(R.id.green_rb);
                break;
            case "cyan":
                colorRadioGroup.check(R.id.cyan_rb);
                break;
            default:
                break;
        }
    }
    public void changeTransSelect(String trans){
        // A missing or empty trans defaults to "35". Example: trans "15" highlights select_15_tv,
        // while trans "20" is stored as selectTrans but highlights nothing. selectTrans is never
        // null at the switch below, so it needs no guard.
        if(trans == null || trans.isEmpty()){
            selectTrans = "35";
        }else{
            selectTrans = trans;
        }
        switch (selectTrans){
            case "0":
                changeViewToinVisiable(select_0_tv);
                break;
            case "15":
                changeViewToinVisiable(select_15_tv);
                break;
            case "35":
                changeViewToinVisiable(select_35_tv);
                break;
            case "50":
                changeViewToinVisiable(select_50_tv);
                break;
            default:
                break;
        }
    }


}
