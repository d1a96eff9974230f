package com.hf.FollowTheInternetFly.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;

/**
 * 提示框：标题、内容、确定和取消两个按钮，由 Builder 构建
 */
public class CustomDialog extends Dialog {

    /**
     * Builder passes R.style.CustomDialog as the theme.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return the builder so calls can chain. Every field stays null until it is set.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The int overloads resolve string resources immediately through the context, so the
         * builder stores only text.
         */
        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * listener 为 null 时点击只关闭对话框
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(positiveButtonText), listener);
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            // Setting a button again replaces both its text and its listener.
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(negativeButtonText), listener);
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            // The layout is inflated without a parent because setContentView attaches it to the
            // dialog.
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.customdialog, null);
            dialog.setContentView(layout);

            TextView titleTv = (TextView) layout.findViewById(R.id.title);
            // TextUtils.isEmpty treats null and empty alike, so an unset or empty title is hidden
            // with GONE and takes no space.
            if (TextUtils.isEmpty(title)) {
                titleTv.setVisibility(View.GONE);
            } else {
                titleTv.setText(title);
            }
            TextView messageTv = (TextView) layout.findViewById(R.id.message);
            if (TextUtils.isEmpty(message)) {
                messageTv.setVisibility(View.GONE);
            } else {
                messageTv.setText(message);
            }

            // Positive maps to confirm_btn and negative to cancel_btn. Each button is configured
            // on its own, so a dialog can show one, both or neither.
            initButton(dialog, (Button) layout.findViewById(R.id.confirm_btn), positiveButtonText,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            initButton(dialog, (Button) layout.findViewById(R.id.cancel_btn), negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            // The dialog is returned without being shown; the caller shows it.
            return dialog;
        }

        /**
         * which is passed through unchanged so that one listener can tell the two buttons apart.
         */
        private void initButton(final CustomDialog dialog, Button button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // 没设置的按钮不显示
            if (text == null) {
                // Only null hides the button. An empty string still shows an empty button, unlike
                // the title and message.
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is set, the dialog is not dismissed automatically; the
                    // listener must close it itself.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
