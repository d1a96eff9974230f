/*
 * Filters a name as it is typed. A special character shows a message and is removed. Otherwise,
 * text longer than maxNumber shows a message and loses its last character.
 */
package com.hf.FollowTheInternetFly.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入名称时去掉特殊字符，并限制最多字符数
 */
public class TextNumberWactcher implements TextWatcher {
    private Context context;
    private int maxNumber;

    public TextNumberWactcher(Context context, int maxNumber) {
        this.context = context;
        this.maxNumber = maxNumber;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text needs no checks, which also ends the repeat passes below once the field is
        // cleared.
        if (s.length() == 0) {
            return;
        }
        if (RegularUtils.hasSpecialCharacter(s.toString())) {
            ToastUtils.showInfoToast(context, "含有特殊字符（不要输入含有&%$#的类似字符）！");
            // Editing s inside afterTextChanged fires this watcher again, so the checks repeat on
            // the shortened text.
            RegularUtils.deleteLastSpecialCharacter(s);
        } else if (s.length() > maxNumber) {
            ToastUtils.showInfoToast(context, "不要输入超过" + maxNumber + "个字符！");
            // Removes one character per pass, but each removal triggers another pass. Pasting 13
            // characters with maxNumber 10 therefore trims down to 10, showing the message three
            // times.
            s.delete(s.length() - 1, s.length());
        }
    }
}
