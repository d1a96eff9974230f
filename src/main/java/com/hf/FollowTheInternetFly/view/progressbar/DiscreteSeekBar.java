/*
 * A SeekBar set up from XML attributes (range, value and colours) that draws a text indicator
 * above the thumb while the user drags it. It installs its own OnSeekBarChangeListener to track
 * the dragging state and forwards each event to an OnProgressChangeListener, passing itself as the
 * source. The indicator shows the raw progress or, after setBeiginTime, the text
 * DefaultNumberChangeImpl makes for that progress, with each newline starting a new stacked line.
 */
package com.hf.FollowTheInternetFly.view.progressbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.view.progressbar.icommon.INumberChange;
import com.hf.FollowTheInternetFly.view.progressbar.impl.DefaultNumberChangeImpl;

/**
 * Description ： 可拖动的进度条，拖动时在滑块上方显示当前值（设置开始时间后显示为时间）
 */
public class DiscreteSeekBar extends SeekBar {

    private INumberChange numberChange;
    private OnProgressChangeListener onProgressChangeListener;
    private boolean isTracking = false;
    private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiscreteSeekBar);
        // Without attributes the range is 0 to 100 and the value is 0.
        setMax(a.getInt(R.styleable.DiscreteSeekBar_dsb_max, 100));
        setMin(a.getInt(R.styleable.DiscreteSeekBar_dsb_min, 0));
        setProgress(a.getInt(R.styleable.DiscreteSeekBar_dsb_value, 0));
        // The progress colour tints both the filled track and the thumb, and the indicator text
        // falls back to it when no indicator colour is given.
        int progressColor = a.getColor(R.styleable.DiscreteSeekBar_dsb_progressColor, getResources().getColor(R.color.dsb_progress_color));
        setProgressTintList(ColorStateList.valueOf(progressColor));
        setThumbTintList(ColorStateList.valueOf(progressColor));
        setProgressBackgroundTintList(ColorStateList.valueOf(a.getColor(R.styleable.DiscreteSeekBar_dsb_trackColor, getResources().getColor(R.color.dsb_track_color))));
        indicatorPaint.setColor(a.getColor(R.styleable.DiscreteSeekBar_dsb_indicatorColor, progressColor));
        // The TypedArray is recycled after the last attribute read and must not be used
        // afterwards.
        a.recycle();
        // The indicator text is 10sp, converted to pixels with scaledDensity.
        indicatorPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 10);
        indicatorPaint.setTextAlign(Paint.Align.CENTER);
        // This listener slot drives isTracking; replacing it through setOnSeekBarChangeListener
        // would stop the indicator from showing. Callers get events through
        // OnProgressChangeListener instead.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onProgressChangeListener != null) {
                    onProgressChangeListener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = true;
                if (onProgressChangeListener != null) {
                    onProgressChangeListener.onStartTrackingTouch(DiscreteSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTracking = false;
                // A redraw is needed so the indicator disappears once dragging stops.
                invalidate();
                if (onProgressChangeListener != null) {
                    onProgressChangeListener.onStopTrackingTouch(DiscreteSeekBar.this);
                }
            }
        });
    }

    /**
     * 设置进度 0 对应的时间（"yyyy/MM/dd HH:mm:ss"，空格可为换行），此后指示文字为该时间加上进度秒数
     */
    public void setBeiginTime(String beiginTime) {
        // Each call builds a new converter from the given start text, and getIndicatorText uses it
        // from then on.
        numberChange = new DefaultNumberChangeImpl(beiginTime);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        onProgressChangeListener = listener;
    }

    /**
     * 拖动时滑块上方显示的文字：未设置开始时间时为进度值本身
     */
    public String getIndicatorText() {
        return numberChange == null ? String.valueOf(getProgress()) : numberChange.valueTransform(getProgress());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isTracking && getThumb() != null) {
            // Thumb bounds are relative to the padded track, so the left padding is added and the
            // thumb offset subtracted to get the thumb's centre in view coordinates.
            float x = getPaddingLeft() + getThumb().getBounds().centerX() - getThumbOffset();
            // The first baseline is one text size below the top of the view, and each following
            // line is one text size lower; trim drops outer whitespace before the text is split
            // into lines.
            float y = indicatorPaint.getTextSize();
            for (String line : getIndicatorText().trim().split("\n")) {
                canvas.drawText(line, x, y, indicatorPaint);
                y += indicatorPaint.getTextSize();
            }
        }
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }
}
