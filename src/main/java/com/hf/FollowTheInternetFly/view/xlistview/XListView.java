/*
 * A pull-to-refresh list: a header with a hint text and a progress bar is added as a hidden,
 * non-selectable first row. Touches are watched before normal dispatch. A drag that starts with
 * that row visible and moves down past 60 dp shows the header as ready. Lifting the finger while
 * the header is shown calls setAutoRefreshing, which reports onHeaderTriggerd. Pulls are ignored
 * until headerFinished hides the header again. Separately, when auto-load is on, scrolling the
 * last row into view reports onFooterTriggerd once each time it arrives.
 */
package com.hf.FollowTheInternetFly.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;

/**
 * 下拉刷新的ListView:在顶部下拉超过一定距离后松开即刷新,刷新结束调用headerFinished
 */
public class XListView extends ListView {

    /** 触发刷新的下拉距离(dp) */
    private static final int PULL_DISTANCE = 60;

    public interface Callback {
        void onHeaderTriggerd();

        void onFooterTriggerd();
    }

    private Callback callback;
    private View headerContent;
    private TextView hintTv;
    private ProgressBar progressBar;
    private boolean isShowHeader = true;
    private boolean isAutoLoadMore = false;
    /**
     * True from setAutoRefreshing until headerFinished. While it is set, dispatchTouchEvent tracks
     * no pulls, so a second refresh cannot start from a drag.
     */
    private boolean isRefreshing = false;
    /**
     * Last-row visibility seen at the previous scroll change. The footer callback fires only when
     * this goes from false to true.
     */
    private boolean isLastVisible = false;
    /**
     * Y of the current gesture's ACTION_DOWN. It is -1 when the gesture began without the first
     * row visible or no gesture is in progress, and -1 disables the move check.
     */
    private float downY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
        headerContent = header.findViewById(R.id.xlistview_header_content);
        hintTv = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
        // The header row stays in the list, but its content is hidden until a pull or refresh
        // shows it.
        headerContent.setVisibility(View.GONE);
        // isSelectable false keeps taps on the header row from counting as item clicks.
        addHeaderView(header, null, false);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void showHeader(boolean isShowHeader) {
        this.isShowHeader = isShowHeader;
    }

    public void setIsAutoLoadMore(boolean isAutoLoadMore) {
        this.isAutoLoadMore = isAutoLoadMore;
    }

    /**
     * 显示刷新头并通知刷新
     */
    public void setAutoRefreshing() {
        // The flag is set before the callback, so a callback that calls headerFinished straight
        // away leaves the list not refreshing.
        isRefreshing = true;
        headerContent.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        hintTv.setText(R.string.xlistview_header_hint_loading);
        if (callback != null) {
            callback.onHeaderTriggerd();
        }
    }

    /**
     * 刷新结束,收起刷新头
     */
    public void headerFinished() {
        isRefreshing = false;
        headerContent.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isShowHeader && !isRefreshing) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a gesture that starts with position 0, the header row, on screen may
                    // pull.
                    downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The threshold scales 60 dp by screen density. At density 2.0 the finger must
                    // move more than 120 px below where it touched down.
                    if (downY != -1 && ev.getY() - downY > PULL_DISTANCE * getResources().getDisplayMetrics().density) {
                        headerContent.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        hintTv.setText(R.string.xlistview_header_hint_ready);
                    } else if (downY != -1) {
                        headerContent.setVisibility(View.GONE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Header visibility, set during moves, is what says the pull went far enough.
                    if (headerContent.getVisibility() == View.VISIBLE) {
                        setAutoRefreshing();
                    }
                    downY = -1;
                    break;
            }
        }
        // The event is always passed on, so the list keeps its normal scrolling and clicks during
        // a pull.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // An empty list never counts as showing its last row. getCount includes the header row, so
        // it is compared with the last visible list position.
        boolean lastVisible = getCount() > 0 && getLastVisiblePosition() == getCount() - 1;
        if (isAutoLoadMore && callback != null && lastVisible && !isLastVisible) {
            callback.onFooterTriggerd();
        }
        isLastVisible = lastVisible;
    }
}
