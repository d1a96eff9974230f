/*
 * Popup base with the same constructor order and zero-means-display-size rule as BasePopuWindow.
 * It sets no focusable, outside-touchable or background state, so those keep PopupWindow's
 * defaults. Every show method toggles, dismissing when already showing. showPopupWindow and
 * showAsCenterBlack also dim the host activity to alpha 0.7, which dismiss resets to 1.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopuWindowNoHidden<T> extends PopupWindow {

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


    public BasePopuWindowNoHidden(Activity activity, T t) {
        this.activity= activity;
        height = initHeight();
        width = initWitdh();
        // Only 0 is replaced by the display size; WRAP_CONTENT (-2), for example, is kept and
        // passed to setWidth as is.
        if (width == 0) {
            this.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        }
        if (height == 0) {
            this.height = activity.getWindowManager().getDefaultDisplay().getHeight();
        }
        setWidth(width);

        setHeight(height);


        View view = initView(activity);

        setContentView(view);


        if (initAnim() != 0) {
            //设置动画效果
            setAnimationStyle(initAnim());
        }
        // These hooks run inside the super constructor, before subclass field initialisers.
        // initOtherView and initLisener can keep values in subclass fields only if those fields
        // have no initialiser.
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

            // The horizontal offset centres the popup below the view: a 200 px popup and an 80 px
            // view give -100 + 40 = -60.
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


    public void showAsTop(View anchor) {
        if (!this.isShowing()) {
            // Gravity 0 with zero offsets puts the popup at the window's top-left corner whatever
            // the anchor's position; the anchor only supplies the window token.
            showAtLocation(anchor,0,0,0);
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
        // super.dismiss runs first, then full opacity is restored, even if the show path never
        // dimmed.
        super.dismiss();
        //清除透明背景效果
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }



}
