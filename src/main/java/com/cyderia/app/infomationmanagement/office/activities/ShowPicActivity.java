/*
 * Shows one server-hosted image full screen. The "imageUrl" extra is appended to the server host,
 * and Picasso loads the result into the image view. The title is blank, the back view is visible
 * and the background is black.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.squareup.picasso.Picasso;

public class ShowPicActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.image)
	private ImageView iv;
	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	@ViewInject(R.id.activity_concat_back)
	private ImageView iv_back;
	@ViewInject(R.id.rl_background)
	private RelativeLayout rl_background;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_pic);
		ViewUtils.inject(this);
		init();
	}
	
	public void init(){
		// Concatenated directly after the host with no separator, so the extra must start with the
		// path, e.g. "/pic/a.jpg".
		String imageUrl = getIntent().getStringExtra("imageUrl");
		Picasso.with(this).load("http://tps.example"+imageUrl).into(iv);
		tv_title.setText("");
		iv_back.setVisibility(View.VISIBLE);
		rl_background.setBackgroundColor(Color.BLACK);
	}

	@Override
	public void onClick(View v) {
	}
}
