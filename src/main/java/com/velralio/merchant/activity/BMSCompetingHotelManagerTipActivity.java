/*
 * Shows a tip screen with two texts built from string resources: a fixed goal line and a ranking
 * line filled from the "yesOrNo", "pc" and "app" intent extras. closeTipActivity closes the
 * screen.
 */
package com.velralio.merchant.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velralio.merchant.R;

public class BMSCompetingHotelManagerTipActivity extends Activity {
	private TextView tv_ranking, tv_goal;
	/**
	 * These defaults are overwritten in initData; a missing extra yields null, which String.format
	 * prints as "null".
	 */
	private String rate_pc_confirm = "0%";
	private String rate_app_confirm = "0%";
	private String yesOrNo = "未在";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_competing_hotel_manager_tip);
		tv_ranking = (TextView) findViewById(R.id.tv_ranking);
		tv_goal = (TextView) findViewById(R.id.tv_goal);
		initData();
	}

	private void initData() {
		// Both format arguments are literal "%" signs, so the two placeholders in the resource
		// print percent signs.
		String tip_goal = String.format(
				getText(R.string.bms_competing_hotel_manager_tip_goal)
						.toString(), "%", "%");
		tv_goal.setText(tip_goal);

		Bundle bundle = getIntent().getExtras();
		rate_pc_confirm = bundle.getString("pc");
		rate_app_confirm = bundle.getString("app");
		yesOrNo = bundle.getString("yesOrNo");

		String tip_content = String
				.format(getText(
						R.string.bms_competing_hotel_manager_tip_yourself)
						.toString(), yesOrNo, rate_pc_confirm,
						rate_app_confirm);
		tv_ranking.setText(tip_content);
	}

	/**
	 * Takes a View parameter, so it matches the signature of an android:onClick handler.
	 */
	public void closeTipActivity(View view) {
		finish();
	}
}
