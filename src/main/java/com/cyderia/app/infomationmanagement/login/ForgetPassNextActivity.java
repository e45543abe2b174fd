/*
 * Second step of the reset: takes the phone passed by ForgetPassActivity as the "phone" extra,
 * checks the two password fields, and posts the phone and new password to the server. A JSON
 * result of 1 opens ForgetPassFinishActivity. Other results show the server's message, while
 * request failures, empty replies or replies containing "<html" show a generic error. The static
 * instance lets the finish screen close this one.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.T;

public class ForgetPassNextActivity extends Activity implements
		View.OnClickListener {

	@ViewInject(R.id.forget_pass_next_pass) private EditText et_pass;
	@ViewInject(R.id.forget_pass_next_pass2) private EditText et_sure_pass;
	@ViewInject(R.id.red_comment_back) private ImageView iv_back;
	@ViewInject(R.id.red_comment_title) private TextView tv_title;
	@ViewInject(R.id.btn_sure) private Button btn_sure;
	private HttpUtils httpUtils;
	/**
	 * Read from the intent in init. ForgetPassActivity sets it only after its code check passes.
	 */
	private String phone;
	private String pass;
	private String surePass;
	public static ForgetPassNextActivity instance;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass_next);
		ViewUtils.inject(this);
		instance=this;
		init();
	}

	public void init() {
		httpUtils=new HttpUtils();
		iv_back.setVisibility(View.VISIBLE);
		tv_title.setText("找回密码");
		phone=getIntent().getStringExtra("phone");
		btn_sure.setOnClickListener(this);
	}
	
	/**
	 * 检验是否为空
	 */
	public boolean checkNull(){
		// Returns true if any check fails. Both fields empty gives two toasts but no mismatch
		// toast, since "" equals "". Entries "abc" and "abd" give only the mismatch toast.
		boolean isNull=false;
		pass = et_pass.getText().toString();
		surePass=et_sure_pass.getText().toString();
		if (surePass.isEmpty()) {
			isNull=true;
			T.showShort(this, "请确认新密码");
		}
		if (pass.isEmpty()) {
			isNull=true;
			T.showShort(this, "请输入新密码");
		}
		if (!pass.equals(surePass)) {
			isNull=true;
			T.showShort(this, "两次密码输入不一致");
		}
		return isNull;
	}
	
	public void setPass() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			RequestParams params=new RequestParams();
			params.addBodyParameter("phone", phone);
			// surePass is sent, and checkNull has already ensured it equals pass.
			params.addBodyParameter("password", surePass);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://host.example/mstps/login/forgetPsd", params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException e, String s) {
					T.showShort(ForgetPassNextActivity.this, "系统错误，请联系管理员");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json=responseInfo.result;
					Log.i("123", "忘记密码json:"+json);
					// A reply containing "<html" would not parse as JSON, so it is filtered out
					// before parseObject.
					if (!TextUtils.isEmpty(json)&&!json.contains("<html")) {
						JSONObject obj=JSON.parseObject(json);
						int result=obj.getInteger("result");
						String message=obj.getString("message");
						if (result==1) {
							// This screen stays open under the finish screen, which later finishes
							// it through instance.
							Intent finish=new Intent(ForgetPassNextActivity.this,ForgetPassFinishActivity.class);
							startActivity(finish);
						}else{
							T.showShort(ForgetPassNextActivity.this, message);
						}
					}else{
						T.showShort(ForgetPassNextActivity.this, "系统错误，请联系管理员");
					}
				}
			});
		} else {
			NetWorkUtils.noNetDialog(this);
		}
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Same guard as in ForgetPassActivity: the field is cleared only if it still refers to
		// this object.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure :
			if (!checkNull()) {
				setPass();
			}
			break;
		}
	}
}
