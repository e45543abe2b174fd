/*
 * Shows a drawing pad where the person must sign before leaving the screen. Save writes the
 * drawing to the path in MainActivity.path1 through LinePathView.save, reports result code 101 to
 * the calling activity and closes. If nothing was drawn, Save only shows a toast. Clear wipes the
 * pad so the person can sign again.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.MainActivity;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.office.view.LinePathView;

import java.io.IOException;

public class LandscapeActivity extends BaseActivity {

	@ViewInject(R.id.activity_concat_back)
	private ImageView iv_back;

	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;

	@ViewInject(R.id.view)
	LinePathView pathView;

	@ViewInject(R.id.save1)
	Button mSave;

	@ViewInject(R.id.clear1)
	Button mClear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hand_write);
		ViewUtils.inject(this);
		// The back arrow is hidden, so the Save button and the system back key are the only ways
		// to leave.
		iv_back.setVisibility(View.GONE);
		tv_title.setText("请被增员人签字");
		tv_title.setTextColor(Color.RED);

		mSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getTouched on the pad decides whether anything was drawn; only then is the file
				// written.
				if (pathView.getTouched()) {

					try {
						pathView.save(MainActivity.path1, false, 10);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Result code 101 is set after the save attempt and before finish, so the
					// caller gets it in onActivityResult.
					setResult(101);
					finish();
				} else {
					Toast.makeText(LandscapeActivity.this, "您没有签名~",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		mClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pathView.clear();

			}
		});

	}

}
