/*
 * Runs the parent single-photo upload screen with the type extra set to 3 before the parent's
 * onCreate runs.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.os.Bundle;

/**
 * 申请表照片：TravelBusinessFirstActivity 的 type 3
 */
public class TravelUploadThreeActivity extends TravelBusinessFirstActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("type", 3);
		super.onCreate(savedInstanceState);
	}
}
