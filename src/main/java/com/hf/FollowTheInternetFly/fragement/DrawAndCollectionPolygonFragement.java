/*
 * Lets the user name a polygon airspace, build its list of latitude and longitude rows, and store
 * it either as a drawing or as a collection entry. Rows come from map taps through update, from
 * imported points through setImportPoint, and from blank rows that the add button asks the host
 * activity to create. They are edited through the degree, minute and second dialog or directly,
 * and each edit is pushed back to the host through collectionValueChangeLisener so the map stays
 * in step. The ok button inserts a new DrawData, or updates the one given to setDrawData and
 * replaces its points; the collect button saves a CollectionData after a type is picked.
 */
package com.hf.FollowTheInternetFly.fragement;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.hf.FollowTheInternetFly.Icommon.ICollectionValueChangeLisener;
import com.hf.FollowTheInternetFly.Icommon.IDegreeSelectLisener;
import com.hf.FollowTheInternetFly.Icommon.IDialogOkLisener;
import com.hf.FollowTheInternetFly.Icommon.IDrawCancelOrOkLisener;
import com.hf.FollowTheInternetFly.Icommon.IImportPointLisener;
import com.hf.FollowTheInternetFly.Icommon.IPolygonDegreeLisener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.adapter.DrawLaLngAdapter;
import com.hf.FollowTheInternetFly.bean.CollectionData;
import com.hf.FollowTheInternetFly.bean.CollectionLaLon;
import com.hf.FollowTheInternetFly.bean.DrawData;
import com.hf.FollowTheInternetFly.bean.DrawLalon;
import com.hf.FollowTheInternetFly.db.DbUtil;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.InputMethodUtils;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.RegularUtils;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.utils.UnitUtils;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;
import com.hf.FollowTheInternetFly.view.CollectionTypeDialog;
import com.hf.FollowTheInternetFly.view.DegreeAndMinuteSelectDialog;
import com.hf.FollowTheInternetFly.view.swipe.SwipeMenu;
import com.hf.FollowTheInternetFly.view.swipe.SwipeMenuCreator;
import com.hf.FollowTheInternetFly.view.swipe.SwipeMenuItem;
import com.hf.FollowTheInternetFly.view.swipe.SwipeMenuNoListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawAndCollectionPolygonFragement extends Fragment implements
        View.OnClickListener, IDialogOkLisener,IDegreeSelectLisener,IPolygonDegreeLisener,SwipeMenuNoListView.OnMenuItemClickListener {

    private EditText polygonNameEt;
    private TextView polygonCancelTextView;
    private TextView polygonOkTextView;
    /**
     * Which coordinate the open degree dialog edits: NON means none, so onchange writes nothing,
     * while LA and LON pick latitude or longitude.
     */
    private static final int NON = -1;
    private static final int LON = 0;
    private static final int LA = 1;
    /**
     * Paired with currentPosition. changeLa or changeLon sets both, and onchange resets them to
     * NON and -1 once the dialog reports a value.
     */
    private int currentType = NON;
    private int currentPosition = -1;
    /**
     * Host activity callbacks assigned in onAttach. They stay null when the activity does not
     * implement IDrawCancelOrOkLisener.
     */
    IDrawCancelOrOkLisener drawCancelOrOkLisener;
    ICollectionValueChangeLisener collectionValueChangeLisener;
    DrawLaLngAdapter adapter;
    Button changeBtn;//转换
    Button addBtn;//添加
    private Button collectionBtn;
    private CollectionTypeDialog collectionTypeDialog;

    SwipeMenuNoListView polygonListView;
    private DegreeAndMinuteSelectDialog degreeAndMinuteSelectDialog;


    IImportPointLisener importPointLisener;

    /**
     * Clears the form for a new polygon. A fresh empty adapter replaces the rows, and drawData
     * becomes null so the next ok inserts instead of updating. The view must already exist, since
     * this writes to polygonNameEt and polygonListView.
     */
    public void changeStateToDefault() {
        polygonNameEt.setText("");
        adapter = new DrawLaLngAdapter(getActivity(), new ArrayList<DrawLalon>());
        adapter.setPolygonDegreeLisener(this);
        polygonListView.setAdapter(adapter);
        currentPosition = -1;
        currentType = NON;
        position = -1;
        drawData = null;
        oldName = "";
        emptyMap.clear();
        color = null;
        trans = null;

    }

    /**
     * Index handed back unchanged to clickOk together with the saved DrawData; it is -1 after a
     * reset.
     */
    private int position = -1;

    /**
     * Drawing being edited; null means the ok button creates a new record.
     */
    private DrawData drawData = null;
    /**
     * Name the edited drawing had when it was loaded, so that keeping this name does not count as
     * a duplicate in checkValue.
     */
    private String oldName = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_draw_switch_polygon_layout,
                container,false);
        // Order matters here. initView finds the views, initData creates the adapter and applies
        // any drawData set before the view existed, and initLisener then wires both together.
        initView(view);
        initData();
        initLisener();
        return view;
    }

    private void initLisener() {
        polygonCancelTextView.setOnClickListener(this);
        polygonOkTextView.setOnClickListener(this);
        changeBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        adapter.setPolygonDegreeLisener(this);
        collectionBtn.setOnClickListener(this);

        polygonNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Deleting from the Editable here fires afterTextChanged again, so one character
                // is removed per pass until the text passes both checks. For example, 16 pasted
                // characters become 15 and then 14. A special character is removed wherever it
                // stands, the last one first.
                if(!editable.toString().equals("")) {
                    if (RegularUtils.hasSpecialCharacter(editable.toString()) == true) {
                        ToastUtils.showInfoToast(getActivity(), "含有特殊字符（不要输入含有&%$#的类似字符）！");
                        RegularUtils.deleteLastSpecialCharacter(editable);
                    } else {
                        if (editable.length() > 14) {
                            ToastUtils.showInfoToast(getActivity(), "不要输入超过14个字符！");
                            editable.delete(editable.length() - 1, editable.length());
                        }
                    }
                }
            }
        });
    }

    //初始化数据
    private void initData() {
        adapter = new DrawLaLngAdapter(getActivity(), new ArrayList<DrawLalon>());
        adapter.setPolygonDegreeLisener(this);
        polygonListView.setAdapter(adapter);
        // Applies a drawData passed to setDrawData before this view was created; with null nothing
        // changes.
        setCurrentValue(drawData);
        SwipeMenuCreator creator = initCreator(getActivity());
        polygonListView.setMenuCreator(creator);
        polygonListView.setOnMenuItemClickListener(this);
    }

    /**
     * Each row gets one swipe action, a 60 dp red delete button, and onMenuItemClick handles it.
     */
    private SwipeMenuCreator initCreator(final Context context) {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setWidth(UnitUtils.Dp2Px(60));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setBackground(R.color.red);
                menu.addMenuItem(deleteItem);
            }
        };
        return creator;
    }
    /**
     * Fill colour and transparency from setColorAndTrans. They are copied onto a saved drawing or
     * collection only when both are non-null; otherwise the entity keeps its own values.
     */
    private String color = null;
    private String trans = null;

    public void updateDrawDataColor(DrawData drawData) {
        if(color != null && trans !=null) {
            drawData.setDrawColor(color);
            drawData.setDrawTrans(trans);
        }
    }

    private void initView(View view) {
        polygonNameEt = (EditText) view.findViewById(R.id.polygon_draw_name_et);
        polygonCancelTextView = (TextView) view.findViewById(
                R.id.polygon_cancel_tv);
        polygonOkTextView = (TextView) view.findViewById(R.id.polygon_ok_tv);
        changeBtn = (Button) view.findViewById(R.id.change_btn);
        addBtn = (Button) view.findViewById(R.id.add_btn);
        collectionBtn = (Button)view.findViewById(R.id.collection_btn);
        // Both dialogs are built once per view and report back to this fragment: the collection
        // type through onClickOk and the chosen angle through onchange.
        collectionTypeDialog = new CollectionTypeDialog(getActivity());
        collectionTypeDialog.setDialogOkLisener(this);
        polygonListView = (SwipeMenuNoListView)view.findViewById(R.id.polygon_listview);
        degreeAndMinuteSelectDialog = new DegreeAndMinuteSelectDialog(getActivity());
        degreeAndMinuteSelectDialog.setDegreeSelectLisener(this);

    }
    public void setColorAndTrans(String color, String trans) {
        this.color = color;
        this.trans = trans;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collection_btn://收藏功能
                // The collection path checks the name against saved collection names, not drawing
                // names.
                if(checkValue(true)) {
                    collectionTypeDialog.clear();
                    collectionTypeDialog.show();
                }
                return;
            case R.id.change_btn:
                // Flips the adapter's isDegree flag, so each press toggles how the rows are shown,
                // and then redraws them.
                adapter.setDegree(adapter.isDegree()?false:true);
                adapter.notifyDataSetChanged();
            return;
            case R.id.polygon_cancel_tv:
                // Leaves the form without saving, and the host decides what happens next.
                drawCancelOrOkLisener.clickCancel();
                InputMethodUtils.hideInputMethod((Fragment)this);
                return;
            case R.id.polygon_ok_tv:
                if(checkValue(false)) {
                    savepolygonValueToDb();
                    InputMethodUtils.hideInputMethod((Fragment) this);
                }
                return;
            case R.id.add_btn:
                // At most 15 rows are allowed; with 15 present, a press only shows a toast.
                if(adapter.getDrawLalons().size() >=15) {
                    ToastUtils.showInfoToast(getActivity(), "超出15个点了！");
                } else {
                    // Asks the host to add an empty point. The index of the last row afterwards is
                    // marked in emptyMap, so later edits to that row reach the host as a whole
                    // point only once both coordinates exist.
                    collectionValueChangeLisener.addPolygonLaLon("","");
                    emptyMap.put(adapter.getDrawLalons().size() -1,true);
                }
                return;
        }

    }
    //根据drawData是否为空 选择是更新数据还是保存数据......
    private void savepolygonValueToDb() {
        // Update path: the id is kept, then colour, name and timestamp are refreshed, and all
        // stored points for this drawing are replaced.
        if(drawData != null) {//更新

            updateDrawDataColor(drawData);
            drawData.setDrawName((polygonNameEt.getText()
                            .toString().trim())
            );
            drawData.setDrawTimeStamp(System.currentTimeMillis());
            DbUtil.getDrawDataService().update(drawData);
            Long drawDataId = drawData.getDrawDataId();
            List<DrawLalon> drawLalons = adapter.getDrawLalons();
            // Walks backwards so that removing index i does not shift rows not yet visited. Rows
            // missing either coordinate are dropped from the list getDrawLalons returns, and the
            // rest are linked to the drawing's id; for example, rows [full, blank, full] leave two
            // linked rows.
            for (int i = drawLalons.size()-1 ;i>=0; i--) {
                DrawLalon temp = drawLalons.get(i);
                if(!TextUtils.isEmpty(temp.getDrawLongitude()) && !TextUtils.isEmpty(temp.getDrawLatitude())) {
                    temp.setDrawDataId(drawDataId);
                } else {
                   drawLalons.remove(i);
                }
            }
            // Old points are deleted before the kept rows are written, so rows removed in the form
            // do not remain in the database.
            DbUtil.getDrawLaLonService().deleteByInData(Collections.singletonList(drawData));
            DbUtil.getDrawLaLonService().saveOrUpdate(drawLalons);
            drawCancelOrOkLisener.clickOk(drawData,position);
        }else {
            // Insert path: a new record typed as polygon airspace, with radius "-1" as the
            // collection path also uses, owned by the current user.
            DrawData drawData = new DrawData();
            updateDrawDataColor(drawData);
            drawData.setDrawType("多边形空域");
            drawData.setDrawName((polygonNameEt.getText()
                            .toString().trim())
            );
            drawData.setDrawRadius("-1");
            drawData.setDrawTimeStamp(System.currentTimeMillis());
            drawData.setDrawDataUserName(Constant.USERNAME);
            DbUtil.getDrawDataService().save(
                    drawData);
            // The id is read only after save returns, and each kept point is linked to it before
            // the points are saved.
            Long drawDataId = drawData.getDrawDataId();
            List<DrawLalon> drawLalons = adapter.getDrawLalons();
            for (int i = drawLalons.size()-1 ;i>=0; i--) {
                DrawLalon temp = drawLalons.get(i);
                if(!TextUtils.isEmpty(temp.getDrawLongitude()) && !TextUtils.isEmpty(temp.getDrawLatitude())) {
                    temp.setDrawDataId(drawDataId);
                } else {
                    drawLalons.remove(i);
                }
            }
            DbUtil.getDrawLaLonService().save(drawLalons);
            drawCancelOrOkLisener.clickOk(drawData,position);
        }
    }

    /**
     * isCollectionBtn selects which name list is checked for duplicates. Both paths need a
     * non-empty name and at least three rows with both coordinates filled.
     */
    public boolean checkValue(boolean isCollectionBtn) {
        boolean result = false;
        if (polygonNameEt.getText().toString().equals("")) {
            ToastUtils.showInfoToast(getActivity(), "缺少名称！");
        } else {

            if(isCollectionBtn) {
                if(MemoryCache.hasCollectionName(polygonNameEt.getText()
                        .toString())) {
                    ToastUtils.showInfoToast(getActivity(), "收藏名称重复！");
                }else {
                    // Only rows with both coordinates count, so four rows with one blank latitude
                    // give three and pass.
                    if (countCompleteLalons() < 3) {
                        ToastUtils.showInfoToast(getActivity(), "至少选择三个点！");
                    } else {
                        result = true;
                    }
                }
            } else{
                // An edited drawing keeps its own name. With oldName "Route A", saving again as
                // "Route A" passes even though the cache holds that name, while a new drawing
                // named "Route A" is refused.
                if(MemoryCache.hasDrawDataName(polygonNameEt.getText()
                        .toString())
                        && !oldName.equals(polygonNameEt.getText().toString())) {
                    ToastUtils.showInfoToast(getActivity(), "绘制名称重复！");
                }else {
                    if (countCompleteLalons() < 3) {
                        ToastUtils.showInfoToast(getActivity(), "至少选择三个点！");
                    } else {
                        result = true;
                    }
                }
            }

        }

        return  result;
    }

    /**
     * Counts rows that have both a latitude and a longitude; the three-point minimum in checkValue
     * uses this count.
     */
    private int countCompleteLalons() {
        int count = 0;
        for (DrawLalon drawLalon : adapter.getDrawLalons()) {
            if (!TextUtils.isEmpty(drawLalon.getDrawLatitude())
                    && !TextUtils.isEmpty(drawLalon.getDrawLongitude())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Appends a point picked on the map as a new row and scrolls to it. Unlike the add button,
     * this neither marks the row in emptyMap nor notifies the host.
     */
    public void update(LatLng lalng) {
        adapter.addLalng(lalng);
        adapter.notifyDataSetChanged();
        polygonListView.setSelection(adapter.getCount() - 1);
    }
    /**
     * postion must be an existing row. Latitude and longitude are reported together, so a row
     * that had no point yet gets its marker.
     */
    public void setImportPoint(String la, String lon, int postion) {
        DrawLalon drawLalon = adapter.getDrawLalons().get(postion);
        drawLalon.setDrawLatitude(la);
        drawLalon.setDrawLongitude(lon);
        adapter.getDrawLalons().set(postion,drawLalon);
        adapter.notifyDataSetChanged();
        // Both coordinates go to the host in one call, whatever emptyMap holds for this row.
        collectionValueChangeLisener.changePolygionLalng(la,lon,postion);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the first interface is checked; the other two casts throw ClassCastException if the
        // activity lacks them. Otherwise throwErr only prints a stack trace and the listeners
        // remain null.
        if(activity instanceof IDrawCancelOrOkLisener) {
            drawCancelOrOkLisener = (IDrawCancelOrOkLisener)activity;
            collectionValueChangeLisener = (ICollectionValueChangeLisener)activity;
            importPointLisener = (IImportPointLisener)activity;
        } else {
            throwErr();
        }

    }

    /**
     * Builds an exception and catches it at once just to print its stack trace, so nothing is
     * thrown to the caller.
     */
    public void throwErr() {
        try  {
            throw new Exception("当前fragement 没有实现IDrawCancelOrOkLisener\\ICollectionValueChangeLisener//接口");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickOk(String showtype) {//确认收藏类型
        MemoryCache.addCollectionName(polygonNameEt.getText()
                .toString());

        CollectionData collectionData = new CollectionData();
        updateCollectionData(collectionData);
        collectionData.setCollectionDrawType("多边形");
        collectionData.setCollectionName((polygonNameEt.getText()
                        .toString().trim())
        );
        collectionData.setCollectionRadius("-1");
        collectionData.setCollectionShowType(showtype);
        collectionData.setCollectionTimeStamp(System.currentTimeMillis());
        collectionData.setCollectionUserName(Constant.USERNAME);
        DbUtil.getCollectionDataService().save(
                collectionData);
        // Rows missing a coordinate are skipped by the conversion, so a collection holds only
        // complete points, and the adapter's rows are left as they are.
        List<CollectionLaLon> collectionLaLons = drawLaLonToCollectionLaLons(
                        adapter.getDrawLalons(), collectionData
                                .getCollectionDataId());
        DbUtil.getCollectionLalonService().save(
                collectionLaLons);

        ToastUtils.showInfoToast(getActivity(), "收藏成功！");
    }


    public void updateCollectionData(CollectionData collectionData) {
        if(color != null && trans != null) {
            collectionData.setCollectionColor(color);
            collectionData.setCollectionTrans(trans);
        }
    }

    //turn DrawLalon to collectionLalon
    public List<CollectionLaLon> drawLaLonToCollectionLaLons(
            List<DrawLalon> drawLalons, Long dataId) {
        List<CollectionLaLon> result = new ArrayList<CollectionLaLon>();
        if (drawLalons != null && drawLalons.size() > 0) {
            for (DrawLalon drawLalon : drawLalons) {
                if (!TextUtils.isEmpty(drawLalon.getDrawLatitude()) &&
                        !TextUtils.isEmpty(drawLalon.getDrawLongitude())) {
                    CollectionLaLon collectionLaLon = new CollectionLaLon();
                    collectionLaLon.setCollectionLatitude(drawLalon
                                    .getDrawLatitude());
                    collectionLaLon
                            .setCollectionLongitude(drawLalon
                                    .getDrawLongitude());
                    collectionLaLon.setCollectionDataId(dataId);
                    result.add(collectionLaLon);
                }
            }
        }
        return result;
    }

    @Override
    public void onchange(String degree, String minute, String second) {
        // A dialog result is ignored when no row is pending. The three parts are joined as
        // degree°minute′second″, so 30, 15 and 0 give "30°15′0″", and convertToAngle turns that
        // text into the stored value.
        if(currentType != NON && currentPosition != -1) {
            if(currentType ==LA) {
                String la = UserConfigParameter.convertToAngle(degree+"°"+minute+"′"+second+"″")+"";
                adapter.getDrawLalons().get(currentPosition).setDrawLatitude(la);
                notifyLaChange(la,currentPosition);

            } else {
                String lon = UserConfigParameter.convertToAngle(degree+"°"+minute+"′"+second+"″")+"";
                adapter.getDrawLalons().get(currentPosition).setDrawLongitude(lon);
                notifyLonChange(lon,currentPosition);

            }

        }
        // The pending row and type are cleared in every case, so one dialog result applies to one
        // row only.
        adapter.notifyDataSetChanged();
        currentType = NON;
        currentPosition = -1;
    }
    /**
     * Row index mapped to true for rows started blank with the add button. It is cleared in
     * changeStateToDefault and its indices are shifted when a row is removed.
     */
    private Map<Integer, Boolean> emptyMap = new HashMap<>();
    /**
     * Rows created by the add button reach the host as a full point only once both coordinates are
     * set. For example, if row 2 was added blank, choosing its latitude first sends nothing, and
     * choosing its longitude next sends both. Other rows report only the changed latitude.
     */
    public void notifyLaChange(String la, int position) {
        if(emptyMap.get(position) !=null && emptyMap.get(position) == true) {
            String lon = adapter.getDrawLalons().get(position).getDrawLongitude();
            if(!TextUtils.isEmpty(lon)) {
                collectionValueChangeLisener.changePolygionLalng(la,lon,position);
            }
        } else {
            collectionValueChangeLisener.changePolygionLa(la,position);
        }
    }
    /**
     * Same rule as notifyLaChange, applied to a longitude change.
     */
    public void notifyLonChange(String lon, int position) {
        if(emptyMap.get(position) !=null && emptyMap.get(position) == true) {
            String la = adapter.getDrawLalons().get(position).getDrawLatitude();
            if(!TextUtils.isEmpty(la)) {
                collectionValueChangeLisener.changePolygionLalng(la,lon,position);
            }
        } else {
            collectionValueChangeLisener.changePolygionLon(lon,position);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * If the fragment is not yet added, the value waits in the field and initData applies it when
     * the view is created.
     */
    public void setDrawData(DrawData drawData) {
        this.drawData = drawData;
        if(isAdded()) {
            setCurrentValue(drawData);
        }
    }
    //设置绘制的内容......
    private void setCurrentValue(@NonNull DrawData drawData) {
        // A drawing with no points leaves the current rows in place, but its name and oldName are
        // still set.
        if(drawData != null) {
            Log.v("draw","setCurrentValue");
            polygonNameEt.setText(drawData.getDrawName());
            oldName = drawData.getDrawName();
            List<DrawLalon> drawLalons = drawData.getDrawLalons();
            Log.v("gg",(drawLalons == null ? 0 : drawLalons.size())+"gg");
            if(drawLalons !=null && drawLalons.size() > 0) {
                // With no adapter yet, a new one is built around the drawing's list; otherwise the
                // existing adapter takes that list.
                if(adapter != null) {
                    adapter.setDrawLalons(drawLalons);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new DrawLaLngAdapter(getActivity(),drawLalons);
                    adapter.setPolygonDegreeLisener(this);
                }
                polygonListView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void changeLa(int position) {
        // Remembers which row and coordinate the dialog is for, and onchange reads these when the
        // user confirms. The dialog is pre-filled only if the row already has a latitude, which
        // must parse as a double, or parseDouble throws NumberFormatException.
        currentType = LA;
        currentPosition = position;
        DrawLalon drawLalon = adapter.getDrawLalons().get(position);
        String laString = drawLalon.getDrawLatitude();
        if(!TextUtils.isEmpty(laString)) {
            Double la = Double.parseDouble(laString);
            degreeAndMinuteSelectDialog.setCurrenValue(
                    UserConfigParameter.getDegree(la),
                    UserConfigParameter.getMinute(la),
                    UserConfigParameter.getSecond(la));
        }
        degreeAndMinuteSelectDialog.changeToLa();
        degreeAndMinuteSelectDialog.show();
    }

    @Override
    public void changeLon(int position) {
        // Same as changeLa but for longitude; the dialog is switched to longitude mode before it
        // is shown.
        currentType = LON;
        currentPosition = position;
        DrawLalon drawLalon = adapter.getDrawLalons().get(position);
        String lonString = drawLalon.getDrawLongitude();
        if(!TextUtils.isEmpty(lonString)) {
            Double lon = Double.parseDouble(lonString);
            degreeAndMinuteSelectDialog.setCurrenValue(
                    UserConfigParameter.getDegree(lon),
                    UserConfigParameter.getMinute(lon),
                    UserConfigParameter.getSecond(lon));
        }
        degreeAndMinuteSelectDialog.changeToLon();
        degreeAndMinuteSelectDialog.show();
    }

    @Override
    public void changeLaLittle(String la, int position) {
        adapter.getDrawLalons().get(position).setDrawLatitude(la);
        notifyLaChange(la,position);
    }

    @Override
    public void changeLonLittle(String lon,int position) {
        // Stores the longitude at once and reports it through notifyLonChange, so emptyMap rows
        // still wait for a latitude.
        adapter.getDrawLalons().get(position).setDrawLongitude(lon);
        notifyLonChange(lon, position);
    }

    @Override
    public void importPoint(int postion) {
        // Passes the row index to the host together with the polygon airspace type.
        importPointLisener.importPoint("多边形空域",postion);
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // After the row is removed, emptyMap keys above it shift down by one and the removed key
        // is dropped: keys {1, 3, 5} with row 3 removed become {1, 4}. Without this shift, later
        // edits would be matched against the wrong rows.
        adapter.getDrawLalons().remove(position);
        Map<Integer, Boolean> shifted = new HashMap<>();
        for (Map.Entry<Integer, Boolean> entry : emptyMap.entrySet()) {
            if (entry.getKey() < position) {
                shifted.put(entry.getKey(), entry.getValue());
            } else if (entry.getKey() > position) {
                shifted.put(entry.getKey() - 1, entry.getValue());
            }
        }
        emptyMap = shifted;
        adapter.notifyDataSetChanged();
        // The host is told which index went away only after the local rows and emptyMap are
        // updated.
        collectionValueChangeLisener.removePolygonLaLon(position);
        return false;
    }
}
