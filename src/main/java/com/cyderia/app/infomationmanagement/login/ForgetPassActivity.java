/*
 * Lets a user prove ownership of a phone number with an SMS code before resetting a password.
 * Tapping the code button posts the number to the server. On success, the returned code, its phone
 * and the send time are saved in preferences, and init later reads that time to either keep the
 * button locked or blank a stale code. Tapping confirm runs checkNull against those saved values
 * and, if nothing failed, opens ForgetPassNextActivity with the phone. The static instance lets
 * ForgetPassFinishActivity close this screen at the end of the flow.
 */
package com.cyderia.app.infomationmanagement.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.utils.DateUtils;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.cyderia.app.infomationmanagement.utils.Utils;

import org.json.JSONObject;

public class ForgetPassActivity extends Activity implements
	View.OnClickListener {
	
	private String phoneCode;
	private String phone;
	@ViewInject(R.id.forget_pass_phoneCode) private EditText et_pass_phone_code;
	@ViewInject(R.id.forget_pass_phone) private EditText et_phone;
	@ViewInject(R.id.red_comment_back) private ImageView iv_back;
	@ViewInject(R.id.red_comment_title) private TextView tv_title;
	@ViewInject(R.id.btn_sure) private Button btn_sure;
	@ViewInject(R.id.add_customer_yzm) private Button btn_forget;
	private HttpUtils httpUtils;
	/**
	 * Counts taps on the code button since the last failure. getSms runs only on the tap that
	 * brings it to 1, and each failure path resets it to 0 so the next tap retries. After a
	 * success it stays above 0, so later taps send nothing while this screen lives.
	 */
	private int flag=0;
	public static ForgetPassActivity instance;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass);
		ViewUtils.inject(this);
		instance=this;
		init();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so a newer instance created before this one is
		// destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void init() {
		iv_back.setVisibility(View.VISIBLE);
		tv_title.setText("找回密码");
		httpUtils=new HttpUtils();
		// A saved send time means a code was requested earlier. If getDistanceTimes returns false
		// for it, the button is locked as after a fresh send. Otherwise the saved code is blanked,
		// so checkNull rejects any entry until a new code is requested.
		if (!TextUtils.isEmpty(PreferenceUtils.loadStr(this,PreferenceUtils.CURRENT_TIME))) {
			if(!DateUtils.getDistanceTimes(PreferenceUtils.loadStr(this,PreferenceUtils.CURRENT_TIME))) {
				btn_forget.setEnabled(false);
				btn_forget.setBackgroundResource(R.drawable.btn_car_insurance_gray);
				btn_forget.setText("30分钟内有效");
			}else
			{
				PreferenceUtils.saveStr(this, PreferenceUtils.CODE,"");
				}
		}
		btn_sure.setOnClickListener(this);
		btn_forget.setOnClickListener(this);
	}

	/**
	 * Returns true when any check fails, despite the name. Each failing check shows its own toast,
	 * so several may appear. The entered code must equal the saved CODE and the phone must equal
	 * the saved CODE_PHONE, so a code requested for one number and entered with another is
	 * rejected.
	 */
	public boolean checkNull() {
		boolean isNull = false;
		phoneCode = et_pass_phone_code.getText().toString();
		phone = et_phone.getText().toString();
		if (phoneCode.isEmpty()) {
			isNull = true;
			T.showShort(this, "请输入手机验证码");
		}
		if (!TextUtils.isEmpty(PreferenceUtils.loadStr(this, PreferenceUtils.CODE))) {
			if(!phoneCode.equals(PreferenceUtils.loadStr(this, PreferenceUtils.CODE)) || !phone.equals(PreferenceUtils.loadStr(this, PreferenceUtils.CODE_PHONE))){
				isNull=true;
				T.showShort(this, "验证码输入有误");
			}
		}else{
			// With no saved code nothing can be accepted, so any non-empty entry is reported as
			// wrong.
			if(phoneCode.isEmpty()){
			isNull = true;
			T.showShort(this, "请输入手机验证码");
			}else{
			isNull = true;
			T.showShort(this, "验证码输入有误");
			}
		}
		if (phone.isEmpty()) {
			isNull=true;
			T.showShort(this, "请输入手机号");
		} else {
			if (!Utils.isMobileNO(phone)) {
				isNull=true;
				T.showShort(this, "手机号输入有误");
			}
		}
		return isNull;
	}
	
	public void getSms(){
		phone = et_phone.getText().toString();
		if (phone.isEmpty()) {
			flag=0;
			T.showShort(this, "请输入手机号");
		}else{
		if (Utils.isMobileNO(phone)) {
			if (NetWorkUtils.isNetworkAvailable(this)) {
				RequestParams params=new RequestParams();
				params.addBodyParameter("phone", phone);
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://host.example/mstps/vcode/sendSMS", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						flag=0;
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json =responseInfo.result;
						try {
							JSONObject obj=new JSONObject(json);
							int result=obj.getInt("result");
							String message=obj.getString("message");
							if(result==1){
							String codes=obj.getString("code");
							T.showShort(ForgetPassActivity.this, "获取成功");
							btn_forget.setEnabled(false);
							btn_forget.setBackgroundResource(R.drawable.btn_car_insurance_gray);
							btn_forget.setText("30分钟内有效");
							// The time is stored as millisecond text so init can reload it on a
							// later visit. The phone is stored beside the code so checkNull can
							// tie the two together.
							PreferenceUtils.saveStr(ForgetPassActivity.this, PreferenceUtils.CURRENT_TIME,  System.currentTimeMillis()+"");
							PreferenceUtils.saveStr(ForgetPassActivity.this, PreferenceUtils.CODE, codes);
							PreferenceUtils.saveStr(ForgetPassActivity.this, PreferenceUtils.CODE_PHONE, phone);
							}else{
								flag=0;
								T.showShort(ForgetPassActivity.this, message);
							}
						} catch (Exception e) {
							flag=0;
							e.printStackTrace();
						}
					}
				});
			}else{
				flag=0;
				NetWorkUtils.noNetDialog(this);
			}
		} else {
			flag=0;
			T.showShort(this, "手机号输入有误");
		}
		}
	}
	
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure :
			if (!checkNull()) {
				Intent next=new Intent(this,ForgetPassNextActivity.class);
				next.putExtra("phone", phone);
				startActivity(next);
			}
			break;
		case R.id.add_customer_yzm :
			flag++;
			Log.i("123", "flag:"+flag);
			// Repeated taps only raise flag, so no second request goes out while the first is
			// pending or after it succeeded.
			if(flag==1){
				Log.i("123", "flag==1");
			getSms();
			}
			break;
		}
	}
}
