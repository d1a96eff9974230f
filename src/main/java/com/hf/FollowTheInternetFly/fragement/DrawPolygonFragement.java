/*
 * Edits one named polygon as a list of up to 15 latitude/longitude rows, shown in a
 * swipe-to-delete list and stored in the adapter's own list. Coordinates come in three ways:
 * update(LatLng) appends a filled row, the add button asks the host activity to append an empty
 * one, and adapter callbacks edit a row directly or through a degree/minute/second dialog. Each
 * row edit is written into the adapter list and forwarded to the host through
 * ICollectionValueChangeLisener. Pressing OK runs checkValue, then opens a type dialog whose
 * onClickOk saves the polygon and its complete points to the database.
 */
package com.hf.FollowTheInternetFly.fragement;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.hf.FollowTheInternetFly.Icommon.ICancelOrOkLisenenr;
import com.hf.FollowTheInternetFly.Icommon.ICollectionValueChangeLisener;
import com.hf.FollowTheInternetFly.Icommon.IDegreeSelectLisener;
import com.hf.FollowTheInternetFly.Icommon.IDialogOkLisener;
import com.hf.FollowTheInternetFly.Icommon.IPolygonDegreeLisener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.adapter.CollectionLaLngAdapter;
import com.hf.FollowTheInternetFly.bean.CollectionData;
import com.hf.FollowTheInternetFly.bean.CollectionLaLon;
import com.hf.FollowTheInternetFly.db.DbUtil;
import com.hf.FollowTheInternetFly.model.CollectionDataModel;
import com.hf.FollowTheInternetFly.model.ICollectionDataModel;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the callbacks of both dialogs and of the adapter, so all edits come back to this one
 * object; currentType and currentPosition carry the pending dialog target between
 * changeLa/changeLon and onchange.
 */
public class DrawPolygonFragement extends Fragment implements View.OnClickListener, IDialogOkLisener, IDegreeSelectLisener, IPolygonDegreeLisener, SwipeMenuNoListView.OnMenuItemClickListener {
    private TextView polygonCancelTextView, polygonOkTextView;
    Button changeBtn, addBtn;
    private EditText polygonNameEt;
    ICancelOrOkLisenenr cancelOrOkLisenenr;
    ICollectionValueChangeLisener collectionValueChangeLisener;
    private ICollectionDataModel collectionDataModel;
    private CollectionTypeDialog collectionTypeDialog;
    private DegreeAndMinuteSelectDialog degreeAndMinuteSelectDialog;
    CollectionLaLngAdapter adapter;
    SwipeMenuNoListView polygonListView;
    /**
     * Keys are row indexes added through the add button; those rows reach the host only as a full
     * pair once both coordinates are set, while rows missing from the map send each coordinate on
     * its own.
     */
    private Map<Integer, Boolean> emptyMap = new HashMap<>();
    private int currentType = NON;
    private int currentPosition = -1;
    /**
     * NON is also the "no row" value for currentPosition, so one sentinel resets both fields.
     */
    private final static int LON = 0, LA = 1, NON = -1;
    private String color = null;
    private String trans = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_switch_polygon_layout, container, false);
        // initView must run first because initData sets the adapter on the list view it finds, and
        // initLisener comes last because it registers on the adapter initData creates.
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
        polygonNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty name is skipped so clearing the field raises no toast.
                if (!s.toString().equals("")) {
                    if (RegularUtils.hasSpecialCharacter(s.toString())) {
                        ToastUtils.showInfoToast(getActivity(), "含有特殊字符（不要输入含有&%$#的类似字符）！");
                        // Only one special character, the last one found, is removed. The delete fires
                        // afterTextChanged again, so the text is checked again after each removal.
                        RegularUtils.deleteLastSpecialCharacter(s);
                    } else {
                        // Deleting the last character fires afterTextChanged again, so pasting 20
                        // characters trims one per pass, with a toast each time, until 14 remain.
                        if (s.length() > 14) {
                            ToastUtils.showInfoToast(getActivity(), "不要输入超过14个字符！");
                            s.delete(s.length() - 1, s.length());
                        }
                    }

                }

            }
        });
    }

    /**
     * The list starts empty; rows are added only through update or through the host after the add
     * button.
     */
    private void initData() {
        collectionDataModel = new CollectionDataModel();
        adapter = new CollectionLaLngAdapter(getActivity(), new ArrayList<CollectionLaLon>());
        polygonListView.setAdapter(adapter);

        SwipeMenuCreator creator = initCreator(getActivity());
        polygonListView.setMenuCreator(creator);
        polygonListView.setOnMenuItemClickListener(this);
    }

    /**
     * Builds one red 60dp "delete" item per row; its taps arrive in onMenuItemClick with index 0.
     */
    private SwipeMenuCreator initCreator(final Context context) {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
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

    private void initView(View view) {
        polygonNameEt = (EditText) view.findViewById(R.id.polygon_draw_name_et);
        polygonCancelTextView = (TextView) view.findViewById(R.id.polygon_cancel_tv);
        polygonOkTextView = (TextView) view.findViewById(R.id.polygon_ok_tv);
        changeBtn = (Button) view.findViewById(R.id.change_btn);
        addBtn = (Button) view.findViewById(R.id.add_btn);
        // Both dialogs report back to this fragment: the type dialog to onClickOk and the angle
        // dialog to onchange.
        collectionTypeDialog = new CollectionTypeDialog(getActivity());
        collectionTypeDialog.setDialogOkLisener(this);
        polygonListView = (SwipeMenuNoListView) view.findViewById(R.id.polygon_listview);
        degreeAndMinuteSelectDialog = new DegreeAndMinuteSelectDialog(getActivity());
        degreeAndMinuteSelectDialog.setDegreeSelectLisener(this);
    }

    /**
     * Resets the form for a new polygon, including the pending dialog target and any colour set
     * through setColorAndTrans.
     */
    public void clearShowContent() {
        polygonNameEt.setText("");
        adapter.clear();
        adapter.notifyDataSetChanged();
        currentType = NON;
        currentPosition = -1;
        color = null;
        trans = null;
    }

    /**
     * Colour and transparency are copied only when both were set; if either is null the
     * CollectionData keeps its own values.
     */
    public void updateCollectionData(CollectionData collectionData) {
        if (color != null && trans != null) {
            collectionData.setCollectionColor(color);
            collectionData.setCollectionTrans(trans);
        }
    }

    public void setColorAndTrans(String color, String trans) {
        this.color = color;
        this.trans = trans;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_btn:
                // Switches the adapter between its two display modes; the stored strings are not
                // changed.
                adapter.setDegree(adapter.isDegree() ? false : true);
                adapter.notifyDataSetChanged();
                break;
            case R.id.polygon_cancel_tv:
                cancelOrOkLisenenr.clickCancel();
                InputMethodUtils.hideInputMethod(this);
                break;
            case R.id.polygon_ok_tv:
                if (checkValue()) {
                    collectionTypeDialog.clear();
                    collectionTypeDialog.show();
                }
                break;
            case R.id.add_btn:
                // Caps the polygon at 15 rows, counting empty ones too.
                if (adapter.getCollectionLaLons().size() < 15) {
                    collectionValueChangeLisener.addPolygonLaLon("", "");
                    // The index is read after the host call, so it is that of the list's last row
                    // at that moment.
                    emptyMap.put(adapter.getCollectionLaLons().size() - 1, true);
                } else {
                    ToastUtils.showInfoToast(getActivity(), "超出15个点了！");
                }
                break;
        }
    }

    /**
     * The name goes into MemoryCache first, so a later checkValue rejects the same name.
     */
    private void savepolygonValueToDb(String showtype) {
        MemoryCache.addCollectionName(polygonNameEt.getText().toString().trim());
        CollectionData collectionData = new CollectionData();
        updateCollectionData(collectionData);
        collectionData.setCollectionDrawType("多边形");
        collectionData.setCollectionName(polygonNameEt.getText().toString().trim());
        collectionData.setCollectionRadius("-1");
        collectionData.setCollectionShowType(showtype);
        collectionData.setCollectionTimeStamp(System.currentTimeMillis());
        collectionData.setCollectionUserName(Constant.USERNAME);
        // The polygon record is saved before its points, and its id is read after this save to
        // link each point.
        DbUtil.getCollectionDataService().save(collectionData);
        List<CollectionLaLon> collectionLaLons = adapter.getCollectionLaLons();
        if (collectionLaLons != null && collectionLaLons.size() > 0) {
            Long collectionDataId = collectionData.getCollectionDataId();
            // Walks backwards so remove(i) never shifts a row not yet visited; for rows A (full),
            // B (no latitude), C (full) it tags C, drops B, tags A and saves [A, C].
            for (int i = collectionLaLons.size() - 1; i >= 0; i--) {
                CollectionLaLon temp = collectionLaLons.get(i);
                if (!TextUtils.isEmpty(temp.getCollectionLongitude()) && !TextUtils.isEmpty(temp.getCollectionLatitude())) {
                    temp.setCollectionDataId(collectionDataId);
                } else {
                    collectionLaLons.remove(i);
                }
            }
            DbUtil.getCollectionLalonService().save(collectionLaLons);
            // Incomplete rows were removed from the adapter's own list, so the view is refreshed
            // to match.
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Order of checks: name present, name not already used, then at least three complete points in
     * the list.
     */
    public boolean checkValue() {
        boolean valid = false;
        if (polygonNameEt.getText().toString().trim().equals("")) {
            ToastUtils.showInfoToast(getActivity(), "缺少名称！");
        } else if (MemoryCache.hasCollectionName(polygonNameEt.getText().toString().trim())) {
            ToastUtils.showInfoToast(getActivity(), "名称重复！");
        } else if (countCompletePoints() < 3) {
            ToastUtils.showInfoToast(getActivity(), "至少选择三个点！");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * A row counts only when both coordinate strings are non-empty; four rows with one missing
     * longitude count as 3, which passes checkValue.
     */
    private int countCompletePoints() {
        int count = 0;
        for (CollectionLaLon temp : adapter.getCollectionLaLons()) {
            if (!TextUtils.isEmpty(temp.getCollectionLongitude()) && !TextUtils.isEmpty(temp.getCollectionLatitude())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Appends the point and scrolls to it so the newest row is visible.
     */
    public void update(LatLng lalng) {
        adapter.addLalng(lalng);
        adapter.notifyDataSetChanged();
        polygonListView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the first interface is checked; the same activity object is cast to both listener
        // types.
        if (activity instanceof ICancelOrOkLisenenr) {
            cancelOrOkLisenenr = (ICancelOrOkLisenenr) activity;
            collectionValueChangeLisener = (ICollectionValueChangeLisener) activity;
        } else {
            throwErr();
        }

    }

    /**
     * Only logs a stack trace, so attaching continues and the listener fields stay unset.
     */
    public void throwErr() {
        try {
            throw new Exception("当前fragement 没有实现ICancelOrOkLisenenr接口");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the type dialog with the chosen show type; saving runs before the host's clickOk.
     */
    @Override
    public void onClickOk(String showtype) {
        savepolygonValueToDb(showtype);
        cancelOrOkLisenenr.clickOk();
        ToastUtils.showInfoToast(getActivity(), "收藏成功！");
        InputMethodUtils.hideInputMethod(this);
    }


    /**
     * For a row from the add button, nothing is sent until its longitude is set, and then both
     * values go together; other rows send the latitude alone.
     */
    public void notifyLaChange(String la, int position) {
        if (emptyMap.get(position) != null && emptyMap.get(position)) {
            String lon = adapter.getCollectionLaLons().get(position).getCollectionLongitude();
            if (!TextUtils.isEmpty(lon)) {
                collectionValueChangeLisener.changePolygionLalng(la, lon, position);
            }
        } else {
            collectionValueChangeLisener.changePolygionLa(la, position);
        }
    }

    /**
     * Mirror of notifyLaChange: waits for a latitude on rows from the add button, else sends the
     * longitude alone.
     */
    public void notifyLonChange(String lon, int position) {
        if (emptyMap.get(position) != null && emptyMap.get(position)) {
            String la = adapter.getCollectionLaLons().get(position).getCollectionLatitude();
            if (!TextUtils.isEmpty(la)) {
                collectionValueChangeLisener.changePolygionLalng(la, lon, position);
            }
        } else {
            collectionValueChangeLisener.changePolygionLon(lon, position);
        }
    }

    /**
     * Runs when the angle dialog is confirmed, for the row and axis stored by changeLa or
     * changeLon.
     */
    @Override
    public void onchange(String degree, String minute, String second) {
        if (currentType != NON && currentPosition != NON) {
            if (currentType == LA) {
                // Joins the parts as degrees°minutes′seconds″ and converts that text to an angle
                // number, stored as a string.
                String la = "" + UserConfigParameter.convertToAngle(degree + "°" + minute + "′" + second + "″");
                adapter.getCollectionLaLons().get(currentPosition).setCollectionLatitude(la);
                notifyLaChange(la, currentPosition);
            } else {
                String lon = "" + UserConfigParameter.convertToAngle(degree + "°" + minute + "′" + second + "″");
                adapter.getCollectionLaLons().get(currentPosition).setCollectionLongitude(lon);
                notifyLonChange(lon, currentPosition);
            }
        }
        adapter.notifyDataSetChanged();
        // The pending target is cleared even when nothing was pending, so a second confirm without
        // a new changeLa/changeLon changes no row.
        currentType = NON;
        currentPosition = NON;
    }

    @Override
    public void changeLa(int position) {
        currentType = LA;
        currentPosition = position;
        CollectionLaLon collectionLaLon = adapter.getCollectionLaLons().get(position);
        String laString = collectionLaLon.getCollectionLatitude();
        if (!TextUtils.isEmpty(laString)) {
            Double la = Double.parseDouble(laString);
            degreeAndMinuteSelectDialog.setCurrenValue(UserConfigParameter.getDegree(la), UserConfigParameter.getMinute(la), UserConfigParameter.getSecond(la));
        }
        degreeAndMinuteSelectDialog.changeToLa();
        degreeAndMinuteSelectDialog.show();
    }

    @Override
    public void changeLon(int position) {
        currentType = LON;
        currentPosition = position;
        CollectionLaLon collectionLaLon = adapter.getCollectionLaLons().get(position);
        String lonString = collectionLaLon.getCollectionLongitude();
        if (!TextUtils.isEmpty(lonString)) {
            Double lon = Double.parseDouble(lonString);
            degreeAndMinuteSelectDialog.setCurrenValue(UserConfigParameter.getDegree(lon), UserConfigParameter.getMinute(lon), UserConfigParameter.getSecond(lon));
        }
        degreeAndMinuteSelectDialog.changeToLon();
        degreeAndMinuteSelectDialog.show();
    }

    @Override
    public void changeLaLittle(String la, int position) {
        adapter.getCollectionLaLons().get(position).setCollectionLatitude(la);
        notifyLaChange(la, position);
    }

    @Override
    public void changeLonLittle(String lon, int position) {
        adapter.getCollectionLaLons().get(position).setCollectionLongitude(lon);
        notifyLonChange(lon, position);
    }

    @Override
    public void importPoint(int postion) {
    }

    /**
     * Deletes the row, then renumbers emptyMap to follow the shift: deleting row 1 with keys {0,
     * 1, 3} leaves {0, 2}.
     */
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        adapter.getCollectionLaLons().remove(position);
        Map<Integer, Boolean> shifted = new HashMap<>();
        for (Map.Entry<Integer, Boolean> entry : emptyMap.entrySet()) {
            int key = entry.getKey();
            if (key < position) {
                shifted.put(key, entry.getValue());
            } else if (key > position) {
                shifted.put(key - 1, entry.getValue());
            }
        }
        emptyMap = shifted;
        adapter.notifyDataSetChanged();
        // The host is told only after the local list and map are updated, using the original
        // index.
        collectionValueChangeLisener.removePolygonLaLon(position);
        return false;
    }
}
