/*
 * A ListView whose rows can be swiped left to reveal a menu for each row. setAdapter wraps the
 * caller's adapter in MenuAdapter, which puts each row inside a SwipeMenuLayout whose items come
 * from the SwipeMenuCreator. Each touch goes through track: a press picks the row under the finger
 * and closes any other open row. Once a move turns horizontal past the touch slop, the list
 * cancels its own handling and scrolls that row's menu, then snaps it open or shut on release.
 * Menu clicks go to OnMenuItemClickListener, whose return value decides whether the menu stays
 * open.
 */
package com.hf.FollowTheInternetFly.view.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 条目可向左滑出菜单的 ListView；适配器是普通的 BaseAdapter，每行由这里包上菜单
 */
public class SwipeMenuListView extends ListView {
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	/**
	 * The swipeable row under the current gesture, or null when there is no row, the row has no
	 * menu items, or the adapter disables swiping at that position.
	 */
	private SwipeMenuLayout touchLayout;
	/**
	 * The single row remembered as open; touching any other row closes it.
	 */
	private SwipeMenuLayout openLayout;
	private float downX;
	private float downY;
	/**
	 * The row's scroll at the press, so a drag continues from a menu that is already open.
	 */
	private int downScroll;
	private boolean swiping;
	private int touchSlop;

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	void onMenuClick(SwipeMenuLayout layout, int index) {
		// A true result keeps the menu open; no listener, or false, closes it.
		boolean keepOpen = onMenuItemClickListener != null
				&& onMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
		if (!keepOpen) {
			closeMenu();
		}
	}

	private void closeMenu() {
		if (openLayout != null) {
			openLayout.scrollMenu(0);
			openLayout = null;
		}
	}

	private void track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				// A press between rows gives an invalid position, getChildAt then returns null,
				// and touchLayout stays null.
				int position = pointToPosition((int) downX, (int) downY);
				View child = getChildAt(position - getFirstVisiblePosition());
				touchLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
				if (touchLayout != null) {
					// Unwraps the MenuAdapter installed by setAdapter to consult the caller's
					// adapter.
					ListAdapter adapter = ((MenuAdapter) getAdapter()).getWrappedAdapter();
					if (touchLayout.getMenu().getMenuItems().isEmpty() || adapter instanceof BaseSwipListAdapter
							&& !((BaseSwipListAdapter) adapter).getSwipEnableByPosition(position)) {
						touchLayout = null;
					}
				}
				// Touching the open row keeps it open so it can be dragged shut; touching anywhere
				// else closes it.
				if (openLayout != null && openLayout != touchLayout) {
					closeMenu();
				}
				downScroll = touchLayout == null ? 0 : touchLayout.getScrollX();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				// A swipe starts only when horizontal travel beats both the slop and the vertical
				// travel; for example, with a 16px slop, dx 20 and dy 10 swipes, but dx 20 and dy
				// 25 stays a list scroll.
				if (touchLayout != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
					swiping = true;
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		track(ev);
		// Once swiping is set, intercepting sends the rest of the gesture here instead of to the
		// row's children.
		return swiping || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When no child took the press, events come straight here, so tracking happens in this
		// method.
		if (!swiping) {
			track(ev);
			if (!swiping) {
				return super.onTouchEvent(ev);
			}
			// 横向滑动从这里接管，列表自己的按下、滚动状态取消
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// The menu follows the finger from where it started; for example, with an open
				// 200px menu, moving 50px right gives scrollMenu(150).
				touchLayout.scrollMenu(downScroll + (int) (downX - ev.getX()));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				swiping = false;
				// 滑出一半以上就打开，否则收回
				if (touchLayout.getScrollX() > touchLayout.getMenuWidth() / 2) {
					// With a 200px menu, a release at scroll 120 opens it fully and a release at
					// 90 closes it.
					touchLayout.scrollMenu(touchLayout.getMenuWidth());
					openLayout = touchLayout;
				} else {
					touchLayout.scrollMenu(0);
				}
				break;
		}
		return true;
	}

	/**
	 * Passes every call to the wrapped adapter except getView, which wraps each row; observers
	 * register on the wrapped adapter directly, so its change notifications reach the list.
	 */
	private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
		private ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			// A recycled row keeps its menu and passes its inner content as the wrapped adapter's
			// convertView; menuCreator runs only when a new row is built.
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
			} else {
				SwipeMenu menu = new SwipeMenu(getContext());
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				layout = new SwipeMenuLayout(adapter.getView(position, null, parent), menu, SwipeMenuListView.this);
			}
			// A recycled row that now shows a different position is no longer treated as open, and
			// every row except the open one is scrolled shut, so no stale menu shows.
			if (layout == openLayout && layout.getPosition() != position) {
				openLayout = null;
			}
			if (layout != openLayout) {
				layout.scrollMenu(0);
			}
			// Stored so that onMenuClick can report which list position the menu belongs to.
			layout.setPosition(position);
			return layout;
		}
	}
}
