/*
 * Runs an upload form with five tiles: pickup-code scan, ID card, bank card, recipient signature
 * and balloon order. Each tile opens a sub-activity, which returns a flag that turns the tile
 * green. The order being built lives in models.pieces on the shared Models singleton, and its
 * piecesUpdate flag decides whether submit calls the update or the save endpoint. On start the
 * screen marks tiles whose data is already filled in, then fetches the main-company list into a
 * drop-down. Submit checks all five flags, posts the pieces as JSON, and on success opens
 * PiecesListActivity and closes.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.cyderia.app.infomationmanagement.mine.adapters.PopWindowTypeAdapter;
import com.cyderia.app.infomationmanagement.mine.bean.Company;
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

import simplezxing.activity.ZxingCaptureActivity;

/**
 * 上传证明页面
 */
public class PiecesUploadActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	@ViewInject(R.id.comment_search)
	private ImageView iv_search;
	@ViewInject(R.id.linear_zxing)
	private LinearLayout linear_zxing;// 扫描提货单码
	@ViewInject(R.id.iv_shangchuan_logo_01)
	private ImageView iv_shangchuan_logo_01;
	@ViewInject(R.id.tv_shangchuan_desc_01)
	private TextView tv_shangchuan_desc_01;
	@ViewInject(R.id.linear_card)
	private LinearLayout linear_card;// 上传身份证
	@ViewInject(R.id.iv_shangchuan_logo_02)
	private ImageView iv_shangchuan_logo_02;
	@ViewInject(R.id.tv_shangchuan_desc_02)
	private TextView tv_shangchuan_desc_02;
	@ViewInject(R.id.linear_bank)
	private LinearLayout linear_bank;// 添加银行卡
	@ViewInject(R.id.iv_shangchuan_logo_03)
	private ImageView iv_shangchuan_logo_03;
	@ViewInject(R.id.tv_shangchuan_desc_03)
	private TextView tv_shangchuan_desc_03;
	@ViewInject(R.id.iv_half_line)
	private ImageView iv_half_line;
	@ViewInject(R.id.linear_sign)
	private LinearLayout linear_sign;// 领取人签名
	@ViewInject(R.id.iv_shangchuan_logo_04)
	private ImageView iv_shangchuan_logo_04;
	@ViewInject(R.id.tv_shangchuan_desc_04)
	private TextView tv_shangchuan_desc_04;
	@ViewInject(R.id.linear_order)
	private LinearLayout linear_order;// 气球订单
	@ViewInject(R.id.iv_shangchuan_logo_05)
	private ImageView iv_shangchuan_logo_05;
	@ViewInject(R.id.tv_shangchuan_desc_05)
	private TextView tv_shangchuan_desc_05;
	@ViewInject(R.id.iv_btn_next)
	private ImageView btn_next;// 提交按钮

	/**
	 * Each code tells onActivityResult which tile's sub-activity returned, so the five values must
	 * stay distinct.
	 */
	private static final int REQUEST_CODE_01 = 1;
	private static final int REQUEST_CODE_02 = 2;
	private static final int REQUEST_CODE_03 = 3;
	private static final int REQUEST_CODE_04 = 4;
	private static final int REQUEST_CODE_05 = 5;

	@ViewInject(R.id.view_line)
	private View view_line;

	/**
	 * Set in initData; models.pieces is the order shared with the rest of the flow, and every
	 * result below is written into it.
	 */
	private Models models;
	private HttpUtils httpUtils;

	/**
	 * Each flag is empty until its tile is done and "1" once done, which also paints the tile
	 * green; the declaration order of 4 and 5 has no effect.
	 */
	private String result1 = "";// 提货码
	private String result2 = "";// 身份证
	private String result3 = "";// 银行卡
	private String result5 = "";// 气球订单
	private String result4 = "";// 提货人签名
	private String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pieces_upload);
		// Injection fills the @ViewInject fields, so it must run before initData touches any of
		// them.
		ViewUtils.inject(this);
		initData();
		// Must follow initData, because getTypes uses models and httpUtils, which initData
		// creates.
		getTypes();
	}

	/**
	 * 
	 * initdata: Initialize the data
	 */
	public void initData() {
		tv_title.setText("上传证明");
		models = Models.getInstance();
		httpUtils = new HttpUtils();
		iv_search.setImageResource(R.drawable.icon_types);
		iv_search.setVisibility(View.VISIBLE);
		// Stamps the logged-in user's work number on the order each time the screen opens,
		// overwriting any earlier value.
		models.pieces.setReferWorknum(PreferenceUtils.loadUser(this, PreferenceUtils.WORKNUM));
		btn_next.setOnClickListener(this);
		linear_card.setOnClickListener(this);
		linear_bank.setOnClickListener(this);
		linear_sign.setOnClickListener(this);
		linear_order.setOnClickListener(this);
		linear_zxing.setOnClickListener(this);
		// Runs last, after models is set, so tiles for data that already exists (for example when
		// editing an order) start out green.
		showGreen();
	}

	/**
	 * 
	 * 判断是否显示绿色.
	 */
	public void showGreen() {
		if (!TextUtils.isEmpty(models.pieces.getOrderNum())) {
			result1 = "1";
			if (result1.equals("1")) {
				iv_shangchuan_logo_01.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_01.setText("上传成功");
				tv_shangchuan_desc_01.setTextColor(Color.parseColor("#23bca3"));
			}
		}

		// Either side of the ID card is enough to mark the tile done.
		if (!TextUtils.isEmpty(models.pieces.getIdCardFront()) || !TextUtils.isEmpty(models.pieces.getIdCardBack())) {
			result2 = "1";
			if (result2.equals("1")) {
				iv_shangchuan_logo_02.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_02.setText("上传成功");
				tv_shangchuan_desc_02.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		if (!TextUtils.isEmpty(models.pieces.getBankCardImg())) {
			result3 = "1";
			if (result3.equals("1")) {
				iv_shangchuan_logo_03.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_03.setText("上传成功");
				tv_shangchuan_desc_03.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		if (!TextUtils.isEmpty(models.pieces.getSignImg())) {
			result4 = "1";
			if (result4.equals("1")) {
				iv_shangchuan_logo_04.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_04.setText("上传成功");
				tv_shangchuan_desc_04.setTextColor(Color.parseColor("#23bca3"));
			}
		}

		if (!TextUtils.isEmpty(models.pieces.getBindCustImg())) {
			result5 = "1";
			if (result5.equals("1")) {
				iv_shangchuan_logo_05.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_05.setText("上传成功");
				tv_shangchuan_desc_05.setTextColor(Color.parseColor("#23bca3"));
			}
		}
	}

	/**
	 * 
	 * checknull: Whether to upload all the materials.
	 */
	public boolean checkNull() {
		boolean flag = true;
		// Only emptiness is tested, so any non-empty flag counts as done; if one of the five is
		// empty, a "please complete the upload" toast shows and false is returned.
		if (TextUtils.isEmpty(result1) || TextUtils.isEmpty(result2)
				|| TextUtils.isEmpty(result3) || TextUtils.isEmpty(result4)
				|| TextUtils.isEmpty(result5)) {
			T.showShort(PiecesUploadActivity.this, "请完善上传资料");
			flag = false;
		}
		return flag;
	}

	/**
	 * Row picked last in the company popup; it is reused as the preselected row the next time the
	 * popup opens.
	 */
	private int indexPosition = 0;

	/**
	 * 
	 * 主体公司
	 */
	private List<Company> companies = new ArrayList<Company>();

	public void getTypes() {
		models.compayType = 1;
		// The list is emptied before the request, and the parse in onSuccess replaces it as a
		// whole.
		companies.clear();
		if (NetWorkUtils.isNetworkAvailable(PiecesUploadActivity.this)) {
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://orders.example/app/webService/getMainCompany",
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;
							Log.i("123", "主体公司json:" + json);
							// An empty body or one containing "<html" is treated as not-data, so
							// no popup appears and no message is shown.
							if (!TextUtils.isEmpty(json)
									&& !json.contains("<html")) {
								JSONArray array = JSON.parseArray(json);
								
								// The parsed array is turned back into text and parsed again as
								// typed Company objects.
								companies = JSON.parseArray(array.toJSONString(),Company.class);
								// Drops down under view_line with the remembered row selected.
								showPopuwindow(view_line, companies,
										indexPosition);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							T.showShort(PiecesUploadActivity.this, "获取主体公司失败");
						}
					});
		} else {
			NetWorkUtils.noNetDialog(PiecesUploadActivity.this);
		}
	}

	public void showPopuwindow(View view, final List<Company> teamData, int index) {
		View structureView = LayoutInflater.from(this).inflate(
				R.layout.pop_usual_trip, null);
		final PopupWindow popupWindow = new PopupWindow(structureView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		ListView lv = (ListView) structureView
				.findViewById(R.id.pop_usual_trip_lv);
		final PopWindowTypeAdapter adapter = new PopWindowTypeAdapter(teamData,
				PiecesUploadActivity.this);
		// For a new order, the company at index is written into pieces at once, so on the first
		// open (index 0) the first company is chosen without a tap. For an update, index moves to
		// the last row whose gysNo equals the stored company, e.g. stored "B" in [A, B, C] gives
		// 1; with no match, the passed index stays.
		if (!models.piecesUpdate) {
			models.pieces.setMainCompany(teamData.get(index).getGysNo());
		} else {
			for (int i = 0; i < teamData.size(); i++) {
				if ((models.pieces.getMainCompany()).equals(teamData.get(i).getGysNo())) {
					index = i;
				}
			}
		}
		adapter.setSelectIndex(index);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setSelectIndex(position);
				indexPosition = position;
				// A tap stores the company code on the order and remembers the row before closing.
				models.pieces.setMainCompany(teamData.get(position).getGysNo());
				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every touch to the popup's normal handling.
				return false;
			}
		});
		// PopupWindow needs a background so that outside touches and Back can dismiss it on older
		// Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(view);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * 
	 * Savetravelorder: 存件
	 * 
	 * @param jsonString
	 */
	public void saveTravelOrder(String jsonString) {
		RequestParams params = new RequestParams();
		// The server reads the whole order from the single "data" form field.
		params.addBodyParameter("data", jsonString);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://orders.example/app/api/saveOrder", params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						Log.i("123", "保存进件：" + json);
						if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
							JSONObject object = JSONObject.parseObject(json);
							// Only result 1 counts as success; any other number shows the failure
							// toast and keeps the user here.
							int res = object.getInteger("result");
							if (res == 1) {
								T.showShort(PiecesUploadActivity.this, "申请成功");
								Intent intent = new Intent(
										PiecesUploadActivity.this,
										PiecesListActivity.class);
								startActivity(intent);
								// Finishing after opening the list keeps Back from returning to
								// this submitted form.
								finish();
							} else {
								T.showShort(PiecesUploadActivity.this, "申请失败");
							}
						} else {
							T.showShort(PiecesUploadActivity.this, "服务器系统错误!");
						}
					}

					@Override
					public void onFailure(HttpException t, String str) {
						T.showShort(PiecesUploadActivity.this, "申请失败");
					}
				});
	}

	/**
	 * 
	 * updateTravelOrder:修改进件订单
	 * 
	 * @param jsonString
	 */
	public void updateTravelOrder(String jsonString) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", jsonString);
		// Same contract as saveTravelOrder, sent to the update endpoint, which is chosen when
		// models.piecesUpdate is true.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://orders.example/app/api/updateOrderAppIdStaff", params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						Log.i("123", "修改进件订单：" + json);
						if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
							JSONObject object = JSONObject.parseObject(json);
							int res = object.getInteger("result");
							if (res == 1) {
								T.showShort(PiecesUploadActivity.this, "修改成功");
								Intent intent = new Intent(
										PiecesUploadActivity.this,
										PiecesListActivity.class);
								startActivity(intent);
								finish();
							} else {
								T.showShort(PiecesUploadActivity.this, "修改失败");
							}
						} else {
							T.showShort(PiecesUploadActivity.this, "服务器系统错误!");
						}
					}

					@Override
					public void onFailure(HttpException t, String str) {
						T.showShort(PiecesUploadActivity.this, "修改失败");
					}
				});
	}

	/**
	 * Leaves without submitting; models.pieces is held by the singleton, and nothing here clears
	 * it.
	 */
	public void btnClick(View view) {
		finish();
	}

	/**
	 * 
	 * search:查看主体公司分类
	 * 
	 * @param view
	 */
	public void search(View view) {
		getTypes();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 扫描提货码
		case R.id.linear_zxing:
			intent = new Intent(PiecesUploadActivity.this,
					ZxingCaptureActivity.class);
			// Each tile hands its current flag to the screen it opens.
			intent.putExtra("result", result1);
			startActivityForResult(intent, REQUEST_CODE_01);
			break;
		// 上传身份证
		case R.id.linear_card:
			intent = new Intent(this, TravelUploadOneActivity.class);
			// The type extra selects which upload the target screen handles; 20, 21 and 22 tell
			// apart the three tiles that share TravelBusinessFirstActivity.
			intent.putExtra("type", 2);
			intent.putExtra("result", result2);
			startActivityForResult(intent, REQUEST_CODE_02);
			break;
		// 添加银行卡
		case R.id.linear_bank:
			intent = new Intent(this, TravelBusinessFirstActivity.class);
			intent.putExtra("type", 20);
			intent.putExtra("result", result3);
			startActivityForResult(intent, REQUEST_CODE_03);
			break;
		// 领取人签名
		case R.id.linear_sign:
			intent = new Intent(this, TravelBusinessFirstActivity.class);
			intent.putExtra("type", 21);
			intent.putExtra("result", result4);
			startActivityForResult(intent, REQUEST_CODE_04);
			break;
		// 气球订单
		case R.id.linear_order:
			intent = new Intent(this, TravelBusinessFirstActivity.class);
			intent.putExtra("type", 22);
			intent.putExtra("result", result5);
			startActivityForResult(intent, REQUEST_CODE_05);
			break;
		case R.id.iv_btn_next://提交存件
			// Serialized before validation, so the payload is logged even when checkNull rejects
			// it.
			String jsonString = JSON.toJSONString(models.pieces);
			Log.i("123", "jsonString:" + jsonString);
			if (checkNull()) {
				if (models.piecesUpdate) {
					updateTravelOrder(jsonString);
				} else {
					saveTravelOrder(jsonString);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results are ignored, so the flags and tiles keep their previous state.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_01) {
				// The scan screen can answer in two shapes. One is a result1 flag plus zxCode,
				// which becomes the order number. The other is a raw SCAN_RESULT, whose text
				// becomes the order number with the flag set to "1".
				if (data.hasExtra("result1")) {
					result1 = data.getStringExtra("result1");
					String zxCode = data.getStringExtra("zxCode");
					models.pieces.setOrderNum(zxCode);
					T.showShort(PiecesUploadActivity.this, zxCode);
				} else {
					switch (resultCode) {
					case RESULT_OK:
						String title = "SCAN_RESULT";
						T.showShort(PiecesUploadActivity.this,
								data.getStringExtra(title));
						result1 = "1";
						models.pieces.setOrderNum(data.getStringExtra(title));
						break;
					case RESULT_CANCELED:
						if (data != null) {
							T.showShort(
									PiecesUploadActivity.this,
									data.getStringExtra("SCAN_RESULT"));
						}
						result1 = "-1";
						break;
					}
				}
				// The green state is applied after either reply shape, but only when the flag
				// ended up as "1".
				if (result1.equals("1")) {
					iv_shangchuan_logo_01
							.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_01.setText("上传成功");
					tv_shangchuan_desc_01.setTextColor(Color
							.parseColor("#23bca3"));
				}

			} else if (requestCode == REQUEST_CODE_02) {
				// The returned extra replaces the flag. Any value other than "1" leaves the tile's
				// look unchanged but still counts as done in checkNull if it is non-empty.
				result2 = data.getStringExtra("result2");
				if (result2.equals("1")) {
					iv_shangchuan_logo_02
							.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_02.setText("上传成功");
					tv_shangchuan_desc_02.setTextColor(Color
							.parseColor("#23bca3"));
				}

			} else if (requestCode == REQUEST_CODE_03) {
				result3 = data.getStringExtra("result3");
				if (result3.equals("1")) {
					iv_shangchuan_logo_03
							.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_03.setText("上传成功");
					tv_shangchuan_desc_03.setTextColor(Color
							.parseColor("#23bca3"));
				}
			} else if (requestCode == REQUEST_CODE_05) {
				result5 = data.getStringExtra("result5");
				if (result5.equals("1")) {
					iv_shangchuan_logo_05
							.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_05.setText("上传成功");
					tv_shangchuan_desc_05.setTextColor(Color
							.parseColor("#23bca3"));
				}
			} else if (requestCode == REQUEST_CODE_04) {
				result4 = data.getStringExtra("result4");
				if (result4.equals("1")) {
					iv_shangchuan_logo_04
							.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_04.setText("上传成功");
					tv_shangchuan_desc_04.setTextColor(Color
							.parseColor("#23bca3"));
				}
			}

		}
	}
}
