/*
 * Shows one contact's details, taken from the serializable "user" intent extra, and lets a tap on
 * the phone row place or dial a call. initData reads the extra and fills the text views only when
 * a network is available; otherwise it shows the no-network dialog and leaves the layout as
 * inflated. onClick later reuses the same User to build the phone intent.
 */
package com.cyderia.app.infomationmanagement.home.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.home.bean.User;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;

/**
 *@function 通讯录详细页
 */
public class ConcatDetialActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.concat_detial_name)private TextView tv_name;
	@ViewInject(R.id.concat_detial_position)private TextView tv_position;
	/**
	 * The phone row is a clickable layout routed through onClick by its id.
	 */
	@ViewInject(R.id.concat_detial_phone)private LinearLayout ll_phone;
	@ViewInject(R.id.concat_detial_qq)private TextView tv_qq;
	@ViewInject(R.id.concat_detial_introduction)private TextView tv_introduction;
	@ViewInject(R.id.layout_emptyview) private View emptyView;
	@ViewInject(R.id.tv_activity_concat_title)private TextView tv_title;
	private User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_concat_detial);
		ViewUtils.inject(this);
		initData();
	}
	
	public void initData(){
		tv_title.setText("详情信息");
		ll_phone.setOnClickListener(this);
		// Both initData and onClick dereference user, so the extra must be present under the key
		// "user".
		user = (User) getIntent().getSerializableExtra("user");
		if(NetWorkUtils.isNetworkAvailable(this)){
			new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}).start();
			emptyView.setVisibility(View.GONE);
			tv_name.setText(user.getName());
			tv_position.setVisibility(View.GONE);
			tv_position.setText(user.getPosition());
			tv_introduction.setText(user.getIntroduction());
			tv_qq.setText(user.getQq());
		}else{
			NetWorkUtils.noNetDialog(this);
		}
	}

	/**
	 * Handles the back button in the title bar by closing the screen.
	 */
	public void btnClick(View view){
		switch(view.getId()){
			case R.id.activity_concat_back:
				finish();
				break;
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.concat_detial_phone:
				// With CALL_PHONE granted the ACTION_CALL intent places the call directly; without
				// it ACTION_DIAL opens the dialer with the number filled in, which needs no
				// permission. A phone value of 123 yields the URI tel:123.
				Intent phoneIntent=new Intent(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
						? "android.intent.action.CALL" : Intent.ACTION_DIAL,Uri.parse("tel:"+user.getPhone()));
				startActivity(phoneIntent);
				break;
		}
	}
}
