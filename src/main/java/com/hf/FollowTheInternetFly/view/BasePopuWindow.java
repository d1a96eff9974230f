/*
 * Template base for popup windows tied to an Activity. The constructor sizes the window, where 0
 * from initWitdh or initHeight means the full display dimension, and makes it focusable and
 * closable by outside touches. It then runs initView, initOtherView, initData and initLisener in
 * that order, handing the object t to the last. Most show methods toggle, dismissing when already
 * showing, and two of them dim the activity to alpha 0.7; the overridden dismiss restores alpha 1.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopuWindow<T> extends PopupWindow {

    //窗口的高度
    private     int  height;

    /**
     * 窗口的宽度
     */

    private int width;

    /**
     * 窗口所在的Activity
     */


    private Activity activity;


    public BasePopuWindow(Activity activity, T t) {
        this.activity= activity;
        height = initHeight();
        width = initWitdh();
        // Only 0 is replaced by the display size; negative layout constants such as WRAP_CONTENT
        // pass through unchanged.
        if (width == 0) {
            this.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        }
        if (height == 0) {
            this.height = activity.getWindowManager().getDefaultDisplay().getHeight();
        }
        setWidth(width);

        setHeight(height);

        setFocusable(true);

        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        View view = initView(activity);
        setContentView(view);
        // initAnim is called twice, once to test and once to apply; 0 keeps the platform default
        // animation.
        if (initAnim() != 0) {
            //设置动画效果
            setAnimationStyle(initAnim());
        }
        // These hooks run inside the super constructor. Subclass fields they assign must have no
        // initialisers, which would run afterwards and overwrite them.
        initOtherView(view);
        initData(activity);
        initLisener(view, activity, t);

    }

    /**
     * 初始化动画
     */

    public abstract int initAnim();


    /***
     * 初始化其它view
     */
    public abstract void initOtherView(View view);

    /**
     * 初始化view
     */

    public abstract View initView(Activity activity);

    /**
     * 初始化数据
     */

    public abstract void initData(Activity activity);


    /**
     * 初始化窗口的宽度
     */
    public abstract int initWitdh();

    /**
     * 初始化窗口的高度
     */
    public abstract int initHeight();


    /**
     * 初始化监听器
     */

    public abstract void initLisener(View view, Activity activity, T t);


    public void showPopupWindow(View parent, int x, int y) {
        if (!isShowing()) {// 如果窗口没有显示
            showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
            // Dimming changes the host activity's window, not the popup; dismiss undoes it.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);
        } else {
            this.dismiss();
        }
    }

    public void showAsCenterBlack(View view) {
        if (!isShowing()) {
            showAtLocation(view, Gravity.CENTER, 0, 0);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);
        } else {
            this.dismiss();
        }
    }

    /***
     * 显示窗口在view下面
     *
     * @param view view
     */
    public void showAsDrow(View view, int x, int y) {
        if (!isShowing()) {
            // The offset centres the popup under the view: popup width 400 and view width 100 give
            // x = -200 + 50 = -150. It needs width to hold a real pixel size.
            showAsDropDown(view, -this.width / 2 + view.getWidth() / 2, 0);
        } else {
            this.dismiss();
        }
    }


    /***
     * 显示窗口在view下面
     *
     * @param view view
     */
    public void showAsDrow(View view) {
        if (!isShowing()) {
            showAtLocation(view, 0, 610, 125);
        } else {
            this.dismiss();
        }
    }



    //展示窗体在view上面
    public void showAsTop(View anchor) {
        if (!this.isShowing()) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Places the popup centred just above the anchor. An anchor at (300, 800) that is 100
            // px wide, with a 400 by 200 popup, gives x = 300 + 50 - 200 = 150 and y = 800 - 200 =
            // 600. Both offsets need exact pixel sizes from the constructor.
            this.showAtLocation(anchor, 0, location[0] + anchor.getWidth() / 2 - this.getWidth() / 2, location[1] - this.getHeight());
        } else {
            this.dismiss();
        }
    }

    /**
     * 居中显示窗口
     * @param view
     */
    public void showAsCenter (View view){
        if (!this.isShowing()) {
            showAtLocation(view, Gravity.CENTER,0,0);
        } else {
            this.dismiss();
        }
    }


    @Override
    public void dismiss() {
        // Runs for every dismissal, including the else branches of the toggling show methods, so
        // alpha returns to 1 even when the show path never dimmed.
        super.dismiss();
        //清除透明背景效果
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }

    public void showAsViewRight(View view) {
        // Not a toggle. Shows the popup past the view's right edge, with its top 10 px below the
        // view's top.
        showAsDropDown(view, view.getWidth(), -view.getHeight() + 10);
    }
}
