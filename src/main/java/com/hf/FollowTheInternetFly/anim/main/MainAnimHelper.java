/*
 * Shows and hides three views of the main screen with animators built by AnimUtils. The title view
 * uses the top animations, and the user detail and airport views use the bottom ones. Each show
 * runs only when its view is GONE and each hide only when it is VISIBLE, so a repeated call starts
 * no second animation.
 */
package com.hf.FollowTheInternetFly.anim.main;

import android.view.View;

import com.hf.FollowTheInternetFly.utils.AnimUtils;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 主界面动画
 *
 */
public class MainAnimHelper implements  IMainAnim{

	private View titleView,userDeatailView,airportView;
	
	/**
	 * Arguments come in the order title, airport, user detail, which differs from the field order.
	 */
	public MainAnimHelper(View titleView,View airportView,View userDetail){
		this.titleView = titleView;
		this.airportView = airportView;
		this.userDeatailView = userDetail;
	}

	
	@Override
	public void showTitleView() {
		if (titleView != null && titleView.getVisibility() == View.GONE) {
			 ObjectAnimator ob = AnimUtils.createShowTopAnim(titleView);
			ob.start();
		}		
	}

	@Override
	public void showUserDetailView() {
		if (userDeatailView != null && userDeatailView.getVisibility() == View.GONE) {
			ObjectAnimator ob = AnimUtils.createShowBottomAnim(userDeatailView);
			ob.start();
		}
	}

	@Override
	public void showAirportView() {
		if (airportView != null && airportView.getVisibility() == View.GONE) {
			ObjectAnimator ob = AnimUtils.createShowBottomAnim(airportView);
			ob.start();
	    }
	}
	
	
	@Override
	public void hiddenTitleView() {
		if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
			ObjectAnimator ob = AnimUtils.createHiddenTopAnim(titleView);
			ob.start();
		}
	}


	@Override
	public void hiddenUserDetailView() {
		if (userDeatailView != null && userDeatailView.getVisibility() == View.VISIBLE) {
			ObjectAnimator ob = AnimUtils.createHiddenBottomAnim(userDeatailView);
			ob.start();
		}
	}


	@Override
	public void hiddenAirportView() {
		if (airportView != null && airportView.getVisibility()== View.VISIBLE) {
			ObjectAnimator ob = AnimUtils.createHiddenBottomAnim(airportView);
			ob.start();
		}
	}


	/**
	 * After clear, every show and hide call does nothing, since each one checks its view for null
	 * first.
	 */
	@Override
	public void clear() {
		titleView = null;
		userDeatailView = null;
		airportView = null;
	}

}
