/*
 * Drives a checklist screen for submitting a travel order, where each row opens its own upload
 * screen and is marked green once that screen reports the upload as done. Shared state is the
 * Models singleton, whose travelData both pre-marks rows and fills every request field, plus the
 * result1 to result9 flags. Those flags are set by showGreen at start and by onActivityResult on
 * return, and are handed back to each child screen. Pressing next runs checkNull first. It then
 * posts either an update or a new order, depending on models.isUpdates, and on success opens
 * TravelOrderActivity and closes this screen.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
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

public class TravelUploadMoreActivity extends BaseActivity implements OnClickListener {
	/**
	 * Starts validation and submission; every other clickable view here opens an upload screen.
	 */
	@ViewInject(R.id.iv_btn_next)
	private ImageView btn_next;

	@ViewInject(R.id.linear_card)
	private LinearLayout linear_card;
	@ViewInject(R.id.linear_bank)
	private LinearLayout linear_bank;
	@ViewInject(R.id.linear_sign)
	private LinearLayout linear_sign;
	
	@ViewInject(R.id.linear_house)
	private LinearLayout linear_house;
	@ViewInject(R.id.linear_banks)
	private LinearLayout linear_banks;
	@ViewInject(R.id.linear_last)
	private LinearLayout linear_last;
	/**
	 * Row for guarantor documents; initData hides it and only showInfo can make it visible again.
	 */
	@ViewInject(R.id.linear_gurantor)
	private LinearLayout linear_gurantor;
	
	@ViewInject(R.id.linear_yinghanka)
	private LinearLayout linear_yinghanka;
	
	@ViewInject(R.id.iv_shangchuan_logo_01)
	private ImageView iv_shangchuan_logo_01;
	@ViewInject(R.id.iv_shangchuan_logo_02)
	private ImageView iv_shangchuan_logo_02;
	@ViewInject(R.id.iv_shangchuan_logo_03)
	private ImageView iv_shangchuan_logo_03;
	@ViewInject(R.id.iv_shangchuan_logo_05)
	private ImageView iv_shangchuan_logo_05;
	
	@ViewInject(R.id.iv_shangchuan_logo_06)
	private ImageView iv_shangchuan_logo_06;
	@ViewInject(R.id.iv_shangchuan_logo_07)
	private ImageView iv_shangchuan_logo_07;
	
	@ViewInject(R.id.iv_shangchuan_logo_08)
	private ImageView iv_shangchuan_logo_08;
	
	@ViewInject(R.id.iv_shangchuan_logo_09)
	private ImageView iv_shangchuan_logo_09;
	
	@ViewInject(R.id.tv_shangchuan_desc_01)
	private TextView tv_shangchuan_desc_01;
	@ViewInject(R.id.tv_shangchuan_desc_02)
	private TextView tv_shangchuan_desc_02;
	@ViewInject(R.id.tv_shangchuan_desc_03)
	private TextView tv_shangchuan_desc_03;
	@ViewInject(R.id.tv_shangchuan_desc_05)
	private TextView tv_shangchuan_desc_05;
	
	@ViewInject(R.id.tv_shangchuan_desc_06)
	private TextView tv_shangchuan_desc_06;
	@ViewInject(R.id.tv_shangchuan_desc_07)
	private TextView tv_shangchuan_desc_07;
	@ViewInject(R.id.tv_shangchuan_desc_08)
	private TextView tv_shangchuan_desc_08;
	@ViewInject(R.id.tv_shangchuan_desc_09)
	private TextView tv_shangchuan_desc_09;
	
	@ViewInject(R.id.et_person_name)
	private EditText et_person_name;
	@ViewInject(R.id.et_person_phone)
	private EditText et_person_phone;
	
	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	
	/**
	 * Divider image between rows; showInfo sets the same drawable whatever the guarantor flag is.
	 */
	@ViewInject(R.id.iv_half_line)
	private ImageView iv_half_line;
	
	/**
	 * Request codes tell onActivityResult which row's screen returned; each row uses a distinct
	 * value, and the number after the prefix matches its result field and the returned extra key.
	 */
	private static final int REQUEST_CODE_01=0x000001;
	private static final int REQUEST_CODE_02=0x000002;
	private static final int REQUEST_CODE_03=0x000003;
	private static final int REQUEST_CODE_05=0x000005;
	private static final int REQUEST_CODE_06=0x000006;
	private static final int REQUEST_CODE_07=0x000007;
	private static final int REQUEST_CODE_08=0x000008;
	private static final int REQUEST_CODE_09=0x000009;
	
	/**
	 * Upload flags, where "" means nothing uploaded yet and "1" means uploaded; rows 4 has no
	 * flag, and checkNull only tests rows 1, 2, 3, 6 and 7 for being non-empty.
	 */
	private String result1 = "";
	private String result2 = "";
	private String result3 = "";
	private String result5 = "";
	private String result6 = "";
	private String result7 = "";
	private String result8 = "";
	private String result9 = "";
	
	/**
	 * Refreshed from the edit texts each time they are read; name is read only by checkNull, while
	 * phone is also sent in both request bodies.
	 */
	private String name = "";
	private String phone = "";
	/**
	 * Singleton from Models.getInstance(); its travelData must be non-null before initData runs,
	 * because showGreen reads it in both new and edit mode.
	 */
	private Models models;
	/**
	 * Created once in initData and reused by both submit methods.
	 */
	private HttpUtils httpUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_upload_prove_more);
		// Injection must come after setContentView so the annotated fields find their views, and
		// before initData, which uses them.
		ViewUtils.inject(this);
		initData();
	}

	/**
	 * Sets the title and click listeners, and hides the guarantor row. It pre-fills only in edit
	 * mode, then always calls showGreen so rows already backed by travelData start out marked.
	 */
	public void initData() {
		tv_title.setText("上传证明");
		models = Models.getInstance();
		
		httpUtils = new HttpUtils();
		
		btn_next.setOnClickListener(this);
		linear_card.setOnClickListener(this);
		linear_bank.setOnClickListener(this);
		linear_sign.setOnClickListener(this);
		linear_house.setOnClickListener(this);
		
		linear_banks.setOnClickListener(this);
		linear_last.setOnClickListener(this);
		linear_gurantor.setOnClickListener(this);
		linear_yinghanka.setOnClickListener(this);
		
		linear_gurantor.setVisibility(View.GONE);
		
		// showInfo runs before showGreen, but neither depends on the other's output.
		if(models.isUpdates){
			showInfo();
		}
		showGreen();
	}
	
	/**
	 * Edit-mode prefill: copies the stored phone and shows the guarantor row only when the flag
	 * equals "1"; the flag must be non-null here because equals is called on it directly.
	 */
	public void showInfo(){
		et_person_phone.setText(models.travelData.getPhone());
		if (models.travelData.getGuarantorFlag().equals("1")) {

			iv_half_line.setImageResource(R.drawable.icon_upload_line_seven);
			linear_gurantor.setVisibility(View.VISIBLE);
		} else {
			
			iv_half_line.setImageResource(R.drawable.icon_upload_line_seven);
			linear_gurantor.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Posts a new order. The body carries no id and no guarantor fields, and every document value
	 * comes from travelData, not from the result flags.
	 */
	public void saveTravelOrder(){
		// Re-read here so the value sent is what the field holds at submit time.
		phone = et_person_phone.getText().toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("workNum",PreferenceUtils.loadUser(this, PreferenceUtils.WORKNUM));
		params.addBodyParameter("travelType", models.travelData.getTravelType());
		params.addBodyParameter("travelWay", models.travelData.getTravelWay());
		params.addBodyParameter("carId", models.travelData.getCarId());
		params.addBodyParameter("packageId", models.travelData.getPackageId());
		params.addBodyParameter("phone", phone);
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
		params.addBodyParameter("bankCard", models.travelData.getBankCard());
		
		// send returns at once; the callback below decides what the user sees when the reply
		// arrives.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/app/travel/saveOrder",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						String json = responseInfo.result;
						Log.i("123", "保存出行订单："+json);
						// An empty body or an HTML page, such as a server error page, is reported
						// as a server error instead of being handed to the JSON parser.
						if(!TextUtils.isEmpty(json)&&!json.contains("<html")){
							JSONObject obj = JSON.parseObject(json);
							int code = 0;
							code = obj.getInteger("result");
							
							// Only result 1 counts as accepted; any other value shows a failure
							// toast and leaves the screen open, so the user can press next again.
							if(code==1){
								T.showShort(TravelUploadMoreActivity.this, "申请成功");
								// Finishing after starting the order list removes this screen from
								// the back stack, so back does not return to a submitted form.
								Intent intent = new Intent(TravelUploadMoreActivity.this,TravelOrderActivity.class);
								startActivity(intent);
								finish();
							}else{
								T.showShort(TravelUploadMoreActivity.this, "申请失败");
							}
						}else{
							T.showShort(TravelUploadMoreActivity.this, "服务器系统错误!");
						}
					}
					
					@Override
					public void onFailure(HttpException e, String s) {
						T.showShort(TravelUploadMoreActivity.this, "网络连接失败,请重试");
					}
				});
	}
	
	/**
	 * Posts an edit of an existing order: the same fields as saveTravelOrder, plus the order id,
	 * plus guarantor documents and phone when the guarantor flag is "1".
	 */
	public void updateTravelOrder(){
		phone = et_person_phone.getText().toString();
		RequestParams params = new RequestParams();
		// Appending "" turns the id into the string form the body needs, for example 42 becomes
		// "42".
		params.addBodyParameter("id", models.travelData.getId()+"");
		params.addBodyParameter("workNum",PreferenceUtils.loadUser(this, PreferenceUtils.WORKNUM));
		params.addBodyParameter("travelType", models.travelData.getTravelType());
		params.addBodyParameter("travelWay", models.travelData.getTravelWay());
		params.addBodyParameter("carId", models.travelData.getCarId());
		params.addBodyParameter("packageId", models.travelData.getPackageId());
		params.addBodyParameter("phone", phone);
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
		params.addBodyParameter("bankCard", models.travelData.getBankCard());
		// The emptiness test runs first so equals is never called on a null flag; an empty or null
		// flag sends no guarantor fields.
		if(!TextUtils.isEmpty(models.travelData.getGuarantorFlag())){
			if(models.travelData.getGuarantorFlag().equals("1")){
				params.addBodyParameter("guarantorPositive", models.travelData.getGuarantorPositive());
				params.addBodyParameter("guarantorReverse", models.travelData.getGuarantorReverse());
				params.addBodyParameter("guarantorHome", models.travelData.getGuarantorHome());
				params.addBodyParameter("guarantorPage", models.travelData.getGuarantorPage());
				params.addBodyParameter("guarantorProperty", models.travelData.getGuarantorProperty());
				
				params.addBodyParameter("guaranteePhone", models.travelData.getGuaranteePhone());
			}
		}
		
		// The reply is handled exactly as in saveTravelOrder, and success again opens the order
		// list and finishes.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/app/travel/updateOrder",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						String json = responseInfo.result;
						Log.i("123", "保存出行订单："+json);
						if(!TextUtils.isEmpty(json)&&!json.contains("<html")){
							JSONObject obj = JSON.parseObject(json);
							int code = 0;
							code = obj.getInteger("result");
							
							if(code==1){
								T.showShort(TravelUploadMoreActivity.this, "申请成功");
								Intent intent = new Intent(TravelUploadMoreActivity.this,TravelOrderActivity.class);
								startActivity(intent);
								finish();
							}else{
								T.showShort(TravelUploadMoreActivity.this, "申请失败");
							}
						}else{
							T.showShort(TravelUploadMoreActivity.this, "服务器系统错误!");
						}
					}
					
					@Override
					public void onFailure(HttpException e, String s) {
						T.showShort(TravelUploadMoreActivity.this, "网络连接失败,请重试");
					}
				});
	}
	/**
	 * Marks each row whose documents already exist in travelData: a row counts when at least one
	 * of its fields is non-empty. Row 1 uses either card side, row 2 either license side, and row
	 * 8 any of six guarantor or guarantee fields. It only sets flags to "1" and never clears one.
	 * For example, if only licenseReverse is set, result2 becomes "1", row 2 turns green, and
	 * checkNull would still fail on rows 1, 3, 6 and 7.
	 */
	public void showGreen(){
		if(!TextUtils.isEmpty(models.travelData.getCardPositive())||!TextUtils.isEmpty(models.travelData.getCardReverse())){
			result1 = "1";
			if(result1.equals("1")){
				
				iv_shangchuan_logo_01.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_01.setText("上传成功");
				// Same green text colour as every other marked row, here and in onActivityResult.
				tv_shangchuan_desc_01.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		if(!TextUtils.isEmpty(models.travelData.getLicensePositive())||!TextUtils.isEmpty(models.travelData.getLicenseReverse())){
			result2 = "1";
			if(result2.equals("1")){
				
				iv_shangchuan_logo_02.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_02.setText("上传成功");
				tv_shangchuan_desc_02.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		
		if(!TextUtils.isEmpty(models.travelData.getApplicationForm())){
			result3 = "1";
			if(result3.equals("1")){
				
				iv_shangchuan_logo_03.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_03.setText("上传成功");
				tv_shangchuan_desc_03.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		
		if(!TextUtils.isEmpty(models.travelData.getHouseProve())){
			result5 = "1";
			if(result5.equals("1")){
				
				iv_shangchuan_logo_05.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_05.setText("上传成功");
				tv_shangchuan_desc_05.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		
		if(!TextUtils.isEmpty(models.travelData.getBankWater())){
			result6 = "1";
			if(result6.equals("1")){
				
				iv_shangchuan_logo_06.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_06.setText("上传成功");
				tv_shangchuan_desc_06.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		
		if(!TextUtils.isEmpty(models.travelData.getApplyReport())){
			result7 = "1";
			if(result7.equals("1")){
				
				iv_shangchuan_logo_07.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_07.setText("上传成功");
				tv_shangchuan_desc_07.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		
		if((!TextUtils.isEmpty(models.travelData.getGuarantorPositive()))||
				(!TextUtils.isEmpty(models.travelData.getGuarantorReverse()))||
				(!TextUtils.isEmpty(models.travelData.getGuarantorHome()))||
				(!TextUtils.isEmpty(models.travelData.getGuarantorPage()))||
				(!TextUtils.isEmpty(models.travelData.getGuarantorProperty()))||
				(!TextUtils.isEmpty(models.travelData.getGuaranteeReport()))){
			result8 = "1";
			if(result8.equals("1")){
				
				iv_shangchuan_logo_08.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_08.setText("上传成功");
				tv_shangchuan_desc_08.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		
		if(!TextUtils.isEmpty(models.travelData.getBankCard())){
			result9 = "1";
			if(result9.equals("1")){
				
				iv_shangchuan_logo_09.setImageResource(R.drawable.icon_check_green_pressed);
				tv_shangchuan_desc_09.setText("上传成功");
				tv_shangchuan_desc_09.setTextColor(Color.parseColor("#23bca3"));
			}
		}
		
	}
	/**
	 * All three checks always run, so up to three toasts can be queued in one press. The method
	 * returns true only when every check passes. The phone check tests emptiness only, not format.
	 */
	public boolean checkNull() {

		boolean isBlank = true;
		name = et_person_name.getText().toString();
		phone = et_person_phone.getText().toString();
		
		// Rows 5, 8 and 9 are optional, and a flag passes as soon as it is non-empty, even if it
		// is not "1".
		if (TextUtils.isEmpty(result1)||TextUtils.isEmpty(result2)||TextUtils.isEmpty(result3)
				||TextUtils.isEmpty(result6)||TextUtils.isEmpty(result7)) {
			isBlank = false;
			T.showShort(this, "请完善上传资料");
		}
		if (TextUtils.isEmpty(name)) {
			isBlank = false;
			T.showShort(this, "租赁人姓名不能为空");
		}
		
		if (TextUtils.isEmpty(phone)) {
			isBlank = false;
			T.showShort(this, "租赁人手机号不能为空");
		}
		
		return isBlank;
	}
	
	/**
	 * The public signature taking a View is the form an android:onClick handler needs; it closes
	 * the screen without submitting anything.
	 */
	public void btnClick(View v){
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_card:
			Intent it = new Intent(TravelUploadMoreActivity.this,TravelUploadOneActivity.class);
			it.putExtra("result", result1);
			startActivityForResult(it, REQUEST_CODE_01);
			break;
		case R.id.linear_bank:
			Intent intent = new Intent(TravelUploadMoreActivity.this,TravelUploadTwoActivity.class);
			intent.putExtra("result", result2);
			startActivityForResult(intent, REQUEST_CODE_02);
			break;
		case R.id.linear_sign:
			Intent intent3 = new Intent(TravelUploadMoreActivity.this,TravelUploadThreeActivity.class);
			intent3.putExtra("result", result3);
			startActivityForResult(intent3, REQUEST_CODE_03);
			break;
		case R.id.iv_btn_next:
			// A failed validation ends the click here, and no request is sent.
			if(!checkNull()){
				break;
			}
			// Edit mode sends the order id and guarantor data; new mode does not.
			if(models.isUpdates){
				
				updateTravelOrder();
			}else{
				
				saveTravelOrder();
			}
			break;
		case R.id.linear_yinghanka:
			Intent intent9 = new Intent(TravelUploadMoreActivity.this,TravelBusinessFirstActivity.class);
			// This row's screen receives a "type" extra as well as the flag, unlike the other
			// rows.
			intent9.putExtra("type", 13);
			intent9.putExtra("result", result9);
			startActivityForResult(intent9, REQUEST_CODE_09);
			break;
		case R.id.linear_gurantor:
			Intent intent8 = new Intent(TravelUploadMoreActivity.this,TravelGuarantorUploadActivity.class);
			intent8.putExtra("result", result8);
			startActivityForResult(intent8, REQUEST_CODE_08);
			break;
		case R.id.linear_house:
			Intent intent5 = new Intent(TravelUploadMoreActivity.this,TravelUploadFiveActivity.class);
			intent5.putExtra("result", result5);
			startActivityForResult(intent5, REQUEST_CODE_05);
			break;
		case R.id.linear_last:
			Intent intent7 = new Intent(TravelUploadMoreActivity.this,TravelUploadLastActivity.class);
			intent7.putExtra("result", result7);
			startActivityForResult(intent7, REQUEST_CODE_07);
			break;
		case R.id.linear_banks:
			Intent intent6 = new Intent(TravelUploadMoreActivity.this,TravelUploadSixActivity.class);
			intent6.putExtra("result", result6);
			startActivityForResult(intent6, REQUEST_CODE_06);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			if(requestCode==REQUEST_CODE_01){
				// equals is called on the returned value, so this child must put "result1" in its
				// reply; the same holds for every branch except row 8.
				result1 = data.getStringExtra("result1");
				if(result1.equals("1")){
					iv_shangchuan_logo_01.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_01.setText("上传成功");
					tv_shangchuan_desc_01.setTextColor(Color.parseColor("#23bca3"));
				}
			}else if(requestCode==REQUEST_CODE_02){
				result2 = data.getStringExtra("result2");
				if(result2.equals("1")){
					iv_shangchuan_logo_02.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_02.setText("上传成功");
					tv_shangchuan_desc_02.setTextColor(Color.parseColor("#23bca3"));
				}
			}else if(requestCode==REQUEST_CODE_03){
				result3 = data.getStringExtra("result3");
				if(result3.equals("1")){
					iv_shangchuan_logo_03.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_03.setText("上传成功");
					tv_shangchuan_desc_03.setTextColor(Color.parseColor("#23bca3"));
				}
			}else if(requestCode==REQUEST_CODE_05){
				result5 = data.getStringExtra("result5");
				if(result5.equals("1")){
					iv_shangchuan_logo_05.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_05.setText("上传成功");
					tv_shangchuan_desc_05.setTextColor(Color.parseColor("#23bca3"));
				}
			}else if(requestCode==REQUEST_CODE_06){
				result6 = data.getStringExtra("result6");
				if(result6.equals("1")){
					iv_shangchuan_logo_06.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_06.setText("上传成功");
					tv_shangchuan_desc_06.setTextColor(Color.parseColor("#23bca3"));
				}
			}else if(requestCode==REQUEST_CODE_07){
				result7 = data.getStringExtra("result7");
				if(result7.equals("1")){
					iv_shangchuan_logo_07.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_07.setText("上传成功");
					tv_shangchuan_desc_07.setTextColor(Color.parseColor("#23bca3"));
				}
			}else if(requestCode==REQUEST_CODE_08){
				result8 = data.getStringExtra("result8");
				// Written with the constant first, so a reply without "result8" leaves the flag
				// null without throwing.
				if("1".equals(result8)){
					iv_shangchuan_logo_08.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_08.setText("上传成功");
					tv_shangchuan_desc_08.setTextColor(Color.parseColor("#23bca3"));
				}
			}else if(requestCode==REQUEST_CODE_09){
				result9 = data.getStringExtra("result9");
				if(result9.equals("1")){
					iv_shangchuan_logo_09.setImageResource(R.drawable.icon_check_green_pressed);
					tv_shangchuan_desc_09.setText("上传成功");
					tv_shangchuan_desc_09.setTextColor(Color.parseColor("#23bca3"));
					
				}
			}
		}
	}
	
	
}
