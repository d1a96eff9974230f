/*
 * Shows a dialog whose content is inflated from R.layout.dialog_meihua; it closes when the content
 * is tapped or when the user touches outside it.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.hf.FollowTheInternetFly.R;

/**
 * 轨迹美化的说明框，点击任意处关闭
 */
public class MeihuaDialog extends Dialog {
    private Context context;

    public MeihuaDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the XML root's own layout params are not applied; the
        // context saved in the constructor does the inflating.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_meihua, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        // The click listener sits on the root view, so a tap anywhere on the content dismisses the
        // dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
