/*
 * A vertical text picker that draws the selected row at the centre with SHOW_COUNT rows above and
 * below it, each row shrinking and fading with its distance from the centre. A drag changes
 * moveLen and moves currentSelected whenever moveLen passes half a row. On release the shift snaps
 * to zero and the listener receives the selected text. Row height comes from a fixed text size,
 * not from the view height.
 */
package com.hf.FollowTheInternetFly.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滑动选择文本的控件,选中项居中显示
 */
public class PickerView extends View {

    /** 选中项上下各显示的条数 */
    private static final int SHOW_COUNT = 2;
    private List<String> dataList = new ArrayList<String>();
    private int currentSelected = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;
    private float lastDownY;
    /** 手指拖动的偏移 */
    private float moveLen = 0;
    private onSelectListener selectListener;

    public interface onSelectListener {
        void onSelect(String text);
    }

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base text is 20dp in pixels and each row is 1.6 times that; for example, density 2
        // gives 40px text and 64px rows.
        textSize = 20 * context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.rgb(0x33, 0x33, 0x33));
    }

    public void setOnSelectListener(onSelectListener listener) {
        selectListener = listener;
    }

    public void setData(List<String> datas) {
        dataList = datas;
        // Starts on the middle item, for example index 2 of five; an empty list gives 0, and
        // getSelectContent handles that case.
        currentSelected = datas.size() / 2;
        invalidate();
    }

    /**
     * 选中指定文本,不在列表中时不变
     */
    public void setCurrentText(String text) {
        int index = dataList.indexOf(text);
        if (index != -1) {
            currentSelected = index;
            moveLen = 0;
            invalidate();
        }
    }

    public String getSelectContent() {
        if (dataList.size() == 0) {
            return "";
        }
        return dataList.get(currentSelected);
    }

    private float rowHeight() {
        return textSize * 1.6f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = rowHeight();
        for (int i = -SHOW_COUNT; i <= SHOW_COUNT; i++) {
            int index = currentSelected + i;
            if (index < 0 || index >= dataList.size()) {
                continue;
            }
            float offset = i * rowHeight + moveLen;
            // scale falls linearly from 1 at the centre to 0 at (SHOW_COUNT + 1) rows away.
            // Example: with 64px rows, row i = 1 and no drag, the offset is 64 and scale = 1 -
            // 64/192 ≈ 0.67, giving about 0.87 of the text size and alpha 196.
            float scale = 1 - Math.min(1, Math.abs(offset) / ((SHOW_COUNT + 1) * rowHeight));
            paint.setTextSize(textSize * (0.6f + 0.4f * scale));
            // Alpha runs from 80 at the edge to 255 at the centre, replacing the alpha of the
            // colour set in the constructor.
            paint.setAlpha((int) (80 + 175 * scale));
            float y = getHeight() / 2f + offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(dataList.get(index), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastDownY is updated on every move, so moveLen adds up the change between
                // events, not the distance from the press.
                moveLen += event.getY() - lastDownY;
                lastDownY = event.getY();
                // At either end of the list the loop stops, so moveLen can grow past half a row
                // there until the release resets it.
                while (moveLen > rowHeight / 2 && currentSelected > 0) {
                    currentSelected--;
                    moveLen -= rowHeight;
                }
                while (moveLen < -rowHeight / 2 && currentSelected < dataList.size() - 1) {
                    currentSelected++;
                    moveLen += rowHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveLen = 0;
                invalidate();
                // Fires on every release or cancel, even when the selection did not change.
                if (selectListener != null) {
                    selectListener.onSelect(getSelectContent());
                }
                break;
        }
        return true;
    }
}
