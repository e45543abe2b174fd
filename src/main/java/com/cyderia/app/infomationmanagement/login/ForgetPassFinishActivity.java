/*
 * Last screen of the password reset flow. Its confirm button opens LoginActivity, finishes itself,
 * and also finishes ForgetPassNextActivity and ForgetPassActivity through their static instance
 * fields. Those fields are null once their screens are destroyed, hence the null checks.
 */
package com.cyderia.app.infomationmanagement.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;

public class ForgetPassFinishActivity extends Activity implements
	View.OnClickListener {

	@ViewInject(R.id.red_comment_back) private ImageView iv_back;
	@ViewInject(R.id.red_comment_title) private TextView tv_title;
	@ViewInject(R.id.btn_sure) private Button btn_sure;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass_finish);
		ViewUtils.inject(this);
		init();
	}

	public void init() {
		iv_back.setVisibility(View.VISIBLE);
		tv_title.setText("找回密码");
		btn_sure.setOnClickListener(this);
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure :
			Intent login=new Intent(this,LoginActivity.class);
			// Removes any activities above an existing LoginActivity in the task, so the reset
			// screens do not remain beneath the login screen.
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			ForgetPassFinishActivity.this.finish();
			if (ForgetPassNextActivity.instance != null) {
				ForgetPassNextActivity.instance.finish();
			}
			if (ForgetPassActivity.instance != null) {
				ForgetPassActivity.instance.finish();
			}
			break;
		}
	}
}
