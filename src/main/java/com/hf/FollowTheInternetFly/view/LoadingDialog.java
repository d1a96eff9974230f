/*
 * A full-screen dialog showing the loading layout. It covers the activity and cannot be dismissed
 * by touching outside it.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.hf.FollowTheInternetFly.R;

/**
 * 加载页面阻拦用户操作page
 */

public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity context) {
        super(context, R.style.loadingDialogStyleNoBlack);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_loading);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
