/*
 * Template base for dialogs built from a subclass layout. The constructor applies R.style.mystyle,
 * shows the layout from getLayoutId and sets outside-touch cancelling from isCanCancel. It then
 * passes the layout's root view to iniChildView and sizes the window from getWith and getHeight.
 * Every one of these hooks runs inside the super constructor, before any subclass field
 * initialisers, so they can rely only on their arguments and constants.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.hf.FollowTheInternetFly.R;

public abstract class BaseDialog extends Dialog {

  
    private Context mContext;
    /**
     * Same values as ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT, so subclasses can
     * return them from getWith or getHeight for Window.setLayout.
     */
    public static final int  MATCH_PARENT=-1;
    public static final int WRAP_CONTENT=-2;
    
    public BaseDialog(@NonNull Context context) {
        super(context, R.style.mystyle);
        this.mContext = context;
        setContentView(getLayoutId());
        initConfig();
        initView();
    }

   

    /**
     * 初始view，
     */
    private void initView() {
        // The children are looked up in the layout the dialog shows, set in the constructor.
        View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        iniChildView(view);
        getWindow().setLayout(getWith(), getHeight());
    }


    /**
     * 配置
     */
    private void initConfig() {
        setCanceledOnTouchOutside(isCanCancel());
    }


    public Context getmContext() {
        return mContext;
    }


    /**
     * 是否可以点击外边取消
     *
     * @return
     */
    public abstract boolean isCanCancel();

    /**
     * 获得高度
     *
     * @return
     */

    public abstract int getHeight();

    /**
     * 获得宽度
     *
     * @return
     */

    public abstract int getWith();

    /**
     * 获得布局文件
     *
     * @return
     */
    public abstract int getLayoutId();


    public abstract void iniChildView(View view);
}
