/*
 * List adapter base that allows swiping on every row unless a subclass overrides
 * getSwipEnableByPosition.
 */
package com.hf.FollowTheInternetFly.view.swipe;

import android.widget.BaseAdapter;

/**
 *
 * 侧滑项adapter
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

  public boolean getSwipEnableByPosition(int position){
    return true;
  }
}
