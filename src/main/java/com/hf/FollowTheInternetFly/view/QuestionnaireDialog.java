/*
 * A prompt dialog with OK and cancel images. On creation it inflates the question layout, lets the
 * cancel image dismiss it and forwards OK taps to the listener without dismissing. It then centres
 * the window at 70% of the display width. The caller decides what OK does, including closing the
 * dialog.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.hf.FollowTheInternetFly.R;

public class QuestionnaireDialog extends Dialog {
    private Context context;
    private OnQuestionDialogClickListener listener;

    public QuestionnaireDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public QuestionnaireDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are built in onCreate, so they exist only after the first show().
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_question,null);
        setContentView(view);
        this.setCanceledOnTouchOutside(false);//点击外部区域不消失
        ImageView ivOk = (ImageView) view.findViewById(R.id.iv_ok);
        ImageView ivCancle = (ImageView) view.findViewById(R.id.iv_cancle);
        ivCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ivOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so setListener must be called before the user can
                // tap OK.
                listener.onOKClick();
            }
        });

        Window dialogWindow = getWindow();
        // The context must be an Activity, or this cast throws ClassCastException.
        WindowManager manager = ((Activity)context).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();//获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = manager.getDefaultDisplay();
        // A 1080 px wide display gives a 756 px wide dialog. The height keeps the window's
        // existing value.
        p.width = (int) (d.getWidth() * 0.7);    //宽度设置为屏幕的0.7
        dialogWindow.setAttributes(p);
    }

    public void setListener(OnQuestionDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnQuestionDialogClickListener{
        void onOKClick();
    }
}
