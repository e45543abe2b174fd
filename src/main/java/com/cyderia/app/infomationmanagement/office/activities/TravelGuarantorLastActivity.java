/*
 * Runs the parent single-photo upload screen in mode 9 and returns its result under the key
 * result4.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.os.Bundle;

/**
 * 担保人征信授权书照片：TravelBusinessFirstActivity 的 type 9，答回 result4（父页面读的键）
 */
public class TravelGuarantorLastActivity extends TravelBusinessFirstActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The type is set before super.onCreate, so it is already in the intent when the parent's
		// creation code runs.
		getIntent().putExtra("type", 9);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		super.init();
		resultStr = "result4";
	}
}
