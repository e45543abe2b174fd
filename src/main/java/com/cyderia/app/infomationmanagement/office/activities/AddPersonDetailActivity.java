/*
 * Loads and shows one staff-addition application, identified by the "applyId" intent extra, and
 * lets the user zoom its document images or open an edit screen. onCreate sets the layout, injects
 * the annotated views, then initData wires click listeners and calls getDetail. getDetail POSTs
 * the id, parses the JSON reply with fastjson into an AddPerson, and turns its status, payment and
 * image fields into text and view visibility. The parsed record is also stored on the shared
 * Models instance, and onClick reads image paths from that copy.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.office.bean.AddPerson;
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.utils.ImageLoaderUtils;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AddPersonDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Application id from the launching intent; sent as the only POST body parameter. It is null
	 * if the extra was not supplied.
	 */
	private String applyId;
	/**
	 * Set only after a reply with result 1; before that it is null.
	 */
	private AddPerson addPerson;
	@ViewInject(R.id.tv_detail_status)
	private TextView tv_detail_status;
	@ViewInject(R.id.tv_detail_name)
	private TextView tv_detail_name;
	@ViewInject(R.id.tv_detail_phone)
	private TextView tv_detail_phone;
	@ViewInject(R.id.tv_detail_card)
	private TextView tv_detail_card;
	@ViewInject(R.id.tv_detail_date)
	private TextView tv_detail_date;
	@ViewInject(R.id.tv_pay_date)
	private TextView tv_pay_date;
	@ViewInject(R.id.tv_detail_worknum)
	private TextView tv_detail_worknum;
	@ViewInject(R.id.tv_detail_fail)
	private TextView tv_detail_fail;
	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	@ViewInject(R.id.iv_card_zm)
	private ImageView iv_card_zm;
	@ViewInject(R.id.iv_card_fm)
	private ImageView iv_card_fm;
	@ViewInject(R.id.iv_card_hy)
	private ImageView iv_card_hy;
	@ViewInject(R.id.iv_hetong)
	private ImageView iv_hetong;
	@ViewInject(R.id.iv_bank_info)
	private ImageView iv_bank_info;
	@ViewInject(R.id.iv_sign_info)
	private ImageView iv_sign_info;
	@ViewInject(R.id.iv_shouju)
	private ImageView iv_shouju;
	@ViewInject(R.id.tv_detail_position)
	private TextView tv_detail_position;
	/**
	 * Shared loader obtained in initData; each displayImage call loads a host-prefixed relative
	 * path into one of the image views.
	 */
	private ImageLoader imageLoader;

	@ViewInject(R.id.iv_driver_zm)
	private ImageView iv_driver_zm;
	@ViewInject(R.id.iv_driver_fm)
	private ImageView iv_driver_fm;
	@ViewInject(R.id.iv_marry)
	private ImageView iv_marry;
	@ViewInject(R.id.iv_drivering_zm)
	private ImageView iv_drivering_zm;
	@ViewInject(R.id.iv_drivering_fm)
	private ImageView iv_drivering_fm;

	@ViewInject(R.id.tv_detail_pay_status)
	private TextView tv_detail_pay_status;
	@ViewInject(R.id.tv_detail_pay_reason)
	private TextView tv_detail_pay_reason;
	/**
	 * Row holding the payment-proof picture and its label; hidden when none of deposit ticket,
	 * bank card or trade info is present.
	 */
	@ViewInject(R.id.linear_xiaopiao)
	private LinearLayout linear_xiaopiao;
	// 银行卡信息/微信/支付宝
	@ViewInject(R.id.tv_xiaopiao)
	private TextView tv_xiaopiao;
	// 扣款类型
	@ViewInject(R.id.linear_koukuan)
	private LinearLayout linear_koukuan;

	@ViewInject(R.id.tv_pay_big)
	private TextView tv_pay_big;
	@ViewInject(R.id.tv_pay_small)
	private TextView tv_pay_small;
	@ViewInject(R.id.view_white)
	private View line_white;
	@ViewInject(R.id.layout_emptyview)
	private View emptyView;
	@ViewInject(R.id.activity_add_person_ll)
	private LinearLayout ll_click;

	@ViewInject(R.id.linear_driverandmarray)
	private  LinearLayout linear_driverandmarray;
	@ViewInject(R.id.linear_driver_marry)
	private  LinearLayout linear_driver_marry;
	@ViewInject(R.id.linear_driving)
	private  LinearLayout linear_driving;

	@ViewInject(R.id.liear_salary_bank)
	private  LinearLayout liear_salary_bank;

	/**
	 * Process-wide model; after a successful load its addPerson holds the same record, which the
	 * click handlers read.
	 */
	private Models models;
	private HttpUtils httpUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_person_detail);
		// Must run after setContentView so the @ViewInject fields can be found in the inflated
		// layout; in the other order they stay null.
		ViewUtils.inject(this);
		initData();
	}
	
	/**
	 * Sets the title, creates the helpers, and registers this activity as click listener for the
	 * edit row and eleven image views before starting the request. iv_shouju gets no listener, so
	 * the receipt cannot be zoomed.
	 */
	public void initData() {
		tv_title.setText("增员详情");
		httpUtils=new HttpUtils();
		models = Models.getInstance();
		imageLoader = ImageLoaderUtils.getInstance(this);
		applyId = getIntent().getStringExtra("applyId");
		ll_click.setOnClickListener(this);
		iv_card_fm.setOnClickListener(this);
		iv_card_hy.setOnClickListener(this);
		iv_card_zm.setOnClickListener(this);
		iv_bank_info.setOnClickListener(this);
		iv_sign_info.setOnClickListener(this);
		iv_hetong.setOnClickListener(this);

		iv_driver_fm.setOnClickListener(this);
		iv_driver_zm.setOnClickListener(this);
		iv_drivering_fm.setOnClickListener(this);
		iv_drivering_zm.setOnClickListener(this);
		iv_marry.setOnClickListener(this);
		getDetail();
	}
	
	/**
	 * Without network it shows the no-network dialog and sends nothing. Otherwise the reply is
	 * handled on the callback, so every view update below happens after onCreate returns.
	 */
	public void getDetail() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("applyId",applyId);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://server.example/mstps/app/getDetailByAppId", params, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json =responseInfo.result;
					// An empty body or an HTML page (e.g. a server error page) is ignored with no
					// message, leaving the empty view on screen.
					if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
						JSONObject obj = JSON.parseObject(json);
						int result = obj.getInteger("result");
						String message = obj.getString("message");
						// result 1 means success and "entity" holds the record. Any other value
						// shows the server message and closes the screen.
						if (result==1) {
							JSONObject eobj = obj.getJSONObject("entity");
							addPerson = JSON.parseObject(eobj.toJSONString(), AddPerson.class);
							// When payType is exactly "付款信息不完整" (payment info incomplete), both
							// status switches are skipped. That payType string becomes the status
							// text, and the deduction section is hidden.
							if (!addPerson.getPayType().equals("付款信息不完整")) {
								// Status codes "0" to "4" map to a label. An unlisted code leaves
								// the status text and the deduction section as the layout set
								// them.
								switch (addPerson.getStatus()){
									case "0":
										tv_detail_fail.setVisibility(View.GONE);
										tv_detail_status.setText("未审核");
										if (addPerson.getCostStatus().equals("0")){
											linear_koukuan.setVisibility(View.GONE);
										}
										break;
									// Approved: the work number shows, falling back to "暂无" when
									// empty. The deduction section shows only when no deposit
									// ticket exists. For example, status "1" with an empty ticket
									// makes it visible.
									case "1":
										if (!TextUtils.isEmpty(addPerson.getWorkNum())) {
											tv_detail_worknum.setText(addPerson.getWorkNum());
										}else {
											tv_detail_worknum.setText("暂无");
										}
										tv_detail_fail.setVisibility(View.GONE);
										tv_detail_status.setText("申请通过");
										if (TextUtils.isEmpty(addPerson.getDepositTicket())){
											linear_koukuan.setVisibility(View.VISIBLE);
										}else {
											linear_koukuan.setVisibility(View.GONE);
										}
										break;
									case "2":
										tv_detail_fail.setVisibility(View.VISIBLE);
										if (!TextUtils.isEmpty(addPerson.getDescriptions())) {
											tv_detail_fail.setText(addPerson.getDescriptions());
										}else {
											tv_detail_fail.setText("暂无原因");
										}
										tv_detail_status.setText("申请不通过");
										if (addPerson.getCostStatus().equals("0")){
											linear_koukuan.setVisibility(View.GONE);
										}
										break;
									case "3":
										tv_detail_fail.setVisibility(View.GONE);
										tv_detail_status.setText("取消申请");
										linear_koukuan.setVisibility(View.GONE);
										break;
									// Joined the company: handled the same way as approved, apart
									// from the label.
									case "4":
										if (!TextUtils.isEmpty(addPerson.getWorkNum())) {
											tv_detail_worknum.setText(addPerson.getWorkNum());
										}else {
											tv_detail_worknum.setText("暂无");
										}
										tv_detail_fail.setVisibility(View.GONE);
										tv_detail_status.setText("已入司");
										if (TextUtils.isEmpty(addPerson.getDepositTicket())){
											linear_koukuan.setVisibility(View.VISIBLE);
										}else {
											linear_koukuan.setVisibility(View.GONE);
										}
										break;
								}
								// Deduction result label. Any other code, including an empty
								// string, hides both the label and the white divider line.
								switch (addPerson.getCostStatus()){
									case "0":
										tv_detail_pay_status.setText("扣款失败");
										break;
									case "1":
										tv_detail_pay_status.setText("扣款成功");
										break;
									case "2":
										tv_detail_pay_status.setText("交易处理中");
										break;
									case "3":
										tv_detail_pay_status.setText("退款成功");
										break;
									default:
										tv_detail_pay_status.setVisibility(View.GONE);
										line_white.setVisibility(View.GONE);
										break;
								}
								// The reason row is shown only when text exists, so a blank reason
								// leaves no empty gap.
								if (!TextUtils.isEmpty(addPerson.getCostReason())){
									tv_detail_pay_reason.setText(addPerson.getCostReason());
									tv_detail_pay_reason.setVisibility(View.VISIBLE);
								}else {
									tv_detail_pay_reason.setVisibility(View.GONE);
								}
							}else {
								tv_detail_fail.setVisibility(View.GONE);
								tv_detail_status.setText(addPerson.getPayType());
								linear_koukuan.setVisibility(View.GONE);
							}
							// Status "4" with deduction "1" hides the row that opens the edit
							// screen, so fully completed applications cannot be edited from here.
							if (addPerson.getStatus().equals("4")&&addPerson.getCostStatus().equals("1")){
								ll_click.setVisibility(View.GONE);
							}
							tv_detail_name.setText(addPerson.getName());
							tv_detail_phone.setText(addPerson.getPhone());
							tv_detail_card.setText(addPerson.getIdCard());
							tv_detail_date.setText(addPerson.getApplyTime());
							tv_pay_date.setText(addPerson.getUpdateTime());
							tv_detail_position.setText(addPerson.getPositionName());
							// Paths from the server are relative; each is prefixed with the host
							// before loading. The zoom intents below pass the raw path instead.
							imageLoader.displayImage("http://server.example"+addPerson.getIdcardFontImg(), iv_card_zm);
							imageLoader.displayImage("http://server.example"+addPerson.getIdcardBackImg(), iv_card_fm);
							imageLoader.displayImage("http://server.example"+addPerson.getIdcardAll(), iv_card_hy);

							// With no salary-card image, the whole salary-bank row is hidden
							// rather than showing an empty image.
							if (!TextUtils.isEmpty(addPerson.getSalaryBankImg())){
								imageLoader.displayImage("http://server.example"+addPerson.getSalaryBankImg(), iv_bank_info);
							}else {
								liear_salary_bank.setVisibility(View.GONE);
							}

							imageLoader.displayImage("http://server.example"+addPerson.getSureBookImg(), iv_sign_info);
							// Priority order for the proof row: deposit ticket first, then bank
							// card image, then trade info, else hide the row. Only the first two
							// fill iv_hetong.
							if (!TextUtils.isEmpty(addPerson.getDepositTicket())){//押金小票
								tv_xiaopiao.setText("押金小票信息");
								imageLoader.displayImage("http://server.example"+addPerson.getDepositTicket(), iv_hetong);
							}else if(!TextUtils.isEmpty(addPerson.getBankcardImg())){//银行卡
								tv_xiaopiao.setText("银行卡信息");
								imageLoader.displayImage("http://server.example"+addPerson.getBankcardImg(), iv_hetong);;
							}else if(!TextUtils.isEmpty(addPerson.getTradeInfo())){//微信还是支付宝
								// Any trade info containing an uppercase "W" is labelled as
								// WeChat, everything else as Alipay. For example "W123" gives
								// 微信支付, while "A123" or "w123" gives 支付宝支付. There is no picture
								// for these, so the image view is hidden.
								if (addPerson.getTradeInfo().contains("W")){
									tv_xiaopiao.setText("微信支付");
								}else {
									tv_xiaopiao.setText("支付宝支付");
								}
								iv_hetong.setVisibility(View.GONE);
							}else {
								linear_xiaopiao.setVisibility(View.GONE);
							}

							// All five of the two licenses (front and back) and the marriage
							// certificate empty: hide the whole driver/marriage container.
							if (TextUtils.isEmpty(addPerson.getBackDriverLicense()) &&
									TextUtils.isEmpty(addPerson.getBackDrivingLicense()) &&
									TextUtils.isEmpty(addPerson.getFontDriverLicense()) &&
									TextUtils.isEmpty(addPerson.getFontDrivingLicense())&&
									TextUtils.isEmpty(addPerson.getMarriageCertificate())){
								linear_driverandmarray.setVisibility(View.GONE);
							}
							// Only the back sides decide whether each sub-row is shown. A record
							// with just a front image leaves its sub-row at its layout visibility.
							if (!TextUtils.isEmpty(addPerson.getBackDrivingLicense())){
								linear_driverandmarray.setVisibility(View.VISIBLE);
								linear_driving.setVisibility(View.VISIBLE);
							}
							if (!TextUtils.isEmpty(addPerson.getBackDriverLicense())){
								linear_driverandmarray.setVisibility(View.VISIBLE);
								linear_driver_marry.setVisibility(View.VISIBLE);
							}
							// Each empty path hides its own image view. The load calls below still
							// run for hidden views.
							if (TextUtils.isEmpty(addPerson.getBackDriverLicense()))
								iv_driver_fm.setVisibility(View.GONE);
							if (TextUtils.isEmpty(addPerson.getFontDriverLicense()))
								iv_driver_zm.setVisibility(View.GONE);
							if (TextUtils.isEmpty(addPerson.getMarriageCertificate()))
								iv_marry.setVisibility(View.GONE);
							if (TextUtils.isEmpty(addPerson.getBackDrivingLicense()))
								iv_drivering_fm.setVisibility(View.GONE);
							if (TextUtils.isEmpty(addPerson.getFontDrivingLicense()))
								iv_drivering_zm.setVisibility(View.GONE);

							imageLoader.displayImage("http://server.example" + addPerson.getBackDriverLicense(), iv_driver_fm);
							imageLoader.displayImage("http://server.example" + addPerson.getFontDriverLicense(), iv_driver_zm);
							imageLoader.displayImage("http://server.example" + addPerson.getMarriageCertificate(), iv_marry);
							imageLoader.displayImage("http://server.example" + addPerson.getBackDrivingLicense(), iv_drivering_fm);
							imageLoader.displayImage("http://server.example" + addPerson.getFontDrivingLicense(), iv_drivering_zm);

							// Without a receipt path, iv_shouju keeps whatever the layout gives
							// it.
							if (!TextUtils.isEmpty(addPerson.getReceiptImg())){
								imageLoader.displayImage("http://server.example"+addPerson.getReceiptImg(), iv_shouju);
							}

							// Runs after the license checks, so it overrides them. For "分部副经理" or
							// "客户经理" the container is hidden even with licenses present. For any
							// other position it is made visible even if all five paths were empty.
							if (addPerson.getPositionName().equals("分部副经理")||addPerson.getPositionName().equals("客户经理")){
								linear_driverandmarray.setVisibility(View.GONE);
							}else{
								linear_driverandmarray.setVisibility(View.VISIBLE);
							}

							// Replaces the shared record so the click handlers and the edit screen
							// see this application instead of a previous one.
							models.clearPerson();
							models.addPerson=addPerson;
							// 设置view可视化
							emptyView.setVisibility(View.GONE);
						}else {
							T.showShort(AddPersonDetailActivity.this, message);
							emptyView.setVisibility(View.GONE);
							finish();
						}
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					// Request failure only shows a timeout message. The screen stays open with the
					// empty view still visible.
					T.showShort(AddPersonDetailActivity.this,"服务器超时，请稍后重试");
				}
			});
		}else {
			NetWorkUtils.noNetDialog(this);
		}
	}
	
	/**
	 * Closes this screen and returns to the previous activity.
	 */
	public void btnClick(View view){
		finish();
	}
          
	@Override
	public void onClick(View v) {
		// Every image case opens ZoomImageActivity with the stored relative path under "imageUrl".
		// It reads models.addPerson, which is filled only after a successful load.
		switch (v.getId()) {
		case R.id.iv_card_zm:
			Intent intent1 = new Intent(this, ZoomImageActivity.class);
			intent1.putExtra("imageUrl", models.addPerson.getIdcardFontImg());
			startActivity(intent1);	
			break;
		case R.id.iv_card_fm:
			Intent intent2 = new Intent(this, ZoomImageActivity.class);
			intent2.putExtra("imageUrl", models.addPerson.getIdcardBackImg());
			startActivity(intent2);
			break;
		case R.id.iv_card_hy:
			Intent intent3 = new Intent(this, ZoomImageActivity.class);
			intent3.putExtra("imageUrl", models.addPerson.getIdcardAll());
			startActivity(intent3);
			break;
			case R.id.iv_driver_zm:
				Intent intent5 = new Intent(this, ZoomImageActivity.class);
				intent5.putExtra("imageUrl", models.addPerson.getFontDriverLicense());
				startActivity(intent5);
				break;
			case R.id.iv_driver_fm:
				Intent intent6 = new Intent(this, ZoomImageActivity.class);
				intent6.putExtra("imageUrl", models.addPerson.getBackDriverLicense());
				startActivity(intent6);
				break;
			case R.id.iv_marry:
				Intent intent7 = new Intent(this, ZoomImageActivity.class);
				intent7.putExtra("imageUrl", models.addPerson.getMarriageCertificate());
				startActivity(intent7);
				break;
			case R.id.iv_drivering_zm:
				Intent intent8 = new Intent(this, ZoomImageActivity.class);
				intent8.putExtra("imageUrl", models.addPerson.getFontDrivingLicense());
				startActivity(intent8);
				break;
			case R.id.iv_drivering_fm:
				Intent intent9 = new Intent(this, ZoomImageActivity.class);
				intent9.putExtra("imageUrl", models.addPerson.getBackDrivingLicense());
				startActivity(intent9);
				break;
			case R.id.iv_bank_info:
				Intent intent10 = new Intent(this, ZoomImageActivity.class);
				intent10.putExtra("imageUrl", models.addPerson.getSalaryBankImg());
				startActivity(intent10);
				break;
			case R.id.iv_sign_info:
				Intent intent11 = new Intent(this, ZoomImageActivity.class);
				intent11.putExtra("imageUrl", models.addPerson.getSureBookImg());
				startActivity(intent11);
				break;
		// The proof image zooms the bank card when one exists, otherwise the deposit ticket. The
		// emptiness test uses this activity's field and the path comes from models; after a load
		// both refer to the same object.
		case R.id.iv_hetong:
			Intent intent12 = new Intent(this, ZoomImageActivity.class);
			if (TextUtils.isEmpty(addPerson.getBankcardImg())){
				intent12.putExtra("imageUrl", models.addPerson.getDepositTicket());
			}else {
				intent12.putExtra("imageUrl", models.addPerson.getBankcardImg());//银行卡
			}
			startActivity(intent12);
			break;
		case R.id.activity_add_person_ll:
			// Sets the shared update flag before launching AddPersonActivity. The intent carries
			// no extras, so the flag and the record stored in models are the only state handed
			// over here.
			models.isUpdate=true;
			Intent intent=new Intent(this,AddPersonActivity.class);
			startActivity(intent);
			break;

		}
	}
}
