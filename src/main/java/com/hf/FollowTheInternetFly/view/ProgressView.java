/*
 * A playback timeline for a list of time-stamped file paths, with a button band on the left, an
 * axis of seven half-hour gaps in the middle and the current frame's time on the right. initValue
 * parses each path's time into a minute offset from the axis start. A linear ValueAnimator then
 * steps through those offsets at 750 ms per frame, moving a vertical line. Whenever the line lands
 * exactly on a frame, it calls the listener's update with that path. Tapping the button pauses or
 * resumes. Starting fresh playback more than six minutes after the first start asks the listener
 * to refresh instead.
 */
package com.hf.FollowTheInternetFly.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.UnitUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 播放进度view
 */

public class ProgressView extends View {

    /**
     * initAnim rebuilds the animator whenever new frame offsets arrive.
     */
    private ValueAnimator valueAnimator;
    private Bitmap beiginBitmap;
    private Paint bgPaint;
    private Paint runPaint;
    private Paint dialPaint;
    private Paint dialTextPaint;
    private Paint btnPaint;
    private int width = 0;
    private int height = 0;
    private int beiginPositionWidth = 100;//起点位置
    private int endPositionWidth = 150;//终点位置
    private int space = 0;
    private int dialCount = 8;//刻度数
    private float timeSpaceWidth = 0;//每分钟 所对于的时间轴长度
    private int dialminHeight = 0;//每个刻度的最小长度 表示刻度的小长度
    private Rect textBound = null;//时间轴的时间的显示框
    /**
     * This is set on the first start after initValue and reset to 0 by initValue. checkIsRefresh
     * measures the timeout from it.
     */
    private long beiginTime;//起点时间
    /**
     * 6 * 60 * 1000 = 360000 ms.
     */
    private long timeOut =  6 * 60 * 1000;//超时时间
    private String realTime = "00:00";

    private boolean isRunning = false;//是否正在播放
    /**
     * True when the next start should begin fresh playback, initially or after a natural end,
     * rather than resume from playTime.
     */
    private boolean isPlayToEnd = true;
    private List<String> timeDialStringList = new ArrayList<>();//时间刻度
    private List<String> timeStringList = new ArrayList<>();//时间进度
    /**
     * The minute offset of each frame from the axis start, index-aligned with timeStringList.
     * These are the animator's keyframe values.
     */
    private int[] timeIntArray = new int[0];
    /**
     * Line positions already reported to the listener, so that a frame value repeated over several
     * animation ticks is reported only once.
     */
    private Set<Float> timeIntSet = new HashSet<>();
    private ProgressUpdateLisener updateLisener;
    private float runLinePosition = 0;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // UnitUtils must be initialised before init(), which converts sp sizes through it.
        // initTime then fills the axis labels from the current clock.
        UnitUtils.init(context);
        init();
        initAnim();
        initTime();
    }

    public void setUpdateLisener(ProgressUpdateLisener lisener){
        updateLisener = lisener;
    }




    private void initAnim() {
        valueAnimator = ValueAnimator.ofInt(timeIntArray);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A pause only sets isRunning to false. The animator keeps running and its updates
                // are ignored here until a resume seeks it back.
                if (!isRunning)
                    return;
                int i = (int) animation.getAnimatedValue();
                // With space 120, an offset of 135 puts the line at 100 + 135 * 4 = 640.
                runLinePosition = beiginPositionWidth + i * timeSpaceWidth;
                invalidate();
                // Values between keyframes only move the line. The listener is called only when
                // the value equals a frame's offset exactly.
                int position = inArray(i);
                if (updateLisener!=null&&position!=-1&&!timeIntSet.contains(runLinePosition)){
                    timeIntSet.add(runLinePosition);
                    updateLisener.update(timeStringList.get(position));
                    realTime = changePathToTime(timeStringList.get(position));
                }

            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This also runs when the animator is cancelled, because cancelling a started
                // ValueAnimator ends it as well.
                clear();
            }
        });
    }

    public void resetView(){
        valueAnimator.cancel();
    }

    /**
     * When a playing run ends, the state resets so the next start begins again at the first frame.
     * If the animator ended while paused, playTime still holds the pause point, and isPlayToEnd
     * set to false makes the next start resume from it.
     */
    public void clear(){
        if (isRunning){
            isRunning = false;
            timeIntSet.clear();
            isPlayToEnd = true;
            playTime = 0;
        }else{
            isPlayToEnd = false;
        }
    }

    private void init() {
        //背景颜色
        bgPaint = new Paint();
        bgPaint.setColor(0x66000000);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        //播放命令线
        runPaint = new Paint();
        runPaint.setColor(0xFF00A0E9);
        runPaint.setAntiAlias(true);
        runPaint.setStrokeWidth(3);
        runPaint.setStyle(Paint.Style.STROKE);

        //刻度
        dialPaint = new Paint();
        dialPaint.setColor(0xFFFFFFFF);
        dialPaint.setAntiAlias(true);
        dialPaint.setStrokeWidth(3);
        dialPaint.setStyle(Paint.Style.STROKE);

        //刻度下的文字
        dialTextPaint = new Paint();
        dialTextPaint.setColor(0xFFFFFFFF);
        dialTextPaint.setAntiAlias(true);
        dialTextPaint.setStyle(Paint.Style.FILL);
        dialTextPaint.setTextSize(UnitUtils.Sp2Px(10));

        //开始按钮和暂停按钮
        btnPaint = new Paint();
        btnPaint.setAntiAlias(true);
        btnPaint.setStyle(Paint.Style.FILL);

        textBound = new Rect();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBg(canvas);
        drawDial(canvas);
        drawRealTime(canvas);
        drawBtn(canvas);
        drawRunLine(canvas);
    }

    //仅仅是将一条线画上当前进度
    private void drawRunLine(Canvas canvas) {
        canvas.drawLine(runLinePosition, 0, runLinePosition, height, runPaint);
        Log.v("progress_view",runLinePosition+"=-----runLinePosition");

    }

    private Bitmap pauseBitmap;
    //绘制开始和暂停按钮
    private void drawBtn(Canvas canvas) {
        if (isRunning) {
            if (pauseBitmap==null){
                pauseBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.pause_progress);
            }
            canvas.drawBitmap(pauseBitmap,beiginPositionWidth/2-pauseBitmap.getWidth()/2,height/2-pauseBitmap.getHeight()/2,btnPaint);
        } else {
            if (beiginBitmap==null){
                beiginBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.start_progress);
            }
            canvas.drawBitmap(beiginBitmap,beiginPositionWidth/2-beiginBitmap.getWidth()/2,height/2-beiginBitmap.getHeight()/2,btnPaint);
        }
    }

    //绘制当前播放时刻
    private void drawRealTime(Canvas canvas) {
        // The text paint is shared with drawDial, so each method sets its own size. Here x = width
        // - 150 + 75 - textWidth / 2 centres the 15 sp time in the right band.
        dialTextPaint.setTextSize(UnitUtils.Sp2Px(15));
        dialTextPaint.getTextBounds(realTime, 0, realTime.length(), textBound);
        canvas.drawText(realTime, (width - endPositionWidth + (endPositionWidth / 2 - textBound.width() / 2)), (height / 2 + textBound.height() / 2 + 5), dialTextPaint);

    }


    //周围六格时间轴
    private void initTime() {
        // Builds six labels at half-hour steps, oldest first, ending at the latest half hour at or
        // before now. At 14:40 the hour becomes 15 with minute 0, and the loop prepends 14:30,
        // 14:00, 13:30, 13:00, 12:30 and 12:00. At 14:10 the list runs from 11:30 to 14:00. Hours
        // wrap between 0 and 23 and are not zero-padded.
        timeDialStringList.clear();
        int currentHour = DateUtils.getCurrentHours();
        int currentMinus = DateUtils.getCurrentMinuss();
        int minus;
        if (currentMinus >= 30) {
            currentHour = currentHour + 1;
            minus = 0;
        } else {
            minus = 30;
        }
        if (currentHour >= 24) {
            currentHour -= 24;
        }
        for (int i = 0; i < dialCount - 2; i++) {
            if (minus == 0) {
                minus = 30;
                currentHour--;
                if (currentHour < 0) {
                    currentHour += 24;
                }
                timeDialStringList.add(0, currentHour + ":" + minus);
            } else {
                minus = 0;
                timeDialStringList.add(0, currentHour + ":" + (minus + "0"));
            }

        }

    }

    private void drawTime(Canvas canvas, int i) {
        // Tick i, from 1 to 6, shows label i - 1, centred on the tick and drawn 20 px above its
        // short mark.
        String text = timeDialStringList.get(i - 1);
        if(text==null){
            text="";
        }
        dialTextPaint.getTextBounds(text, 0, text.length(), textBound);
        canvas.drawText(text, space * i + beiginPositionWidth - (textBound.width() / 2), height - dialminHeight - 20, dialTextPaint);

    }

    private void drawDial(Canvas canvas) {
        dialTextPaint.setTextSize(UnitUtils.Sp2Px(10));
        // Ticks 0 and dialCount - 1 are full-height end lines with no label. The six ticks between
        // them are short marks, height / 8 tall, with time labels.
        for (int i = 0; i < dialCount; i++) {
            int current = space * i + beiginPositionWidth;
            if (i == 0 || i == dialCount - 1) {
                canvas.drawLine(current, 0, current, height, dialPaint);
            } else {
                canvas.drawLine(current, height - dialminHeight, current, height, dialPaint);
                drawTime(canvas, i);
            }
        }

    }

    private void drawBg(Canvas canvas) {
        canvas.drawRect(0, 0, width, height, bgPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRunning) {
            //判断是否点击到暂停按钮
            if (event.getX() >= beiginPositionWidth/2-pauseBitmap.getWidth()/2 && event.getX() <= beiginPositionWidth/2+pauseBitmap.getWidth()/2 && event.getY() >= height/2-pauseBitmap.getHeight()/2 && event.getY() <= height/2+pauseBitmap.getHeight()/2){
                clickStartToPause();
            }

        } else {
            //判断是否点击到开始按钮
            if (event.getX() >= beiginPositionWidth/2-beiginBitmap.getWidth()/2 && event.getX() <= beiginPositionWidth/2+beiginBitmap.getWidth()/2 && event.getY() >= height/2-beiginBitmap.getHeight()/2 && event.getY() <= height/2+beiginBitmap.getHeight()/2){
                clickPauseToStart();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The animator play time saved at pause. A resume seeks back to it, and clear resets it to 0
     * after a finished run.
     */
    long playTime = 0;
    //开始
    private void clickPauseToStart() {
        Log.v("refresh",isPlayToEnd + ">>>");
        // For fresh playback: if more than timeOut has passed since the first start, the
        // listener's refresh replaces starting, and the view stays paused with isPlayToEnd still
        // true.
        if (isPlayToEnd) {
            boolean needRefresh = checkIsRefresh();
            if (needRefresh){
                if (updateLisener!=null){
                    updateLisener.refresh();
                    return;
                }
            }else{
                valueAnimator.start();
                // Only the first start after initValue records the time, so the timeout counts
                // from that start and not from later restarts.
                if (beiginTime == 0)
                    beiginTime = System.currentTimeMillis();
            }
            isPlayToEnd = false;
            
            
        } else {
            // To resume, the animator may still be running from before the pause or may have ended
            // while paused. Either way it is set back to playTime.
            if (valueAnimator.isRunning()) {
                valueAnimator.setCurrentPlayTime(playTime);
            } else {
                valueAnimator.start();
                valueAnimator.setCurrentPlayTime(playTime);
            }
        }
        isRunning = true;
        invalidate();
    }

    //暂停
    private void clickStartToPause() {
        // The animator itself keeps running. Updates are ignored while isRunning is false, and
        // playTime keeps the position for the resume.
        isRunning = false;
        invalidate();
        playTime = valueAnimator.getCurrentPlayTime();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The axis metrics depend on the measured size, so they are recomputed on every measure.
        initConfig();
    }

    private void initConfig() {
        // For example, width 1090 gives space = (1090 - 100 - 150) / 7 = 120 px per half hour, so
        // timeSpaceWidth is 4 px per minute.
        space = (width - beiginPositionWidth - endPositionWidth) / (dialCount - 1); //分七格，中间有六个刻度
        dialminHeight = height / 8;
        timeSpaceWidth = space / 30f;
    }

    /**
     * A linear search that returns the frame index whose offset equals value, or -1. With
     * duplicate offsets the first frame wins.
     */
    public int inArray(int value){
        for (int i = 0; i < timeIntArray.length; i++) {
            if (timeIntArray[i] == value) {
                return i;
            }
        }
        return -1;
    }

    //初始化时间轴
    public void initValue(List<String> list){
        // The list must not be empty, because its first element and first offset are read below.
        // initTime has to run before initTimeIntArray because offsets are measured from the first
        // label.
        beiginTime = 0;
        timeStringList = list;
        timeIntSet.clear();
        initTime();
        initTimeIntArray(list);
        runLinePosition = beiginPositionWidth + timeIntArray[0] * timeSpaceWidth;
        realTime = changePathToTime(list.get(0));
        invalidate();
    }

    /**
     * The hour is unpadded and the minute has two digits, so hour 4 and minute 5 give 4:05.
     */
    public String changePathToTime(String path){
        int t = getRealHour(path);
        int m = getRealMinus(path);
        if (m<10){
            return t+":0"+m;
        }else{
            return t+":"+m;
        }
    }

    public void start(){
        clickPauseToStart();
    }


    private void initTimeIntArray(List<String> list){
        if (list!=null&&list.size()!=0){
            timeIntArray = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                int f = getCurrentTime(list.get(i));
                timeIntArray[i] = f;
                Log.v("progress_view_position",f+"");
            }
            // Cancelling the old animator fires its end callback and clear(). A new animator is
            // then built with these offsets as its keyframes.
            valueAnimator.cancel();
            initAnim();
            if (list!=null){
                // Keyframes are spaced evenly in time, so each step between frames takes 750 ms; 9
                // frames play in 6000 ms.
                valueAnimator.setDuration((list.size()-1)*750);
            }

        }
    }

    //根据文件名计算该时刻距时间轴起点（第一个刻度前半小时）的分钟数，作为x轴方向偏移（单位分钟）
    private int getCurrentTime(String string){
        // The axis start is the tick before the first label, 30 minutes earlier: label 12:00 gives
        // 11:30, and label 11:30 gives 11:00.
        String min = timeDialStringList.get(0);
        int currentHour = Integer.parseInt(min.split(":")[0]);
        int currentMinute = Integer.parseInt(min.split(":")[1]);
        int offsetHour, offsetMinute;
        if (currentMinute==0){
            offsetMinute=30;
            currentHour--;
        }else{
            offsetMinute = 0;
        }
        if (currentHour<0){
            currentHour+=24;
        }
        try {
            int t = getRealHour(string);
            int m = getRealMinus(string);
            // With start 11:30, a file at 13:45 gives 2 * 60 + 15 = 135. A negative minute part
            // still works: 13:10 gives 120 - 20 = 100. Across midnight, start 23:30 and file 0:15
            // give hour -23, which wraps to 1, so the offset is 60 - 15 = 45.
            offsetHour = t - currentHour;
            offsetMinute = m - offsetMinute;
            if (offsetHour<0){
                offsetHour+=24;
            }
            return offsetHour*60+offsetMinute;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 77;

    }

    private int getRealMinus(String string) {
        // The path must contain "/", and the name after it needs at least five "_"-separated
        // fields, the fifth with at least 12 characters. Characters 10 and 11 of that field are
        // the minute.
        String name = string.substring(string.lastIndexOf("/"));
        String t = name.split("_")[4];
        return Integer.parseInt(t.substring(10, 12)) ;
    }

    private int getRealHour(String string) {
        // Characters 8 and 9 of the same field are the hour. It is shifted forward by 8 and
        // wrapped into 0 to 23, so 20 becomes 4.
        String name = string.substring(string.lastIndexOf("/"));
        String t = name.split("_")[4];
        int h =  Integer.parseInt(t.substring(8, 10));
        h = h+8;
        if (h>=24){
            h -=24;
        }
        return h;
    }


    /**
     * 根据分钟数来获得索引值
     */
    public int getDialCount(int minus){
        // Returns the first frame, in list order, whose offset is at least minus. It returns 6
        // when minus is past every offset.
        for (int i = 0; i < timeIntArray.length; i++) {
            if (minus<=timeIntArray[i]){
                return i;
            }
        }
        return 6;
    }


    /**
     * 校验否需要从最新画面刷新
     */
    public boolean checkIsRefresh(){
        boolean having = false;
        // The result is true only when playback has started since initValue and more than timeOut,
        // 360000 ms, has elapsed since then.
        if (beiginTime == 0){
            Log.v("refresh","beiginTime == 0L");
        }else{
            long endTime = System.currentTimeMillis();
            long offsetTime = endTime - beiginTime;
            if (offsetTime>timeOut){
                having = true;
                Log.v("refresh","beiginTime >>");
            }else{
                Log.v("refresh","beiginTime <<");
            }
        }
        return having;
    }

    public interface ProgressUpdateLisener{
        void update(String filePath);
        void refresh();
    }
}
