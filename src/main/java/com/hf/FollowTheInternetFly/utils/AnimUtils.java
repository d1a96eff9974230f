/*
 * Static helpers for view animations: width animations on the search box through an "EditWidth"
 * property, XML animations loaded from resources, a staged swap of old and new views, and dp/px
 * conversion. Factory methods return unstarted Y-translation animators that slide a view in from,
 * or out to, its top or bottom edge. The factory methods reset translation before building the
 * animator, and the hide ones set the view GONE when the animation ends. Callers must start the
 * returned animators.
 */
package com.hf.FollowTheInternetFly.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.view.SearchEditText;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Describe: 动画工具类
 */
public class AnimUtils {
	/**
	 * Duration in milliseconds for the two hide animators and the bottom show animator. The top
	 * show animator keeps the default duration.
	 */
	private static final long ANIM_DURATION = 300;

	/**
	 * 搜索ID 界面改变动画
	 *
	 * @param context
	 * @param editView
	 */
	public static void searchEditAnimalShow(Context context, final SearchEditText editView, View cancelView) {
		// The animator drives the view through a setEditWidth(int) method, found by property name.
		// It shrinks the width from 250 dp to 200 dp, converted to pixels, over 500 ms.
		ObjectAnimator editViewShowAnimator = ObjectAnimator.ofInt(editView, "EditWidth", new int[]{dip2px(context,250), dip2px(context,200)});
		Log.v("animator","alpha:"+cancelView.getAlpha());
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(500);
		animatorSet.play(editViewShowAnimator);
		animatorSet.start();
	}

	/**
	 * 搜索ID 界面隐藏动画
	 *
	 * @param context
	 * @param editView
	 */
	public static void searchEditAnimalHidden(Context context, final SearchEditText editView, View cancelView) {
		// The reverse of the show animation: 200 dp back to 250 dp.
		ObjectAnimator editViewHiddenAnimator = ObjectAnimator.ofInt(editView, "EditWidth",new int[]{dip2px(context,200), dip2px(context,250)});
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(500);
		animatorSet.play(editViewHiddenAnimator);
		animatorSet.start();
	}

	/**
	 * 显示底部弹出动画
	 *
	 * @param context
	 */
	public static void showResultAnim(Context context, View view) {
		Animation bottomToUpAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_to_up_anim);
		view.startAnimation(bottomToUpAnimation);
	}

	/**
	 * 隐藏底部弹出动画
	 *
	 * @param context
	 */
	public static void hiddenResultAnim(Context context, View view) {
		Animation bottomToUpAnimation = AnimationUtils.loadAnimation(context, R.anim.up_to_bottom_anim);
		view.startAnimation(bottomToUpAnimation);
	}

	/**
	 * The old top view hides at once, and all new views become visible before anything animates.
	 * The two old bottom views then play their exit animations. When that stage ends, both old
	 * views are set GONE and the four new corner views animate in. newbottom appears without
	 * animation.
	 */
	public static void oldOutNewIn(Context context, View oldTop, final View oldLeftAndBotoom, final View oldRightAndBottom, final View newLeftAndTop, final View newRightAndTop, final View newleftAndBotoom, final View newrightAndBottom, View newbottom) {


		final Animation bottomToUpAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_to_up_anim);
		final Animation oldLeftAndBotoomAnimation = AnimationUtils.loadAnimation(context, R.anim.left_bottom_out_anim);
		final Animation oldRightAndBottomAnimation = AnimationUtils.loadAnimation(context, R.anim.right_bottom_out_anim);
		final Animation newLeftAndTopAnimation = AnimationUtils.loadAnimation(context, R.anim.left_top_in_anim);
		final Animation newRightAndTopaAnimation = AnimationUtils.loadAnimation(context, R.anim.right_top_in_anim);
		final Animation newleftAndBotoomAnimation = AnimationUtils.loadAnimation(context, R.anim.left_bottom_in_anim);
		final Animation newrightAndBottomAnimation = AnimationUtils.loadAnimation(context, R.anim.right_bottom_in_anim);
		final Animation oldbottomAnimation = AnimationUtils.loadAnimation(context, R.anim.up_to_bottom_anim);

		oldTop.setVisibility(View.GONE);
		newbottom.setVisibility(View.VISIBLE);
		newLeftAndTop.setVisibility(View.VISIBLE);
		newRightAndTop.setVisibility(View.VISIBLE);
		newleftAndBotoom.setVisibility(View.VISIBLE);
		newrightAndBottom.setVisibility(View.VISIBLE);

		oldLeftAndBotoom.startAnimation(oldLeftAndBotoomAnimation);
		oldRightAndBottom.startAnimation(oldRightAndBottomAnimation);

		// Only the end of the right-bottom exit animation triggers the next stage; the left one is
		// not awaited.
		oldRightAndBottomAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				oldRightAndBottom.setVisibility(View.GONE);
				oldLeftAndBotoom.setVisibility(View.GONE);
				newLeftAndTop.startAnimation(newLeftAndTopAnimation);
				newRightAndTop.startAnimation(newRightAndTopaAnimation);
				newleftAndBotoom.startAnimation(newleftAndBotoomAnimation);
				newrightAndBottom.startAnimation(newrightAndBottomAnimation);
			}
		});
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 25 dp at density 1.5 gives
		// 37.5 + 0.5, so 38 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The same rounding in the other direction: 100 px at density 1.5 gives 66.67 + 0.5,
		// truncated to 67 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public static ObjectAnimator createTranslationYAnim(View view, float fromYDelta, float toYDelta) {
		// "TranslationY" resolves to the view's setTranslationY. Values are pixel offsets from the
		// layout position.
		return ObjectAnimator.ofFloat(view, "TranslationY", fromYDelta, toYDelta);
	}

	public static ObjectAnimator createTranslationXAnim(View view, float fromXDelta, float toXDelta) {
		return ObjectAnimator.ofFloat(view, "TranslationX", fromXDelta, toXDelta);
	}

	/**
	 * Returns null for a null view. Otherwise the view is made visible, placed one height above
	 * its spot, and animated down to 0. No duration is set, so the animator's default applies. A
	 * view never laid out has height 0 and does not move.
	 */
	public static ObjectAnimator createShowTopAnim(final View view) {
		if (view == null) return null;

		if (view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
		}

		if (view.getTranslationY() != -view.getHeight()) {
			view.setTranslationY(-view.getHeight());
		}

		return createTranslationYAnim(view, view.getTranslationY(), 0);
	}

	/**
	 * Snaps to translation 0, slides up by the view's height over ANIM_DURATION, then sets the
	 * view GONE. A GONE view is made visible first so the slide can be seen.
	 */
	public static ObjectAnimator createHiddenTopAnim(final View view) {
		if (view == null) return null;

		if (view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
		}

		if (view.getTranslationY() != 0) {
			view.setTranslationY(0);
		}

		ObjectAnimator hiddenTopAnim = createTranslationYAnim(view, view.getTranslationY(), -view.getHeight());
		hiddenTopAnim.setDuration(ANIM_DURATION);
		hiddenTopAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				view.setVisibility(View.GONE);
			}
		});
		return hiddenTopAnim;
	}

	/**
	 * The mirror of createShowTopAnim from below: it starts one height down, slides to 0, and
	 * stays VISIBLE at the end.
	 */
	public static ObjectAnimator createShowBottomAnim(final View view) {
		if (view == null) return null;
		if (view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
		}

		if (view.getTranslationY() != view.getHeight()) {
			view.setTranslationY(view.getHeight());
		}
		ObjectAnimator showBottomAnim = createTranslationYAnim(view, view.getTranslationY(), 0);
		showBottomAnim.setDuration(ANIM_DURATION);
		showBottomAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				view.setVisibility(View.VISIBLE);
			}
		});
		return showBottomAnim;
	}

	/**
	 * Slides down from 0 by the view's height and then sets it GONE, matching createHiddenTopAnim
	 * in the other direction.
	 */
	public static ObjectAnimator createHiddenBottomAnim(final View view) {
		if (view == null) return null;
		if (view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
		}

		if (view.getTranslationY() != 0) {
			view.setTranslationY(0);
		}

		ObjectAnimator hiddenBottomAnim = createTranslationYAnim(view, view.getTranslationY(), view.getHeight());
		hiddenBottomAnim.setDuration(ANIM_DURATION);
		hiddenBottomAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				view.setVisibility(View.GONE);
			}
		});
		return hiddenBottomAnim;
	}
}
