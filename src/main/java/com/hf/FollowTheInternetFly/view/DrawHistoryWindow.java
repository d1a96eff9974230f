/*
 * A popup listing drawn items in a SwipeMenuListView backed by DrawAdapter. initData creates an
 * empty adapter and a one-button delete menu, and callers then fill the list through
 * setListDrawData. Tapping a row reports its position to the IDrawHistoryClickLsener and closes
 * the popup. Swiping a row and tapping delete asks the listener to remove that position and
 * redraws the list.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.hf.FollowTheInternetFly.Icommon.IDrawHistoryClickLsener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.adapter.DrawAdapter;
import com.hf.FollowTheInternetFly.bean.DrawData;
import com.hf.FollowTheInternetFly.utils.UnitUtils;
import com.hf.FollowTheInternetFly.view.swipe.SwipeMenu;
import com.hf.FollowTheInternetFly.view.swipe.SwipeMenuCreator;
import com.hf.FollowTheInternetFly.view.swipe.SwipeMenuItem;
import com.hf.FollowTheInternetFly.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class DrawHistoryWindow extends BasePopuWindow<IDrawHistoryClickLsener> {
    SwipeMenuListView listView;
    DrawAdapter drawAdapter;

    public DrawHistoryWindow(Activity activity, IDrawHistoryClickLsener listener) {
        super(activity, listener);
    }

    @Override
    public int initAnim() {
        return 0;
    }

    @Override
    public int initWitdh() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int initHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Only valid after initData has created the adapter; it replaces the adapter's items and
     * redraws the list.
     */
    public void setListDrawData(List<DrawData> ds){
        drawAdapter.setDrawDatas(ds);
        drawAdapter.notifyDataSetChanged();
    }

    @Override
    public View initView(Activity activity) {
        return LayoutInflater.from(activity).inflate(R.layout.popuwindow_draw_history_layout, null);
    }

    @Override
    public void initOtherView(View parent) {
        listView = (SwipeMenuListView) parent.findViewById(R.id.lv_location);
    }

    @Override
    public void initLisener(View parent, Activity activity, final IDrawHistoryClickLsener listener) {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes after a tap whether or not a listener is set.
                if(listener!=null){
                    listener.onClickItem(position);
                }
                dismiss();
            }
        });

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                if(listener!=null){
                    // Removal itself is left to the listener; the adapter is refreshed afterwards
                    // so that the list redraws.
                    listener.remove(position);
                }
                drawAdapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    @Override
    public void initData(Activity activity) {
        // Starts empty so the list can be shown before any data arrives.
        drawAdapter = new DrawAdapter(activity, new ArrayList<DrawData>());
        listView.setAdapter(drawAdapter);
        SwipeMenuCreator creator = initCreator(activity);
        listView.setMenuCreator(creator);
    }

    /**
     * Each swiped row gets a single delete button 60 dp wide, labelled 删除 in white text of size 16
     * on a red background.
     */
    private SwipeMenuCreator initCreator(final Context context){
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
}
