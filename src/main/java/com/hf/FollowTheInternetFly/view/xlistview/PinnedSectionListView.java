/*
 * Paints a copy of the current section's header row over the top of a pull-to-refresh list, after
 * the list's own rows are drawn. The adapter marks which view types are section headers. It is
 * found beneath any header wrapper. dispatchDraw walks back from the first visible data row to the
 * nearest header, gets a view for it, and lays that view out at the list's inner width. It then
 * paints the view at the top, shifted up as the next header arrives. The view is reused while the
 * same section stays pinned.
 */
package com.hf.FollowTheInternetFly.view.xlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * 分组头固定在顶部的下拉刷新ListView:滚动时当前分组的头绘制在列表顶部,下一个分组头到来时把它顶上去
 */
public class PinnedSectionListView extends XListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    /**
     * Adapter position of the section that pinnedView was built for. It is -1 until the first pin,
     * so the first pin gets a fresh view.
     */
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private PinnedSectionListAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // Adding the refresh header makes getAdapter return a wrapper, and the pinned-type check
        // needs the caller's adapter underneath it.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
        return adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        PinnedSectionListAdapter adapter = getPinnedAdapter();
        // Turns the first visible list position into an adapter position by subtracting header
        // rows. The result is negative while the refresh header is on screen, and then nothing is
        // pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (adapter == null || first < 0 || first >= adapter.getCount() || getChildCount() == 0) {
            return;
        }
        int section = first;
        while (section >= 0 && !isPinned(adapter, section)) {
            section--;
        }
        // With no header at or above the first row there is nothing to pin. If the first row is
        // itself the header and is not scrolled off at all (top >= 0), the real row already shows,
        // so no copy is painted.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= 0)) {
            return;
        }
        // The old view is offered for reuse only when the section is the same. A new section gets
        // a fresh view instead of one bound to another header.
        pinnedView = adapter.getView(section, section == pinnedPosition ? pinnedView : null, this);
        pinnedPosition = section;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
        int offset = 0;
        // 下一个分组头把固定的头顶上去
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position < adapter.getCount() && isPinned(adapter, position)) {
                // The first header row below the top pushes the pinned copy up by their overlap.
                // For example, a 40 px pinned view with the next header's top at 25 gives an
                // offset of -15. Once that top is 40 or more, min keeps the offset at 0.
                offset = Math.min(0, getChildAt(i).getTop() - pinnedView.getHeight());
                break;
            }
        }
        canvas.save();
        // The view was laid out at 0,0, so the list's padding and the push-up offset are applied
        // by moving the canvas.
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        canvas.restore();
    }
}
