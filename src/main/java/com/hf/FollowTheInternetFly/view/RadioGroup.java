/*
 * Keeps exactly one RadioButton checked among all RadioButtons anywhere under this layout, not
 * only its direct children. After inflation it walks the view tree, registers itself as each
 * button's check listener and records the button that is already checked. When a button becomes
 * checked, it unchecks the recorded one, stores the new id and reports it. Buttons added after
 * inflation are not walked, so they are not registered.
 */
package com.hf.FollowTheInternetFly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：RadioButton 可以放在嵌套的布局中（系统 RadioGroup 只管直接子 View）
 */
public class RadioGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    private int checkedId = View.NO_ID;
    /**
     * Set while the previous button is being unchecked, so callbacks during that step are ignored.
     */
    private boolean changing;
    private OnCheckedChangeListener onCheckedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bind(this);
    }

    private void bind(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(this);
                // If several buttons start checked, the last one found in this depth-first walk is
                // recorded.
                if (((RadioButton) child).isChecked()) {
                    checkedId = child.getId();
                }
            } else if (child instanceof ViewGroup) {
                bind((ViewGroup) child);
            }
        }
    }

    /**
     * Searches the whole subtree for the id and ignores views that are not RadioButtons;
     * setChecked then reaches onCheckedChanged below through the registered listener.
     */
    public void check(int id) {
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked || changing) {
            return;
        }
        changing = true;
        // Does nothing when no button was checked yet or when the same button is checked again.
        if (checkedId != View.NO_ID && checkedId != buttonView.getId()) {
            View old = findViewById(checkedId);
            if (old instanceof RadioButton) {
                ((RadioButton) old).setChecked(false);
            }
        }
        changing = false;
        // Updated only after the old button is unchecked, because findViewById above still needs
        // the previous id.
        checkedId = buttonView.getId();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }
}
