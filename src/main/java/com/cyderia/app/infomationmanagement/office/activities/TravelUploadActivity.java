/*
 * Collects the supporting documents and contact phone for a travel order, then submits them either
 * as a new order or as an update to an existing one. Each upload row opens its own sub-activity
 * for a result. The flag that comes back is stored in a resultN field, and a value of "1" switches
 * that row to its success icon and text. At start-up, any document field already present in
 * models.travelData also marks its row as done. The next button first runs checkNull, then calls
 * updateTravelOrder when models.isUpdates is set and saveTravelOrder otherwise. Both requests post
 * the travelData fields plus the typed phone, and on a server result of 1 they open
 * TravelOrderActivity and close this screen.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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

/**
 * Acts as the click listener for every row and for the next button, so all taps set up in initData
 * end up in the single switch in onClick.
 */
public class TravelUploadActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.linear_card)
    private LinearLayout linear_card;  //身份证
    @ViewInject(R.id.linear_bank)
    private LinearLayout linear_bank;
    @ViewInject(R.id.linear_sign)
    private LinearLayout linear_sign;
    @ViewInject(R.id.linear_last)
    private LinearLayout linear_last;
    @ViewInject(R.id.linear_gurantor)
    private LinearLayout linear_gurantor;
    /**
     * Bank-card row; its click opens TravelBusinessFirstActivity under REQUEST_CODE_07, and its
     * state is tracked by result7.
     */
    @ViewInject(R.id.linear_yinghanka)
    private LinearLayout linear_yinghanka;

    @ViewInject(R.id.et_person_name)
    private EditText et_person_name;
    @ViewInject(R.id.et_person_phone)
    private EditText et_person_phone;
    @ViewInject(R.id.iv_btn_next)
    private ImageView btn_next;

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
    
    /**
     * Progress-line image that showInfo switches between the six-step and five-step drawables,
     * depending on whether the guarantor row is shown.
     */
    @ViewInject(R.id.iv_half_line)
    private ImageView iv_half_line;

    /**
     * Instance obtained from Models.getInstance(); its travelData supplies every document field
     * sent to the server, and its isUpdates flag decides between update and save.
     */
    private Models models;
    private HttpUtils httpUtils;

    /**
     * Each flag stays "" until its document is known to be present; checkNull requires result1,
     * result2, result3 and result5 to be non-empty, while result6 and result7 are not checked
     * there.
     */
    private String result1 = ""; // 身份证图片 1表示已上传
    private String result2 = "";// 驾驶证图片 1表示已上传
    private String result3 = "";// 申请书图片 1表示已上传
    private String result5 = "";// 最后一张图片 1表示已上传
    private String result6 = "";// 担保人材料 1表示已上传
    private String result7 = "";// 银行卡 1表示已上传

    /**
     * Filled by checkNull from the name field and used only for its empty check; neither request
     * sends it.
     */
    private String name = "";
    private String phone = "";


    /**
     * onActivityResult compares the returned requestCode against these to pick which flag and row
     * to update; the numbering skips 4, as do the resultN fields and the view ids.
     */
    private static final int REQUEST_CODE_01 = 0x01;
    private static final int REQUEST_CODE_02 = 0x02;
    private static final int REQUEST_CODE_03 = 0x03;
    private static final int REQUEST_CODE_05 = 0x05;
    private static final int REQUEST_CODE_06 = 0x06;
    private static final int REQUEST_CODE_07 = 0x07;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_upload_prove);
        // Must run after setContentView so the @ViewInject fields can find their views, and before
        // initData, which uses those fields straight away.
        ViewUtils.inject(this);
        initData();
    }

    public void initData(){
        tv_title.setText("上传证明");
        models = Models.getInstance();
        httpUtils = new HttpUtils();
        btn_next.setOnClickListener(this);
        linear_card.setOnClickListener(this);
        linear_bank.setOnClickListener(this);
        linear_sign.setOnClickListener(this);
        linear_last.setOnClickListener(this);
        linear_gurantor.setOnClickListener(this);
        linear_yinghanka.setOnClickListener(this);
        
        // The guarantor row starts hidden; only showInfo can make it visible, and only when
        // editing an order whose guarantorFlag is "1".
        linear_gurantor.setVisibility(View.GONE);
        
        if(models.isUpdates){
            showInfo();
        }
        
        // Runs for both new and edited orders, so any document already held in models.travelData
        // shows as uploaded even when isUpdates is false.
        showGreen();
    }

    /**
     * Pre-fills only the phone field from the stored order, and picks the progress line and
     * guarantor row visibility from guarantorFlag; the name field is left empty, so the user must
     * type it before checkNull will pass.
     */
    public void showInfo(){
        // 个人信息
        et_person_phone.setText(models.travelData.getPhone());

    	  // Calling equals on the literal sends a null flag to the else branch, which hides the
    	  // guarantor row.
    	  if("1".equals(models.travelData.getGuarantorFlag())){
              iv_half_line.setImageResource(R.drawable.icon_upload_line_six);
              // 显示
              linear_gurantor.setVisibility(View.VISIBLE);
          }else{
        	  iv_half_line.setImageResource(R.drawable.icon_upload_line_five);
              linear_gurantor.setVisibility(View.GONE);
          }
    	
    }
    
    /**
     * Marks a row done when any one of its fields in travelData is non-empty; for example, a
     * stored getCardPositive with an empty getCardReverse still sets result1 to "1" and turns the
     * identity-card row green.
     */
    public void showGreen(){
        // 身份证
        if(!TextUtils.isEmpty(models.travelData.getCardPositive()) || !TextUtils.isEmpty(models.travelData.getCardReverse()) ){
            result1 = "1";
            if(result1.equals("1")){
                iv_shangchuan_logo_01.setImageResource(R.drawable.icon_check_green_pressed);
                tv_shangchuan_desc_01.setText("上传成功");
                tv_shangchuan_desc_01.setTextColor(Color.parseColor("#23bca3"));
            }
        }
        // 驾驶证
        if(!TextUtils.isEmpty(models.travelData.getLicensePositive()) || !TextUtils.isEmpty(models.travelData.getLicenseReverse()) ){
            result2 = "1";
            if(result2.equals("1")){
                iv_shangchuan_logo_02.setImageResource(R.drawable.icon_check_green_pressed);
                tv_shangchuan_desc_02.setText("上传成功");
                tv_shangchuan_desc_02.setTextColor(Color.parseColor("#23bca3"));
            }
        }
        // 申请书
        if(! TextUtils.isEmpty(models.travelData.getApplicationForm())){
            result3 = "1";
            if(result3.equals("1")){
                iv_shangchuan_logo_03.setImageResource(R.drawable.icon_check_green_pressed);
                tv_shangchuan_desc_03.setText("上传成功");
                tv_shangchuan_desc_03.setTextColor(Color.parseColor("#23bca3"));
            }
        }
        // 最后一张图片
        if(!TextUtils.isEmpty(models.travelData.getApplyReport())){
            result5 = "1";
            if(result5.equals("1")){
                iv_shangchuan_logo_05.setImageResource(R.drawable.icon_check_green_pressed);
                tv_shangchuan_desc_05.setText("上传成功");
                tv_shangchuan_desc_05.setTextColor(Color.parseColor("#23bca3"));
            }
        }
      //担保人材料
        if(!TextUtils.isEmpty(models.travelData.getGuarantorPositive()) || !TextUtils.isEmpty(models.travelData.getGuarantorReverse())
        		|| !TextUtils.isEmpty(models.travelData.getGuarantorHome()) || !TextUtils.isEmpty(models.travelData.getGuarantorPage())
        		|| !TextUtils.isEmpty(models.travelData.getGuarantorProperty()) || !TextUtils.isEmpty(models.travelData.getGuaranteeReport())){
        	result6 = "1";
            if(result6.equals("1")){
                iv_shangchuan_logo_06.setImageResource(R.drawable.icon_check_green_pressed);
                tv_shangchuan_desc_06.setText("上传成功");
                tv_shangchuan_desc_06.setTextColor(Color.parseColor("#23bca3"));
            }
        }
      //银行卡
        if(! TextUtils.isEmpty(models.travelData.getBankCard())){
            result7 = "1";
            if(result7.equals("1")){
                iv_shangchuan_logo_07.setImageResource(R.drawable.icon_check_green_pressed);
                tv_shangchuan_desc_07.setText("上传成功");
                tv_shangchuan_desc_07.setTextColor(Color.parseColor("#23bca3"));
            }
        }
    }
    

    /**
     * Evaluates every condition instead of stopping at the first failure, so one tap can trigger
     * up to three T.showShort messages; it returns true only when the four required flags, the
     * name and the phone are all non-empty.
     */
    public boolean checkNull(){
        boolean resultFlag = true;

        // Refreshes the name and phone fields from the inputs on each call, so the later request
        // uses what is typed at tap time.
        name = et_person_name.getText().toString();
        phone = et_person_phone.getText().toString();

        if(TextUtils.isEmpty(result1) || TextUtils.isEmpty(result2) || TextUtils.isEmpty(result3) || TextUtils.isEmpty(result5)){
            T.showShort(this, "请完善上传资料");
            resultFlag = false;
        }
        if(TextUtils.isEmpty(name)){
            T.showShort(this, "租赁人姓名不能为空");
            resultFlag = false;
        }
        if(TextUtils.isEmpty(phone)){
            T.showShort(this, "租赁人手机号不能为空");
            resultFlag = false;
        }
        return resultFlag;
    }

    /**
     * Builds a new-order request with no id; from the guarantor material it sends only
     * guaranteeReport, whatever guarantorFlag holds.
     */
    public void saveTravelOrder(){

    	// Re-read here because the user may have edited the phone field after it was pre-filled.
    	phone = et_person_phone.getText().toString();
    	
        RequestParams params = new RequestParams();
        // The work number comes from the stored user preferences rather than from travelData.
        params.addBodyParameter("workNum", PreferenceUtils.loadUser(this, PreferenceUtils.WORKNUM));
        params.addBodyParameter("travelType", models.travelData.getTravelType()); 
        params.addBodyParameter("travelWay", models.travelData.getTravelWay());
        params.addBodyParameter("carId", models.travelData.getCarId());
        params.addBodyParameter("packageId", models.travelData.getPackageId()); // 套餐ID
        params.addBodyParameter("phone",phone);  // 租联系人电话
        params.addBodyParameter("cardPositive", models.travelData.getCardPositive());
        params.addBodyParameter("cardReverse", models.travelData.getCardReverse());
        params.addBodyParameter("licensePositive", models.travelData.getLicensePositive());
        params.addBodyParameter("licenseReverse", models.travelData.getLicenseReverse());
        params.addBodyParameter("applicationForm", models.travelData.getApplicationForm());
        params.addBodyParameter("applyReport", models.travelData.getApplyReport());
        params.addBodyParameter("guaranteeReport", models.travelData.getGuaranteeReport());
        params.addBodyParameter("bankCard", models.travelData.getBankCard());
        
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/travel/saveOrder", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("123","保存出行订单："+result);

                // An empty body or one containing "<html" is treated as a server error page and
                // never reaches the JSON parser; any other body is expected to be a JSON object
                // with an integer "result".
                if(!TextUtils.isEmpty(result) && !result.contains("<html")){
                    JSONObject jsonObject = JSON.parseObject(result);
                    // Only a result of 1 counts as success; any other value, such as 0, shows the
                    // failure message and keeps the user on this screen.
                    if(jsonObject.getInteger("result") == 1) {
                        T.showShort(TravelUploadActivity.this, "申请成功");
                        // 跳转到出行订单界面
                        Intent intent = new Intent(TravelUploadActivity.this,TravelOrderActivity.class);
                        startActivity(intent);
                        // Finishing here removes the upload screen, so pressing back from the
                        // order list does not return to it.
                        finish();
                    }else{
                        T.showShort(TravelUploadActivity.this, "申请失败");
                    }
                }else{
                    T.showShort(TravelUploadActivity.this, "服务器系统错误!");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * Sends the same fields as saveTravelOrder plus the order id, and adds the individual
     * guarantor fields and guaranteePhone only when guarantorFlag is "1".
     */
    public void updateTravelOrder(){

    	phone = et_person_phone.getText().toString();  // 租联系人手机号
    	
        RequestParams params = new RequestParams();
        // Appending "" turns the id into the String that addBodyParameter takes; an id of 42 is
        // sent as "42".
        params.addBodyParameter("id", models.travelData.getId() + "");
        params.addBodyParameter("workNum", PreferenceUtils.loadUser(this, PreferenceUtils.WORKNUM));
        params.addBodyParameter("travelType", models.travelData.getTravelType());
        params.addBodyParameter("travelWay", models.travelData.getTravelWay());
        params.addBodyParameter("carId", models.travelData.getCarId());
        params.addBodyParameter("packageId", models.travelData.getPackageId()); // 套餐ID
        params.addBodyParameter("phone",phone);  // 租联系人电话
        params.addBodyParameter("cardPositive", models.travelData.getCardPositive());
        params.addBodyParameter("cardReverse", models.travelData.getCardReverse());
        params.addBodyParameter("licensePositive", models.travelData.getLicensePositive());
        params.addBodyParameter("licenseReverse", models.travelData.getLicenseReverse());
        params.addBodyParameter("applicationForm", models.travelData.getApplicationForm());
        params.addBodyParameter("applyReport", models.travelData.getApplyReport());
        // 担保人材料
        params.addBodyParameter("guaranteeReport", models.travelData.getGuaranteeReport());
        params.addBodyParameter("bankCard", models.travelData.getBankCard());
        
        // Checking isEmpty first means a null flag skips the block instead of reaching equals.
        if(!TextUtils.isEmpty(models.travelData.getGuarantorFlag()) && models.travelData.getGuarantorFlag().equals("1")){
            params.addBodyParameter("guarantorPositive", models.travelData.getGuarantorPositive());
            params.addBodyParameter("guarantorReverse", models.travelData.getGuarantorReverse());
            params.addBodyParameter("guarantorHome", models.travelData.getGuarantorHome());
            params.addBodyParameter("guarantorPage", models.travelData.getGuarantorPage());
            params.addBodyParameter("guarantorProperty", models.travelData.getGuarantorProperty());
            params.addBodyParameter("guaranteePhone", models.travelData.getGuaranteePhone());
        }
        
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/travel/updateOrder", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("123","修改出行订单："+result);

                if(!TextUtils.isEmpty(result) && !result.contains("<html")){
                    JSONObject jsonObject = JSON.parseObject(result);
                    if(jsonObject.getInteger("result") == 1) {
                        T.showShort(TravelUploadActivity.this, "申请成功");
                        // 跳转到出行订单界面
                        Intent intent = new Intent(TravelUploadActivity.this,TravelOrderActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        T.showShort(TravelUploadActivity.this, "申请失败");
                    }
                }else{
                    T.showShort(TravelUploadActivity.this, "服务器系统错误!");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * Closes the screen without saving; the single View parameter matches the signature Android
     * requires for handlers named in a layout's onClick attribute.
     */
    public void btnClick(View view){
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // Each upload case passes that row's current flag to its sub-activity under the extra key
        // "result", and the matching REQUEST_CODE routes the reply back in onActivityResult.
        switch (v.getId()){
            case R.id.linear_card:
                Intent intent = new Intent(TravelUploadActivity.this,TravelUploadOneActivity.class);
                intent.putExtra("result",result1);
                startActivityForResult(intent,REQUEST_CODE_01);
                break;
            case R.id.linear_bank:
                Intent intent2 = new Intent(TravelUploadActivity.this,TravelUploadTwoActivity.class);
                intent2.putExtra("result", result2);
                startActivityForResult(intent2,REQUEST_CODE_02);
                break;
            case R.id.linear_sign:
                Intent intent3 = new Intent(TravelUploadActivity.this,TravelUploadThreeActivity.class);
                intent3.putExtra("result", result3);
                startActivityForResult(intent3,REQUEST_CODE_03);
                break;
              //银行卡
          case R.id.linear_yinghanka:
        	  Intent intentyinghanka = new Intent(TravelUploadActivity.this, TravelBusinessFirstActivity.class);
	   	      // TravelBusinessFirstActivity receives type 12 along with the bank-card flag.
	   	      intentyinghanka.putExtra("type", 12);
	   	      intentyinghanka.putExtra("result", result7);
	   	      startActivityForResult(intentyinghanka, REQUEST_CODE_07);
              break;
          //担保人
          case R.id.linear_gurantor:
          	  Intent intentguarantor = new Intent(TravelUploadActivity.this, TravelGuarantorUploadActivity.class);
  	   	      intentguarantor.putExtra("result", result6);
  	   	      startActivityForResult(intentguarantor, REQUEST_CODE_06);
                break;
            case R.id.linear_last:
                Intent intent4 = new Intent(TravelUploadActivity.this,TravelUploadLastActivity.class);
                intent4.putExtra("result", result5);
                startActivityForResult(intent4,REQUEST_CODE_05);
                break;
            case R.id.iv_btn_next:
                    // When validation fails nothing is sent; checkNull has already reported why.
                    if(!checkNull()){
                        break;
                    }
                    // isUpdates alone picks the endpoint, so an edited order goes through
                    // updateTravelOrder and carries its id.
                    if(models.isUpdates){
                        updateTravelOrder();
                    }else{
                        saveTravelOrder();
                    }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled, so a cancelled sub-activity leaves both the flag and
        // the row unchanged. Any non-empty returned value is stored, and that is enough for
        // checkNull, but only "1" changes how the row looks.
        if(resultCode == RESULT_OK){
            if(requestCode == REQUEST_CODE_01){
                // Each branch reads its flag from an extra key that the launched activity must
                // set; here the identity-card screen must return "result1".
                result1 = data.getStringExtra("result1");
                if(result1.equals("1")){
                    iv_shangchuan_logo_01.setImageResource(R.drawable.icon_check_green_pressed);
                    tv_shangchuan_desc_01.setText("上传成功");
                    tv_shangchuan_desc_01.setTextColor(Color.parseColor("#23bca3"));
                }
            }else if(requestCode == REQUEST_CODE_02){
                result2 = data.getStringExtra("result2");
                if(result2.equals("1")){
                    iv_shangchuan_logo_02.setImageResource(R.drawable.icon_check_green_pressed);
                    tv_shangchuan_desc_02.setText("上传成功");
                    tv_shangchuan_desc_02.setTextColor(Color.parseColor("#23bca3"));
                }
            }else if(requestCode == REQUEST_CODE_03){
                result3 = data.getStringExtra("result3");
                if(result3.equals("1")){
                    iv_shangchuan_logo_03.setImageResource(R.drawable.icon_check_green_pressed);
                    tv_shangchuan_desc_03.setText("上传成功");
                    tv_shangchuan_desc_03.setTextColor(Color.parseColor("#23bca3"));
                }
            }else if(requestCode == REQUEST_CODE_05){
                // The last-document row reads its flag from the extra "result7", the same key the
                // bank-card branch uses; the request code keeps the two apart.
                result5 = data.getStringExtra("result7");
                if(result5.equals("1")){
                    iv_shangchuan_logo_05.setImageResource(R.drawable.icon_check_green_pressed);
                    tv_shangchuan_desc_05.setText("上传成功");
                    tv_shangchuan_desc_05.setTextColor(Color.parseColor("#23bca3"));
                }
            }else if(requestCode == REQUEST_CODE_06){
            	// The guarantor screen must return its flag under the extra "result8".
            	result6 = data.getStringExtra("result8");
                if(result6.equals("1")){
                    iv_shangchuan_logo_06.setImageResource(R.drawable.icon_check_green_pressed);
                    tv_shangchuan_desc_06.setText("上传成功");
                    tv_shangchuan_desc_06.setTextColor(Color.parseColor("#23bca3"));
                }
            }else if(requestCode == REQUEST_CODE_07){
            	// The bank-card reply is read from "result7" and stored in result7; a value of "1"
            	// turns the bank-card row to its success icon and text.
            	result7 = data.getStringExtra("result7");
                if(result7.equals("1")){
                    iv_shangchuan_logo_07.setImageResource(R.drawable.icon_check_green_pressed);
                    tv_shangchuan_desc_07.setText("上传成功");
                    tv_shangchuan_desc_07.setTextColor(Color.parseColor("#23bca3"));
                }
            }
        }
    }
}
