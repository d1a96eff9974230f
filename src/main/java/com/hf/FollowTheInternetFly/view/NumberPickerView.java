/*
 * Draws up to five rows of text, with the middle row in black as the current value, and lets a
 * vertical drag move through the list. A drag adds to offset, and each time offset passes half a
 * row the current index moves by one and offset moves back by a row. Lifting the finger snaps
 * offset to zero, so the rows settle exactly on a value. setData keeps the selected text when the
 * new list still contains it.
 */
package com.hf.FollowTheInternetFly.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hf.FollowTheInternetFly.utils.UnitUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的选择器：中间一行为当前值，上下拖动切换
 */
public class NumberPickerView extends View {
    /**
     * The view height is split into SHOW_COUNT equal rows, and SHOW_COUNT / 2 (two) rows are drawn
     * on each side of the current one.
     */
    private static final int SHOW_COUNT = 5;
    private List<String> data = new ArrayList<>();
    private int current;
    /**
     * Pixel shift of all rows caused by the finger; it is reset to 0 on release and whenever the
     * text is set.
     */
    private float offset;
    private float lastY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(UnitUtils.Sp2Px(18));
    }

    /**
     * 换数据时保留当前文字（新数据中有的话）
     */
    public void setData(List<String> data) {
        // The text must be read from the old list before that list is replaced.
        String text = getCurrentText();
        this.data = data;
        // Clamps current into the new range before the lookup, so getCurrentText stays in bounds
        // when the old text is absent; for an empty list, size - 1 is -1 and current becomes 0.
        current = Math.max(0, Math.min(current, data.size() - 1));
        setCurrentText(text);
    }

    public void setCurrentText(String text) {
        int index = data.indexOf(text);
        if (index >= 0) {
            current = index;
        }
        offset = 0;
        invalidate();
    }

    public String getCurrentText() {
        return data.isEmpty() ? "" : data.get(current);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getHeight() / (float) SHOW_COUNT;
        float centerY = getHeight() / 2f + offset;
        for (int i = -SHOW_COUNT / 2; i <= SHOW_COUNT / 2; i++) {
            int index = current + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // drawText takes a baseline, and descent + ascent is negative, so subtracting half of
            // it lowers the baseline and centres the glyphs on the row's y.
            float y = centerY + i * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(data.get(index), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = getHeight() / (float) SHOW_COUNT;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a parent such as a ScrollView from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: height 250 gives 50px rows; a 60px downward drag makes offset 60 > 25,
                // so current drops by one and offset becomes 10.
                offset += event.getY() - lastY;
                lastY = event.getY();
                // 往下拖出半行就换到上一个值，往上拖换到下一个
                while (offset > itemHeight / 2 && current > 0) {
                    current--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && current < data.size() - 1) {
                    current++;
                    offset += itemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // No callback fires here; the chosen value is read back through getCurrentText.
                offset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
