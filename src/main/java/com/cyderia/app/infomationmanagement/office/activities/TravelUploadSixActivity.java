/*
 * Runs the parent single-photo upload screen in mode 5 and returns its result under the key
 * result6.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.os.Bundle;

/**
 * 银行流水照片：TravelBusinessFirstActivity 的 type 5，答回 result6（父页面读的键）
 */
public class TravelUploadSixActivity extends TravelBusinessFirstActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("type", 5);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		super.init();
		resultStr = "result6";
	}
}
