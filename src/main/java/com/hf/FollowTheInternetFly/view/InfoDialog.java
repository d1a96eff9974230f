/*
 * A message dialog with one button. The caller sets the title and content text, optionally a
 * confirm listener, and then shows it; tapping confirm runs the listener and then dismisses. While
 * shown, it can dim the whole host activity window by lowering that window's alpha to 0.7, and it
 * restores 1.0 on dismiss. That is why the constructing context has to be an Activity.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;

/**
 * 提示框 一种样式
 */

public class InfoDialog extends Dialog {

    private TextView titleTv;
    private TextView contentTv;
    private TextView confirmTv;
    private boolean showShadow = true;
    private Activity activity = null;
    onInfoDialogClickConfirmLisener infoLisener;


    public InfoDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
        setContentView(R.layout.dialog_info);
        this.setCanceledOnTouchOutside(false);
        this.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        // The cast throws ClassCastException for a context that is not an Activity. The activity
        // is kept for updateWindowAlpha.
        activity = (Activity) context;
        initView();
        initLisener();
    }


    public void setInfoDialogClickConfirmLisener (onInfoDialogClickConfirmLisener lisener){
        infoLisener = lisener;
    }

    private void initLisener() {
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(infoLisener!=null){
                    infoLisener.clickConfirm();
                }
                // The dialog dismisses whether or not a listener is set, and the listener always
                // runs before it closes.
                dismiss();
            }
        });
    }


    /**
     * This flag is read again in dismiss, so change it only while the dialog is hidden. Turning it
     * off while the dialog is shown leaves the activity dimmed at 0.7.
     */
    public void setShowShadow(boolean show){
        showShadow = show;
    }


    private void initView() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        contentTv = (TextView) findViewById(R.id.content_tv);
        confirmTv = (TextView) findViewById(R.id.confirm_tv);
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) rather than overriding it, and it writes into
     * the layout's own title view. Null or empty input keeps the layout's existing text.
     */
    public void setTitle(String title) {
        if (title != null && !TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
    }

    public void setContent(String content) {
        if (content != null && !TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        }
    }

    @Override
    public void show() {
        super.show();
        if(showShadow){
            updateWindowAlpha(0.7f);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(showShadow){
            updateWindowAlpha(1.0f);
        }
    }

    /**
     * This changes the alpha of the activity window behind the dialog, not the dialog's own
     * window.
     */
    private void updateWindowAlpha(float alpha){
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha=alpha;
        activity.getWindow().setAttributes(params);
    }

    public interface  onInfoDialogClickConfirmLisener{
        void clickConfirm();
    }
}
