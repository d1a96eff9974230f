/*
 * Lists the current user's saved collections, loaded by Constant.USERNAME, and sends a tapped one
 * to other screens over EventBus. The DRAW_TYPE extra chooses the mode. An empty string lists
 * every collection, and a tap copies the entry into a new DrawData, saves it and its points, and
 * posts it. Any other value lists only "点" entries, and a tap posts the first CollectionLaLon. A
 * swipe menu deletes entries from the database and from MemoryCache. onDestroyActivity always
 * posts an empty CollectionLaLon.
 */
package com.hf.FollowTheInternetFly.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.adapter.CollectionAdapter;
import com.hf.FollowTheInternetFly.bean.CollectionData;
import com.hf.FollowTheInternetFly.bean.CollectionLaLon;
import com.hf.FollowTheInternetFly.bean.DrawData;
import com.hf.FollowTheInternetFly.bean.DrawLalon;
import com.hf.FollowTheInternetFly.db.DbUtil;
import com.hf.FollowTheInternetFly.model.CollectionDataModel;
import com.hf.FollowTheInternetFly.model.ICollectionDataModel;
import com.hf.FollowTheInternetFly.utils.CollectionDrawType;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.utils.UnitUtils;
import com.hf.FollowTheInternetFly.view.swipe.SwipeMenu;
import com.hf.FollowTheInternetFly.view.swipe.SwipeMenuCreator;
import com.hf.FollowTheInternetFly.view.swipe.SwipeMenuItem;
import com.hf.FollowTheInternetFly.view.swipe.SwipeMenuListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入已保存的数据
 */
public class ImportCollectionDataActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener {
    //标题文字
    private TextView titleText;
    //返回
    private ImageView backBtn;
    //数据列表
    private SwipeMenuListView contentListView;
    //列表的适配器对象
    private CollectionAdapter collectionAdapter;
    //收藏数据对象
    private List<CollectionData> collectionDatas;
    //获取集合数据库表
    private ICollectionDataModel collectionDataModel;

    /**
     * Holds every collection, cleared and refilled on each resume; in the all-items mode the
     * adapter wraps this list directly.
     */
    private List<CollectionData> allCollectionDatas = new ArrayList<CollectionData>();

    /**
     * The filtered "点" subset that switchPointAndRegion rebuilds, used by the adapter in point
     * mode.
     */
    private List<CollectionData> pointCollectionDatas = new ArrayList<CollectionData>();

    private static final String DRAW_TYPE = "draw_type";

    /**
     * onResume replaces this with the DRAW_TYPE extra; when that extra is absent, onResume loads
     * no list at all.
     */
    private String type = "";

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_import_collection_data_layout);
        // 初始化布局
        initView();
        // 监听
        initLisener();
        // 初始化数据
        initData();
    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.activity_btn_back);
        titleText = (TextView) findViewById(R.id.activity_title);
        contentListView = (SwipeMenuListView) findViewById(R.id.lv_location);
    }

    /**
     * 坐标数据的页面的监听
     */
    private void initLisener() {
        backBtn.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes only on the first back press, ignoring auto-repeats. It returns false for every
        // key and never calls super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            this.finish();
        }
        return false;
    }

    @Override
    public void onDestroyActivity() {
        //清空下集合对象
        sendCollectionLalon(new CollectionLaLon());
    }

    @Override
    protected void onResume() {
        super.onResume();
        type = getIntent().getStringExtra(DRAW_TYPE);
        if (type != null) {
            collectionDataModel = new CollectionDataModel();
            collectionDatas = collectionDataModel.getCollectionDatasByUserName(Constant.USERNAME);
            //将集合数据inital
            allCollectionDatas.clear();
            // Clearing before addAll keeps repeated resumes from stacking duplicate entries.
            allCollectionDatas.addAll(collectionDatas);
            //判断传递过来的信息返回
            if (type.equals("")) {
                collectionAdapter = new CollectionAdapter(this, allCollectionDatas);
                contentListView.setAdapter(collectionAdapter);
            } else {
                //选择点或者区域
                switchPointAndRegion();
                collectionAdapter = new CollectionAdapter(this, pointCollectionDatas);
                contentListView.setAdapter(collectionAdapter);
            }
        }
    }

    private void initData() {
        titleText.setText("我的收藏");
        contentListView.setOnItemClickListener(this);

        //添加删除界面
        SwipeMenuCreator creator = initCreator(this);
        contentListView.setMenuCreator(creator);
        contentListView.setOnMenuItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_btn_back:
                finish();
                break;
        }
    }


    /**
     * 只留出所有集合对象中,点对象
     */
    public void switchPointAndRegion() {
        // If allCollectionDatas is empty, pointCollectionDatas is not cleared, so whatever it held
        // before remains.
        if (allCollectionDatas != null && allCollectionDatas.size() > 0) {
            pointCollectionDatas.clear();
            for (CollectionData temp : allCollectionDatas) {
                // Only an exact match of the draw-type string "点" passes the filter.
                if (temp.getCollectionDrawType().equals("点")) {
                    pointCollectionDatas.add(temp);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //根据position获取对应的CollectionData数据
        CollectionData temp = collectionAdapter.getCollectionDatas().get(position);
        //判断该名字是否存在,发送对应的数据
        if (type.equals("")) {
            //判断存在
            if (MemoryCache.hasDrawDataName(temp.getCollectionName())) {
                ToastUtils.showInfoToast(ImportCollectionDataActivity.this, "已经存在同名区域！");
                return;
            } else {
                //跳转页面,发送数据
                sendDrawData(temp);
            }
        } else {
            // Sends only the first point, so the tapped collection must have at least one point or
            // get(0) throws.
            sendCollectionLalon(temp.getCollectionLalons().get(0));
        }
        finish();
    }

    /**
     * 保存CollectionData数据
     *
     * @param collectionData
     */
    public void sendDrawData(CollectionData collectionData) {
        //将所有值赋值
        DrawData drawData = changeCollectionDataToDrawData(collectionData);
        //保存数据
        DbUtil.getDrawDataService().save(drawData);
        //保存经纬度
        saveDrawDataDrawLalons(collectionData.getCollectionLalons(), drawData.getDrawDataId());
        //发送数据
        EventBus.getDefault().post(drawData);
    }

    /**
     * 将CollectionData类型转换成drawData
     *
     * @param collectionData
     * @return
     */
    private DrawData changeCollectionDataToDrawData(CollectionData collectionData) {
        DrawData drawData = null;
        // Returns null when given null; otherwise it copies the fields one by one.
        if (collectionData != null) {
            drawData = new DrawData();
            // The copy always gets circle number "-1" and a collection state of true, whatever the
            // source held.
            drawData.setDrawCircleNumber("-1");

            drawData.setDrawDataCollectionState(true);

            drawData.setDrawDataUserName(collectionData.getCollectionUserName());

            drawData.setDrawName(collectionData.getCollectionName());
            drawData.setDrawRadius(collectionData.getCollectionRadius());
            drawData.setDrawTimeStamp(collectionData.getCollectionTimeStamp());
            // The collection's type string goes through CollectionDrawType to become the draw
            // type.
            drawData.setDrawType(CollectionDrawType.changeCollectionTypeToDrawType(collectionData.getCollectionDrawType()));
            drawData.setDrawColor(collectionData.getCollectionColor());
            drawData.setDrawTrans(collectionData.getCollectionTrans());
        }

        return drawData;
    }

    /**
     * 保存经纬度
     *
     * @param collectionLaLons
     * @param drawDataId
     */
    public void saveDrawDataDrawLalons(List<CollectionLaLon> collectionLaLons, long drawDataId) {
        List<DrawLalon> drawLalons = new ArrayList<DrawLalon>();
        if (collectionLaLons != null && collectionLaLons.size() > 0) {
            for (CollectionLaLon collectionLaLon : collectionLaLons) {
                DrawLalon drawLalon = new DrawLalon();
                // Each point is tied to drawDataId, which sendDrawData reads only after saving the
                // DrawData.
                drawLalon.setDrawDataId(drawDataId);
                drawLalon.setDrawLatitude(collectionLaLon.getCollectionLatitude());
                drawLalon.setDrawLongitude(collectionLaLon.getCollectionLongitude());
                drawLalons.add(drawLalon);
            }
        }
        //保存
        DbUtil.getDrawLaLonService().save(drawLalons);
    }

    public void sendCollectionLalon(CollectionLaLon temp) {
        EventBus.getDefault().post(temp);
    }


    /**
     * 初始化上下文请求菜单
     *
     * @param context
     */
    private SwipeMenuCreator initCreator(final Context context) {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //创建删除菜单
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                // A width of 60 dp is converted to pixels before it is set.
                deleteItem.setWidth(UnitUtils.Dp2Px(60));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                // Passes the color resource id straight to setBackground.
                deleteItem.setBackground(R.color.red);
                menu.addMenuItem(deleteItem);
            }
        };
        return creator;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        //首先确定所要移除的数据
        CollectionData delete = collectionAdapter.getCollectionDatas().get(position);
        List<CollectionLaLon> deleteLalons = delete.getCollectionLalons();
        // The collection row and its point rows are deleted in two separate calls.
        DbUtil.getCollectionDataService().delete(delete);
        DbUtil.getCollectionLalonService().delete(deleteLalons);
        //删除内存
        MemoryCache.removeCollectionName(delete.getCollectionName());
        //刷新界面
        collectionAdapter.getCollectionDatas().remove(position);
        collectionAdapter.notifyDataSetChanged();
        return false;
    }
}
