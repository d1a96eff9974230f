/*
 * Runs the form for defining a circle to collect: a name, a radius, and a centre entered either as
 * degrees, minutes and seconds or as decimal degrees, with a button that swaps which of the two
 * inputs is shown. Text watchers check each edit, remove the offending last character, and pass
 * accepted centre and radius values to the host activity through ICollectionValueChangeLisener.
 * Tapping a degree row opens DegreeAndMinuteSelectDialog, and its onchange result fills both forms
 * for that axis. OK runs checkValue and then shows CollectionTypeDialog, whose onClickOk saves a
 * CollectionData row and a CollectionLaLon row through DbUtil and then tells the host. The host
 * activity must implement the listener interfaces, which onAttach picks up.
 */
package com.hf.FollowTheInternetFly.fragement;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.hf.FollowTheInternetFly.Icommon.ICancelOrOkLisenenr;
import com.hf.FollowTheInternetFly.Icommon.ICollectionValueChangeLisener;
import com.hf.FollowTheInternetFly.Icommon.IDegreeSelectLisener;
import com.hf.FollowTheInternetFly.Icommon.IDialogOkLisener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.bean.CollectionData;
import com.hf.FollowTheInternetFly.bean.CollectionLaLon;
import com.hf.FollowTheInternetFly.db.DbUtil;
import com.hf.FollowTheInternetFly.model.CollectionDataModel;
import com.hf.FollowTheInternetFly.model.ICollectionDataModel;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.InputMethodUtils;
import com.hf.FollowTheInternetFly.utils.MathUtil;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.RegularUtils;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;
import com.hf.FollowTheInternetFly.view.CollectionTypeDialog;
import com.hf.FollowTheInternetFly.view.DegreeAndMinuteSelectDialog;

/**
 *  绘制圆形的
 */

public class DrawCircleFragement extends Fragment implements View.OnClickListener,IDialogOkLisener,IDegreeSelectLisener {
    private EditText circleNameEt;//圆形名称
    private TextView circleLonDegreeEt,circleLonMinuteEt,circleLonSecondEt,
            circleLaDegreeEt,circleLaMinuteEt,circleLaSecondEt;//圆心位置
    private TextView circleCancelTextView;//取消按钮
    private TextView circleOkTextView;//确认按钮

    /**
     * Decimal-degree inputs for the centre. change_btn swaps these with the degree layouts below,
     * so the user edits one form at a time.
     */
    private EditText circleLonLittleEt,circleLaLittleEt;
    /**
     * Clickable rows holding the degree, minute and second views. A tap opens the degree dialog
     * for that axis.
     */
    private LinearLayout circleLonDegreeLayout,circleLaDegreeLayout;
    Button changeBtn;
    private ICollectionDataModel collectionDataModel;
    private CollectionTypeDialog collectionTypeDialog;

    private EditText radiusEditText;
    private DegreeAndMinuteSelectDialog degreeAndMinuteSelectDialog;

    /**
     * Both are taken from the host activity in onAttach and stay null if it does not implement
     * ICancelOrOkLisenenr.
     */
    ICancelOrOkLisenenr cancelOrOkLisenenr;
    ICollectionValueChangeLisener collectionValueChangeLisener;

    /**
     * Marks which axis the open degree dialog edits. setCurrentValueAndShowDialog sets it and
     * onchange reads it; onchange treats any value but LON as latitude.
     */
    private static final int NON = -1;
    private static final int LON = 0;
    private static final int LA = 1;
    private int currentType = NON ;

    /**
     * Style supplied through setColorAndTrans. While either is null, updateCollectionData leaves
     * the record's own values alone.
     */
    private String color = null;
    private String trans = null;

    //初始化夫控件
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //Activity为Context子类,Fragment没有实现Context接口
        // 也没有继承Context,因此就没有传递Context的必要。必要时
        // 刻我们可以使用this.getActivity()方法获得所需Context对象。
        View view = inflater.inflate(R.layout.activity_switch_circle_layout, container, false);
        // initView must run first, because initLisener attaches listeners to the views it looks
        // up.
        initView(view);
        initData();
        initLisener();
        return view;
    }


    private void initLisener() {
        circleCancelTextView.setOnClickListener(this);
        circleOkTextView.setOnClickListener(this);
        changeBtn.setOnClickListener(this);
        circleLonDegreeLayout.setOnClickListener(this);
        circleLaDegreeLayout.setOnClickListener(this);

        circleNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The name is limited to 14 characters and must not contain special characters.
                if(!s.toString().equals("")){
                    // The special-character check runs before the length check, so a long name
                    // with a special character is handled by the special-character branch first.
                    if (RegularUtils.hasSpecialCharacter(s.toString())) {
                        ToastUtils.showInfoToast(getActivity(), "含有特殊字符（不要输入含有&%$#的类似字符）！");
                        // Each rejection removes the last special character. That deletion fires
                        // afterTextChanged again with the shorter text, which must then pass the
                        // same checks.
                        RegularUtils.deleteLastSpecialCharacter(s);
                    } else {
                        // An overlong name loses one character per pass, and each deletion re-runs
                        // this watcher. A pasted 16-character name is cut to 15, then to 14, then
                        // accepted.
                        if (s.length() > 14) {
                            ToastUtils.showInfoToast(getActivity(), "不要输入超过14个字符！");
                            s.delete(s.length() - 1, s.length());
                        }
                    }
                }
            }
        });

        // Longitude in decimal degrees. The watcher only acts while the field is shown, so text
        // written into it while hidden (by update or onchange) is neither checked nor copied to
        // the degree fields.
        circleLonLittleEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                if(!s.toString().equals("")){
                    if(circleLonLittleEt.getVisibility() == View.VISIBLE) {
                        // A lone minus sign is left alone so the user can go on typing. A lone dot
                        // is cleared in the else branch.
                        if (!s.toString().equals("-") && !s.toString().equals(".")) {
                            // Text whose first dot is its last character, such as "116.", is still
                            // being typed, so it is only range-checked and not converted yet.
                            if (s.toString().indexOf(".") == s.toString().length() - 1) {
                                // A dot right after a minus, as in "-.", is rejected. A lone "."
                                // was filtered above, so the length here is at least 2 and the
                                // substring is in bounds.
                                if (!s.toString().substring(s.toString().length() - 2, s.toString().length() - 1).equals("-") && s.length() > 1) {
                                    if (!RegularUtils.isLonRang(s.toString())) {
                                        ToastUtils.showInfoToast(getActivity(), "经度超出范围");
                                        s.delete(s.length() - 1, s.length());
                                    }
                                } else {
                                    ToastUtils.showInfoToast(getActivity(), "经度超出范围");
                                    s.delete(s.length() - 1, s.length());
                                }
                            } else {
                                // Complete text must be numeric, within longitude range, and pass
                                // litillePointLessSix. Then, for example, "116.5" fills the
                                // degree, minute and second fields from 116.5 and is sent to the
                                // host as the string "116.5".
                                if (RegularUtils.isNumber(s.toString())) {
                                    if (RegularUtils.isLonRang(s.toString())) {
                                        if (RegularUtils.litillePointLessSix(s.toString())) {
                                            String littleLon = s.toString();
                                            Double littleLonDouble = Double.parseDouble(littleLon);
                                            circleLonDegreeEt.setText(UserConfigParameter.getDegree(littleLonDouble));
                                            circleLonMinuteEt.setText(UserConfigParameter.getMinute(littleLonDouble));
                                            circleLonSecondEt.setText(UserConfigParameter.getSecond(littleLonDouble));
                                            collectionValueChangeLisener.changeCircleLon(littleLon);

                                        } else {
                                            ToastUtils.showInfoToast(getActivity(), "经度小数位数超出");
                                            s.delete(s.length() - 1, s.length());
                                        }

                                    } else {
                                        ToastUtils.showInfoToast(getActivity(), "经度超出范围");
                                        s.delete(s.length() - 1, s.length());
                                    }
                                } else {
                                    ToastUtils.showInfoToast(getActivity(), "请输入数字");
                                    s.delete(s.length() - 1, s.length());
                                }
                            }
                        } else {
                            // A lone "." is cleared entirely, while a lone "-" falls through
                            // unchanged.
                            if (s.toString().equals(".")) {
                                s.clear();
                            }
                        }
                    }
                }
            }
        });

        // Latitude in decimal degrees, following the same rules as the longitude watcher. Range is
        // checked with isLaRang and results go out through changeCircleLa.
        circleLaLittleEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                if(!s.toString().equals("")){
                    if(circleLaLittleEt.getVisibility() == View.VISIBLE) {
                        if (!s.toString().equals("-") && !s.toString().equals(".")) {
                            if (s.toString().indexOf(".") == s.toString().length() - 1) {
                                // As with longitude, "-." and an out-of-range prefix such as one
                                // ending in a dot both lose the dot.
                                if (!s.toString().substring(s.toString().length() - 2, s.toString().length() - 1).equals("-") && s.length() > 1) {
                                    if (!RegularUtils.isLaRang(s.toString())) {
                                        ToastUtils.showInfoToast(getActivity(), "纬度超出范围");
                                        s.delete(s.length() - 1, s.length());
                                    }
                                } else {
                                    ToastUtils.showInfoToast(getActivity(), "纬度超出范围");
                                    s.delete(s.length() - 1, s.length());
                                }
                            } else {
                                if (RegularUtils.isNumber(s.toString())) {
                                    if (RegularUtils.isLaRang(s.toString())) {
                                        if (RegularUtils.litillePointLessSix(s.toString())) {
                                            String littleLa = s.toString();
                                            Double littleLaDouble = Double.parseDouble(littleLa);
                                            circleLaDegreeEt.setText(UserConfigParameter.getDegree(littleLaDouble));
                                            circleLaMinuteEt.setText(UserConfigParameter.getMinute(littleLaDouble));
                                            circleLaSecondEt.setText(UserConfigParameter.getSecond(littleLaDouble));
                                            collectionValueChangeLisener.changeCircleLa(littleLa);

                                        } else {
                                            ToastUtils.showInfoToast(getActivity(), "纬度小数位数超出");
                                            s.delete(s.length() - 1, s.length());
                                        }

                                    } else {
                                        ToastUtils.showInfoToast(getActivity(), "纬度超出范围");
                                        s.delete(s.length() - 1, s.length());
                                    }
                                } else {
                                    ToastUtils.showInfoToast(getActivity(), "请输入数字");
                                    s.delete(s.length() - 1, s.length());
                                }
                            }
                        } else {
                            if (s.toString().equals(".")) {
                                s.clear();
                            }
                        }
                    }
                }
            }
        });


        // The radius watcher reports each accepted value to the host straight away, so the drawn
        // circle follows the typing.
        radiusEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!s.toString().equals("")) {
                    // A dot anywhere is handled like a non-number. Typing "12." shows the toast
                    // and removes the dot again at once, so only whole numbers remain.
                    if (RegularUtils.isNumber(s.toString()) && !s.toString().contains(".")) {
                        Double number = Double.parseDouble(s.toString());
                        // The radius must be a whole number from 1 to 10000. For example, "10001"
                        // is replaced by "10000" and 10000 is sent to the listener, while "0" has
                        // its last character removed.
                        if (number >= 1 && number <= 10000) {
                            collectionValueChangeLisener.changeCircleRadius(Integer.parseInt(s.toString()));
                        } else {
                            ToastUtils.showInfoToast(getActivity(), "半径超出范围(输入范围1-10000)");
                            // Setting the text to "10000" re-enters this watcher, where 10000
                            // passes the range check.
                            if (number > 10000) {
                                s.clear();
                                s.append("10000");
                                collectionValueChangeLisener.changeCircleRadius(10000);
                            } else {
                                // Below 1 only happens for values such as "0" or "00". Removing
                                // the last digit leaves a shorter string, which the re-entered
                                // watcher checks again.
                                s.delete(s.length() - 1, s.length());
                            }
                        }
                    } else {
                        ToastUtils.showInfoToast(getActivity(), "请输入数字");
                        s.delete(s.length() - 1, s.length());
                    }
                }
            }
        });
    }

    /**
     * Stores the style applied on the next save. Both values must be non-null to take effect.
     */
    public void setColorAndTrans(String color,String trans){
        this.color = color;
        this.trans = trans;
    }

    private void initData() {
        collectionDataModel = new CollectionDataModel();
    }
    /**
     * Besides looking up the views, this builds both dialogs and registers this fragment as their
     * callback, so onClickOk and onchange arrive here.
     */
    private void initView(View view) {
        circleNameEt = (EditText)view.findViewById(R.id.circle_draw_name_et);
        circleLonDegreeEt = (TextView)view.findViewById(R.id.circle_draw_lon_degree_et);
        circleLonMinuteEt = (TextView)view.findViewById(R.id.circle_draw_lon_minute_et);
        circleLonSecondEt = (TextView)view.findViewById(R.id.circle_draw_lon_second_et);
        circleLaDegreeEt = (TextView)view.findViewById(R.id.circle_draw_la_degree_et);
        circleLaMinuteEt = (TextView)view.findViewById(R.id.circle_draw_la_minute_et);
        circleLaSecondEt = (TextView)view.findViewById(R.id.circle_draw_la_second_et);
        circleCancelTextView = (TextView)view.findViewById(R.id.circle_cancel_tv);
        circleOkTextView = (TextView)view.findViewById(R.id.circle_ok_tv);



        circleLonLittleEt = (EditText) view.findViewById(R.id.circle_draw_lon_little_et);
        circleLaLittleEt = (EditText)view.findViewById(R.id.circle_draw_la_little_et);
        circleLonDegreeLayout = (LinearLayout)view.findViewById(R.id.lon_degree_layout);
        circleLaDegreeLayout = (LinearLayout)view.findViewById(R.id.la_degree_layout);
        changeBtn = (Button)view.findViewById(R.id.change_btn);
        collectionTypeDialog = new CollectionTypeDialog(getActivity());
        collectionTypeDialog.setDialogOkLisener(this);
        radiusEditText = (EditText)view.findViewById(R.id.circle_draw_radius_et);
        degreeAndMinuteSelectDialog = new DegreeAndMinuteSelectDialog(getActivity());
        degreeAndMinuteSelectDialog.setDegreeSelectLisener(this);
    }
    //更新 circledata的color和trans
    public void updateCollectionData(CollectionData collectionData) {
        // Copies the stored colour and transparency only when both are set. Otherwise the record
        // keeps whatever it already had.
        if(color != null && trans != null) {
            collectionData.setCollectionColor(color);
            collectionData.setCollectionTrans(trans);
        }
    }

    /**
     * Each setText("") fires the matching watcher with empty text, which every watcher ignores.
     * Resetting color and trans means the next save uses no stored style.
     */
    public void clearShowContent() {
        circleNameEt.setText("");
        circleLonDegreeEt.setText("");
        circleLonMinuteEt.setText("");
        circleLonSecondEt.setText("");
        circleLaDegreeEt.setText("");
        circleLaMinuteEt.setText("");
        circleLaSecondEt.setText("");
        circleLonLittleEt.setText("");
        circleLaLittleEt.setText("");
        radiusEditText.setText("");
        color = null;
        trans = null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_cancel_tv://取消按钮
                cancelOrOkLisenenr.clickCancel();
                // The keyboard is hidden after the host has handled the cancel.
                InputMethodUtils.hideInputMethod(this);
                    break;
            case R.id.circle_ok_tv://确认按钮
                //保存到集合数据库
                if(checkValue()){
                    // The type dialog is cleared before each showing. The user's choice comes back
                    // through onClickOk as the show type.
                    collectionTypeDialog.clear();
                    collectionTypeDialog.show();
                }

                break;
            case R.id.change_btn:
                // The latitude row's visibility decides which form is shown, and both axes always
                // switch together.
                if(circleLaDegreeLayout.getVisibility() == View.VISIBLE){
                    circleLaDegreeLayout.setVisibility(View.GONE);
                    circleLonDegreeLayout.setVisibility(View.GONE);
                    circleLaLittleEt.setVisibility(View.VISIBLE);
                    circleLonLittleEt.setVisibility(View.VISIBLE);
                }else{
                    circleLaLittleEt.setVisibility(View.GONE);
                    circleLonLittleEt.setVisibility(View.GONE);
                    circleLaDegreeLayout.setVisibility(View.VISIBLE);
                    circleLonDegreeLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.lon_degree_layout:
                setCurrentValueAndShowDialog(LON);
                break;
            case R.id.la_degree_layout:
                setCurrentValueAndShowDialog(LA);
                break;
        }
    }


    /**
     * Loads the axis's current degree, minute and second into the dialog, using "0" for any empty
     * field. It records the axis in currentType so onchange writes back to the same axis. A type
     * other than LON or LA shows 0, 0, 0 and leaves currentType unchanged.
     */
    private void setCurrentValueAndShowDialog(int type) {
        String degree = "0";
        String minute = "0";
        String second = "0";
        switch (type){
            case LON:
                currentType = LON;
                degree = circleLonDegreeEt.getText().toString();
                if(degree.equals("")){
                    degree  = "0";
                }
                minute = circleLonMinuteEt.getText().toString();
                if(minute.equals("")){
                    minute = "0";
                }
                second = circleLonSecondEt.getText().toString();
                if(second.equals("")){
                    second = "0";
                }
                degreeAndMinuteSelectDialog.changeToLon();
                break;
            case LA:
                currentType = LA;
                degree = circleLaDegreeEt.getText().toString();
                if(degree.equals("")){
                    degree  = "0";
                }
                minute = circleLaMinuteEt.getText().toString();
                if(minute.equals("")){
                    minute = "0";
                }
                second = circleLaSecondEt.getText().toString();
                if(second.equals("")){
                    second = "0";
                }
                degreeAndMinuteSelectDialog.changeToLa();
                break;
        }

        degreeAndMinuteSelectDialog.setCurrenValue(degree,minute,second);
        degreeAndMinuteSelectDialog.show();
    }

    /**
     * 保存到数据库
     */
    private void savecircleValueToDb(String showtype) {
        // The name goes into MemoryCache before saving, so a later checkValue() reports it as a
        // duplicate. The cached name is trimmed, like the stored name.
        MemoryCache.addCollectionName(circleNameEt.getText().toString().trim());
        // The record gets the style first, then the fixed draw type, the trimmed name, the radius
        // text as typed, the chosen show type, the current time and Constant.USERNAME.
        CollectionData collectionData = new CollectionData();
        updateCollectionData(collectionData);

        collectionData.setCollectionDrawType("圆形");
        collectionData.setCollectionName(circleNameEt.getText().toString().trim());
        collectionData.setCollectionRadius(radiusEditText.getText().toString() );
        collectionData.setCollectionShowType(showtype);
        collectionData.setCollectionTimeStamp(System.currentTimeMillis());
        collectionData.setCollectionUserName(Constant.USERNAME);

        // The collection row is saved before the coordinate row, which refers to it through
        // getCollectionDataId().
        DbUtil.getCollectionDataService().save(collectionData);


        CollectionLaLon collectionLaLon = new CollectionLaLon();
        collectionLaLon.setCollectionDataId(collectionData.getCollectionDataId());
        // The centre is stored from the degree, minute and second fields joined with °, ′ and ″
        // and converted by convertToAngle, not from the decimal fields.
        collectionLaLon.setCollectionLongitude(""+
                UserConfigParameter.convertToAngle(circleLonDegreeEt.getText().toString() + "°" +
                        circleLonMinuteEt.getText().toString() + "′" +
                        circleLonSecondEt.getText().toString() + "″"));
        collectionLaLon.setCollectionLatitude(""+
                UserConfigParameter.convertToAngle(circleLaDegreeEt.getText().toString() + "°" +
                        circleLaMinuteEt.getText().toString() + "′" +
                        circleLaSecondEt.getText().toString() + "″"));


        DbUtil.getCollectionLalonService().save(collectionLaLon);
    }


    /**
     * Checks run in order, and the first failure shows a toast: name present, name not already
     * cached, radius present, numeric radius within 1 to 10000, and all eight coordinate fields
     * filled, including the decimal ones even when hidden. Returns true only when every check
     * passes.
     */
    public boolean checkValue() {
        boolean bl = false;
        if(circleNameEt.getText().toString().equals("")) {
            ToastUtils.showInfoToast(getActivity(),"缺少名称！");
        } else if(MemoryCache.hasCollectionName(circleNameEt.getText().toString().trim())) {
            ToastUtils.showInfoToast(getActivity(),"名称重复！");
        } else if(radiusEditText.getText().toString().equals("")) {
            ToastUtils.showInfoToast(getActivity(),"缺少半径！");
        } else if(RegularUtils.isNumber(radiusEditText.getText().toString()) &&
                !(Double.parseDouble(radiusEditText.getText().toString()) >= 1
                        && Double.parseDouble(radiusEditText.getText().toString()) <= 10000)){
            ToastUtils.showInfoToast(getActivity(),"半径超出范围(输入范围1-10000)");
        } else if(circleLonDegreeEt.getText().toString().equals("") ||
                                    circleLonMinuteEt.getText().toString().equals("") ||
                                    circleLonSecondEt.getText().toString().equals("") ||
                                    circleLaDegreeEt.getText().toString().equals("") ||
                                    circleLaMinuteEt.getText().toString().equals("") ||
                                    circleLaSecondEt.getText().toString().equals("") ||
                                    circleLonLittleEt.getText().toString().equals("") ||
                                    circleLaLittleEt.getText().toString().equals("")){
            ToastUtils.showInfoToast(getActivity(),"坐标数据缺失");

        } else {
            bl = true;
        }
        return bl;
    }



    /**
     * Fills both forms of the centre from a map point, with the decimal ones rounded to six places
     * by MathUtil.getFormatedDouble. While the decimal fields are shown, their watchers also pass
     * the new text on to the host.
     */
    public void update(LatLng lalng) {
        //收藏
        circleLonDegreeEt.setText(UserConfigParameter.getDegree(lalng.longitude));
        circleLonMinuteEt.setText(UserConfigParameter.getMinute(lalng.longitude));
        circleLonSecondEt.setText(UserConfigParameter.getSecond(lalng.longitude));
        circleLaDegreeEt.setText(UserConfigParameter.getDegree(lalng.latitude));
        circleLaMinuteEt.setText(UserConfigParameter.getMinute(lalng.latitude));
        circleLaSecondEt.setText(UserConfigParameter.getSecond(lalng.latitude));
        circleLonLittleEt.setText(MathUtil.getFormatedDouble(lalng.longitude,6));
        circleLaLittleEt.setText(MathUtil.getFormatedDouble(lalng.latitude,6));
    }

    /**
     * Writing the text fires the radius watcher, which reports a value from 1 to 10000 to the host
     * and rewrites anything above 10000 as 10000.
     */
    public void updateRadius(int radius) {
        radiusEditText.setText(""+radius);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only ICancelOrOkLisenenr is tested. The same activity is then cast to
        // ICollectionValueChangeLisener.
        if(activity instanceof ICancelOrOkLisenenr){
            cancelOrOkLisenenr = (ICancelOrOkLisenenr) activity;
            collectionValueChangeLisener = (ICollectionValueChangeLisener)activity;
        }else{
            // In this branch both listeners stay null and attaching carries on.
            throwErr();
        }
    }

    public void throwErr(){
        try {
            // The exception is caught right here, so only its stack trace is printed and the
            // caller continues.
            throw new Exception("当前fragement 没有实现ICancelOrOkLisenenr接口或者ICollectionValueChangeLisener");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override//处理dialog onclik事件的响应方法
    public void onClickOk(String showtype) {
        // Saving runs before the host's clickOk, the success toast and hiding the keyboard.
        savecircleValueToDb(showtype);
        cancelOrOkLisenenr.clickOk();
        ToastUtils.showInfoToast(getActivity(),"收藏成功！");
        InputMethodUtils.hideInputMethod(this);
    }


    @Override
    public void onchange(String degree, String minute, String second) {
        // Writes the chosen values to the axis recorded in currentType, then fills that axis's
        // decimal field to six places and sends the converted angle to the host as a string.
        if(currentType == LON){
            circleLonDegreeEt.setText(degree);
            circleLonMinuteEt.setText(minute);
            circleLonSecondEt.setText(second);
            // Setting the decimal text also fires its watcher when that field is shown, which
            // rewrites the degree fields from the rounded value.
            circleLonLittleEt.setText(MathUtil.getFormatedDouble(UserConfigParameter.convertToAngle(degree + "°" + minute + "′" + second + "″"),6));
            collectionValueChangeLisener.changeCircleLon(""+UserConfigParameter.convertToAngle(degree + "°" + minute + "′" + second + "″"));
        }else{
            circleLaDegreeEt.setText(degree);
            circleLaMinuteEt.setText(minute);
            circleLaSecondEt.setText(second);
            circleLaLittleEt.setText(MathUtil.getFormatedDouble(UserConfigParameter.convertToAngle(degree + "°" + minute + "′" + second + "″"),6));
            collectionValueChangeLisener.changeCircleLa(""+UserConfigParameter.convertToAngle(degree + "°" + minute + "′" + second + "″"));
        }

    }

}
