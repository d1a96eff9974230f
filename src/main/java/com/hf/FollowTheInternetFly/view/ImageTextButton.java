/*
 * Compound button that inflates a layout with an image and a label; its setters pass straight to
 * those two child views.
 */
package com.hf.FollowTheInternetFly.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;

public class ImageTextButton extends LinearLayout{
    private ImageView img_imageBtn;
    private TextView txt_imagebtn;
    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.imgtextbtn_item, this, true);
        img_imageBtn = (ImageView) findViewById(R.id.img_imgaebtn);
        txt_imagebtn = (TextView) findViewById(R.id.txt_imagebtn);
    }
    public void setImageResource(int id){
        img_imageBtn.setImageResource(id);
    }
    public void setTextViewText(String str){
        txt_imagebtn.setText(str);
    }
    public void setTextViewColor(int id){
        // Takes a colour resource id, not a colour value, and resolves it through the view's
        // resources.
        Resources r=getResources();
        txt_imagebtn.setTextColor(r.getColor(id));
    }
}
