/*
 * Presents the cached list of aircraft registration numbers for picking, narrows it as the user
 * types, and reports the chosen registration through EventBus before closing. The intent extra
 * under FlightPlanValue.INTENT_TAG picks the mode: with value "新建" the adapter shows busy status,
 * busy aircraft are refused with a toast, and the choice goes out as a PlaneNumberEvent; any other
 * value, or none, posts a FilterPlanNumberEvent instead. Setup runs views, then data, then
 * listeners, because the data step needs the list view and the listeners use the adapter it
 * creates.
 */
package com.hf.FollowTheInternetFly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.adapter.FlightPlaneNumberAdapter;
import com.hf.FollowTheInternetFly.bean.FlightPlaneNumber;
import com.hf.FollowTheInternetFly.event.FilterPlanNumberEvent;
import com.hf.FollowTheInternetFly.event.PlaneNumberEvent;
import com.hf.FollowTheInternetFly.utils.FlightPlanValue;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FlightPlaneNumberActivity extends BaseActivity {

	private ListView listView;
	private EditText searchEt;
	private FlightPlaneNumberAdapter adapter;
	/**
	 * Reused for every search: cleared and refilled on each keystroke and handed to the adapter as
	 * its list, so later clicks index into these rows.
	 */
	private List<FlightPlaneNumber> serachResults = new ArrayList<FlightPlaneNumber>();
	private ImageView backImage;
	/**
	 * Holds "" only until initData; getStringExtra may then set it to null, which the click
	 * handler treats like any mode other than "新建".
	 */
	private String intentType = "";
	private TextView titleTextView;

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_flight_number_layout);
		initView();
		initData();
		initLisener();
	}

	private void initLisener() {
		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The query is upper-cased and matched as a substring of each plane id, so typing
				// "b-12" matches an id "B-1234"; the id itself is not case-folded.
				String result = s.toString().toUpperCase();
				serachResults.clear();
				if (!result.equals("")) {
					for (FlightPlaneNumber flightPlaneNumber : MemoryCache.getFlightPlaneNumbers()) {
						if (flightPlaneNumber.getPlaneId().contains(result)) {
							serachResults.add(flightPlaneNumber);
						}
					}

				} else {
					// An empty box restores the full cached list rather than showing no rows.
					serachResults.addAll(MemoryCache.getFlightPlaneNumbers());
				}
				adapter.setFlightPlaneNumbers(serachResults);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads from the adapter's current list, not the cache, so the position matches
				// the filtered rows on screen.
				FlightPlaneNumber flightPlaneNumber = adapter
						.getFlightPlaneNumbers().get(position);
				if ("新建".equals(intentType)) {
					// Only in create mode is a busy aircraft refused, and the screen then stays
					// open; the other mode accepts busy aircraft.
					if (!flightPlaneNumber.isBusines()) {
						EventBus.getDefault().post(new PlaneNumberEvent(flightPlaneNumber.getPlaneId()));
						FlightPlaneNumberActivity.this.finish();
					} else {
						ToastUtils.showInfoToast(FlightPlaneNumberActivity.this,
								"该飞机处于繁忙状态！");
					}
				} else {
					EventBus.getDefault().post(new FilterPlanNumberEvent(flightPlaneNumber.getPlaneId()));
					FlightPlaneNumberActivity.this.finish();
				}

			}
		});

		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FlightPlaneNumberActivity.this.finish();
			}
		});
	}

	private void initData() {
		// The adapter starts on the cache's list and switches to serachResults on the first text
		// change.
		adapter = new FlightPlaneNumberAdapter(this,
				MemoryCache.getFlightPlaneNumbers());
		Intent intent = FlightPlaneNumberActivity.this.getIntent();
		intentType = intent.getStringExtra(FlightPlanValue.INTENT_TAG);
		// With no extra, setShowBusiniss is never called and the adapter keeps its default.
		if (intentType != null) {
			if (intentType.equals("新建")) {
				adapter.setShowBusiniss(true);
			} else {
				adapter.setShowBusiniss(false);
			}
		}

		listView.setAdapter(adapter);
		titleTextView.setText("选择注册号");
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.flight_plane_number_list);
		searchEt = (EditText) findViewById(R.id.registration_number_et);
		backImage = (ImageView) findViewById(R.id.activity_btn_back);
		titleTextView = (TextView) findViewById(R.id.activity_title);
	}

	@Override
	public void onDestroyActivity() {
	}

}
