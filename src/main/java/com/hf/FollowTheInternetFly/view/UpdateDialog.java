/*
 * Update prompt dialog that inflates its layout in the constructor, sizes its window to wrap the
 * content and registers the update text as its only click target. setUpdateInfo replaces the
 * message text. A click hands three app store package names and WEB_MARKET_URL to AppMarketHelper,
 * then closes the dialog.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.utils.market.core.AppMarketHelper;

/**
 * Description : 升级dialog
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private static final String WEB_MARKET_URL = "https://app.example/download";


    private TextView updateInfoTv;
    private TextView updateTv;

    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.loadingDialogStyle);
        setContentView(R.layout.dialog_update);
        // Runs after setContentView so the window wraps the inflated layout instead of using the
        // dialog style's size.
        getWindow().setLayout( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initLisener();
    }

    private void initView() {
        updateInfoTv = (TextView) findViewById(R.id.update_info_tv);
        updateTv = (TextView) findViewById(R.id.update_tv);
    }

    private void initLisener() {
        updateTv.setOnClickListener(this);
    }

    public void setUpdateInfo(String info)
    {
        // Null or empty info leaves the layout's default message in place.
        if(!TextUtils.isEmpty(info) && updateInfoTv != null)
        {
            updateInfoTv.setText(info);
        }
    }

    @Override
    public void onClick(View v) {
        // Only updateTv has this listener, so any click means the user chose to update.
        AppMarketHelper.with(getContext())
                .setAppMarket("com.qihoo.appstore"
                        ,"com.huawei.appmarket"
                        ,"com.tencent.android.qqdownloader")
                .setAppUrl(WEB_MARKET_URL)
                .go();
        dismiss();
    }
}
