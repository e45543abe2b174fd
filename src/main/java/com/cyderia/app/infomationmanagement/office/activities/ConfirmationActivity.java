/*
 * Shows a read-only summary of the staff applicant held in the Models object, with text details
 * and uploaded document images, and lets the user pick one of three payment options before
 * submitting. onCreate injects the views. initData then wires the click and checkbox listeners and
 * calls showData, which fills the views and, when models.isUpdate is set, preselects options from
 * the saved record. In onClick, the sure button does one of three things: it submits the applicant
 * JSON at once when costStatus is "1", opens UploadProveFourActivity for the photo option, or
 * calls getType to fetch payment details and open PayWebViewActivity. getType can itself submit
 * through addApplyStaff when the server replies that the fee is already paid, and tapping any
 * document image opens ZoomImageActivity with that image's path.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyderia.app.infomationmanagement.office.bean.AddPerson;
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.utils.ImageLoaderUtils;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Implements View.OnClickListener so the document images and the sure button share the single
 * onClick dispatcher below, keyed by view id.
 */
public class ConfirmationActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_detail_position)
    private TextView tv_detail_position;//人员信息
    @ViewInject(R.id.tv_detail_name)
    private TextView tv_detail_name;//人员信息
    @ViewInject(R.id.tv_detail_phone)
    private TextView tv_detail_phone;//人员信息
    @ViewInject(R.id.tv_detail_card)
    private TextView tv_detail_card;//人员信息
    @ViewInject(R.id.tv_detail_date)
    private TextView tv_detail_date;//人员信息
    @ViewInject(R.id.btn_sure)
    private Button btn_sure;
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    /**
     * The three checkboxes act as a single-choice group: their listeners in initData clear the
     * other two whenever one becomes checked.
     */
    @ViewInject(R.id.checkbox_photo)
    private CheckBox checkbox_photo;
    @ViewInject(R.id.checkbox_alipay)
    private CheckBox checkbox_alipay;
    @ViewInject(R.id.checkbox_wechat)
    private CheckBox checkbox_wechat;
    /**
     * Thumbnails of the uploaded documents; showData loads each from the server base address plus
     * the path stored in addPerson, and onClick opens the same path full size.
     */
    @ViewInject(R.id.iv_card_zm)
    private ImageView iv_card_zm;
    @ViewInject(R.id.iv_card_fm)
    private ImageView iv_card_fm;
    @ViewInject(R.id.iv_card_hy)
    private ImageView iv_card_hy;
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
    @ViewInject(R.id.iv_surebook_info)
    private ImageView iv_surebook_info;
    @ViewInject(R.id.iv_bank_info)
    private ImageView iv_bank_info;
    /**
     * Section containers whose visibility showData switches depending on which documents exist, on
     * the position name and on the payment status.
     */
    @ViewInject(R.id.linear_bank_info)
    private LinearLayout linear_bank_info;
    @ViewInject(R.id.linear_driverandmarray)
    private LinearLayout linear_driverandmarray;
    @ViewInject(R.id.linear_driver_marry)
    private LinearLayout linear_driver_marry;
    @ViewInject(R.id.linear_payType)
    private LinearLayout linear_payType;
    @ViewInject(R.id.linear_three)
    private LinearLayout linear_three;
    @ViewInject(R.id.linear_driving)
    private LinearLayout linear_driving;
    /**
     * Refers to the same object as models.addPerson once showData has run, so changes made through
     * either reference are seen by the other; onClick and getType read costStatus from this field.
     */
    private AddPerson addPerson;//实体Bean
    /**
     * Holds the applicant (addPerson), the isUpdate flag that marks editing an existing record,
     * and payType, which onClick sets to 1 for the alipay box and 2 for the wechat box.
     */
    private Models models;
    private HttpUtils httpUtils;
    private ImageLoader imageLoader;
    /**
     * Order number handed to PayWebViewActivity; getType sets it to the part after the first "@"
     * of the stored payment string.
     */
    private String txrid=null;
    /**
     * Payment code sent to getThreePay: "A01" after the alipay box is checked, "W01" after the
     * wechat box. It stays null until one of them is checked and keeps its last value when that
     * box is unchecked or the photo box is chosen.
     */
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_detail);
        // Must run after setContentView and before initData, since injection finds the ids in the
        // inflated layout and initData uses the fields at once.
        ViewUtils.inject(this);
        initData();
    }

    /**
     * initData初始化
     */
    public void initData() {
        tv_title.setText("确认界面");//设置titleBar标题
        httpUtils = new HttpUtils();
        models = Models.getInstance();
        imageLoader = ImageLoaderUtils.getInstance(this);
        getIntent();
        iv_card_fm.setOnClickListener(this);
        iv_card_hy.setOnClickListener(this);
        iv_card_zm.setOnClickListener(this);
        iv_surebook_info.setOnClickListener(this);
        iv_bank_info.setOnClickListener(this);
        iv_driver_fm.setOnClickListener(this);
        iv_driver_zm.setOnClickListener(this);
        iv_drivering_fm.setOnClickListener(this);
        iv_drivering_zm.setOnClickListener(this);
        iv_marry.setOnClickListener(this);
        // btn_sure and the ten image views all route to onClick; images that showData sets to GONE
        // are not shown and so cannot be tapped.
        btn_sure.setOnClickListener(this);
        //判断点击哪个支付方式
        checkbox_alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(checkbox_alipay.isChecked()){
                    type="A01";
                    checkbox_wechat.setChecked(false);
                    checkbox_photo.setChecked(false);
                    // The label "确定支付" marks that pressing the button starts a payment; choosing
                    // the photo option resets it to "确定".
                    btn_sure.setText("确定支付");
                }
            }
        });
        checkbox_photo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(checkbox_photo.isChecked()){
                    checkbox_alipay.setChecked(false);
                    checkbox_wechat.setChecked(false);
                   btn_sure.setText("确定");
                }

            }
        });
        checkbox_wechat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(checkbox_wechat.isChecked()){
                    type="W01";
                    checkbox_alipay.setChecked(false);
                    checkbox_photo.setChecked(false);
                    btn_sure.setText("确定支付");
                }
            }
        });
        // Called last so the checkbox listeners are already registered when showData checks boxes
        // for an existing record, letting type and the button label follow.
        showData();//显示图片  显示基本信息
    }

    /**
     * 显示图片  显示基本信息
     */
    public void showData() {
        // Reads the applicant that was stored in models before this screen opened; everything
        // below assumes it is not null.
        addPerson = models.addPerson;
        tv_detail_name.setText(addPerson.getName());
        tv_detail_position.setText(addPerson.getPositionName());
        tv_detail_phone.setText(addPerson.getPhone());
        tv_detail_card.setText(addPerson.getIdCard());
        tv_detail_date.setText(addPerson.getApplyTime());
        // Image fields hold paths relative to the server, so each is prefixed with the base
        // address before loading.
        imageLoader.displayImage("http://app.example" + addPerson.getIdcardFontImg(), iv_card_zm);
        imageLoader.displayImage("http://app.example" + addPerson.getIdcardBackImg(), iv_card_fm);
        imageLoader.displayImage("http://app.example" + addPerson.getIdcardAll(), iv_card_hy);
        imageLoader.displayImage("http://app.example" + addPerson.getSureBookImg(), iv_surebook_info);
        // The bank salary image is optional: with no path the whole bank section is hidden instead
        // of loading it.
        if (!TextUtils.isEmpty(addPerson.getSalaryBankImg())) {
            imageLoader.displayImage("http://app.example" + addPerson.getSalaryBankImg(), iv_bank_info);
        }else{
            linear_bank_info.setVisibility(View.GONE);
        }
        //如果有一个图片有值则整个大布局显示
        if(TextUtils.isEmpty(addPerson.getBackDriverLicense())&&TextUtils.isEmpty(addPerson.getBackDrivingLicense())
                &&TextUtils.isEmpty(addPerson.getFontDriverLicense())&&
                TextUtils.isEmpty(addPerson.getFontDrivingLicense())
                && TextUtils.isEmpty(addPerson.getMarriageCertificate())){
            linear_driverandmarray.setVisibility(View.GONE);

        }
        // Example: with only getBackDrivingLicense set, the outer section and linear_driving are
        // shown, and below only iv_drivering_fm stays visible while the other four images are set
        // GONE.
        if(!TextUtils.isEmpty(addPerson.getBackDrivingLicense())){
            linear_driverandmarray.setVisibility(View.VISIBLE);
            linear_driving.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(addPerson.getBackDriverLicense())) {
            linear_driverandmarray.setVisibility(View.VISIBLE);
            linear_driver_marry.setVisibility(View.VISIBLE);
        }
        //判断图片是否为空 为空的话就隐藏掉
        if(TextUtils.isEmpty(addPerson.getBackDriverLicense())){
            iv_driver_fm.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(addPerson.getFontDriverLicense())){
            iv_driver_zm.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(addPerson.getMarriageCertificate())){
            iv_marry.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(addPerson.getBackDrivingLicense())){
            iv_drivering_fm.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(addPerson.getFontDrivingLicense())){
            iv_drivering_zm.setVisibility(View.GONE);
        }
        // These loads run for every image, hidden or not; only visibility depends on the checks
        // above.
        imageLoader.displayImage("http://app.example" + addPerson.getBackDriverLicense(), iv_driver_fm);
        imageLoader.displayImage("http://app.example" + addPerson.getFontDriverLicense(), iv_driver_zm);
        imageLoader.displayImage("http://app.example" + addPerson.getMarriageCertificate(), iv_marry);
        imageLoader.displayImage("http://app.example" + addPerson.getBackDrivingLicense(), iv_drivering_fm);
        imageLoader.displayImage("http://app.example" + addPerson.getFontDrivingLicense(), iv_drivering_zm);
        //走申请流程  不需要自动选择选项框
        if (models.isUpdate) {
            if (!TextUtils.isEmpty(addPerson.getDepositTicket())||(!TextUtils.isEmpty(addPerson.getBankcardImg()))) {
                checkbox_photo.setChecked(true);
            }
            if(!TextUtils.isEmpty(addPerson.getTradeInfo())){
                // The part after the last "@" of tradeInfo decides the method: for "abc@W01" it is
                // "W01", which contains "W", so the wechat box is checked. Any other tail checks
                // the alipay box.
                if(addPerson.getTradeInfo().substring((addPerson.getTradeInfo().lastIndexOf("@")+1),addPerson.getTradeInfo().length()).contains("W")){
                    checkbox_wechat.setChecked(true);
                }else {
                    checkbox_alipay.setChecked(true);
                }
            }
            // When editing, the license and marriage section is kept only for the position "分部经理";
            // for any other position it is hidden even if images exist.
            if (!addPerson.getPositionName().equals("分部经理")) {
                linear_driverandmarray.setVisibility(View.GONE);
            }
            // costStatus "1" is the value getType stores when the server replies "已支付". It hides
            // the payment choices and relabels the button, and onClick then submits directly.
            if(addPerson.getCostStatus().equals("1")){
                linear_payType.setVisibility(View.GONE);
                btn_sure.setText("确定");
            }
             // A deposit ticket on record hides linear_three.
             if(!TextUtils.isEmpty(addPerson.getDepositTicket())){
                linear_three.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 发起申请人员申请
     *
     * @param jsonString
     */
    public void addApplyStaff(String jsonString) {
        /**
         *进度条提示框
         */
        final KProgressHUD hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等").setDetailsLabel("数据上传中").setCancellable(false).setAnimationSpeed(2).
                        setDimAmount(0.5f).show();
        // The progress dialog is shown before the network check and is dismissed on every exit: no
        // network, request failure, or the success callback.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            // The whole applicant record travels as one JSON string in the "data" form field.
            params.addBodyParameter("data", jsonString);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/mstps/app/updateAppIdStaff", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "json:" + json);
                    // Empty bodies and replies containing "<html" are not parsed as JSON; for them
                    // only the isShowing check below dismisses the dialog.
                    if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                        JSONObject obj = JSON.parseObject(json);
                        int result = obj.getInteger("result");
                        String message = obj.getString("message");
                        //回到界面
                        if (result == 1) {
                            Intent intent = new Intent(ConfirmationActivity.this, AddPersonListActivity.class);
                            startActivity(intent);
                        } else {
                            T.showShort(ConfirmationActivity.this, message);
                            // A reply containing "申请人已在申请中" is shown as a toast, then also leads
                            // to the list and closes this screen.
                            if(message.contains("申请人已在申请中")){
                                Intent intent=new Intent(ConfirmationActivity.this,AddPersonListActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        hud.dismiss();
                    }
                    // Dismisses the dialog for the branch that skipped parsing; after the inner
                    // dismiss it finds the dialog gone and does nothing.
                    if (hud.isShowing()) {
                        hud.dismiss();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                   T.showShort(ConfirmationActivity.this, "服务器访问超时，请稍后访问");
                    hud.dismiss();
                }
            });
        } else {
            hud.dismiss();
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * 发起修改人员申请
     *
     * @param jsonString
     */
    public void updateApplyStaff(String jsonString) {
        /**
         *进度条提示框
         */
        final KProgressHUD hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等").setDetailsLabel("数据上传中").setCancellable(false).setAnimationSpeed(2).
                        setDimAmount(0.5f).show();
        // Same flow as addApplyStaff, except that a successful reply also blanks the stored person
        // preferences before opening the list.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", jsonString);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/mstps/app/updateAppIdStaff", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "更新json:" + json);
                    if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                        JSONObject obj = JSON.parseObject(json);
                        int result = obj.getInteger("result");
                        String message = obj.getString("message");
                        //回到界面
                        if (result == 1) {
                            // Overwrites the six person preference keys (name, phone, card,
                            // position id, position name, sign image) with empty strings rather
                            // than removing them.
                            PreferenceUtils.saveStr(ConfirmationActivity.this, PreferenceUtils.PERSON_NAME, "");
                            PreferenceUtils.saveStr(ConfirmationActivity.this, PreferenceUtils.PERSON_PHONE, "");
                            PreferenceUtils.saveStr(ConfirmationActivity.this, PreferenceUtils.PERSON_CARD, "");
                            PreferenceUtils.saveStr(ConfirmationActivity.this, PreferenceUtils.PERSON_POSITION_ID, "");
                            PreferenceUtils.saveStr(ConfirmationActivity.this, PreferenceUtils.PERSON_POSITION_NAME, "");
                            PreferenceUtils.saveStr(ConfirmationActivity.this, PreferenceUtils.PERSON_SIGN_IMG, "");
                            Intent intent = new Intent(ConfirmationActivity.this, AddPersonListActivity.class);
                            startActivity(intent);
                        } else {
                            // When the result is not 1, the message is only shown; the user stays
                            // here and can press the button again.
                            T.showShort(ConfirmationActivity.this, message);

                        }
                        hud.dismiss();
                    }
                    if (hud.isShowing()) {
                        hud.dismiss();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                T.showShort(ConfirmationActivity.this, "申请超时，请稍后重试");
                    hud.dismiss();
                }
            });
        } else {
            hud.dismiss();
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * 返回事件
     * @param view
     */
    public void btnClick(View view) {
        // Closes this screen, bringing forward the previous activity in the back stack.
        finish();
    }

    /**
     * 获取支付信息
     */
    public void getType(String type) {
        /**
         *进度条提示框
         */
        final KProgressHUD hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等").setDetailsLabel("界面跳转中").setCancellable(false).setAnimationSpeed(2).
                        setDimAmount(0.5f).show();
        // The server receives the chosen payment code together with the applicant's position and
        // ID card number.
        RequestParams params = new RequestParams();
        params.addBodyParameter("type",type);
        params.addBodyParameter("position",models.addPerson.getPosition());
        params.addBodyParameter("idCard",models.addPerson.getIdCard());
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/mstps/app/getThreePay", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Log.i("123", "typejson;" + json);
                if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                    JSONObject obj = JSON.parseObject(json);
                    int result = obj.getInteger("result");
                    // With result 1 the reply may carry an "alipay" or "wechat" array, read by
                    // index: 0 is the image passed as codeImg, 1 and 2 are joined with "@", and 3
                    // goes into alipayType or wechatType.
                    if (result == 1) {
                        Intent intent = null;
                        if (obj.containsKey("alipay")) {
                            JSONArray array = obj.getJSONArray("alipay");
                            // Example: for the array ["a.png","T1","N9","X"], this stores "T1@N9",
                            // the image "a.png" and type "X", and txrid then becomes "N9".
                            String alipay = array.get(1).toString() + "@" + array.get(2).toString();
                            PreferenceUtils.saveStr(ConfirmationActivity.this, PreferenceUtils.PERSON_ALIPAY, alipay);
                            PreferenceUtils.saveStr(ConfirmationActivity.this, PreferenceUtils.PERSON_ALIPAY_IMG, array.get(0).toString());
                            models.addPerson.setAlipayType(array.get(3).toString());
                            intent = new Intent(ConfirmationActivity.this, PayWebViewActivity.class);
                            intent.putExtra("type", 0);
                            // txrid is re-read from preferences, so it is the text after the first
                            // "@" of the string just saved, which is element 2 unless element 1
                            // itself contains "@".
                            txrid = PreferenceUtils.loadStr(ConfirmationActivity.this, PreferenceUtils.PERSON_ALIPAY).substring(PreferenceUtils.loadStr(ConfirmationActivity.this, PreferenceUtils.PERSON_ALIPAY).indexOf("@") + 1, PreferenceUtils.loadStr(ConfirmationActivity.this, PreferenceUtils.PERSON_ALIPAY).length());
                            intent.putExtra("orderNo", txrid);
                            // The amount is "500" only when the position name equals "客户经理", and
                            // "1000" for every other position.
                            if (models.addPerson.getPositionName().equals("客户经理")) {
                                intent.putExtra("orderMoney", "500");
                            } else {
                                intent.putExtra("orderMoney", "1000");
                            }
                            intent.putExtra("codeImg", PreferenceUtils.loadStr(ConfirmationActivity.this, PreferenceUtils.PERSON_ALIPAY_IMG));
                            startActivity(intent);
                        }
                        // Handled independently of the alipay block: if both keys are present, two
                        // PayWebViewActivity screens are started, the wechat one with type 1 after
                        // the alipay one with type 0.
                        if (obj.containsKey("wechat")) {
                            JSONArray array1 = obj.getJSONArray("wechat");
                            String wechat = array1.get(1).toString() + "@" + array1.get(2).toString();
                            PreferenceUtils.saveStr(ConfirmationActivity.this, PreferenceUtils.PERSON_WECHAT, wechat);
                            PreferenceUtils.saveStr(ConfirmationActivity.this, PreferenceUtils.PERSON_WECHAT_IMG, array1.get(0).toString());
                            models.addPerson.setWechatType(array1.get(3).toString());
                            txrid = PreferenceUtils.loadStr(ConfirmationActivity.this, PreferenceUtils.PERSON_WECHAT).substring(PreferenceUtils.loadStr(ConfirmationActivity.this, PreferenceUtils.PERSON_WECHAT).indexOf("@") + 1, PreferenceUtils.loadStr(ConfirmationActivity.this, PreferenceUtils.PERSON_WECHAT).length());
                            intent = new Intent(ConfirmationActivity.this, PayWebViewActivity.class);
                            intent.putExtra("orderNo", txrid);
                            if (models.addPerson.getPositionName().equals("客户经理")) {
                                intent.putExtra("orderMoney", "500");
                            } else {
                                intent.putExtra("orderMoney", "1000");
                            }
                            intent.putExtra("codeImg", PreferenceUtils.loadStr(ConfirmationActivity.this, PreferenceUtils.PERSON_WECHAT_IMG));
                            intent.putExtra("type", 1);
                            startActivity(intent);

                        }
                    } else {
                        String message = obj.getString("message");
                        // A "已支付" reply sets costStatus to "1", copies the server's tradeinfo and
                        // payuser into the applicant, and submits the record through
                        // addApplyStaff.
                        if (message.equals("已支付")) {
                            // addPerson and models.addPerson are the same object here, so this
                            // change is included in the JSON built below.
                            addPerson.setCostStatus("1");
                            String tradeInfo=obj.getString("tradeinfo");
                            String payUser=obj.getString("payuser");
                            models.addPerson.setTradeInfo(tradeInfo);
                            models.addPerson.setPayUser(payUser);
                            String jsonString = JSON.toJSONString(models.addPerson);
                            addApplyStaff(jsonString);
                        } else {
                            T.showShort(ConfirmationActivity.this, message);
                        }
                    }
                    // Dismissed here for every parsed reply; the isShowing check that follows
                    // covers empty or HTML bodies.
                    hud.dismiss();
                }
                if(hud.isShowing()){
                    hud.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("123", "json:" + s);
                T.showShort(ConfirmationActivity.this, "服务器访问超时，请稍后访问");
                hud.dismiss();
            }
        });
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //确定按钮
            case R.id.btn_sure:
                //支付方式选择项
                if (checkbox_photo.isChecked()) {
                    if(addPerson.getCostStatus().equals("1")){
                        String jsonString;
                        // When editing, status is reset to "0" and the record is sent through
                        // updateApplyStaff; a new record is sent unchanged through addApplyStaff.
                        if (models.isUpdate) {
                            models.addPerson.setStatus("0");
                            jsonString = JSON.toJSONString(models.addPerson);
                            updateApplyStaff(jsonString);
                        } else {
                            jsonString = JSON.toJSONString(models.addPerson);
                            addApplyStaff(jsonString);
                        }
                    }else{
                        // This dialog is dismissed right after it is shown and before the next
                        // screen starts.
                        final KProgressHUD hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setLabel("请稍等").setDetailsLabel("界面跳转中").setCancellable(false).setAnimationSpeed(5).
                                        setDimAmount(0.5f).show();
                        intent = new Intent(this, UploadProveFourActivity.class);
                        hud.dismiss();
                        startActivity(intent);
                    }
                }else if(checkbox_alipay.isChecked()){
                    // payType is stored in models before either branch runs, so it is set even
                    // when no payment request follows.
                    models.payType = 1;
                    if(addPerson.getCostStatus().equals("1")){
                        btn_sure.setText("确定");
                        String jsonString;
                        if (models.isUpdate) {
                            models.addPerson.setStatus("0");
                            jsonString = JSON.toJSONString(models.addPerson);
                            updateApplyStaff(jsonString);
                        } else {
                            jsonString = JSON.toJSONString(models.addPerson);
                            addApplyStaff(jsonString);
                        }

                    }else{
                        // Fee not settled: fetch payment details using the code that the checkbox
                        // listener stored in type.
                        getType(type);
                    }
                } else if (checkbox_wechat.isChecked()) {
                    models.payType = 2;
                    if(addPerson.getCostStatus().equals("1")){
                        btn_sure.setText("确定");
                        String jsonString;
                        if (models.isUpdate) {
                            models.addPerson.setStatus("0");
                            jsonString = JSON.toJSONString(models.addPerson);
                            updateApplyStaff(jsonString);
                        } else {
                            jsonString = JSON.toJSONString(models.addPerson);
                            addApplyStaff(jsonString);
                        }
                    }else{
                        getType(type);
                    }
                } else {
                    // With none of the three boxes checked, nothing is sent and only a reminder
                    // toast appears.
                    T.showLong(this, "请先选择支付方式");
                }
                break;
            // Each image opens ZoomImageActivity with the stored relative path, not the prefixed
            // address used in showData.
            case R.id.iv_card_zm:
                 intent= new Intent(this, ZoomImageActivity.class);
                intent.putExtra("imageUrl", models.addPerson.getIdcardFontImg());
                startActivity(intent);
                break;
            case R.id.iv_card_fm:
                 intent = new Intent(this, ZoomImageActivity.class);
                intent.putExtra("imageUrl", models.addPerson.getIdcardBackImg());
                startActivity(intent);
                break;
            case R.id.iv_card_hy:
                 intent = new Intent(this, ZoomImageActivity.class);
                intent.putExtra("imageUrl", models.addPerson.getIdcardAll());
                startActivity(intent);
                break;
            case R.id.iv_driver_zm:
                 intent = new Intent(this, ZoomImageActivity.class);
                intent.putExtra("imageUrl", models.addPerson.getFontDriverLicense());
                startActivity(intent);
                break;
            case R.id.iv_driver_fm:
                 intent = new Intent(this, ZoomImageActivity.class);
                intent.putExtra("imageUrl", models.addPerson.getBackDriverLicense());
                startActivity(intent);
                break;
            case R.id.iv_marry:
                 intent = new Intent(this, ZoomImageActivity.class);
                intent.putExtra("imageUrl", models.addPerson.getMarriageCertificate());
                startActivity(intent);
                break;
            case R.id.iv_drivering_zm:
                 intent = new Intent(this, ZoomImageActivity.class);
                intent.putExtra("imageUrl", models.addPerson.getFontDrivingLicense());
                startActivity(intent);
                break;
            case R.id.iv_drivering_fm:
                 intent = new Intent(this, ZoomImageActivity.class);
                intent.putExtra("imageUrl", models.addPerson.getBackDrivingLicense());
                startActivity(intent);
                break;
            case R.id.iv_bank_info:
                 intent = new Intent(this, ZoomImageActivity.class);
                intent.putExtra("imageUrl", models.addPerson.getSalaryBankImg());
                startActivity(intent);
                break;
            case R.id.iv_surebook_info:
                 intent = new Intent(this, ZoomImageActivity.class);
                intent.putExtra("imageUrl", models.addPerson.getSureBookImg());
                startActivity(intent);
                break;
        }
    }
}
