/*
 * LinearLayout that animates open and shut by setting its own layout height each frame. expand
 * measures the full content height, grows from 0 to that height and ends on WRAP_CONTENT. collapse
 * shrinks from the last measured height and ends GONE. The expanded flag and the optional toggle
 * view's background switch when an animation starts, not when it ends, and only expand reports
 * completion through IAnamationStateLisener.
 */
package com.hf.FollowTheInternetFly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.hf.FollowTheInternetFly.R;

public class CollapsableLinearLayout extends LinearLayout {

    /**
     * Static and mutable, so a change alters the duration for every instance.
     */
    public static int EXPAND_TIME = 300;
    public static int COLLAPSE_TIME = 300;
    IAnamationStateLisener anamationStateLisener;

    public void setAnamationStateLisener(IAnamationStateLisener anamationStateLisener) {
        this.anamationStateLisener = anamationStateLisener;
    }

    public interface IAnamationStateLisener {
        void onExpandFinish();
    }

    /**
     * setExpanded changes only this flag, with no animation, visibility or toggle-view update;
     * expand and collapse set it themselves.
     */
    public boolean expanded = false;

    public CollapsableLinearLayout(Context context) {
        super(context);
    }

    public CollapsableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Collapses this view only, and animates even if it is already collapsed.
     */
    public void collapseOther() {
        collapse();
    }

    public void expand() {
        View parentView = (View) this.getParent();
        int parentWidth = parentView.getWidth() - parentView.getPaddingLeft() - parentView.getPaddingRight();
        // A wrap_content layout, or one whose parent is not laid out yet (width 0), is measured at
        // the width its content wants.
        boolean fillParent = getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT && parentWidth > 0;
        // The height spec is UNSPECIFIED, so the measured height is the full content height
        // whatever the current height parameter is.
        this.measure(fillParent ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targtetHeight = this.getMeasuredHeight();
        // Starting from height 0 makes the view's size match interpolatedTime 0 once it becomes
        // visible.
        this.getLayoutParams().height = 0;
        this.setVisibility(View.VISIBLE);

        Animation expandAnimation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                //使用wrap_content，这样真正展开后，能正常使用ListView.
                getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targtetHeight * interpolatedTime);
                requestLayout();

            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        expandAnimation.cancel();
        expandAnimation.setDuration(EXPAND_TIME);
        this.startAnimation(expandAnimation);
        // The flag flips at animation start, so calling toggle during the animation reverses
        // direction.
        expanded = true;
        if (toggleView != null) {
            rotateToggleView(toggleView, expanded);
        }
        // The listener is attached after startAnimation but in the same UI-thread call, before the
        // next frame, so onAnimationEnd still reaches anamationStateLisener.
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (anamationStateLisener != null) {
                    anamationStateLisener.onExpandFinish();
                }
            }
        });
    }


    public void collapse() {
        // Collapse starts from the last measured height, not the height parameter. For example,
        // 300 px at interpolatedTime 0.25 gives 300 - 75 = 225.
        final int initialHeight = this.getMeasuredHeight();
        Animation collapseAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // At the end only visibility changes; the height parameter keeps its last
                    // interpolated value until expand resets it to 0.
                    setVisibility(View.GONE);
                } else {
                    getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        collapseAnimation.setDuration(COLLAPSE_TIME);
        this.startAnimation(collapseAnimation);
        expanded = false;
        if (toggleView != null) {
            rotateToggleView(toggleView, expanded);
        }
    }


    private View toggleView;

    public void setToggleView(View toggleView) {
        this.toggleView = toggleView;
    }

    /***
     * 根据展开状态设置背景
     *
     * @param view
     * @param isExpand
     */
    private void rotateToggleView(View view, boolean isExpand) {
        // expand_bg while expanded, normal_bg otherwise.
        if (isExpand) {
            view.setBackgroundResource(R.drawable.expand_bg);
        } else {
            view.setBackgroundResource(R.drawable.normal_bg);
        }
    }


    public boolean isExpanded() {
        return expanded;
    }

}
