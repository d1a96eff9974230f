/*
 * Shows the current user's saved map collections in a swipeable list that can be filtered by
 * draw-type tabs and by a name search box. Each resume reloads the user's collections into
 * allCollectionDatas. The tab handlers split that list into point and region lists when they are
 * needed. currentSearchCollectionDatas is whichever list the active tab shows, and each edit of
 * the search box filters it by name into a fresh list for the adapter. Tapping a row opens its
 * detail screen, and swiping a row offers a delete that clears it from every in-memory list, the
 * name cache and the database.
 */
package com.hf.FollowTheInternetFly.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.adapter.CollectionAdapter;
import com.hf.FollowTheInternetFly.bean.CollectionData;
import com.hf.FollowTheInternetFly.bean.CollectionLaLon;
import com.hf.FollowTheInternetFly.db.DbUtil;
import com.hf.FollowTheInternetFly.model.CollectionDataModel;
import com.hf.FollowTheInternetFly.model.ICollectionDataModel;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.UnitUtils;
import com.hf.FollowTheInternetFly.view.CustomDialog;
import com.hf.FollowTheInternetFly.view.swipe.SwipeMenu;
import com.hf.FollowTheInternetFly.view.swipe.SwipeMenuCreator;
import com.hf.FollowTheInternetFly.view.swipe.SwipeMenuItem;
import com.hf.FollowTheInternetFly.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for clicks, search text, layout changes, row taps and swipe-menu taps;
 * all are registered in initLisener and initData.
 */
public class MapTagActivity extends BaseActivity implements View.OnClickListener, TextWatcher,
		ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener,
		SwipeMenuListView.OnMenuItemClickListener {
	private TextView titleText;
	private ImageView backBtn;
	private EditText searchEdit;
	private SwipeMenuListView contentListView;
	private TextView selectAllTextView, selectPoinTextView, selectRegionTextView;
	/**
	 * Holds the tab label drawn in the selected colour; it starts as the "all" tab and is swapped
	 * only by changeSelectTextview.
	 */
	private TextView currentSelectTextView;

	private List<CollectionData> allCollectionDatas = new ArrayList<CollectionData>();// 所有收藏集合
	private List<CollectionData> pointCollectionDatas = new ArrayList<CollectionData>();// 点收藏集合
	private List<CollectionData> regionCollectionDatas = new ArrayList<CollectionData>();// 面收藏集合
	private CollectionAdapter collectionAdapter;
	private ICollectionDataModel collectionDataModel;

	private CustomDialog.Builder ibuilder;
	private ImageView addCollectionIv;
	private List<CollectionData> collectionDatas;// 从数据库中得到的collectionsData集合
	/**
	 * Holds the list the active tab displays and the search box filters. It is reassigned to one
	 * of the three lists above rather than copied.
	 */
	private List<CollectionData> currentSearchCollectionDatas = new ArrayList<CollectionData>();
	/**
	 * Set when the create screen is opened and cleared when a detail screen is opened, so onResume
	 * resets the search and regroups only after a possible addition.
	 */
	private boolean isAdd = false;

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		// The layout must exist before initView looks up views, and the listeners need those
		// views, so this order is required.
		setContentView(R.layout.maptag_activity);

		initView();
		initLisener();
		initData();

		
	}

	private void initView() {
		backBtn = (ImageView) findViewById(R.id.activity_btn_back);
		titleText = (TextView) findViewById(R.id.activity_title);
		searchEdit = (EditText) findViewById(R.id.search_collection_edit);

		// 开始的时候就隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(MapTagActivity.this.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		contentListView = (SwipeMenuListView) findViewById(R.id.lv_location);
		addCollectionIv = (ImageView) findViewById(R.id.add_collection_iv);
		selectAllTextView = (TextView) findViewById(R.id.select_all_tv);
		selectPoinTextView = (TextView) findViewById(R.id.select_point_tv);
		selectRegionTextView = (TextView) findViewById(R.id.select_region_tv);
		currentSelectTextView = selectAllTextView;

	}

	private void initLisener() {
		backBtn.setOnClickListener(this);
		selectAllTextView.setOnClickListener(this);
		selectPoinTextView.setOnClickListener(this);
		selectRegionTextView.setOnClickListener(this);
		addCollectionIv.setOnClickListener(this);

		searchEdit.addTextChangedListener(this);
		// 监听键盘状态
		getWindow().getDecorView().getViewTreeObserver()
				.addOnGlobalLayoutListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event finishes the activity; repeats from a held key are
		// ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	private void initData() {
		titleText.setText("我的收藏");
		contentListView.setOnItemClickListener(this);
		// 创建滑动的标签菜单
		SwipeMenuCreator creator = initCreator(MapTagActivity.this);

		contentListView.setMenuCreator(creator);
		contentListView.setOnMenuItemClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
        collectionDataModel = new CollectionDataModel();
        // Runs on every resume, so returning from the create or detail screen picks up database
        // changes.
        collectionDatas = collectionDataModel.getCollectionDatasByUserName(Constant.USERNAME);
        // The master list is refilled in place, so the list object the adapter and
        // currentSearchCollectionDatas refer to stays the same.
        allCollectionDatas.clear();

        allCollectionDatas.addAll(collectionDatas);

		// The adapter is built on the first resume only; later resumes rebind it only when isAdd
		// is set.
		if (collectionAdapter == null) {
			collectionAdapter = new CollectionAdapter(
                    MapTagActivity.this, allCollectionDatas);
			contentListView.setAdapter(collectionAdapter);
			currentSearchCollectionDatas = allCollectionDatas;
		} else {
			if (isAdd) {
				//如果是添加的进来的，那么就将text设置为空，然后刷新
				searchEdit.setText("");
				switchPointAndRegion();
				collectionAdapter.setCollectionDatas(currentSearchCollectionDatas);
				collectionAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroyActivity() {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.activity_btn_back:
			finish();
			break;
		case R.id.add_collection_iv:
			startActivity(new Intent(MapTagActivity.this,
					CreateCollectionActivity.class));
			isAdd = true;
			break;

		case R.id.select_all_tv:
			// The setText call fires a search on the old tab's list; the lines below then
			// overwrite the adapter's data with the new tab's list.
			searchEdit.setText("");
			changeSelectTextview(selectAllTextView);
			collectionAdapter.setCollectionDatas(allCollectionDatas);
			currentSearchCollectionDatas = allCollectionDatas;
			collectionAdapter.notifyDataSetChanged();
			break;
		case R.id.select_point_tv:
			searchEdit.setText("");
			changeSelectTextview(selectPoinTextView);
			// The point list is grouped only while it is empty, so it is reused until onResume
			// regroups it after an addition.
			if (pointCollectionDatas.size() == 0) {
				switchPointAndRegion();
			}
			collectionAdapter.setCollectionDatas(pointCollectionDatas);
			currentSearchCollectionDatas = pointCollectionDatas;
			collectionAdapter.notifyDataSetChanged();
			break;
		case R.id.select_region_tv:
			searchEdit.setText("");
			changeSelectTextview(selectRegionTextView);
			if (regionCollectionDatas.size() == 0) {
				switchPointAndRegion();
			}
			collectionAdapter.setCollectionDatas(regionCollectionDatas);
			currentSearchCollectionDatas = regionCollectionDatas;
			collectionAdapter.notifyDataSetChanged();
			break;
		}

	}

	/*
	 * 将数据list中的按点和按面区分开来
	 */
	public void switchPointAndRegion() {
		List<CollectionData> collectionDatas = new ArrayList<CollectionData>();//中间变量
		// A null or empty master list leaves both sublists as they were.
		if (allCollectionDatas != null && allCollectionDatas.size() > 0) {
			pointCollectionDatas.clear();
			regionCollectionDatas.clear();
			for (CollectionData temp : allCollectionDatas) {
				// Each item goes to exactly one list: draw type "点" goes to points and any other
				// value goes to regions. For example, types 点, 面, 点 give two points and one
				// region.
				if (temp.getCollectionDrawType().equals("点")) {
					pointCollectionDatas.add(temp);
				} else {
					regionCollectionDatas.add(temp);
				}
			}
		}
		
	}

	/*
	 * 改变选中的文本框
	 */
	public void changeSelectTextview(TextView textView) {
		// Re-selecting the current tab changes nothing. Otherwise the old label reverts to the
		// normal colour before the new one is highlighted.
		if (!currentSelectTextView.equals(textView)) {
			currentSelectTextView.setTextColor(getResources().getColor(R.color.text_normal));
			currentSelectTextView = textView;
			currentSelectTextView.setTextColor(getResources().getColor(R.color.text_select));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		return;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Also runs for the programmatic setText("") calls in onClick and onResume.
		String name = s.toString();
		updateBySearch(name);
	}

	@Override
	public void afterTextChanged(Editable s) {
		return;
	}

	/*
	 * 根据搜索框的name更新当前的collectionAdapter
	 */
	public void updateBySearch(String name) {
		List<CollectionData> temp = new ArrayList<CollectionData>();
		// This is a case-insensitive substring match, and an empty query matches every item. For
		// example, "Park" matches both "city park" and "PARKING".
		for (CollectionData collectionData : currentSearchCollectionDatas) {
			if (collectionData.getCollectionName().toLowerCase()
					.contains(name.toLowerCase())) {
				temp.add(collectionData);
			}
		}
		// Results go into a new list, so the tab's list is never narrowed, and deleting characters
		// widens the results again.
		collectionAdapter.setCollectionDatas(temp);
		collectionAdapter.notifyDataSetChanged();

	}

	@Override
	public void onGlobalLayout() {
		WindowManager wm = this.getWindowManager();
		int screenHeight = wm.getDefaultDisplay().getHeight();

		Rect r = new Rect();
		// 获取当前界面可视部分
		this.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(r);
		// 屏幕高度与可视部分高度之差
		int heightDifference = screenHeight - (r.bottom - r.top);
		// The keyboard counts as open when it hides more than a third of the screen. On a
		// 1920-pixel screen, a visible frame 1000 tall gives a difference of 920, which exceeds
		// 640, so it is open. A frame 1800 tall gives 120, so it is closed and the search box
		// loses focus.
		boolean open = heightDifference > screenHeight / 3 ? true : false;
		if (!open) {// 隐藏键盘的时候，清除EditText的焦点
			searchEdit.clearFocus();
		}
	}

	/*
	 * ListView的item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the adapter's currently shown, possibly filtered, list, not
		// allCollectionDatas.
		CollectionData temp = collectionAdapter.getCollectionDatas().get(
				position);
		Intent intent = new Intent(MapTagActivity.this,
				CollectionDetailActivity.class);
		//将点击的收藏条目保存到内存中
		MemoryCache.saveCollectionDataToMemory(temp);
		startActivity(intent);
		// With isAdd cleared, returning from the detail screen reloads the master list but does
		// not regroup or rebind.
		isAdd = false;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		CollectionData collectionData = collectionAdapter.getCollectionDatas().get(position);
		Long id = collectionData.getCollectionDataId();
		
		// The item can sit in several of these lists, and some may be the same list object, so
		// each is searched by id. A list that no longer holds the item is left unchanged.
		deleteItemById(id, allCollectionDatas);
		deleteItemById(id, pointCollectionDatas);
		deleteItemById(id, regionCollectionDatas);
		deleteItemById(id, currentSearchCollectionDatas);
		deleteItemById(id, collectionAdapter.getCollectionDatas());
		
		//从内存中删除该种类的name缓存
		MemoryCache.removeCollectionName(collectionData.getCollectionName());
		
		//从数据库中删除数据
		List<CollectionLaLon> collectionLaLons = collectionData.getCollectionLalons();
		DbUtil.getCollectionDataService().delete(collectionData);
		// The collection's coordinate rows are deleted through their own service after the
		// collection row.
		DbUtil.getCollectionLalonService().delete(collectionLaLons);
		
		// The adapter is refreshed once, after every list has been updated.
		collectionAdapter.notifyDataSetChanged();
		return false;
	}

	private SwipeMenuCreator initCreator(final Context context) {

		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(context);
				// set item width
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
	
	/*
	 * 根据id删除收藏的中的标记
	 */
	public void deleteItemById(Long id, List<CollectionData> collectionDatas) {
		// Returns at once for a null list, an empty list or a null id.
		if (collectionDatas == null || collectionDatas.size() <= 0 || id == null) {
			return;
		}
		for (int i = 0; i < collectionDatas.size(); i++) {
			// Compares Long values rather than references. The loop stops at the first match, so
			// only one entry is removed and the index shift after remove never affects the scan.
			if (id.equals(collectionDatas.get(i).getCollectionDataId())) {
				collectionDatas.remove(i);
				break;
			}
		}
	}
}
