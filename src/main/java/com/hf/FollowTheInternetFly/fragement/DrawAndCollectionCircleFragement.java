/*
 * Runs a form for drawing a circular airspace: a name, a centre point and a radius, which it
 * either saves as draw data or stores as a collection entry. The centre appears twice: as
 * degree/minute/second text views and as decimal edit texts. The change button toggles which pair
 * is visible. The decimal watchers, the degree dialog callback and the point setters keep the two
 * pairs in step and pass accepted values to the host activity through
 * ICollectionValueChangeLisener. The host activity supplies all three listeners in onAttach, and
 * changeStateToDefault resets the shared state before the next circle.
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

public class DrawAndCollectionCircleFragement extends Fragment implements View.OnClickListener, IDialogOkLisener, IDegreeSelectLisener {
    /**
     * Tags for the coordinate the degree dialog is editing; currentType keeps the tag between
     * opening the dialog and its onchange callback, so the reply fills the right row.
     */
    private final static int NON=-1,LON=0, LA =1;
    private int currentType=NON;
    /**
     * Index handed back unchanged to clickOk with the saved record; -1 when no caller has set one,
     * and restored to -1 by changeStateToDefault.
     */
    private int position = -1;
    private EditText circleNameEt;
    private TextView circleLaDegreeEt,
            circleLaMinuteEt,
            circleLaSecondEt,
            circleLonDegreeEt,
            circleLonMinuteEt,
            circleLonSecondEt;
    private LinearLayout circleLonDegreeLayout,circleLaDegreeLayout;
    private EditText circleLonLittleEt, circleLaLittleEt;
    private EditText radiusEditText;
    Button changeBtn;
    Button importBtn;
    private Button collectionBtn;

    private TextView circleCancelTextView, circleOkTextView;

    IDrawCancelOrOkLisener drawCancelOrOkLisener;
    IImportPointLisener importPointLisener;
    /**
     * When null, the OK button creates a new record; when set, it updates this record and its
     * first point in place.
     */
    private DrawData drawData = null;
    private ICollectionDataModel collectionDataModel;
    /**
     * Name of the record being edited, so the draw-name duplicate check lets an edit keep its own
     * name; empty for a new circle.
     */
    private String oldName = "";
    private CollectionTypeDialog collectionTypeDialog;
    ICollectionValueChangeLisener collectionValueChangeLisener;
    private DegreeAndMinuteSelectDialog degreeAndMinuteSelectDialog;
    /**
     * color and trans are applied only as a pair; if either is null, saved records keep whatever
     * colour values they already hold.
     */
    private String color = null;
    private String trans = null;
    /**
     * Order matters: initView binds the widgets that initData fills, and the watchers are attached
     * last, so the first fill from drawData is neither validated nor forwarded to the host.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_draw_switch_circle_layout,container,false);
        initView(view);
        initData();
        initLisener();
        return view;
    }
    private void initLisener(){
        circleCancelTextView.setOnClickListener(this);
        circleOkTextView.setOnClickListener(this);
        changeBtn.setOnClickListener(this);
        importBtn.setOnClickListener(this);
        circleLonDegreeLayout.setOnClickListener(this);
        circleLaDegreeLayout.setOnClickListener(this);
        collectionBtn.setOnClickListener(this);

        circleNameEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                // A special character is dropped wherever it stands; an over-long name loses its
                // last character. The delete fires afterTextChanged again, so the shorter text is
                // checked once more.
                if(!s.toString().equals("")){
                    if(RegularUtils.hasSpecialCharacter(s.toString())){
                        ToastUtils.showInfoToast(getActivity(),"含有特殊字符（不要输入含有&%$#的类似字符）！");
                        RegularUtils.deleteLastSpecialCharacter(s);
                    }else if(s.length()>14){
                        ToastUtils.showInfoToast(getActivity(),"不要输入超过14个字符！");
                        s.delete(s.length()-1,s.length());
                    }
                }


            }
        });
        // Validates the decimal longitude one keystroke at a time; each rejection deletes the last
        // character, which fires this watcher again on the shorter text. While the field is
        // hidden, text set by update, setImportPoint or onchange is neither checked nor forwarded
        // here.
        circleLonLittleEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                if(!s.toString().equals("")&&circleLonLittleEt.getVisibility()==View.VISIBLE){
                    // A lone "-" is kept as the start of a negative value, while a lone "." is
                    // cleared, since no digit comes before it.
                    if(s.toString().equals("-")||s.toString().equals(".")){
                        if(s.toString().equals(".")){//当开始输入"."时自动删除
                            s.clear();
                        }
                    }else{
                        // Text whose first dot is its last character, such as "120.", is not yet a
                        // full number. "-." loses its dot, and anything else is range-checked
                        // only. The return skips parsing and forwarding until a digit follows the
                        // dot.
                        if (s.toString().indexOf(".") == s.toString().length() - 1){
                            if(s.toString().substring(s.toString().length()-2,s.toString().length()-1).equals("-")||s.length()<=1){
                                ToastUtils.showInfoToast(getActivity(),"经度超出范围");
                                s.delete(s.length()-1,s.length());
                                Log.v("delete","isLaRang");
                            }else{
                                if(!RegularUtils.isLonRang(s.toString())){
                                    ToastUtils.showInfoToast(getActivity(),"经度超出范围");
                                    s.delete(s.length()-1,s.length());
                                    Log.v("delete","isLaRang");
                                }
                            }

                            return;
                        }
                        // A complete value must be numeric, in longitude range and within the
                        // decimal-place limit. Only then are the three DMS views rewritten and the
                        // text sent to the host; for example "116.5" fills the DMS row from 116.5
                        // and calls changeCircleLon("116.5").
                        if(RegularUtils.isNumber(s.toString())){
                            if(RegularUtils.isLonRang(s.toString())){
                                if(RegularUtils.litillePointLessSix(s.toString())){
                                    String littleLon = s.toString();
                                    Double littleLonDouble = Double.parseDouble(littleLon);
                                    circleLonDegreeEt.setText(UserConfigParameter.getDegree(littleLonDouble));
                                    circleLonMinuteEt.setText(UserConfigParameter.getMinute(littleLonDouble));
                                    circleLonSecondEt.setText(UserConfigParameter.getSecond(littleLonDouble));
                                    collectionValueChangeLisener.changeCircleLon(littleLon);
                                }else{
                                    ToastUtils.showInfoToast(getActivity(),"经度小数位数超出");
                                    s.delete(s.length()-1,s.length());
                                }
                            }else{
                                ToastUtils.showInfoToast(getActivity(),"经度超出范围");
                                s.delete(s.length()-1,s.length());
                            }
                        }else{
                            ToastUtils.showInfoToast(getActivity(),"请输入数字");
                            s.delete(s.length()-1,s.length());
                        }
                    }

                }

            }
        });
        // Mirrors the longitude watcher step for step, with isLaRang as the range test and
        // changeCircleLa as the host call.
        circleLaLittleEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                if(!s.toString().equals("")&&circleLaLittleEt.getVisibility()==View.VISIBLE){
                    if(s.toString().equals("-")||s.toString().equals(".")){
                        if(s.toString().equals(".")){//当开始输入"."时自动删除
                            s.clear();
                        }
                    }else{
                        // Same trailing-dot case as for longitude: "-." drops its dot, other text
                        // is range-checked, and nothing is forwarded until the number is complete.
                        if (s.toString().indexOf(".") == s.toString().length() - 1) {

                            if(s.toString().substring(s.toString().length()-2,s.toString().length()-1).equals("-")||s.length()<=1){
                                ToastUtils.showInfoToast(getActivity(),"纬度超出范围");
                                s.delete(s.length()-1,s.length());
                            }else{
                                if(!RegularUtils.isLaRang(s.toString())){
                                    ToastUtils.showInfoToast(getActivity(),"纬度超出范围");
                                    s.delete(s.length()-1,s.length());
                                }
                            }


                            return;
                        }
                        if(RegularUtils.isNumber(s.toString())){
                            if(RegularUtils.isLaRang(s.toString())){
                                if(RegularUtils.litillePointLessSix(s.toString())){
                                    String littleLa = s.toString();
                                    Double littleLaDouble = Double.parseDouble(littleLa);
                                    circleLaDegreeEt.setText(UserConfigParameter.getDegree(littleLaDouble));
                                    circleLaMinuteEt.setText(UserConfigParameter.getMinute(littleLaDouble));
                                    circleLaSecondEt.setText(UserConfigParameter.getSecond(littleLaDouble));
                                    collectionValueChangeLisener.changeCircleLa(littleLa);
                                }else{
                                    ToastUtils.showInfoToast(getActivity(),"纬度小数位数超出");
                                    s.delete(s.length()-1,s.length());
                                }

                            }else{
                                ToastUtils.showInfoToast(getActivity(),"纬度超出范围");
                                s.delete(s.length()-1,s.length());
                            }
                        }else{
                            ToastUtils.showInfoToast(getActivity(),"请输入数字");
                            s.delete(s.length()-1,s.length());
                        }
                    }

                }

            }
        });

        // Accepted radius values are forwarded to the host while typing, so the map can follow the
        // radius before the circle is saved.
        radiusEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                if(!s.toString().equals("")){
                    if(RegularUtils.isNumber(s.toString())&&!s.toString().contains(".")){
                        // Parsed as an int, so a decimal goes to the branch below. Values above
                        // 10000 are replaced with "10000" and reported. Values below 1 (e.g. "0")
                        // lose their last digit and are not reported.
                        Integer number = Integer.parseInt(s.toString());
                        if(number>=1&&number<=10000){
                            collectionValueChangeLisener.changeCircleRadius(Integer.parseInt(s.toString()));
                        }else{
                            ToastUtils.showInfoToast(getActivity(),"半径超出范围(输入范围1-10000)");

                            if(number>10000){
                                // Clearing fires this watcher on empty text, which it ignores;
                                // appending "10000" fires it on a valid value, which is already
                                // forwarded, and the explicit call below forwards 10000 again.
                                s.clear();
                                s.append("10000");
                                collectionValueChangeLisener.changeCircleRadius(10000);
                            }else{
                                s.delete(s.length()-1,s.length());
                            }
                        }

                    }else{
                        // Non-numeric text loses its last character; for example "12." becomes
                        // "12", so a decimal radius cannot be typed here.
                        ToastUtils.showInfoToast(getActivity(),"请输入数字");
                        s.delete(s.length()-1,s.length());
                    }
                }

            }
        });
    }
    /**
     * Fills the form from draw data given before the view existed; with null data the fields stay
     * as inflated.
     */
    private void initData(){
        collectionDataModel = new CollectionDataModel();
        setCurrentValue(drawData);
    }

    /**
     * Copies the colour chosen through setColorAndTrans onto the record only when both parts were
     * set, so a plain edit keeps the stored colour.
     */
    public void updateDrawDataColor(DrawData drawData){
        if(color!=null&&trans!=null){
            drawData.setDrawColor(color);
            drawData.setDrawTrans(trans);
        }
    }



    /**
     * Takes the first stored point as the centre and expects its coordinates to parse as doubles.
     * The decimal fields show six places. Because the watchers are attached by the time
     * setDrawData calls this, the visible decimal fields and the radius are re-validated and
     * forwarded to the host. oldName is set here so the record's own name passes the duplicate
     * check.
     */
    private void setCurrentValue(DrawData drawData){

        if(drawData!=null){

            Log.v("draw","setCurrentValue");
            circleNameEt.setText(drawData.getDrawName());
            oldName=drawData.getDrawName();
            DrawLalon drawLalon = drawData.getDrawLalons().get(0);
            Double lon = Double.parseDouble(drawLalon.getDrawLongitude());
            Double la = Double.parseDouble(drawLalon.getDrawLatitude());
            circleLonDegreeEt.setText(UserConfigParameter.getDegree(lon));
            circleLonMinuteEt.setText(UserConfigParameter.getMinute(lon));
            circleLonSecondEt.setText(UserConfigParameter.getSecond(lon));

            circleLaDegreeEt.setText(UserConfigParameter.getDegree(la));
            circleLaMinuteEt.setText(UserConfigParameter.getMinute(la));
            circleLaSecondEt.setText(UserConfigParameter.getSecond(la));

            circleLonLittleEt.setText(MathUtil.getFormatedDouble(lon,6));
            circleLaLittleEt.setText(MathUtil.getFormatedDouble(la,6));

            radiusEditText.setText(drawData.getDrawRadius());

        }
    }

    /**
     * Fills both coordinate pairs from an imported point. It then reports latitude and longitude
     * to the host directly, passing the raw strings rather than the six-place text shown in the
     * fields.
     */
    public void setImportPoint(String laString,String lonString){
        Double la = Double.parseDouble(laString);
        Double lon = Double.parseDouble(lonString);

        circleLonDegreeEt.setText(UserConfigParameter.getDegree(lon));
        circleLonMinuteEt.setText(UserConfigParameter.getMinute(lon));
        circleLonSecondEt.setText(UserConfigParameter.getSecond(lon));

        circleLaDegreeEt.setText(UserConfigParameter.getDegree(la));
        circleLaMinuteEt.setText(UserConfigParameter.getMinute(la));
        circleLaSecondEt.setText(UserConfigParameter.getSecond(la));

        circleLonLittleEt.setText(MathUtil.getFormatedDouble(lon,6));
        circleLaLittleEt.setText(MathUtil.getFormatedDouble(la,6));

        collectionValueChangeLisener.changeCircleLa(laString);
        collectionValueChangeLisener.changeCircleLon(lonString);
    }
    /**
     * Both dialogs are built on the hosting activity and report back to this fragment: the
     * collection type dialog through onClickOk, the degree dialog through onchange.
     */
    private void initView(View view){
        circleNameEt = (EditText) view.findViewById(R.id.circle_draw_name_et);
        circleLonDegreeEt = (TextView) view.findViewById(R.id.circle_draw_lon_degree_et);
        circleLonMinuteEt = (TextView) view.findViewById(R.id.circle_draw_lon_minute_et);
        circleLonSecondEt = (TextView) view.findViewById(R.id.circle_draw_lon_second_et);
        circleLaDegreeEt = (TextView) view.findViewById(R.id.circle_draw_la_degree_et);
        circleLaMinuteEt = (TextView) view.findViewById(R.id.circle_draw_la_minute_et);
        circleLaSecondEt = (TextView) view.findViewById(R.id.circle_draw_la_second_et);
        circleCancelTextView = (TextView) view.findViewById(R.id.circle_cancel_tv);
        circleOkTextView = (TextView)view.findViewById(R.id.circle_ok_tv);
        circleLonLittleEt = (EditText) view.findViewById(R.id.circle_draw_lon_little_et);
        circleLaLittleEt = (EditText) view.findViewById(R.id.circle_draw_la_little_et);
        circleLonDegreeLayout = (LinearLayout) view.findViewById(R.id.lon_degree_layout);
        circleLaDegreeLayout = (LinearLayout) view.findViewById(R.id.la_degree_layout);

        changeBtn = (Button) view.findViewById(R.id.change_btn);
        importBtn = (Button) view.findViewById(R.id.import_btn);

        collectionBtn = (Button) view.findViewById(R.id.collection_btn);

        collectionTypeDialog = new CollectionTypeDialog(getActivity());
        collectionTypeDialog.setDialogOkLisener(this);

        radiusEditText = (EditText) view.findViewById(R.id.circle_draw_radius_et);
        degreeAndMinuteSelectDialog = new DegreeAndMinuteSelectDialog(getActivity());
        degreeAndMinuteSelectDialog.setDegreeSelectLisener(this);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Before the fragment is added there are no widgets to fill, so only the data is stored and
     * initData fills the form when the view is created.
     */
    public void setDrawData(DrawData drawData) {
        this.drawData = drawData;
        if(isAdded()){
            setCurrentValue(drawData);
        }

    }

    public void onClick(View v) {
       switch (v.getId()){
           case R.id.import_btn:
               // Asks the host for a point to import, passing this form's draw type and -1.
               importPointLisener.importPoint("圆形空域",-1);
               break;
           case R.id.circle_cancel_tv:
               drawCancelOrOkLisener.clickCancel();
               InputMethodUtils.hideInputMethod(this);
               break;
           // The input method is hidden only after a passing check, so on a failed check the
           // keyboard stays up while the user corrects the form.
           case R.id.circle_ok_tv:
               if(checkValue(false)){
                   savecircleValueToDb();
                   InputMethodUtils.hideInputMethod(this);
               }
               break;
           case R.id.collection_btn:
              // Passing true makes checkValue test the name against collection names instead of
              // draw names; the actual save waits for the type dialog's onClickOk.
              if(checkValue(true)){
                  collectionTypeDialog.clear();
                  collectionTypeDialog.show();
              }
               break;
           case R.id.change_btn:
               // Latitude and longitude switch together, and the current mode is read from the
               // latitude DMS layout alone.
               if(circleLaDegreeLayout.getVisibility()==View.VISIBLE){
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
           default:break;
       }
    }


    /**
     * 设置当前选择框的值，然后显示dialog框
     */
    private void setCurrentValueAndShowDialog(int type){
        String degree="0";
        String minute="0";
        String second="0";
        switch (type){
            case LON:
                currentType = LON;

                degree = circleLonDegreeEt.getText().toString();
                if(degree.equals("")){
                    degree = "0";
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
                    degree = "0";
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
     * Validates again even when called from the OK button. Only the decimal fields are stored as
     * coordinates, which works because every input path writes them. In the update branch the
     * record is updated before its first point. In the new branch the record is saved first, so
     * getDrawDataId supplies the id that links the new point row.
     */
    private void savecircleValueToDb(){
        if(checkValue(false)){
            if(drawData!=null){
                updateDrawDataColor(drawData);
                drawData.setDrawName(circleNameEt.getText().toString().trim());
                // The timestamp is refreshed on every save, including edits.
                drawData.setDrawTimeStamp(System.currentTimeMillis());
                drawData.setDrawRadius(radiusEditText.getText().toString());
                DbUtil.getDrawDataService().update(drawData);

                DrawLalon drawLalon = drawData.getDrawLalons().get(0);
                drawLalon.setDrawLongitude(circleLonLittleEt.getText().toString().trim());
                drawLalon.setDrawLatitude(circleLaLittleEt.getText().toString().trim());
                DbUtil.getDrawLaLonService().update(drawLalon);
                drawCancelOrOkLisener.clickOk(drawData,position);
            }else{
                // This local shadows the field, which stays null, so another OK without new draw
                // data set creates a further record.
                DrawData drawData = new DrawData();
                updateDrawDataColor(drawData);
                drawData.setDrawType("圆形空域");
                drawData.setDrawName(circleNameEt.getText().toString().trim());
                drawData.setDrawRadius(radiusEditText.getText().toString());
                drawData.setDrawTimeStamp(System.currentTimeMillis());
                drawData.setDrawDataUserName(Constant.USERNAME);
                DbUtil.getDrawDataService().save(drawData);

                DrawLalon drawLalon = new DrawLalon();
                drawLalon.setDrawDataId(drawData.getDrawDataId());
                drawLalon.setDrawLongitude(circleLonLittleEt.getText().toString().trim());
                drawLalon.setDrawLatitude(circleLaLittleEt.getText().toString().trim());
                DbUtil.getDrawLaLonService().save(drawLalon);
                drawCancelOrOkLisener.clickOk(drawData,position);
            }
        }
    }

    /**
     * Stored until the next save or collection and cleared by changeStateToDefault; see
     * updateDrawDataColor and updateCollectionData.
     */
    public void setColorAndTrans(String color,String trans){
        this.color=color;
        this.trans = trans;
    }
    /**
     * Resets every piece of shared state so the next use starts as a new circle. Each setText("")
     * runs its watcher, and all watchers ignore empty text, so nothing is sent to the host.
     */
    public void changeStateToDefault(){
        color =null;
        trans = null;
        currentType=NON;
        position = -1;
        drawData = null;
        oldName = "";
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
    }
    /**
     * Checks in order: name present, name not duplicated, radius present and in range, then all
     * eight coordinate fields non-empty. The first failure shows its toast and returns false; true
     * comes only when every check passes. The DMS views must be filled as well, even though only
     * the decimal fields are saved.
     */
    public boolean checkValue(boolean isCollectionBtn){
        boolean flag = false;
        if(circleNameEt.getText().toString().equals("")){
            ToastUtils.showInfoToast(getActivity(),"缺少名称！");
        }else{
            if(isCollectionBtn){
                if(MemoryCache.hasCollectionName(circleNameEt.getText().toString())){
                    ToastUtils.showInfoToast(getActivity(),"收藏名称重复！");
                    return flag;
                }
            }else{
                // A taken draw name is allowed only if it equals oldName: editing "A" and keeping
                // "A" passes, while a new circle (oldName "") named like an existing drawing
                // fails.
                if(MemoryCache.hasDrawDataName(circleNameEt.getText().toString())&&!oldName.equals(circleNameEt.getText().toString())){
                    ToastUtils.showInfoToast(getActivity(),"绘制名称重复！");
                    return flag;
                }
            }

            // Parsed as a Double here, unlike the watcher's int parse, so the range check sees the
            // full value.
            if(radiusEditText.getText().toString().equals("")){
                ToastUtils.showInfoToast(getActivity(),"缺少半径！");
            }else{
                if(RegularUtils.isNumber(radiusEditText.getText().toString())){
                    Double number = Double.parseDouble(radiusEditText.getText().toString());
                    if(number>=1&&number<=10000){

                    }else{
                        ToastUtils.showInfoToast(getActivity(),"半径超出范围(输入范围1-10000)");
                        return flag;
                    }
                }
                if(circleLonDegreeEt.getText().toString().equals("")||circleLonMinuteEt.getText().toString().equals("")||circleLonSecondEt.getText().toString().equals("")
                        ||circleLaDegreeEt.getText().toString().equals("")||circleLaMinuteEt.getText().toString().equals("")||circleLaSecondEt.getText().toString().equals("")
                        ||circleLonLittleEt.getText().toString().equals("")||circleLaLittleEt.getText().toString().equals("")){
                    ToastUtils.showInfoToast(getActivity(),"坐标数据缺失");
                }else{
                    flag=true;
                }
            }
        }
        return flag;
    }
    /**
     * Fills both coordinate pairs from a map point without calling the host itself; the decimal
     * watchers forward the values only while those fields are visible. The radius is left
     * unchanged.
     */
    public void update(LatLng lalng){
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
     * setText runs the radius watcher, so a value in 1..10000 is also forwarded to the host.
     */
    public void updateRadius(int radius){
        radiusEditText.setText(""+radius);
    }

    /**
     * The host activity must implement all three interfaces. Only IDrawCancelOrOkLisener is
     * tested, and the other two casts throw ClassCastException if the activity lacks them. When
     * the test fails, the listeners stay null.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof IDrawCancelOrOkLisener){
            drawCancelOrOkLisener=(IDrawCancelOrOkLisener)activity;
            collectionValueChangeLisener = (ICollectionValueChangeLisener)activity;
            importPointLisener = (IImportPointLisener)activity;
        }else{
            throwErr();
        }
    }
    /**
     * The exception is thrown and caught at once, so attaching goes on with only a printed stack
     * trace.
     */
    public void throwErr(){
        try {
            throw new Exception("当前fragement 没有实现IDrawCancelOrOkLisener接口或者ICollectionValueChangeLisener");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the collection type dialog with the chosen show type. The name is added to
     * MemoryCache before saving, so a later collection check rejects it. The collection row is
     * saved first so getCollectionDataId can link the point row.
     */
    public void onClickOk(String showtype) {
        //进行收藏
        MemoryCache.addCollectionName(circleNameEt.getText().toString());
        CollectionData collectionData = new CollectionData();
        updateCollectionData(collectionData);
        collectionData.setCollectionDrawType("圆形");
        collectionData.setCollectionName(circleNameEt.getText().toString().trim());
        collectionData.setCollectionRadius(radiusEditText.getText().toString());
        collectionData.setCollectionShowType(showtype);
        collectionData.setCollectionTimeStamp(System.currentTimeMillis());
        collectionData.setCollectionUserName(Constant.USERNAME);
        DbUtil.getCollectionDataService().save(collectionData);

        CollectionLaLon collectionLaLon = new CollectionLaLon();
        collectionLaLon.setCollectionDataId(collectionData.getCollectionDataId());
        collectionLaLon.setCollectionLongitude(circleLonLittleEt.getText().toString().trim());
        collectionLaLon.setCollectionLatitude(circleLaLittleEt.getText().toString().trim());
        DbUtil.getCollectionLalonService().save(collectionLaLon);

        ToastUtils.showInfoToast(getActivity(),"收藏成功！");
    }
    /**
     * Same pairing rule as updateDrawDataColor: colour and transparency are copied only when both
     * are set.
     */
    public void updateCollectionData(CollectionData collectionData){
        if(color!=null&&trans !=null){
            collectionData.setCollectionColor(color);
            collectionData.setCollectionTrans(trans);
        }
    }

    /**
     * Called by the degree dialog with its selection. The parts are joined into a
     * degree-minute-second string and converted to a decimal angle. The decimal field shows six
     * places, while the host receives the unformatted double as a string. currentType chooses the
     * row; any value other than LON, including NON, goes to latitude.
     */
    public void onchange(String degree, String minute, String second) {
        if(currentType==LON){
            circleLonDegreeEt.setText(degree);
            circleLonMinuteEt.setText(minute);
            circleLonSecondEt.setText(second);
            circleLonLittleEt.setText(MathUtil.getFormatedDouble(UserConfigParameter.convertToAngle(degree+"°"+minute+"′"+second+"″"),6));
            collectionValueChangeLisener.changeCircleLon(""+(UserConfigParameter.convertToAngle(degree+"°"+minute+"′"+second+"″")));
        }else{
            circleLaDegreeEt.setText(degree);
            circleLaMinuteEt.setText(minute);
            circleLaSecondEt.setText(second);
            circleLaLittleEt.setText(MathUtil.getFormatedDouble(UserConfigParameter.convertToAngle(degree+"°"+minute+"′"+second+"″"),6));
            collectionValueChangeLisener.changeCircleLa(""+(UserConfigParameter.convertToAngle(degree+"°"+minute+"′"+second+"″")));
        }
    }
}
