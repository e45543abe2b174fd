/*
 * Looks up a serial number typed by the user and opens the screen for creating either a claim or a
 * preservation record. The "isClaim" intent extra picks the mode once, in init. Either the
 * keyboard search action or the search button calls checkNull, which also copies the text into
 * cyderia_chuan, and then one of two query methods. The query posts the stored staff id and that
 * serial number. A found result is turned into a Preserve holding owner, product and a parsed
 * list, and that Preserve is sent to the next activity. A request failure closes this screen, and
 * having no network shows a dialog instead.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import com.cyderia.app.infomationmanagement.office.bean.Claim;
import com.cyderia.app.infomationmanagement.office.bean.Preserve;
import com.cyderia.app.infomationmanagement.office.bean.Security;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.List;

/**
 * 功能：输入民盛串号，前往创建保全\理赔
 * 
 */
public class SerialActivity extends Activity implements TextView.OnEditorActionListener,
		View.OnClickListener {
	@ViewInject(R.id.et_serial_search)
	private EditText et_search;
	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	@ViewInject(R.id.serial_number_search)
	private TextView tv_search;
	private HttpUtils httpUtils;
	// 民盛串号
	private String cyderia_chuan;
	/**
	 * Rebuilt on each successful lookup and passed as the "preserve" extra, so the type must be
	 * one that Intent.putExtra accepts.
	 */
	private Preserve preserve;
	/**
	 * False opens the preservation flow and true opens the claim flow; the endpoint, the list
	 * element type and the target activity all follow from it.
	 */
	private boolean isClaim = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serial_num);
		// Injection must come before init, because init dereferences the annotated view fields.
		ViewUtils.inject(this);
		init();
	}

	public void init() {
		isClaim = getIntent().getBooleanExtra("isClaim", false);
		tv_title.setText("查询");
		httpUtils = new HttpUtils();
		et_search.setOnEditorActionListener(this);
		tv_search.setOnClickListener(this);
	}

	/**
	 * Needs cyderia_chuan set by checkNull first. The reply counts as found only when "result" is
	 * 1 and owner or product is non-empty: for example result 1 with owner "" and product "A"
	 * proceeds, while result 1 with both empty, or result 0, shows the not-found toast.
	 */
	public void queryPreserveType() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("staffid",
					PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
			params.addBodyParameter("serial_number", cyderia_chuan);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/mpreserve/queryPreserveTypeList",
					params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;
							JSONObject obj = JSON.parseObject(json);
							if (obj.getInteger("result").intValue() == 1) {
								if (obj.getString("owner").isEmpty()
										&& obj.getString("product").isEmpty()) {
									T.showShort(SerialActivity.this,
											"该民盛串号不存在，请重新输入");
									return;
								} else {
									preserve = new Preserve();
									preserve.setOwner(obj.getString("owner"));
									preserve.setProduct(obj
											.getString("product"));
									// "list" is turned back into JSON text and parsed again so
									// each element becomes a Security object.
									JSONArray array = obj.getJSONArray("list");
									List<Security> securities = JSON
											.parseArray(array.toJSONString(),
													Security.class);
									preserve.setSecurities(securities);
									Intent intent = new Intent(
											SerialActivity.this,
											CreateSecurityActivity.class);
									intent.putExtra("serial_number",
											cyderia_chuan);
									intent.putExtra("preserve", preserve);
									startActivity(intent);

								}
							} else {
								T.showShort(SerialActivity.this, "该民盛串号不存在，请重新输入");
								return;
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							// On a transport or server failure, show the message and close the
							// screen, returning the user to the previous one.
							T.showShort(SerialActivity.this, "服务器错误：" + s);
							finish();
						}
					});
		} else {
			NetWorkUtils.noNetDialog(this);
		}

	}

	/**
	 * Follows the same steps as queryPreserveType, but uses the claim endpoint, parses "list" into
	 * Claim objects and opens CreateClaimActivity.
	 */
	public void queryClaimType() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("staffid",
					PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
			params.addBodyParameter("serial_number", cyderia_chuan);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/claim/queryClaimTypeList",
					params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;
							Log.i("456", "json:"+json);
							JSONObject obj = JSON.parseObject(json);
							if (obj.getInteger("result").intValue() == 1) {
								if (obj.getString("owner").isEmpty()
										&& obj.getString("product").isEmpty()) {
									T.showShort(SerialActivity.this,
											"该民盛串号不存在，请重新输入");
									return;
								} else {
									preserve = new Preserve();
									preserve.setOwner(obj.getString("owner"));
									preserve.setProduct(obj
											.getString("product"));
									JSONArray array = obj.getJSONArray("list");
									List<Claim> claims = JSON
											.parseArray(array.toJSONString(),
													Claim.class);
									Log.i("456", "size:"+claims.size());
									preserve.setClaims(claims);

									Intent intent = new Intent(
											SerialActivity.this,
											CreateClaimActivity.class);
									intent.putExtra("serial_number",
											cyderia_chuan);
									intent.putExtra("preserve", preserve);
									startActivity(intent);

								}
							} else {
								T.showShort(SerialActivity.this, "该民盛串号不存在，请重新输入");
								return;
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							T.showShort(SerialActivity.this, "服务器错误" + s);
							finish();
						}
					});
		} else {
			NetWorkUtils.noNetDialog(this);
		}

	}

	/**
	 * Returns true when the field is empty, which blocks the query. Text made only of spaces is
	 * not empty and is sent as it is. Stores the text as a side effect.
	 */
	public boolean checkNull() {
		boolean isNull = false;
		cyderia_chuan = et_search.getText().toString();
		if (cyderia_chuan.isEmpty()) {
			isNull = true;
			T.showShort(this, "请输入民盛串号");
		}
		return isNull;
	}

	/**
	 * Finishes whichever view triggered it.
	 */
	public void btnClick(View v) {
		finish();
	}

	/**
	 * 功能：软键盘监听
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The search action is consumed (true) even when the field is empty and only a toast is
		// shown; other IME actions return false so the default handling still runs.
		boolean isSearch = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			isSearch = true;
			if (!checkNull()) {
				if (isClaim) {
					queryClaimType();
				} else {
					queryPreserveType();
				}
				isSearch = true;
			}
		}
		return isSearch;
	}

	/**
	 * 功能：搜索按钮，点击监听
	 */
	@Override
	public void onClick(View v) {
		// Only the search view is handled; other views registered here are ignored.
		switch (v.getId()) {
		case R.id.serial_number_search:
			if (!checkNull()) {
				if (isClaim) {
					queryClaimType();
				} else {
					queryPreserveType();
				}
			}
			break;
		}
	}
}
