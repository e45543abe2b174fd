/*
 * Shows a checklist of ten document tiles for a travel order, lets the user open an upload screen
 * for each tile, and submits the order once the required tiles are done. onCreate binds the views
 * and calls initData. initData wires the click handling, reveals the guarantor tile when an edited
 * order's guarantor flag is "1", and marks tiles green for documents already held in
 * models.travelData. Each tile click starts a child activity whose request code equals the tile
 * number, and onActivityResult reads back the matching resultN extra to update that tile's flag
 * and look. The next button checks the required flags with checkNull, then posts every document
 * field of models.travelData as a new order, or as an update carrying the order id when
 * models.isUpdates is set.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

/**
 * The activity is the single click listener for the next button and every tile row; onClick tells
 * them apart by view id.
 */
public class TravelBusinessUploadActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	/**
	 * Next button; clicking it runs checkNull and then submits.
	 */
	@ViewInject(R.id.iv_btn_next)
	private ImageView btn_next;
	/**
	 * Tiles 1 to 10 all follow one pattern: a clickable row, an icon that switches to the green
	 * check, and a caption that switches to the success text in the color #23bca3. A tile's number
	 * matches the suffix of its icon and caption fields, its request code and its resultN flag.
	 */
	@ViewInject(R.id.linear_yingye)
	private LinearLayout linear_yingye;
	@ViewInject(R.id.iv_shangchuan_logo_01)
	private ImageView iv_shangchuan_logo_01;
	@ViewInject(R.id.tv_shangchuan_desc_01)
	private TextView tv_shangchuan_desc_01;
	@ViewInject(R.id.linear_yanzi)
	private LinearLayout linear_yanzi;
	@ViewInject(R.id.iv_shangchuan_logo_02)
	private ImageView iv_shangchuan_logo_02;
	@ViewInject(R.id.tv_shangchuan_desc_02)
	private TextView tv_shangchuan_desc_02;
	@ViewInject(R.id.linear_form)
	private LinearLayout linear_form;
	@ViewInject(R.id.iv_shangchuan_logo_03)
	private ImageView iv_shangchuan_logo_03;
	@ViewInject(R.id.tv_shangchuan_desc_03)
	private TextView tv_shangchuan_desc_03;
	@ViewInject(R.id.linear_card)
	private LinearLayout linear_card;
	@ViewInject(R.id.iv_shangchuan_logo_04)
	private ImageView iv_shangchuan_logo_04;
	@ViewInject(R.id.tv_shangchuan_desc_04)
	private TextView tv_shangchuan_desc_04;
	/**
	 * Row for tile 6; it opens the upload screen with type 6 and request code 6. It is declared
	 * before tile 5's row.
	 */
	@ViewInject(R.id.linear_shenqing)
	private LinearLayout linear_shenqing;
	@ViewInject(R.id.iv_shangchuan_logo_06)
	private ImageView iv_shangchuan_logo_06;
	@ViewInject(R.id.tv_shangchuan_desc_06)
	private TextView tv_shangchuan_desc_06;
	/**
	 * Row for tile 5; it opens the upload screen with type 5 and request code 5.
	 */
	@ViewInject(R.id.linear_bank_water)
	private LinearLayout linear_bank_water;
	@ViewInject(R.id.iv_shangchuan_logo_05)
	private ImageView iv_shangchuan_logo_05;
	@ViewInject(R.id.tv_shangchuan_desc_05)
	private TextView tv_shangchuan_desc_05;
	@ViewInject(R.id.iv_shangchuan_logo_07)
	private ImageView iv_shangchuan_logo_07;
	@ViewInject(R.id.tv_shangchuan_desc_07)
	private TextView tv_shangchuan_desc_07;
	/**
	 * Row for tile 7; unlike tiles 1 to 6 and 10, it opens TravelBusinessSecondActivity, as the
	 * tile 8 row below also does.
	 */
	@ViewInject(R.id.linear_money_form)
	private LinearLayout linear_money_form;
	@ViewInject(R.id.linear_shenf)
	private LinearLayout linear_shenf;
	@ViewInject(R.id.iv_shangchuan_logo_08)
	private ImageView iv_shangchuan_logo_08;
	@ViewInject(R.id.tv_shangchuan_desc_08)
	private TextView tv_shangchuan_desc_08;
	/**
	 * Row for tile 9 (layout id linear_guantor). initData hides it, and only showInfo shows it
	 * again, when the guarantor flag is "1". It opens TravelBusinessActivity without a type extra.
	 */
	@ViewInject(R.id.linear_guantor)
	private LinearLayout linear_gurantor;
	@ViewInject(R.id.iv_shangchuan_logo_09)
	private ImageView iv_shangchuan_logo_09;
	@ViewInject(R.id.tv_shangchuan_desc_09)
	private TextView tv_shangchuan_desc_09;	
	/**
	 * Connector image; showInfo sets one of two drawables on it, depending on whether the
	 * guarantor tile is shown.
	 */
	@ViewInject(R.id.iv_half_line)
	private ImageView iv_half_line;
	/**
	 * Row for tile 10; it opens TravelBusinessFirstActivity with type 10 and request code 10.
	 */
	@ViewInject(R.id.linear_yinghanka)
	private LinearLayout linear_yinghanka;
	@ViewInject(R.id.iv_shangchuan_logo_10)
	private ImageView iv_shangchuan_logo_10;
	@ViewInject(R.id.tv_shangchuan_desc_10)
	private TextView tv_shangchuan_desc_10;	
	
	
	
	//判断图片是否全部上传完整
	private String result1="",result2="",result3="",result4="",result5="",result6="",result7="",result8="",result9="",result10="";
	/**
	 * Request codes 1 to 10 equal the tile numbers, so onActivityResult can map a returning child
	 * to its flag. The flag is read back under the extra name "result" plus that number; for
	 * example, code 5 is read as result5.
	 */
	private static final int REQUEST_CODE_01 = 1;
	private static final int REQUEST_CODE_02 = 2;
	private static final int REQUEST_CODE_03 = 3;
	private static final int REQUEST_CODE_04 = 4;	
	private static final int REQUEST_CODE_05 = 5;
	private static final int REQUEST_CODE_06 = 6;
	private static final int REQUEST_CODE_07 = 7;
	private static final int REQUEST_CODE_08 = 8;
	private static final int REQUEST_CODE_09 = 9;
	private static final int REQUEST_CODE_10 = 10;
	
	/**
	 * Object returned by Models.getInstance(). Its travelData supplies every value shown as done
	 * and every submitted parameter, and its isUpdates field chooses between the edit path and the
	 * new-order path.
	 */
	private Models models;
	/**
	 * One HttpUtils instance, created in initData, sends both the save request and the update
	 * request.
	 */
	private HttpUtils httpUtils;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_business_upload);
		// ViewUtils.inject must run after setContentView and before initData. The @ViewInject
		// fields stay null until it binds them to the inflated layout.
		ViewUtils.inject(this);
		initData();
	}

	/**
	 * The order of steps matters here. The guarantor tile is hidden first, then showInfo may
	 * reveal it for an order being edited, and showGreen runs last so that tiles already backed by
	 * travelData start out green.
	 */
	public void initData() {
		tv_title.setText("上传证明");
		models = Models.getInstance();
		httpUtils = new HttpUtils();
		
		btn_next.setOnClickListener(this);
		linear_yingye.setOnClickListener(this);
		linear_yanzi.setOnClickListener(this);
		linear_form.setOnClickListener(this);
		linear_money_form.setOnClickListener(this);
		linear_card.setOnClickListener(this);
		linear_bank_water.setOnClickListener(this);
		linear_shenqing.setOnClickListener(this);
		linear_shenf.setOnClickListener(this);
		linear_gurantor.setOnClickListener(this);
		linear_yinghanka.setOnClickListener(this);
		// Hidden by default. For a new order (isUpdates false) it stays hidden and cannot be
		// clicked.
		linear_gurantor.setVisibility(View.GONE);
		
		// Only an order being edited consults the guarantor flag. A new order keeps the layout's
		// default connector image and no guarantor tile.
		if(models.isUpdates){
			showInfo();
		}
		
		showGreen();
		
	}

	
	/**
	 * Chooses the guarantor or non-guarantor layout from travelData's guarantor flag: "1" shows
	 * tile 9 with its connector image, and any other value hides the tile. equals is called on the
	 * flag directly, so the flag must be non-null whenever isUpdates is true.
	 */
	public void showInfo(){
		if(models.travelData.getGuarantorFlag().equals("1")){
			iv_half_line.setImageResource(R.drawable.icon_upload_line_ten);
			linear_gurantor.setVisibility(View.VISIBLE);
		}else{
			iv_half_line.setImageResource(R.drawable.icon_upload_line_nine);
			linear_gurantor.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 保存出行订单
	 */
	public void saveTravelOrder(){
		// Builds a new order. The work number comes from the saved user preferences, and every
		// other field is copied from travelData as it is. No id is sent, and guaranteeReport is
		// the only guarantor field included, whatever the guarantor flag says.
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("workNum", PreferenceUtils.loadUser(this, PreferenceUtils.WORKNUM));
		params.addBodyParameter("travelType", models.travelData.getTravelType());
		params.addBodyParameter("travelWay", models.travelData.getTravelWay());
		params.addBodyParameter("carId", models.travelData.getCarId());
		params.addBodyParameter("packageId", models.travelData.getPackageId());
		params.addBodyParameter("cardPositive", models.travelData.getCardPositive());
		params.addBodyParameter("cardReverse", models.travelData.getCardReverse());
		params.addBodyParameter("licensePositive", models.travelData.getLicensePositive());
		params.addBodyParameter("licenseReverse", models.travelData.getLicenseReverse());
		params.addBodyParameter("applicationForm", models.travelData.getApplicationForm());
		params.addBodyParameter("applyReport", models.travelData.getApplyReport());
		params.addBodyParameter("guaranteeReport", models.travelData.getGuaranteeReport());
		params.addBodyParameter("buyHouse", models.travelData.getBuyHouse());
		params.addBodyParameter("houseProve", models.travelData.getHouseProve());
		params.addBodyParameter("bankWater", models.travelData.getBankWater());
		params.addBodyParameter("businessLicense", models.travelData.getBusinessLicense());
		params.addBodyParameter("checkReport", models.travelData.getCheckReport());
		params.addBodyParameter("cardProve", models.travelData.getCardProve());
		params.addBodyParameter("otherProve", models.travelData.getOtherProve());
		params.addBodyParameter("financialReport", models.travelData.getFinancialReport());
		params.addBodyParameter("bankCard", models.travelData.getBankCard());
		
		// A network failure shows a retry toast. An empty body, or one containing "<html", counts
		// as a server error. Otherwise the body is parsed as JSON: result 1 opens
		// TravelOrderActivity and finishes this screen, so Back does not return here. Any other
		// result shows the failure toast and leaves the user here to try again.
		httpUtils.send(HttpRequest.HttpMethod.POST,"https://travel.example/mstps/travel/saveOrder",params,new RequestCallBack<String>(){
			
			@Override
			public void onFailure(HttpException e, String msg) {
				T.showShort(TravelBusinessUploadActivity.this, "网络连接失败，请重试");
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Log.i("123", "保存出行订单："+result);
				// The "<html" test catches an HTML page returned in place of JSON, before
				// JSON.parseObject is asked to parse it.
				if(!TextUtils.isEmpty(result) && !result.contains("<html")){
					JSONObject jsonObject = JSON.parseObject(result);
					if(jsonObject.getInteger("result") == 1){
						T.showShort(TravelBusinessUploadActivity.this, "申请成功");
						Intent intent = new Intent(TravelBusinessUploadActivity.this,TravelOrderActivity.class);
						startActivity(intent);
						finish();
					}else{
						T.showShort(TravelBusinessUploadActivity.this, "申请失败");
					}
				}else{
					T.showShort(TravelBusinessUploadActivity.this, "服务器系统错误!");
				}
				
			}
		});
		
	}
	
	/**
	 * 更新出行订单
	 */
	public void updateTravelOrder(){
		// Builds the same request as saveTravelOrder, sent to the update endpoint. It also carries
		// the existing order id, turned into text by appending an empty string.
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("id", models.travelData.getId()+"");
		params.addBodyParameter("workNum", PreferenceUtils.loadUser(this, PreferenceUtils.WORKNUM));
		params.addBodyParameter("travelType", models.travelData.getTravelType());
		params.addBodyParameter("travelWay", models.travelData.getTravelWay());
		params.addBodyParameter("carId", models.travelData.getCarId());
		params.addBodyParameter("packageId", models.travelData.getPackageId());
		params.addBodyParameter("cardPositive", models.travelData.getCardPositive());
		params.addBodyParameter("cardReverse", models.travelData.getCardReverse());
		params.addBodyParameter("licensePositive", models.travelData.getLicensePositive());
		params.addBodyParameter("licenseReverse", models.travelData.getLicenseReverse());
		params.addBodyParameter("applicationForm", models.travelData.getApplicationForm());
		params.addBodyParameter("applyReport", models.travelData.getApplyReport());
		params.addBodyParameter("buyHouse", models.travelData.getBuyHouse());
		params.addBodyParameter("houseProve", models.travelData.getHouseProve());
		params.addBodyParameter("bankWater", models.travelData.getBankWater());
		params.addBodyParameter("businessLicense", models.travelData.getBusinessLicense());
		params.addBodyParameter("checkReport", models.travelData.getCheckReport());
		params.addBodyParameter("cardProve", models.travelData.getCardProve());
		params.addBodyParameter("otherProve", models.travelData.getOtherProve());
		params.addBodyParameter("financialReport", models.travelData.getFinancialReport());
		params.addBodyParameter("bankCard", models.travelData.getBankCard());
		
		// The guarantor fields, guaranteeReport among them, are sent only when the flag is
		// non-empty and equal to "1". With any other flag the update carries no guarantor data,
		// whereas the save request always includes guaranteeReport.
		if(!TextUtils.isEmpty(models.travelData.getGuarantorFlag()) && models.travelData.getGuarantorFlag().equals("1")){
			params.addBodyParameter("guarantorPositive", models.travelData.getGuarantorPositive());
			params.addBodyParameter("guarantorReverse", models.travelData.getGuarantorReverse());
			params.addBodyParameter("guarantorHome", models.travelData.getGuarantorHome());
			params.addBodyParameter("guarantorPage", models.travelData.getGuarantorPage());
			params.addBodyParameter("guarantorProperty", models.travelData.getGuarantorProperty());
			params.addBodyParameter("guaranteePhone", models.travelData.getGuaranteePhone());
			params.addBodyParameter("guaranteeReport", models.travelData.getGuaranteeReport());
		}
		
		// Success and failure are handled exactly as in saveTravelOrder, down to the log text, so
		// both paths end on TravelOrderActivity after a result of 1.
		httpUtils.send(HttpRequest.HttpMethod.POST,"https://travel.example/mstps/travel/updateOrder",params,new RequestCallBack<String>(){
			
			@Override
			public void onFailure(HttpException e, String msg) {
				T.showShort(TravelBusinessUploadActivity.this, "网络连接失败，请重试");
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Log.i("123", "保存出行订单："+result);
				if(!TextUtils.isEmpty(result) && !result.contains("<html")){
					JSONObject jsonObject = JSON.parseObject(result);
					if(jsonObject.getInteger("result") == 1){
						T.showShort(TravelBusinessUploadActivity.this, "申请成功");
						Intent intent = new Intent(TravelBusinessUploadActivity.this,TravelOrderActivity.class);
						startActivity(intent);
						finish();
					}else{
						T.showShort(TravelBusinessUploadActivity.this, "申请失败");
					}
				}else{
					T.showShort(TravelBusinessUploadActivity.this, "服务器系统错误!");
				}
				
			}
		});
		
	}
	
	/**
	 * 
	 * 页面重新上传成功后的状态
	 */
	public void showGreen(){
		// 公司执照
		if (!TextUtils.isEmpty(models.travelData.getBusinessLicense())) {
			// A tile counts as done when travelData already holds a non-empty value for its
			// document. The flag is set to "1", so the inner test that follows always passes and
			// the tile turns green. showGreen only ever raises flags: an empty field leaves its
			// flag at its current value, which is "" right after creation.
			result1 = "1";
			if (result1.equals("1")) {
				iv_shangchuan_logo_01.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_01.setText("上传成功");
				tv_shangchuan_desc_01.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		
		// 验资报告
		if (!TextUtils.isEmpty(models.travelData.getCheckReport())) {
			// Tiles 2 to 6 and 10 follow the same single-field rule as tile 1, each with its own
			// travelData field.
			result2 = "1";
			if (result2.equals("1")) {
				iv_shangchuan_logo_02.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_02.setText("上传成功");
				tv_shangchuan_desc_02.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		
		// 公司章程
		if (!TextUtils.isEmpty(models.travelData.getApplicationForm())) {
			result3 = "1";
			if (result3.equals("1")) {
				iv_shangchuan_logo_03.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_03.setText("上传成功");
				tv_shangchuan_desc_03.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		// 法人信息
		if (!TextUtils.isEmpty(models.travelData.getCardProve())) {
			result4 = "1";
			if (result4.equals("1")) {
				iv_shangchuan_logo_04.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_04.setText("上传成功");
				tv_shangchuan_desc_04.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		
		// 银行流水
		if (!TextUtils.isEmpty(models.travelData.getBankWater())) {
			result5 = "1";
			if (result5.equals("1")) {
				iv_shangchuan_logo_05.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_05.setText("上传成功");
				tv_shangchuan_desc_05.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		// 申请报告
		if (!TextUtils.isEmpty(models.travelData.getApplyReport())) {
			result6 = "1";
			if (result6.equals("1")) {
				iv_shangchuan_logo_06.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_06.setText("上传成功");
				tv_shangchuan_desc_06.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		// 其他证明
		if (!TextUtils.isEmpty(models.travelData.getOtherProve())
				|| !TextUtils.isEmpty(models.travelData.getFinancialReport())) {
			// Tile 7 needs only one of otherProve or financialReport. For example, with
			// financialReport set and otherProve empty, tile 7 still turns green and its flag
			// satisfies checkNull.
			result7 = "1";
			if (result7.equals("1")) {
				iv_shangchuan_logo_07.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_07.setText("上传成功");
				tv_shangchuan_desc_07.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		// 身份证信息
		if (!TextUtils.isEmpty(models.travelData.getCardPositive())
				|| !TextUtils.isEmpty(models.travelData.getCardReverse())) {
			// Tile 8 turns green if either cardPositive or cardReverse is present; it does not
			// need both.
			result8 = "1";
			if (result8.equals("1")) {
				iv_shangchuan_logo_08.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_08.setText("上传成功");
				tv_shangchuan_desc_08.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		
		// 担保人信息
		if (!TextUtils.isEmpty(models.travelData.getGuarantorPositive())
				|| !TextUtils.isEmpty(models.travelData.getGuarantorReverse())
				|| !TextUtils.isEmpty(models.travelData.getGuaranteeReport())) {
			// Tile 9 turns green if any one of guarantorPositive, guarantorReverse or
			// guaranteeReport is present, even while the tile itself is hidden.
			result9 = "1";
			if (result9.equals("1")) {
				iv_shangchuan_logo_09.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_09.setText("上传成功");
				tv_shangchuan_desc_09.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		
		// 持卡人流水信息
		if (!TextUtils.isEmpty(models.travelData.getBankCard())) {
			// Tile 10 depends on bankCard alone.
			result10 = "1";
			if (result10.equals("1")) {
				iv_shangchuan_logo_10.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_10.setText("上传成功");
				tv_shangchuan_desc_10.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		
	}
	
	
	/**
	 * 判断各项资料是否都上传成功
	 */
	public boolean checkNull(){
		// Only tiles 1, 2, 3, 6 and 7 are required; tiles 4, 5, 8, 9 and 10 may stay empty. The
		// test checks for emptiness, not equality with "1", so any non-empty value returned by a
		// child passes. Example: with flags 1, 2, 3 and 6 set but result7 still "", the prompt is
		// shown, false is returned and no order is sent.
		if(TextUtils.isEmpty(result1) || TextUtils.isEmpty(result2) || TextUtils.isEmpty(result3) || 
				TextUtils.isEmpty(result6) || TextUtils.isEmpty(result7)){
			T.showShort(TravelBusinessUploadActivity.this, "请完善上传资料");
			return false;
		}else{
			return true;
		}
	}
	
	
	/**
	 * Finishes the activity without submitting anything.
	 */
	public void btnClick(View view) {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_btn_next:
			
			// A failed check has already shown its prompt inside checkNull, so the click simply
			// stops here.
			if(!checkNull()){
				break;
			}
			// The same isUpdates flag that decided whether showInfo ran now picks the endpoint:
			// update for an edited order, save for a new one.
			if(models.isUpdates){
				updateTravelOrder();
			}else{
				saveTravelOrder();
			}
			
			
			break;
		case R.id.linear_yingye:
			
			// Tiles 1 to 6 and 10 share TravelBusinessFirstActivity and are told apart by the type
			// extra, which equals the tile number. The tile's current flag is passed along as the
			// result extra.
			Intent intent = new Intent(this,TravelBusinessFirstActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("result", result1);
			startActivityForResult(intent,REQUEST_CODE_01);
			break;
		case R.id.linear_yanzi:
			Intent intent2 = new Intent(this,TravelBusinessFirstActivity.class);
			intent2.putExtra("type", 2);
			intent2.putExtra("result", result2);
			startActivityForResult(intent2,REQUEST_CODE_02);
			
			
			
			break;
		case R.id.linear_form:
			Intent intent3 = new Intent(this,TravelBusinessFirstActivity.class);
			intent3.putExtra("type", 3);
			intent3.putExtra("result", result3);
			startActivityForResult(intent3,REQUEST_CODE_03);
			
			
			
			break;
		// Tile 10 sits among tiles 1 to 6 in the switch and uses type 10 and request code 10. The
		// numbers in the Intent variable names do not follow the tile numbers.
		case R.id.linear_yinghanka:
			Intent intent6 = new Intent(this,TravelBusinessFirstActivity.class);
			intent6.putExtra("type", 10);
			intent6.putExtra("result", result10);
			startActivityForResult(intent6,REQUEST_CODE_10);
			
			
			break;
		case R.id.linear_card:
			
			Intent intent7 = new Intent(this,TravelBusinessFirstActivity.class);
			intent7.putExtra("type", 4);
			intent7.putExtra("result", result4);
			startActivityForResult(intent7,REQUEST_CODE_04);
			
			
			break;
		case R.id.linear_bank_water:
			
			Intent intent4 = new Intent(this,TravelBusinessFirstActivity.class);
			intent4.putExtra("type", 5);
			intent4.putExtra("result", result5);
			startActivityForResult(intent4,REQUEST_CODE_05);
			
			
			break;
			
		case R.id.linear_shenqing:
			Intent intent5 = new Intent(this,TravelBusinessFirstActivity.class);
			intent5.putExtra("type", 6);
			intent5.putExtra("result", result6);
			startActivityForResult(intent5,REQUEST_CODE_06);
			
			
			break;
		case R.id.linear_money_form:
			
			// Tiles 7 and 8 open TravelBusinessSecondActivity with types 7 and 8.
			Intent intent8 = new Intent(this,TravelBusinessSecondActivity.class);
			intent8.putExtra("type", 7);
			intent8.putExtra("result", result7);
			startActivityForResult(intent8,REQUEST_CODE_07);
			
			
			break;
		case R.id.linear_shenf:
			
			Intent intent9 = new Intent(this,TravelBusinessSecondActivity.class);
			intent9.putExtra("type", 8);
			intent9.putExtra("result", result8);
			startActivityForResult(intent9,REQUEST_CODE_08);
			
			
			break;
		case R.id.linear_guantor:
			
			// Tile 9 opens TravelBusinessActivity with no type extra, only its current flag.
			Intent intent10 = new Intent(this,TravelBusinessActivity.class);
			intent10.putExtra("result", result9);
			startActivityForResult(intent10,REQUEST_CODE_09);
			
			
			break;
		default:
			break;
		}
		
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as the RESULT_CANCELED a child returns when the
		// user backs out, leaves the flag and the tile unchanged.
		if (resultCode == RESULT_OK){
			if (requestCode == REQUEST_CODE_01) {
				
				// The returned extra overwrites the flag even when it is not "1". Such a value
				// leaves the tile's look as it was but, being non-empty, still satisfies checkNull
				// for a required tile. The extra must be present, because equals is called on it
				// directly.
				result1 = data.getStringExtra("result1");
				if(result1.equals("1")){
					iv_shangchuan_logo_01.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_01.setText("上传成功");
					tv_shangchuan_desc_01.setTextColor(Color.parseColor("#23bca3"));
				}
			}else if (requestCode == REQUEST_CODE_02) {
				
				// Tiles 2 to 9 repeat the tile 1 branch, each reading its own resultN extra and
				// updating its own icon and caption.
				result2 = data.getStringExtra("result2");
				if(result2.equals("1")){
					iv_shangchuan_logo_02.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_02.setText("上传成功");
					tv_shangchuan_desc_02.setTextColor(Color.parseColor("#23bca3"));
				}
				
			}else if (requestCode == REQUEST_CODE_03) {
				
				result3 = data.getStringExtra("result3");
				if(result3.equals("1")){
					iv_shangchuan_logo_03.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_03.setText("上传成功");
					tv_shangchuan_desc_03.setTextColor(Color.parseColor("#23bca3"));
				}
				
			}else if (requestCode == REQUEST_CODE_04) {
				
				result4 = data.getStringExtra("result4");
				if(result4.equals("1")){
					iv_shangchuan_logo_04.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_04.setText("上传成功");
					tv_shangchuan_desc_04.setTextColor(Color.parseColor("#23bca3"));
				}
				
			}else if (requestCode == REQUEST_CODE_05) {
				
				result5 = data.getStringExtra("result5");
				if(result5.equals("1")){
					iv_shangchuan_logo_05.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_05.setText("上传成功");
					tv_shangchuan_desc_05.setTextColor(Color.parseColor("#23bca3"));
				}
				
			}else if (requestCode == REQUEST_CODE_06) {
				
				result6 = data.getStringExtra("result6");
				if(result6.equals("1")){
					iv_shangchuan_logo_06.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_06.setText("上传成功");
					tv_shangchuan_desc_06.setTextColor(Color.parseColor("#23bca3"));
				}
				
			}else if (requestCode == REQUEST_CODE_07) {
				
				result7 = data.getStringExtra("result7");
				if(result7.equals("1")){
					iv_shangchuan_logo_07.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_07.setText("上传成功");
					tv_shangchuan_desc_07.setTextColor(Color.parseColor("#23bca3"));
				}
				
			}else if (requestCode == REQUEST_CODE_08) {
				
				result8 = data.getStringExtra("result8");
				if(result8.equals("1")){
					iv_shangchuan_logo_08.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_08.setText("上传成功");
					tv_shangchuan_desc_08.setTextColor(Color.parseColor("#23bca3"));
				}
				
			}else if (requestCode == REQUEST_CODE_09) {
				
				result9 = data.getStringExtra("result9");
				if(result9.equals("1")){
					iv_shangchuan_logo_09.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_09.setText("上传成功");
					tv_shangchuan_desc_09.setTextColor(Color.parseColor("#23bca3"));
				}
				
			}else if(requestCode == REQUEST_CODE_10){
				// Tile 10 is handled like the others, reading its flag from the result10 extra.
				result10 = data.getStringExtra("result10");
				if(result10.equals("1")){
					iv_shangchuan_logo_10.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_10.setText("上传成功");
					tv_shangchuan_desc_10.setTextColor(Color.parseColor("#23bca3"));
				}
			}
			
			
			
		}
		
	}
	
	
}
