/*
 * Sets a seek bar to 0–7200 with a begin time, checks the indicator text, then lays it out 1000 px
 * wide and taps the middle of the track. The tap must move progress to the midpoint and report
 * start, one user change and stop in that order. The indicator must then show the begin time plus
 * the progress taken as seconds.
 */
package com.hf.FollowTheInternetFly.view.progressbar;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DiscreteSeekBarTest {

    @Test
    public void dragReachesTheListenerAndTheIndicatorShowsTheTimeOfTheProgress() {
        DiscreteSeekBar seekBar = new DiscreteSeekBar(RuntimeEnvironment.getApplication(), null);
        seekBar.setMin(0);
        seekBar.setMax(7200);
        // Before a begin time is set, the indicator shows the bare progress.
        assertEquals("0", seekBar.getIndicatorText());
        seekBar.setBeiginTime("2020/07/15\n10:00:00");
        seekBar.setProgress(90);
        // Progress 90 adds 90 s to 10:00:00, and the text is time, newline, date, newline.
        assertEquals("10:01:30\n2020/07/15\n", seekBar.getIndicatorText());

        final List<String> calls = new ArrayList<>();
        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar bar, int value, boolean fromUser) {
                calls.add("change " + fromUser);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar bar) {
                calls.add("start");
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar bar) {
                calls.add("stop " + bar.getProgress());
            }
        });
        seekBar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        seekBar.layout(0, 0, 1000, 100);
        // Centre of the area between the paddings; over the range 0–7200 that maps to 3600.
        float x = seekBar.getPaddingLeft() + (1000 - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / 2f;
        long now = SystemClock.uptimeMillis();
        seekBar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 50, 0));
        seekBar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 50, 0));

        assertEquals(3600, seekBar.getProgress());
        assertEquals("[start, change true, stop 3600]", calls.toString());
        // 3600 s after 10:00:00 is 11:00:00 on the same date.
        assertEquals("11:00:00\n2020/07/15\n", seekBar.getIndicatorText());
    }
}
