/*
 * View-based wheel item source that builds item views, which may reuse a cached view, supplies
 * empty items, and lets observers subscribe to data changes.
 */
package com.hf.FollowTheInternetFly.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	View getItem(int index, View cachedView, ViewGroup parent);

	int getItemsCount();

	View getEmptyItem(View cachedView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
