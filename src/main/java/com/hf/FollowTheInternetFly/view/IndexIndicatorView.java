/*
 * A vertical strip of equal-height text labels used as an index. setAdapter fills it with one
 * small bold TextView per string. getViewIndex maps a y coordinate to the label under it and marks
 * that label selected. The text color comes from a color state list, so selection is what changes
 * a label's look, and clearChildViewTextColor puts every label back to unselected.
 */
package com.hf.FollowTheInternetFly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;

import java.util.List;

/**
 * 索引提示组件类
 */

public class IndexIndicatorView extends LinearLayout{
    private Context mContext;
    public IndexIndicatorView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    public IndexIndicatorView(Context context){
        super(context);
        init(context);
    }
    /**
     * The strip is clickable and focusable so that it receives the touches itself. The labels are
     * made non-clickable in setAdapter, so touches on them are not consumed by the labels.
     */
    private void init(Context context){
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        setScrollbarFadingEnabled(true);
        setClickable(true);
        setFocusable(true);
    }
    /**
     * Each label is inserted at index i with id i, so a label's id equals its position. Weight 1
     * on every label gives each an equal share of the height: 26 strings in a 520 px strip make 20
     * px cells.
     */
    public void setAdapter(List<String> strings){
        for(int i=0;i<strings .size();i++){
            TextView tv=new TextView(mContext);
            tv.setClickable(false);
            tv.setId(i);
            tv.setText(strings.get(i));
            tv.setTextSize(9);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(mContext.getResources().getColorStateList(R.color.index_view_text_color));
            tv.getPaint().setFakeBoldText(true);
            tv.setPadding(0,0,0,0);
            LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            layoutParams.weight=1;
            layoutParams.setMargins(0,0,0,0);
            tv.setLayoutParams(layoutParams);
            addView(tv, i);
        }
    }
    /**
     * The first label's size stands for the cell size. It is 0 when there are no labels or before
     * layout.
     */
    public int getChildViewHeight(){
        return getChildAt(0)!=null?getChildAt(0).getHeight():0;
    }
    public int getChildViewWidth(){
        return getChildAt(0)!=null?getChildAt(0).getWidth():0;
    }
    //获得y坐标所在的position,选中该view
    public int getViewIndex(int y){
        int position=0;
        // With no children, nothing is selected and 0 is returned.
        if(getChildCount()==0)
            return position;
        for(int i=0;i<getChildCount();i++){
            //默认未选中
            getChildAt(i).setSelected(false);
            // A y on the boundary between two labels matches both, and the later label wins
            // because the loop keeps the last match. If no label contains y, position stays 0 and
            // the first label is selected.
            if(y >= getChildAt(i).getTop() && y <= getChildAt(i).getBottom()){
                getChildAt(i).setSelected(false);
                position=i;
            }
        }
        getChildAt(position).setSelected(true);
        return position;
    }
    //全部恢复未选中态
    public void clearChildViewTextColor(){
        for(int i=0;i<getChildCount();i++){
            getChildAt(i).setSelected(false);
        }
    }
}
