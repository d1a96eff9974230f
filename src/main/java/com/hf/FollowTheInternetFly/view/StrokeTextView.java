/*
 * Draws its text twice through the TextView's own layout and paint: first as a 3px outline in
 * mOuterColor, then filled with mInnerColor, giving outlined text.
 */
package com.hf.FollowTheInternetFly.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描边文字：先用外圈颜色描边，再用内部颜色填充
 */
public class StrokeTextView extends TextView {
    private int mOuterColor = Color.WHITE;
    private int mInnerColor = Color.BLACK;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmInnerColor(int innerColor) {
        mInnerColor = innerColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        canvas.save();
        // Layout coordinates begin at the text area, so the canvas is moved by the compound left
        // padding and the extended top padding to match where TextView places its text.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(mOuterColor);
        // The stroke pass comes first, so the fill drawn on top covers the inner half of the
        // outline; afterwards the shared paint is left in FILL style with the inner colour.
        getLayout().draw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mInnerColor);
        getLayout().draw(canvas);
        canvas.restore();
    }
}
