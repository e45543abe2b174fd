/*
 * Shows a pickup-code upload screen with a red confirm label and a scan icon, both registered to
 * this activity's click handler. A cancelled result from a launched activity shows a cancel toast
 * instead of being passed on.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.utils.T;

/**
 * 上传提货码页面
 */
public class PiecesUploadZxingActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	@ViewInject(R.id.comment_sure)
	private TextView tv_sure;
	@ViewInject(R.id.iv_card_logo)
	private ImageView iv_card_logo;//提货码logo
	@ViewInject(R.id.iv_logo_01)
	private ImageView iv_logo_01;//扫描按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pieces_upload_zxing);
		ViewUtils.inject(this);
		initData();
	}

	public void initData() {
		tv_title.setText("上传证明");
		tv_sure.setText("确认");
		tv_sure.setTextColor(Color.RED);
		tv_sure.setVisibility(View.VISIBLE);
		tv_sure.setOnClickListener(this);
		
		iv_logo_01.setOnClickListener(this);
	}

	public void btnClick(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 0 is Activity.RESULT_CANCELED; that case only toasts "取消" (cancel), and only
		// other codes reach the superclass handler.
		if (resultCode == 0) {
			T.showShort(getApplication(), "取消");
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
