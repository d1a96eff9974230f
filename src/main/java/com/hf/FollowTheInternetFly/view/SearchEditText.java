/*
 * An EditText whose width can be set in pixels at runtime.
 */
package com.hf.FollowTheInternetFly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;

public class SearchEditText extends EditText {
    public SearchEditText(Context context, AttributeSet attrSet) {
        super(context, attrSet);

    }

    public void setEditWidth(int width){
        // This needs layout params, so call it only after the view has a parent or has been given
        // params. requestLayout then applies the new width.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        requestLayout();
        Log.v("width","k："+width);
    }
}
