/*
 * Shows one departure (resignation) request loaded from the server and lets a reviewer post an
 * agree or disagree decision on it. initData reads the id and type extras, picks one of two POST
 * detail requests, and hides or shows the decision buttons to match. Each detail response fills
 * the text fields, the sign-person list and the horizontal attachment strip, then swaps the
 * loading view for the content or for an error text. The sign-person adapter's callback stores
 * signId and suggestion, which onClick later sends through request.
 */
package com.cyderia.app.infomationmanagement.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.home.adapters.AdditonAdapter;
import com.cyderia.app.infomationmanagement.home.adapters.DepartureRequestDetailAdapter;
import com.cyderia.app.infomationmanagement.home.bean.Additon;
import com.cyderia.app.infomationmanagement.home.bean.Apply;
import com.cyderia.app.infomationmanagement.home.bean.SignPerson;
import com.cyderia.app.infomationmanagement.office.view.HorizontalListView;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.List;

/*
 * 离职申请详情
 */
public class DepartureRequestDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Created once in initData and reused for all three POST requests, so any request sent before
	 * initData runs would have no client.
	 */
	private HttpUtils httpUtils;
	@ViewInject(R.id.hv)
	private HorizontalListView hv;
	@ViewInject(R.id.iv_header)
	private ImageView iv_header;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_boss)
	private TextView tv_boss;
	@ViewInject(R.id.tv_status)
	private TextView tv_status;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_position)
	private TextView tv_position;
	@ViewInject(R.id.tv_number)
	private TextView tv_number;
	@ViewInject(R.id.tv_start_time)
	private TextView tv_start_time;
	@ViewInject(R.id.tv_end_time)
	private TextView tv_end_time;
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	@ViewInject(R.id.btn_back)
	private Button btn_back;
	@ViewInject(R.id.btn_agree)
	private Button btn_agree;
	@ViewInject(R.id.linear_btn)
	private LinearLayout linear_btn;
	/**
	 * Replaced by each successful detail response; its sign-person list is the data the
	 * sign-person adapter shows.
	 */
	private Apply apply;
	/**
	 * Attachment entries from the response's top-level additonList; onItemClick looks up the
	 * tapped entry here by position.
	 */
	private List<Additon> additons;
	private String id;
	/**
	 * 1 means the current user's own request (read-only view); any other value means a request
	 * sent to the user for review.
	 */
	private int type;
	@ViewInject(R.id.lv)
	private ListView lv;
	private DepartureRequestDetailAdapter adapter;
	/**
	 * Written only by the sign-person adapter's callback; request sends it as the id of the sign
	 * record being decided.
	 */
	private String signId;
	/**
	 * Starts empty, so a decision made before the adapter reports any opinion is posted with an
	 * empty signContent.
	 */
	private String suggestion = "";
	@ViewInject(R.id.layout_emptyview)
	private View empty_view;
	@ViewInject(R.id.pb_emptyview)
	private ProgressBar pb_emptyview; // 加载中
	@ViewInject(R.id.layout_tv_emptyview)
	private TextView tv_emptyView; // 加载失败
	private AdditonAdapter additonAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_departure_request_detail);
		ViewUtils.inject(this);
		initData();
	}

	/**
	 * Called from onCreate after ViewUtils.inject, because every view field it touches is filled
	 * by that injection.
	 */
	public void initData() {
		tv_title.setText("离职申请详情");
		httpUtils = new HttpUtils();
		btn_back.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		hv.setOnItemClickListener(this);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		// A missing extra falls back to 1, so the screen then opens read-only and calls the
		// own-request endpoint.
		type = intent.getIntExtra("type", 1);
		if (type == 1) {
			getApplyDetail();
			// The agree and disagree buttons stay hidden here, since the owner of a request cannot
			// decide on it.
			linear_btn.setVisibility(View.GONE);
		} else {
			getApplyDetail2();
			linear_btn.setVisibility(View.VISIBLE);
		}
	}

	// 我提交的离职申请列表详情
	public void getApplyDetail() {
		// Without a network it shows the no-network dialog and hides the whole empty view, so no
		// request is sent and the page stays blank.
		if (NetWorkUtils.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("id", id);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://server.example/mstps/document_mobile/develop/detail", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result1 = responseInfo.result;
							Log.i("123", "我提交的离职申请列表详情：" + result1);
							JSONObject jsonObject = JSON.parseObject(result1);
							// The envelope holds a result code and a message; only code 1 counts
							// as success, and any other code shows message in place of the
							// content.
							int result = jsonObject.getInteger("result");
							String message = jsonObject.getString("message");
							if (result == 1) {
								JSONObject documentInfo = jsonObject
										.getJSONObject("documentInfo");
								// documentInfo is turned back into a JSON string and parsed again
								// with fastjson to map it onto the Apply bean.
								apply = JSON.parseObject(documentInfo
										.toJSONString(), Apply.class);
								tv_name.setText(apply.getApplyTypeName());
								tv_boss.setText(apply.getHigher());
								tv_status.setText(apply.getDocumentPersonName());
								tv_content.setText(apply
										.getDocumentPersonName()
										+ ":"
										+ apply.getTextualInfo());
								tv_time.setText(apply.getEntryDate());
								tv_position.setText(apply.getPositionName());
								tv_number.setText(apply.getPersonCount());
								tv_start_time.setText(apply.getDimissionDate());
								tv_end_time.setText(apply.getForecastDate());
								tv_money.setText(apply.getAchievement() + "元");
								// The header image is fixed to one drawable rather than taken from
								// the response.
								iv_header.setImageResource(R.drawable.icon_develop_li);
								// 签字人
								JSONArray signList = documentInfo
										.getJSONArray("signList");
								// signList sits inside documentInfo, while additonList is read
								// from the top-level object further down.
								List<SignPerson> parseArray = JSON.parseArray(
										signList.toJSONString(),
										SignPerson.class);
								apply.setSignPersonList(parseArray);
								// A new adapter is built on each response, and its callback copies
								// the reviewer's latest opinion and sign id into the activity
								// fields.
								adapter = new DepartureRequestDetailAdapter(
										apply.getSignPersonList(),
										DepartureRequestDetailActivity.this,
										new DepartureRequestDetailAdapter.CallBackRoll() {

											@Override
											public void result(
													String suggestionResult,
													String signIdResult) {
												suggestion = suggestionResult;
												signId = signIdResult;
											}
										});
								lv.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								// 附加信息
								JSONArray jsonArray = jsonObject
										.getJSONArray("additonList");
								additons = JSON.parseArray(
										jsonArray.toJSONString(), Additon.class);
								additonAdapter = new AdditonAdapter(additons,
										DepartureRequestDetailActivity.this);
								hv.setAdapter(additonAdapter);
								additonAdapter.notifyDataSetChanged();
								// Hiding the empty view reveals the filled layout; the error
								// branches hide only the progress bar and show the text instead.
								empty_view.setVisibility(View.GONE);
							} else {
								pb_emptyview.setVisibility(View.GONE);
								tv_emptyView.setText(message);
								tv_emptyView.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							pb_emptyview.setVisibility(View.GONE);
							// The error text is a fixed "server error" line followed by the
							// library's failure message on a new line.
							tv_emptyView.setText("服务器错误\n" + msg);
							tv_emptyView.setVisibility(View.VISIBLE);
						}
					});
		} else {
			NetWorkUtils.noNetDialog(this);
			empty_view.setVisibility(View.GONE);
		}
	}

	// 提交给我的离职申请列表详情
	public void getApplyDetail2() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("id", id);
			// Unlike the own-request call, this one also sends the logged-in staff id, loaded from
			// preferences, along with the request id.
			params.addBodyParameter("staffId", PreferenceUtils.loadUser(this,
					PreferenceUtils.STAFFID));
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://server.example/mstps/document_mobile/develop/deal", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result1 = responseInfo.result;
							Log.i("123", "提交给我的离职申请列表详情：" + result1);
							JSONObject jsonObject = JSON.parseObject(result1);
							int result = jsonObject.getInteger("result");
							String message = jsonObject.getString("message");
							if (result == 1) {
								JSONObject documentInfo = jsonObject
										.getJSONObject("documentInfo");
								apply = JSON.parseObject(documentInfo
										.toJSONString(), Apply.class);
								// The title here is a fixed label, and the status text and header
								// image are left untouched, unlike in getApplyDetail.
								tv_name.setText("离职申请");
								tv_boss.setText(apply.getHigher());
								tv_content.setText(apply
										.getDocumentPersonName()
										+ ":"
										+ apply.getTextualInfo());
								tv_time.setText(apply.getEntryDate());
								tv_position.setText(apply.getPositionName());
								tv_number.setText(apply.getPersonCount());
								tv_start_time.setText(apply.getDimissionDate());
								tv_end_time.setText(apply.getForecastDate());
								tv_money.setText(apply.getAchievement() + "元");
								// 签字人
								JSONArray signList = documentInfo
										.getJSONArray("signList");
								List<SignPerson> parseArray = JSON.parseArray(
										signList.toJSONString(),
										SignPerson.class);
								apply.setSignPersonList(parseArray);
								adapter = new DepartureRequestDetailAdapter(
										apply.getSignPersonList(),
										DepartureRequestDetailActivity.this,
										new DepartureRequestDetailAdapter.CallBackRoll() {

											@Override
											public void result(
													String suggestionResult,
													String signIdResult) {
												suggestion = suggestionResult;
												signId = signIdResult;
											}
										});
								lv.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								// 附加信息
								JSONArray jsonArray = jsonObject
										.getJSONArray("additonList");
								additons = JSON.parseArray(
										jsonArray.toJSONString(), Additon.class);
								additonAdapter = new AdditonAdapter(additons,
										DepartureRequestDetailActivity.this);
								hv.setAdapter(additonAdapter);
								additonAdapter.notifyDataSetChanged();
								empty_view.setVisibility(View.GONE);
							} else {
								pb_emptyview.setVisibility(View.GONE);
								tv_emptyView.setText(message);
								tv_emptyView.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							pb_emptyview.setVisibility(View.GONE);
							tv_emptyView.setText("服务器错误\n" + msg);
							tv_emptyView.setVisibility(View.VISIBLE);
						}
					});
		} else {
			NetWorkUtils.noNetDialog(this);
			empty_view.setVisibility(View.GONE);
		}
	}

	// 提交审核结果
	public void request(String signStatus, String signContent) {
		// Posts the decision for signId with the current staff id; nothing is refreshed on screen,
		// because success closes the activity.
		if (NetWorkUtils.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("staffId", PreferenceUtils.loadUser(this,
					PreferenceUtils.STAFFID));
			params.addBodyParameter("id", signId);
			params.addBodyParameter("signStatus", signStatus); // 1 同意 2 不同意
			params.addBodyParameter("signContent", signContent); // 签字意见
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://server.example/mstps/document_mobile/develop/deal_save", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result1 = responseInfo.result;
							Log.i("123", "提交审核结果：" + result1);
							JSONObject jsonObject = JSON.parseObject(result1);
							int result = jsonObject.getInteger("result");
							String message = jsonObject.getString("message");
							// Success shows a short "submitted" toast and then finishes, returning
							// to the list screen; a failed result keeps the screen open with the
							// server's message.
							if (result == 1) {
								T.showShort(DepartureRequestDetailActivity.this,
										"提交成功");
								finish();
							} else {
								T.showShort(DepartureRequestDetailActivity.this,
										message);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Transport failures only show the library message as a toast, so the
							// user can press the button again.
							T.showShort(DepartureRequestDetailActivity.this,
									msg);
						}
					});
		} else {
			NetWorkUtils.noNetDialog(this);
		}
	}

	/**
	 * Closes the screen without sending anything.
	 */
	public void btnClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// btn_back carries the disagree action, sending status "2" with whatever suggestion the
		// adapter last reported.
		case R.id.btn_back: // 不同意
			request("2", suggestion);
			break;
		case R.id.btn_agree: // 同意
			request("1", suggestion);
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// The tapped position indexes additons, the same list that backs the horizontal attachment
		// adapter, and its src is passed as the imageUrl extra.
		Intent intent = new Intent(this, OfficesWebViewActivity.class);
		intent.putExtra("imageUrl", additons.get(position).getSrc());
		startActivity(intent);
	}
}
