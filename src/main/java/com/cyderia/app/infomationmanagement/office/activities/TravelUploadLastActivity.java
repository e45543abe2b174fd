/*
 * Runs the parent single-photo upload screen in mode 6 and returns its result under the key
 * result7.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.os.Bundle;

/**
 * 申请人征信授权书照片：TravelBusinessFirstActivity 的 type 6，答回 result7（父页面读的键）
 */
public class TravelUploadLastActivity extends TravelBusinessFirstActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("type", 6);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		super.init();
		resultStr = "result7";
	}
}
