/*
 * Runs the parent two-photo upload screen with the type extra set to 9 before the parent's
 * onCreate runs.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.os.Bundle;

/**
 * 担保人身份证照片（反面、正面）：TravelBusinessSecondActivity 的 type 9
 */
public class TravelGuarantorOneActivity extends TravelBusinessSecondActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("type", 9);
		super.onCreate(savedInstanceState);
	}
}
