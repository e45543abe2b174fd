/*
 * Collects a new staff member's name, phone, ID number and position, checks them, and uploads the
 * record. On start it fetches the logged-in user's data, whose positionList gives the three radio
 * buttons their labels; the checked button maps to index 0, 1 or 2 of that list. Leaving the name
 * field asks the server how many staff already share the name and appends count+1 to it. Pressing
 * next validates the fields, repeats that check, copies the fields into the shared
 * Models.addPerson, posts it as JSON, and on success opens the contract or proof-upload screen.
 * The name, phone, IdCard and position fields are written by checkNull and read later inside
 * network callbacks.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kaopiz.kprogresshud.KProgressHUD;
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
import com.cyderia.app.infomationmanagement.office.adapters.FuBuAdapter;
import com.cyderia.app.infomationmanagement.office.bean.FenBu;
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.office.bean.Position;
import com.cyderia.app.infomationmanagement.utils.Identity;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.cyderia.app.infomationmanagement.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加员工页面
 * 
 */
public class AddPersonActivity extends BaseActivity  implements View.OnClickListener{
	/**
	 * Points to the most recently created instance; it is assigned in initData and not reset
	 * anywhere in this class.
	 */
	public static AddPersonActivity instance=null;
	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	@ViewInject(R.id.btn_next)
	private Button btn_next;
	@ViewInject(R.id.et_person_name)
	private EditText et_person_name;
	@ViewInject(R.id.et_person_phone)
	private EditText et_person_phone;
	@ViewInject(R.id.et_person_card)
	private EditText et_person_card;
	@ViewInject(R.id.rg_position)
	private RadioGroup rg_position;
	@ViewInject(R.id.rb_position_fb)
	private RadioButton rb_position_fb;
	@ViewInject(R.id.rb_position_fbf)
	private RadioButton rb_position_fbf;
	@ViewInject(R.id.rb_position_kh)
	private RadioButton rb_position_kh;

	@ViewInject(R.id.tv_description)
	private TextView tv_description;
	private int indexPosition = 0;
	/**
	 * Shared singleton: its addPerson is read to prefill the form and written before upload, and
	 * its isUpdate flag chooses both the prefill and the screen opened after upload.
	 */
	private Models models;
	private List<FenBu> teamData = new ArrayList<FenBu>();
	private FuBuAdapter adapter;
	private List<String> data = new ArrayList<String>();
	/**
	 * Filled by checkNull, and position/postionName also by the radio listener; the checkStaffName
	 * and checkName callbacks read them, so they must be set before those requests are sent.
	 */
	private String name, phone, IdCard, position,postionName;
	/**
	 * Latest duplicate count returned by check_staff_name.
	 */
	private int num;
	/**
	 * Created in initData; every request method uses it, so none may run before initData.
	 */
	private HttpUtils httpUtils;
	/**
	 * Null until getUserInfo succeeds; entries 0, 1 and 2 back the three radio buttons, which is
	 * why the listener and checkNull test for null first.
	 */
	private List<Position> positionList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_person);
		// Must follow setContentView and precede initData, because the @ViewInject fields stay
		// null until injection.
		ViewUtils.inject(this);
		
		initData();
	}
	
	
	public void initData(){
		instance=this;
		tv_title.setText("增员");
		Intent intent = getIntent();
		models = Models.getInstance();
		httpUtils = new HttpUtils();
		btn_next.setOnClickListener(this);
		// The reply arrives asynchronously, so positionList is not yet filled when the code below
		// runs.
		getUserInfo(); 
		// For a user whose stored position equals this string, only the first position can be
		// chosen.
		if(PreferenceUtils.loadUser(AddPersonActivity.this, PreferenceUtils.POSITION).equals("督训长")){
			rb_position_fbf.setVisibility(View.GONE);
			rb_position_kh.setVisibility(View.GONE);
		}
		//添加员工清空界面数据
		if (intent.hasExtra("clear")) {
			et_person_name.setText("");
			et_person_phone.setText("");
			et_person_card.setText("");
			rb_position_fb.setChecked(true);
		} else {
			//修改时显示已有信息
			if (models.isUpdate) {
				showInfo();
			} 
		}
		
		// Keeps position and postionName in step with the checked button; changes made before
		// positionList loads are ignored, and checkNull reads the group again anyway.
		rg_position.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group,int checkedId) {
				if (positionList == null) {
					return;
				}
				if (checkedId == R.id.rb_position_fb) {
					position = positionList.get(0).getId();
					postionName = positionList.get(0).getName();
				} else if (checkedId == R.id.rb_position_fbf) {
					position = positionList.get(1).getId();
					postionName = positionList.get(1).getName();
				} else {
					position = positionList.get(2).getId();
					postionName = positionList.get(2).getName();
				}
				
			}
		});
		
		
		et_person_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//判断姓名是否重复
				if(!hasFocus){
					checkStaffNameFocus(et_person_name.getText().toString());
				}
			}
		});
	}
	
	
	
	//测试姓名是否重复并分配
	public void checkStaffNameFocus(String name) {
		// Asks check_staff_name for the count of staff with this name; when result is 1 and num is
		// above 0 it rewrites the field, e.g. "N" with num 2 becomes "N3", then passes the new
		// text to checkNameFocus. It never submits anything.
		final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等")
                .setDetailsLabel("名字校验中")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
	
			RequestParams params = new RequestParams();
			params.addBodyParameter("name" , name);
			// Sends the current addPerson id; after an upload this is the id the server returned.
			params.addBodyParameter("id"  , models.addPerson.getId());
			params.addBodyParameter("isApply" , "1");
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/app/check_staff_name", params, 
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;
							Log.i("123", "json:"+json);
							JSONObject obj = JSON.parseObject(json);
							int result = obj.getInteger("result");
							hud.dismiss();
							// Any result other than 1 leaves the field as typed.
							if(result == 1){
								int number = obj.getInteger("num");
								num=number;
								if(num>0){
									et_person_name.setText(name+(num+1));
									checkNameFocus(et_person_name.getText().toString());
								}
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							hud.dismiss();
						}
					});
	    
	}
	
	//测试姓名是否重复
	public void checkNameFocus(String name) {
		// Asks check_name whether the exact name exists; true only shows a warning, false does
		// nothing, so this method reports and never changes data.
		final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等")
                .setDetailsLabel("名字校验中")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
	
			RequestParams params = new RequestParams();
			params.addBodyParameter("name" , name);
			params.addBodyParameter("id"  , models.addPerson.getId());
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/app/check_name", params, 
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							hud.dismiss();
							String json = responseInfo.result;
							Log.i("123", "json:"+json);
							Boolean result = JSON.parseObject(json).getBoolean("result");
							if(result == true){
								T.showShort(AddPersonActivity.this, "该名字已存在请重新填写");
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							hud.dismiss();
						}
					});
	    
	}
	
	
	
	
	//测试姓名是否重复
	public void checkStaffName(String name) {
		// Submit-path twin of checkStaffNameFocus: with a count of 0 it stores the fields into
		// addPerson and uploads at once; with a count above 0 it shows the count, suffixes the
		// name as count+1, and hands the new name to checkName, which uploads only if that name is
		// free.
		final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等")
                .setDetailsLabel("名字校验中")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
	
			RequestParams params = new RequestParams();
			params.addBodyParameter("name" , name);
			params.addBodyParameter("id"  , models.addPerson.getId());
			params.addBodyParameter("isApply" , "1");
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/app/check_staff_name", params, 
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;
							Log.i("123", "json:"+json);
							JSONObject obj = JSON.parseObject(json);
							int result = obj.getInteger("result");
							hud.dismiss();
							// If result is not 1, nothing is uploaded and no message appears.
							if(result == 1){
								int number = obj.getInteger("num");
								num=number;
								if(num>0){
									T.showLong(AddPersonActivity.this, "数据库已经有该名字共"+num+"个,请在名字后面加上数字方便识别");
									et_person_name.setText(name+(num+1));
									checkName(et_person_name.getText().toString());
								}else{
									// Status "0" and the referrer id from the stored STAFFID are
									// set on every submission.
									models.addPerson.setName(name);
									models.addPerson.setPhone(phone);
									models.addPerson.setIdCard(IdCard);//身份证号
									models.addPerson.setPosition(position);  //岗位
									models.addPerson.setPositionName(postionName);//岗位名称
									models.addPerson.setStatus("0");//状态
									models.addPerson.setReferId(PreferenceUtils.loadUser(AddPersonActivity.this, PreferenceUtils.STAFFID));//推荐人的id
									// fastjson serialises the whole addPerson bean, so fields set
									// elsewhere, such as id and signImg, go to the server too.
									String jsonString = JSON.toJSONString(models.addPerson);
									updateApplyStaff(jsonString);
								}
								
							
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							hud.dismiss();
						}
					});
	    
	}

	//测试姓名是否重复
	public void checkName(String name) {
		// Final name check on the submit path; the name stored on success is this parameter, which
		// shadows the field and holds the suffixed text, while phone, IdCard and position still
		// come from the fields set by checkNull.
		final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等")
                .setDetailsLabel("名字校验中")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
	
			RequestParams params = new RequestParams();
			params.addBodyParameter("name" , name);
			params.addBodyParameter("id"  , models.addPerson.getId());
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/app/check_name", params, 
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							hud.dismiss();
							String json = responseInfo.result;
							Log.i("123", "json:"+json);
							Boolean result = JSON.parseObject(json).getBoolean("result");
							// A taken name stops the submission here; the user must edit the name
							// and press next again.
							if(result == true){
								T.showShort(AddPersonActivity.this, "该名字已存在请重新填写");
							}else{
								
								models.addPerson.setName(name);
								models.addPerson.setPhone(phone);
								models.addPerson.setIdCard(IdCard);//身份证号
								models.addPerson.setPosition(position);  //岗位
								models.addPerson.setPositionName(postionName);//岗位名称
								models.addPerson.setStatus("0");//状态
								models.addPerson.setReferId(PreferenceUtils.loadUser(AddPersonActivity.this, PreferenceUtils.STAFFID));//推荐人的id
								String jsonString = JSON.toJSONString(models.addPerson);
								updateApplyStaff(jsonString);
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							hud.dismiss();
						}
					});
	    
	}
	
	
	//获取个人信息
	public void getUserInfo() {
		// Posts the stored STAFFID; a message containing the failure text shows a login-failure
		// toast, otherwise positionList is parsed and the radio buttons are relabelled from it.
		final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等")
                .setDetailsLabel("数据加载中")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("staffid",
				PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID)); // 用户id
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/fastCarApi/getPersonInfo", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						Log.i("123", "user_json:"+json);
						// An empty body or one containing an HTML tag is ignored apart from
						// closing the spinner.
						if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
							JSONObject obj = JSON.parseObject(json);
							if(obj.getString("message").contains("请求数据失败")){
								T.showShort(AddPersonActivity.this, "获取个人信息失败，登录失败");
								hud.dismiss();
							}else{
								JSONArray array = obj.getJSONArray("positionList");
								positionList = JSON.parseArray(array.toJSONString(), Position.class);
								if(positionList.size()>0){
									// The labels now follow server order, which the listener and
									// checkNull rely on when mapping buttons to list indexes.
									rb_position_fb.setText(positionList.get(0).getName());
									rb_position_fbf.setText(positionList.get(1).getName());
									rb_position_kh.setText(positionList.get(2).getName());
								}
								hud.dismiss();
							}
						} else {
							hud.dismiss();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hud.dismiss();
					}
				});
	
	}
	/**
	 * Selects the button whose label equals the saved positionName; a name matching neither of the
	 * first two falls to the third. With costStatus "1" the other two buttons are disabled,
	 * locking the position.
	 */
	public void showInfo() {
		
		et_person_name.setText(models.addPerson.getName());
		et_person_phone.setText(models.addPerson.getPhone());
		et_person_card.setText(models.addPerson.getIdCard());
		//costStatus为1时锁定其余岗位
		if(models.addPerson.getCostStatus().equals("1")){
			if(models.addPerson.getPositionName().equals(rb_position_fb.getText().toString())){
				rb_position_fb.setChecked(true);
				rb_position_fbf.setEnabled(false);
				rb_position_kh.setEnabled(false);
			}else if(models.addPerson.getPositionName().equals(rb_position_fbf.getText().toString())){
				rb_position_fbf.setChecked(true);
				rb_position_kh.setEnabled(false);
				rb_position_fb.setEnabled(false);
			}else{
				rb_position_kh.setChecked(true);
				rb_position_fbf.setEnabled(false);
				rb_position_fb.setEnabled(false);
			}
		}else{
			if(models.addPerson.getPositionName().equals(rb_position_fb.getText().toString())){
				rb_position_fb.setChecked(true);
			}else if(models.addPerson.getPositionName().equals(rb_position_fbf.getText().toString())){
				rb_position_fbf.setChecked(true);
			}else{
				rb_position_kh.setChecked(true);
			}
		}
	}
	
	/**
	 * Returns true when submission must stop, so callers proceed on false. Besides validating, it
	 * captures name, phone, IdCard, position and postionName for the later callbacks. Every check
	 * runs even after one fails, so several toasts can be shown in one call.
	 */
	public boolean checkNull() {
		boolean flag = false;
		name = et_person_name.getText().toString();
		phone = et_person_phone.getText().toString();
		IdCard = et_person_card.getText().toString();
		// Without positionList no position id can be resolved, so the call stops here.
		if (positionList == null) {
			T.showShort(this, "请输入增员岗位");
			return true;
		}
		if(rg_position.getCheckedRadioButtonId() == R.id.rb_position_fb){
			position = positionList.get(0).getId();
			postionName = positionList.get(0).getName();
		}else if(rg_position.getCheckedRadioButtonId() == R.id.rb_position_fbf){
			position = positionList.get(1).getId();
			postionName = positionList.get(1).getName();
		}else{
			position = positionList.get(2).getId();
			postionName = positionList.get(2).getName();
		}
		if (TextUtils.isEmpty(position)) {
			flag = true;
			T.showShort(this, "请输入增员岗位");
		}
		if (TextUtils.isEmpty(IdCard)) {
			flag = true;
			T.showShort(this, "请输入增员身份证号");
		} else {
			// Upper-case X becomes lower-case before validation, and the lower-case form is what
			// gets uploaded.
			if(IdCard.contains("X")){
				IdCard = IdCard.replace("X", "x");		
			}		
			// Identity.IDCardValidate signals an error by returning non-empty text.
			if(!TextUtils.isEmpty(Identity.IDCardValidate(IdCard))){
				flag = true;
				T.showShort(this, "身份证号格式输入有误");
			}
		}
		if (TextUtils.isEmpty(phone)) {
			flag = true;
			T.showShort(this, "请输入增员手机号");
		} else {			
			if(!Utils.isMobileNO(phone)){		
				flag = true;
				T.showShort(this, "手机号格式输入有误");
			}
		}
		
		if (TextUtils.isEmpty(name)) {
			flag = true;
			T.showShort(this, "请输入增员姓名");
		} else {
			// Any character that Utils.stringFilter removes makes the name differ from its
			// filtered form and fails the check.
			if(!name.equals(Utils.stringFilter(name))){
				flag = true;
				T.showShort(this, "增员姓名只能输入中文跟数字");
			}
		}
		if(PreferenceUtils.loadUser(AddPersonActivity.this, PreferenceUtils.POSITION).equals("督训长")){
			if(!rb_position_fbf.isChecked() && rb_position_kh.isChecked()){
			}
		}
		return flag;
	}

	public void btnClick(View view) {
		finish();
	}

	public void MainFinish() {
		finish();
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the next button is handled; on valid input the name just read by checkNull starts
		// the duplicate check.
		case R.id.btn_next:
			
			if (!checkNull()) {
				checkStaffName(name);
				
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * 上传数据
	 */
	public void updateApplyStaff(String jsonString) {
		// Tests connectivity first; with no network it closes the spinner and shows the no-network
		// dialog without sending.
		final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等")
                .setDetailsLabel("数据上传中")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
		if (NetWorkUtils.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			// The whole serialised addPerson is sent as one "data" parameter.
			params.addBodyParameter("data" , jsonString);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/app/updateAppIdStaff", params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json = responseInfo.result;
					Log.i("123", "更新json:"+json);
					
					if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
						JSONObject obj = JSON.parseObject(json);
						int result = obj.getInteger("result");
						String message = obj.getString("message");
						if(result == 1){
							// The server's id from "sa" is stored so later name checks and screens
							// refer to this record.
							String id = obj.getJSONObject("sa").getString("id");
							models.addPerson.setId(id);
							//修改已有信息
							if(models.isUpdate){
								//未签字则进入代理合同页面
								if(TextUtils.isEmpty(models.addPerson.getSignImg())){
									Intent intent = new Intent(AddPersonActivity.this,AgencyContractActivity.class);
									startActivity(intent);
								}else{
									Intent intent = new Intent(AddPersonActivity.this,UploadProveActivity.class);
									startActivity(intent);
								}
							}else{
								Intent intent = new Intent(AddPersonActivity.this,AgencyContractActivity.class);
								startActivity(intent);
							}
						}else{
							// On result other than 1 the server's message is shown and no screen
							// is opened.
							T.showShort(AddPersonActivity.this, message);
						}
						hud.dismiss();
					} else {
						hud.dismiss();
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					// Transport failures show a timeout message; the record stays in addPerson, so
					// pressing next again resubmits it.
					T.showShort(AddPersonActivity.this, "申请超时，请稍后重试");
					hud.dismiss();
				}
			});
		} else {
			hud.dismiss();
			NetWorkUtils.noNetDialog(this);
		}
	}
	
}
