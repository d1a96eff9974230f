/*
 * Dialog for picking a collection type: one of three preset radio options, or a custom name typed
 * into a field shown only for the custom option. OK passes the chosen label to IDialogOkLisener,
 * and Cancel just closes. While the dialog is shown, the host activity is dimmed to alpha 0.7, and
 * dismiss restores it to 1. currentType holds the preset label, with the empty string standing for
 * the custom option.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.hf.FollowTheInternetFly.Icommon.IDialogOkLisener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.utils.RegularUtils;
import com.hf.FollowTheInternetFly.utils.TextNumberWactcher;
import com.hf.FollowTheInternetFly.utils.ToastUtils;

public class CollectionTypeDialog extends Dialog implements android.widget.RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    android.widget.RadioGroup typesRadioGroup;
    private EditText customEt;
    private IDialogOkLisener dialogOkLisener;
    private String currentType = "";
    private Button ok_btn;
    private Button cancel_btn;
    private Activity activity;

    public CollectionTypeDialog(Context context) {
        super(context, R.style.CustomDialog);
        // The context must be an Activity or this cast throws. Its window is what show dims and
        // dismiss restores.
        this.activity = (Activity) context;
        setContentView(R.layout.dialog_view);
        setCanceledOnTouchOutside(false);
        initView();
        initLisener();
    }


    public void setDialogOkLisener(IDialogOkLisener dialogOkLisener) {
        this.dialogOkLisener = dialogOkLisener;
    }

    private void initView() {

        typesRadioGroup = findViewById(R.id.types_rg);
        customEt = findViewById(R.id.custom_et);
        ok_btn = findViewById(R.id.ok_btn);
        cancel_btn = findViewById(R.id.cancel_btn);
    }

    private void initLisener() {

        typesRadioGroup.setOnCheckedChangeListener(this);
        ok_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);

        customEt.addTextChangedListener(new TextNumberWactcher(activity, 14));

    }

    @Override
    public void dismiss() {
        super.dismiss();
        //清除透明背景效果
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void show() {
        super.show();
        // Each show selects crops_type. When that changes the selection, onCheckedChanged sets
        // currentType to 作业区 and hides the custom field.
        typesRadioGroup.check(R.id.crops_type);
        // 设置透明背景效果

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
    }

    public void clear() {
        // clearCheck reports id -1 to onCheckedChanged, which reaches default and leaves
        // currentType as it was.
        typesRadioGroup.clearCheck();
        customEt.setText("");
        customEt.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(android.widget.RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.airport_type:
                currentType = "机场";
                customEt.setText("");
                customEt.setVisibility(View.GONE);
                break;

            case R.id.crops_type:
                currentType = "作业区";
                customEt.setText("");
                customEt.setVisibility(View.GONE);
                Log.v("onCheckedChanged", "作业区");
                break;

            case R.id.risk_type:
                currentType = "危险";
                customEt.setText("");
                customEt.setVisibility(View.GONE);
                break;

            // An empty currentType marks the custom choice; the text field becomes visible and
            // starts empty.
            case R.id.custom_type:
                currentType = "";
                customEt.setText("");
                customEt.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.cancel_btn:
                dismiss();
                break;

            case R.id.ok_btn:

                if (dialogOkLisener != null) {

                    // Empty currentType means custom. Blank text falls back to 自定义; otherwise the
                    // typed text is passed as is, so entering Lake sends Lake.
                    if (currentType.equals("")) {
                        if (TextUtils.isEmpty(customEt.getText().toString())) {
                            dialogOkLisener.onClickOk("自定义");
                        } else {
                            dialogOkLisener.onClickOk(customEt.getText().toString());
                        }
                    } else {
                        dialogOkLisener.onClickOk(currentType);
                    }

                }
                // Dismiss runs whether or not a listener is set.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only for non-empty text with no special characters, as RegularUtils judges
     * them, and at most 14 characters. Otherwise it shows a toast for the first failed check; a
     * 15-character plain name, for example, gives 名称超过14！.
     */
    private boolean checkValue(String str) {

        boolean flag = false;

        if (str.equals("")) {
            ToastUtils.showInfoToast(activity, "请输入自定义类型！");

        } else if (RegularUtils.hasSpecialCharacter(str)) {
            ToastUtils.showInfoToast(activity, "有特殊字符！");
        } else if (str.length() > 14) {
            ToastUtils.showInfoToast(activity, "名称超过14！");
        } else {
            flag = true;
        }
        return flag;
    }
}
