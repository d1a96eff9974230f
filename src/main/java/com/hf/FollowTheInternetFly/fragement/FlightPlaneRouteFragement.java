/*
 * Edits one route point: a name, plus a longitude and a latitude, each held twice. One copy is
 * decimal text in an editable field, the other is degree, minute and second text fields. Data
 * arrives through setCurrentData/setMidPoint, update(LatLng) or the degree dialog's onchange
 * callback, and each path writes both forms. Typing in a decimal field also refreshes the matching
 * degree/minute/second fields through a text watcher. The change button toggles which form is
 * visible. The OK and delete buttons forward to the hosting activity's IFlightPlaneRouteLisener,
 * which onAttach takes from the activity; setCurrentData may run before the view exists, and its
 * stored values are then shown by initData during onCreateView.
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
import com.hf.FollowTheInternetFly.Icommon.IDegreeSelectLisener;
import com.hf.FollowTheInternetFly.Icommon.IFlightPlaneRouteLisener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.domain.MidPoint;
import com.hf.FollowTheInternetFly.domain.Point;
import com.hf.FollowTheInternetFly.utils.InputMethodUtils;
import com.hf.FollowTheInternetFly.utils.MathUtil;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.RegularUtils;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;
import com.hf.FollowTheInternetFly.view.CollectionTypeDialog;
import com.hf.FollowTheInternetFly.view.DegreeAndMinuteSelectDialog;

public class FlightPlaneRouteFragement extends Fragment implements View.OnClickListener, IDegreeSelectLisener {


    private EditText pointNameEt;
    private TextView pointLonDegreeEt;
    private TextView pointLonMinuteEt;
    private TextView pointLonSecondEt;
    private TextView pointLaDegreeEt;
    private TextView pointLaMinuteEt;
    private TextView pointLaSecondEt;
    private LinearLayout pointLonDegreeLayout;
    private LinearLayout pointLaDegreeLayout;
    private DegreeAndMinuteSelectDialog degreeAndMinuteSelectDialog;
    Button changeBtn;
    /**
     * Marker id handed back with the OK callback; reset to an empty string by clearShowContent.
     */
    private String currentMarkerId = "";
    private EditText pointLonLittleEt;
    private EditText pointLaLittleEt;
    private Button deleteBtn;
    private Button okBtn;

    /**
     * Kept so a point supplied before the view exists can still be shown once initData runs.
     */
    private MidPoint midPoint = null;

    /**
     * LON and LA mark which coordinate the degree dialog was opened for, and NON means none yet;
     * onchange treats every value other than LON as latitude, including NON.
     */
    private final static int LON = 0;
    private final static int LA = 1;
    private final static int NON = -1;
    private int currentType = NON;
    private CollectionTypeDialog collectionTypeDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_flight_plane_route_layout, container, false);

        // Order matters: initView must bind the views before initData writes to them. Because
        // initData runs before initLisener, decimal text set from a pending midPoint is not passed
        // through the watchers.
        initView(view);
        initData();
        initLisener();

        return view;
    }

    private void initLisener() {
        changeBtn.setOnClickListener(this);
        pointLonDegreeLayout.setOnClickListener(this);
        pointLaDegreeLayout.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);

        pointNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, which also keeps clearShowContent and the watcher's own
                // deletions from showing toasts.
                if (!s.toString().equals("")) {
                    if (RegularUtils.hasSpecialCharacter(s.toString())) {
                        ToastUtils.showInfoToast(getActivity(), "含有特殊字符（不要输入含有&%$#的类似字符）！");
                        // The last special character is deleted, wherever it stands. Because
                        // this edit happens inside afterTextChanged, the watcher runs again on the
                        // shorter text. A pasted 16-character name is therefore cut to 14 over two
                        // passes, with a toast each time.
                        RegularUtils.deleteLastSpecialCharacter(s);
                    }else {
                        // Only the last character is dropped per pass, and the deletion re-enters
                        // this watcher, so an over-long paste shrinks one character at a time
                        // until it is 14 long.
                        if(s.length()>14){
                            ToastUtils.showInfoToast(getActivity(), "不要输入超过14个字符！");
                            s.delete(s.length()-1,s.length());
                        }
                    }


                }
            }
        });

        pointLaLittleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")) {
                    // The watcher acts only while the decimal field is visible (decimal mode). In
                    // degree mode, text set by update, onchange or setMidPoint is neither
                    // validated nor used to rewrite the degree/minute/second fields.
                    if (pointLaLittleEt.getVisibility() == View.VISIBLE) {
                        // A lone "-" is kept so a negative value can be typed; a lone "." is
                        // cleared at once.
                        if (s.toString().equals("-") || s.toString().equals(".")) {
                            if (s.toString().equals(".")) {
                                s.clear();
                            }
                        } else {
                            // indexOf finds the first dot, so this branch covers text whose only
                            // dot was just typed at the end. "-." loses the dot; "45." keeps it if
                            // isLaRang accepts it, but the degree fields are not updated until a
                            // digit follows.
                            if (s.toString().indexOf(".") == s.toString().length() - 1) {
                                if (s.toString().substring(s.toString().length() - 2, s.toString().length() - 1).equals("-")
                                        || s.length() <= 1) {
                                    ToastUtils.showInfoToast(getActivity(), "纬度超出范围");
                                    s.delete(s.length() - 1, s.length());
                                } else {
                                    if (!RegularUtils.isLaRang(s.toString())) {
                                        ToastUtils.showInfoToast(getActivity(), "纬度超出范围");
                                        s.delete(s.length() - 1, s.length());
                                    }
                                }
                            } else {
                                // Complete text must pass isNumber, isLaRang and
                                // litillePointLessSix in that order. Only then is it parsed and
                                // split into degree, minute and second fields. The first failing
                                // check shows its toast and removes the last character, which runs
                                // this watcher again on the shorter text. For example, "30.5" is
                                // parsed to 30.5, and getDegree, getMinute and getSecond of 30.5
                                // fill the three latitude fields.
                                if (RegularUtils.isNumber(s.toString())) {
                                    if (RegularUtils.isLaRang(s.toString())) {
                                        if (RegularUtils.litillePointLessSix(s.toString())) {
                                            String littleLa = s.toString();
                                            Double littleLaDouble = Double.parseDouble(littleLa);
                                            pointLaDegreeEt.setText(UserConfigParameter.getDegree(littleLaDouble));
                                            pointLaMinuteEt.setText(UserConfigParameter.getMinute(littleLaDouble));
                                            pointLaSecondEt.setText(UserConfigParameter.getSecond(littleLaDouble));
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
                        }

                    }
                }

            }

        });

        // Mirrors the latitude watcher step for step, using isLonRang and the longitude messages,
        // and writes the longitude degree fields.
        pointLonLittleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")) {
                    if (pointLonLittleEt.getVisibility() == View.VISIBLE) {
                        if (s.toString().equals("-") || s.toString().equals(".")) {
                            if (s.toString().equals(".")) {
                                s.clear();
                            }
                        } else {
                            if (s.toString().indexOf(".") == s.toString().length() - 1) {
                                if (s.toString().substring(s.toString().length() - 2, s.toString().length() - 1).equals("-")
                                        || s.length() <= 1) {
                                    ToastUtils.showInfoToast(getActivity(), "经度超出范围");
                                    s.delete(s.length() - 1, s.length());
                                } else {
                                    if (!RegularUtils.isLonRang(s.toString())) {
                                        ToastUtils.showInfoToast(getActivity(), "经度超出范围");
                                        s.delete(s.length() - 1, s.length());
                                    }
                                }
                            } else {
                                if (RegularUtils.isNumber(s.toString())) {
                                    if (RegularUtils.isLonRang(s.toString())) {
                                        if (RegularUtils.litillePointLessSix(s.toString())) {
                                            String littleLon = s.toString();
                                            Double littleLonDouble = Double.parseDouble(littleLon);
                                            pointLonDegreeEt.setText(UserConfigParameter.getDegree(littleLonDouble));
                                            pointLonMinuteEt.setText(UserConfigParameter.getMinute(littleLonDouble));
                                            pointLonSecondEt.setText(UserConfigParameter.getSecond(littleLonDouble));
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
                        }

                    }
                }

            }

        });
    }

    private void initData() {

        // The log is diagnostic only; setMidPoint with a null midPoint changes nothing, so a
        // fragment with no pending point starts with empty fields.
        if (midPoint != null && midPoint.LinePoint != null) {
            Log.v("initData",midPoint.LinePoint.Latitude+"");
        }
        setMidPoint(midPoint, currentMarkerId);

    }

    /**
     * Stores the point and marker id first, then writes the views only if the fragment is added;
     * otherwise onCreateView shows them via initData. Old values are not cleared: a point with a
     * null Name keeps the previous name, and a null LinePoint keeps the previous coordinates.
     */
    public void setCurrentData(MidPoint midPoint, String markId) {
        this.midPoint = midPoint;
        this.currentMarkerId = markId;
        if (isAdded()) {

            if (midPoint != null && midPoint.LinePoint != null) {
                Log.v("initData",midPoint.LinePoint.Latitude+"hhh");
            }
            setMidPoint(midPoint, markId);
        }
    }

    private void initView(View view) {
        pointNameEt = (EditText) view.findViewById(R.id.point_draw_name_et);
        pointLonDegreeEt = (TextView) view.findViewById(R.id.point_draw_lon_degree_et);
        pointLonMinuteEt = (TextView) view.findViewById(R.id.point_draw_lon_minute_et);
        pointLonSecondEt = (TextView) view.findViewById(R.id.point_draw_lon_second_et);
        pointLaDegreeEt = (TextView) view.findViewById(R.id.point_draw_la_degree_et);
        pointLaMinuteEt = (TextView) view.findViewById(R.id.point_draw_la_minute_et);
        pointLaSecondEt = (TextView) view.findViewById(R.id.point_draw_la_second_et);
        pointLonLittleEt = (EditText) view.findViewById(R.id.point_draw_lon_little_et);
        pointLaLittleEt = (EditText) view.findViewById(R.id.point_draw_la_little_et);
        pointLonDegreeLayout = (LinearLayout) view.findViewById(R.id.lon_degree_layout);
        pointLaDegreeLayout = (LinearLayout) view.findViewById(R.id.la_degree_layout);
        changeBtn = (Button) view.findViewById(R.id.change_btn);

        // One dialog per created view, bound to the current activity, with this fragment as its
        // listener, so selections come back through onchange.
        degreeAndMinuteSelectDialog = new DegreeAndMinuteSelectDialog(getActivity());
        degreeAndMinuteSelectDialog.setDegreeSelectLisener(this);
        deleteBtn = (Button) view.findViewById(R.id.delete_btn);
        okBtn = (Button) view.findViewById(R.id.ok_btn);
    }

    /**
     * 清空内容
     */
    public void clearShowContent() {
        // currentMarkerId and midPoint are always reset; the views are cleared only while the
        // fragment is added. Setting empty text passes through the watchers, which skip empty strings.
        currentMarkerId = "";
        this.midPoint = null;
        if (isAdded()) {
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

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_btn:
                // Only the latitude layout's visibility decides the direction, and both axes are
                // switched together, so the two coordinates are always shown in the same form.
                if (pointLaDegreeLayout.getVisibility() == View.VISIBLE) {
                    pointLaDegreeLayout.setVisibility(View.GONE);
                    pointLonDegreeLayout.setVisibility(View.GONE);
                    pointLaLittleEt.setVisibility(View.VISIBLE);
                    pointLonLittleEt.setVisibility(View.VISIBLE);
                } else {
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
            case R.id.ok_btn:
                  // Sends the trimmed name, then the decimal latitude text, then the decimal
                  // longitude text, and the current marker id; the degree/minute/second fields are
                  // not sent, so the decimal fields carry the result.
                  flightPlaneRouteLisener.changeLalon(pointNameEt.getText().toString().trim(),
                          pointLaLittleEt.getText().toString().trim(),
                        pointLonLittleEt.getText().toString().trim(),currentMarkerId);
                InputMethodUtils.hideInputMethod(this);
                break;
            case R.id.delete_btn:
                flightPlaneRouteLisener.clickDelete();
                InputMethodUtils.hideInputMethod(this);
                break;
        }
    }


    /**
     * 设置当前值并显示Dialog
     * @param type
     */
    private void setCurrentValueAndShowDialog(int type) {
        // Defaults of "0", and replacing any empty field with "0", mean the dialog always receives
        // three non-empty strings even for a new point.
        String degree = "0";
        String minute = "0";
        String second = "0";
        switch (type) {
            case LON:
                // currentType is set before the dialog opens, so the later onchange callback
                // writes to the axis that was clicked.
                currentType = LON;
                degree = pointLonDegreeEt.getText().toString();
                if(degree.equals("")){
                    degree = "0";
                }
                minute = pointLonMinuteEt.getText().toString();
                if(minute.equals("")){
                    minute = "0";
                }
                second = pointLonSecondEt.getText().toString();
                if(second.equals("")){
                    second = "0";
                }
                degreeAndMinuteSelectDialog.changeToLon();
                break;
            case LA:
                currentType = LA;
                degree = pointLaDegreeEt.getText().toString();
                if(degree.equals("")){
                    degree = "0";
                }
                minute = pointLaMinuteEt.getText().toString();
                if(minute.equals("")){
                    minute = "0";
                }
                second = pointLaSecondEt.getText().toString();
                if(second.equals("")){
                    second = "0";
                }
                degreeAndMinuteSelectDialog.changeToLa();
                break;
        }
        // The dialog is switched to the right axis and seeded with the current values before show,
        // so it opens on what the fields display.
        degreeAndMinuteSelectDialog.setCurrenValue(degree, minute, second);
        degreeAndMinuteSelectDialog.show();
    }


    //验证名字和坐标是否合法
    public boolean checkValue() {
        // Checks run in order and stop at the first failure, which shows a toast and returns
        // false: empty name, then a name MemoryCache.hasCollectionName already reports, then any
        // of the eight coordinate fields empty. Both the decimal and the degree forms must be
        // filled for true.
        boolean ret = false;
        if (pointNameEt.getText().toString().equals("")) {
            ToastUtils.showInfoToast(getActivity(), "缺少名称！");
        } else if (MemoryCache.hasCollectionName(pointNameEt.getText().toString())) {
            ToastUtils.showInfoToast(getActivity(), "名称重复！");
        } else if (pointLonDegreeEt.getText().toString().equals("")
                || pointLonMinuteEt.getText().toString().equals("")
                || pointLonSecondEt.getText().toString().equals("")
                || pointLaDegreeEt.getText().toString().equals("")
                || pointLaMinuteEt.getText().toString().equals("")
                || pointLaSecondEt.getText().toString().equals("")
                || pointLonLittleEt.getText().toString().equals("")
                || pointLaLittleEt.getText().toString().equals("")) {
            ToastUtils.showInfoToast(getActivity(), "坐标数据缺失");
        } else {
            ret = true;
        }

        return ret;
    }

    /**
     * Writes the views directly without an isAdded check, so it must only be called after
     * onCreateView. The name is left unchanged. Decimal text is rounded to 6 places by
     * getFormatedDouble; in decimal mode the watchers then re-derive the degree fields from that
     * rounded text.
     */
    public void update(LatLng lalng) {

        pointLonDegreeEt.setText(UserConfigParameter.getDegree(lalng.longitude));
        pointLonMinuteEt.setText(UserConfigParameter.getMinute(lalng.longitude));
        pointLonSecondEt.setText(UserConfigParameter.getSecond(lalng.longitude));
        pointLaDegreeEt.setText(UserConfigParameter.getDegree(lalng.latitude));
        pointLaMinuteEt.setText(UserConfigParameter.getMinute(lalng.latitude));
        pointLaSecondEt.setText(UserConfigParameter.getSecond(lalng.latitude));
        pointLonLittleEt.setText(MathUtil.getFormatedDouble(lalng.longitude, 6));
        pointLaLittleEt.setText(MathUtil.getFormatedDouble(lalng.latitude, 6));
    }

    IFlightPlaneRouteLisener flightPlaneRouteLisener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement IFlightPlaneRouteLisener; otherwise throwErr only
        // prints a stack trace, attaching continues, and the field keeps its previous value.
        if (activity instanceof IFlightPlaneRouteLisener) {
            flightPlaneRouteLisener = (IFlightPlaneRouteLisener) activity;
        } else {
            throwErr();
        }
    }

    /**
     * The exception is caught right where it is thrown, so nothing reaches the caller; the only
     * effect is the printed stack trace.
     */
    public void throwErr() {
        try {
            throw new Exception("当前fragement 没有实现IFlightPlaneRouteLisener");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Each part is written only when its source is non-null, and a null midPoint leaves all fields
     * as they are. The markId parameter is not read here. Callers are initData and setCurrentData,
     * and the latter only when the fragment is added, so the views exist.
     */
    public void setMidPoint(MidPoint midPoint,String markId) {
        if (midPoint != null) {
            if (midPoint.Name != null) {
                pointNameEt.setText(midPoint.Name);
            }
            Point point = midPoint.LinePoint;
            if (point != null) {
                pointLonDegreeEt.setText(UserConfigParameter.getDegree(point.Longitude));
                pointLonMinuteEt.setText(UserConfigParameter.getMinute(point.Longitude));
                pointLonSecondEt.setText(UserConfigParameter.getSecond(point.Longitude));
                pointLaDegreeEt.setText(UserConfigParameter.getDegree(point.Latitude));
                pointLaMinuteEt.setText(UserConfigParameter.getMinute(point.Latitude));
                pointLaSecondEt.setText(UserConfigParameter.getSecond(point.Latitude));
                pointLonLittleEt.setText(MathUtil.getFormatedDouble(point.Longitude, 6));
                pointLaLittleEt.setText(MathUtil.getFormatedDouble(point.Latitude, 6));
            }
        }
    }
    /**
     * Called by the degree dialog. Its three strings are written as given and joined into a
     * "D°M′S″" string for convertToAngle, then rounded to 6 places for the decimal field. For
     * example, "30", "15", "0" becomes "30°15′0″". The dialog is reached from the degree layouts,
     * so the decimal field is hidden here and its watcher does not overwrite the fields just set.
     */
    @Override
    public void onchange(String degree, String minute, String second) {
        if(currentType==LON){
            pointLonDegreeEt.setText(degree);
            pointLonMinuteEt.setText(minute);
            pointLonSecondEt.setText(second);
            pointLonLittleEt.setText(MathUtil.getFormatedDouble(UserConfigParameter.convertToAngle(degree+"°"+minute+"′"+second+"″"),6));
        }else {
            pointLaDegreeEt.setText(degree);
            pointLaMinuteEt.setText(minute);
            pointLaSecondEt.setText(second);
            pointLaLittleEt.setText(MathUtil.getFormatedDouble(UserConfigParameter.convertToAngle(degree+"°"+minute+"′"+second+"″"),6));
        }

    }
}
