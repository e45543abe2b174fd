/*
 * Runs the proof-upload step of a staff application, whose data lives in the shared Models
 * singleton's addPerson record. On creation it wires the click handlers. It hides the
 * driver-licence item unless the position is "分部经理". It then turns an item green for each one
 * whose image fields are already filled. Each upload item opens a sub-screen for a result and
 * passes the item's current "1" or "" flag; onActivityResult stores the returned flag and repaints
 * that item. The next button requires result1 and result2, serializes addPerson to JSON and POSTs
 * it through updateApplyStaff, which clears the saved person preferences on success. The alipay
 * item builds a payment request from saved preferences instead.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

public class UploadProveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes pair with the items crosswise: REQUEST_CODE_02 is the bank card, stored in
     * result3, and REQUEST_CODE_03 is the commitment letter, stored in result2, so a code's number
     * does not match its result field.
     */
    private static final int REQUEST_CODE_01 = 1;
    private static final int REQUEST_CODE_02 = 2;
    private static final int REQUEST_CODE_03 = 3;
    private static final int REQUEST_CODE_04 = 4;
    private static final int REQUEST_CODE_05 = 5;
    @ViewInject(R.id.iv_btn_back)
    private ImageView btn_back;
    @ViewInject(R.id.iv_btn_next)
    private ImageView btn_next;
    @ViewInject(R.id.iv_shangchuan_logo_01)
    private ImageView iv_shangchuan_logo_01;
    @ViewInject(R.id.iv_shangchuan_logo_02)
    private ImageView iv_shangchuan_logo_02;
    @ViewInject(R.id.iv_shangchuan_logo_03)
    private ImageView iv_shangchuan_logo_03;
    @ViewInject(R.id.iv_shangchuan_logo_04)
    private ImageView iv_shangchuan_logo_04;
    @ViewInject(R.id.iv_shangchuan_logo_05)
    private ImageView iv_shangchuan_logo_05;

    @ViewInject(R.id.tv_shangchuan_desc_01)
    private TextView tv_shangchuan_desc_01;
    @ViewInject(R.id.tv_shangchuan_desc_02)
    private TextView tv_shangchuan_desc_02;
    @ViewInject(R.id.tv_shangchuan_desc_03)
    private TextView tv_shangchuan_desc_03;
    @ViewInject(R.id.tv_shangchuan_desc_04)
    private TextView tv_shangchuan_desc_04;
    @ViewInject(R.id.tv_shangchuan_desc_05)
    private TextView tv_shangchuan_desc_05;
    @ViewInject(R.id.tv_salary)
    private TextView tv_salary;
    @ViewInject(R.id.tv_driver)
    private TextView tv_driver;
    @ViewInject(R.id.tv_xuantian)
    private TextView tv_xuantian;

    @ViewInject(R.id.linear_card)
    private LinearLayout linear_card;
    @ViewInject(R.id.linear_bank)
    private LinearLayout linear_bank;
    @ViewInject(R.id.linear_sign)
    private LinearLayout linear_sign;
    @ViewInject(R.id.linear_driver)
    private LinearLayout linear_driver;
    @ViewInject(R.id.line_dirver)
    private View line_driver;
    @ViewInject(R.id.rl_alipay)
    private RelativeLayout rl_alipay;
    @ViewInject(R.id.rl_wechat)
    private RelativeLayout rl_wechat;
    @ViewInject(R.id.rl_fxbzj)
    private RelativeLayout rl_fxbzj;
    /**
     * Created in initData and shared by both POST methods, so initData must run before either is
     * called.
     */
    private HttpUtils httpUtils;
    /**
     * Assigned in initData; its addPerson holds the applicant fields read by showGreen and
     * serialized on next, and isUpdate and payType are also read and written through it.
     */
    private Models models;

    /**
     * Completion flags: exactly "1" means done and anything else means not done. result1 is the ID
     * card, result2 the commitment letter, result3 the bank card, result4 the rl_fxbzj item and
     * result5 the driver item.
     */
    private String result1 = "";
    private String result2 = "";
    private String result3 = "";
    private String result4 = "";
    private String result5 = "";

    private String type;

    /**
     * Order number sent to the payment screen, derived on the alipay click from a saved preference
     * value.
     */
    private String txrid = null;
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before injection, and injection must finish before initData,
        // because initData dereferences the injected views straight away.
        setContentView(R.layout.activity_upload_prove);

        ViewUtils.inject(this);

        initData();
        // Reads models.addPerson, so it depends on initData having already assigned models.
        Log.i("123","payType:"+models.addPerson.getWechatType()+"--"+models.addPerson.getAlipayType());
    }

    public void initData() {

        tv_title.setText("上传证明");

        httpUtils = new HttpUtils();

        // Everything below and every later handler reads addPerson through this instance.
        models = Models.getInstance();

        Log.i("123", "name:" + models.addPerson.getName());

        btn_next.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        linear_card.setOnClickListener(this);
        linear_bank.setOnClickListener(this);
        linear_sign.setOnClickListener(this);
        linear_driver.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
        rl_fxbzj.setOnClickListener(this);
        rl_wechat.setOnClickListener(this);

        //非分部经理岗位隐藏驾照等证明的上传项
        if (!TextUtils.isEmpty(models.addPerson.getPositionName())){
            if (!models.addPerson.getPositionName().equals("分部经理")){
                linear_driver.setVisibility(View.GONE);
                tv_driver.setVisibility(View.GONE);
            }
        }

        // Runs last so that data already present on addPerson, such as an edited record, shows as
        // uploaded before the user touches anything.
        showGreen();
    }

    /**
     * 检测上传图片是否完整
     */
    public void showGreen(){
        // The ID card counts only when the front, back and combined images are all non-empty; for
        // example, front and back set with getIdcardAll empty leaves result1 as "" and blocks
        // next.
        if (!TextUtils.isEmpty(models.addPerson.getIdcardFontImg())){
            if (!TextUtils.isEmpty(models.addPerson.getIdcardBackImg())){
                if (!TextUtils.isEmpty(models.addPerson.getIdcardAll())){
                    result1 = "1";
                    if (result1.equals("1")) {
                        iv_shangchuan_logo_01.setImageResource(R.drawable.icon_check_green_pressed);
                        tv_shangchuan_desc_01.setText("上传成功");
                        tv_shangchuan_desc_01.setTextColor(Color.parseColor("#23bca3"));
                    }
                }
            }
        }
        // The bank card image drives slot 03 and result3, not slot 02.
        if (!TextUtils.isEmpty(models.addPerson.getSalaryBankImg())){
            result3 = "1";
            if (result3.equals("1")){
                iv_shangchuan_logo_03.setImageResource(R.drawable.icon_check_green_pressed);
                tv_shangchuan_desc_03.setText("上传成功");
                tv_shangchuan_desc_03.setTextColor(Color.parseColor("#23bca3"));
            }
        }
        // The commitment letter drives slot 02 and result2, one of the two flags checkNull
        // requires.
        if (!TextUtils.isEmpty(models.addPerson.getSureBookImg())){
            result2 = "1";
            if (result2.equals("1")){
                iv_shangchuan_logo_02.setImageResource(R.drawable.icon_check_green_pressed);
                tv_shangchuan_desc_02.setText("上传成功");
                tv_shangchuan_desc_02.setTextColor(Color.parseColor("#23bca3"));
            }
        }
        // Unlike the ID card, any one of these five fields is enough to mark the driver item done.
        if (!TextUtils.isEmpty(models.addPerson.getBackDriverLicense())
                || !TextUtils.isEmpty(models.addPerson.getBackDrivingLicense())
                || !TextUtils.isEmpty(models.addPerson.getFontDriverLicense())
                || !TextUtils.isEmpty(models.addPerson.getFontDrivingLicense())
                || !TextUtils.isEmpty(models.addPerson.getMarriageCertificate())
                )
        {
            result5 = "1";
            if (result5.equals("1")){
                iv_shangchuan_logo_05.setImageResource(R.drawable.icon_check_green_pressed);
                tv_shangchuan_desc_05.setText("上传成功");
                tv_shangchuan_desc_05.setTextColor(Color.parseColor("#23bca3"));
            }
        }
    }

    /**
     * 查看是否上传了必须上传的数据
     *
     * @return true ,上传了 false,没有上传
     */
    public boolean checkNull() {

        // Only the ID card and commitment letter are required; the bank card, rl_fxbzj and driver
        // flags are not checked. For example, result1="1", result3="1" and result2="" returns
        // false.
        return result1.equals("1") && result2.equals("1");
    }

    /**
     * 新增报名表
     *
     * @param jsonString json字符串
     */
    public void addApplyStaff(String jsonString) {
        // The HUD is shown before the network check and cannot be cancelled by the user, so every
        // branch below must dismiss it itself.
        final KProgressHUD hud = KProgressHUD.create(UploadProveActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等")
                .setDetailsLabel("数据上传中")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // Without a network no request is sent: the HUD is hidden and the no-network dialog is
        // shown instead.
        if (NetWorkUtils.isNetworkAvailable(UploadProveActivity.this)) {
            RequestParams requestParams = new RequestParams();
            // The whole record travels as one JSON string in the "data" body field.
            requestParams.addBodyParameter("data", jsonString);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.app-server.example/mstps/app/addApplyStaff", requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "新增json:" + json);
                    // An empty body, or one containing "<html", is not parsed; only the HUD is
                    // dismissed, and the user sees no message.
                    if (!TextUtils.isEmpty(json)) {
                        if (!json.contains("<html")) {
                            JSONObject jsonObject = JSON.parseObject(json);
                            int result = jsonObject.getInteger("result");
                            String message = jsonObject.getString("message");
                            if (result == 1) {
                                // On success the six saved person preferences are blanked, so a
                                // later form starts empty.
                                PreferenceUtils.saveStr(UploadProveActivity.this, PreferenceUtils.PERSON_NAME, "");
                                PreferenceUtils.saveStr(UploadProveActivity.this, PreferenceUtils.PERSON_PHONE, "");
                                PreferenceUtils.saveStr(UploadProveActivity.this, PreferenceUtils.PERSON_CARD, "");
                                PreferenceUtils.saveStr(UploadProveActivity.this, PreferenceUtils.PERSON_POSITION_ID, "");
                                PreferenceUtils.saveStr(UploadProveActivity.this, PreferenceUtils.PERSON_POSITION_NAME, "");
                                PreferenceUtils.saveStr(UploadProveActivity.this, PreferenceUtils.PERSON_SIGN_IMG, "");
                                // Opens the list screen without finishing this one, unlike the
                                // "already applying" branch below.
                                Intent intent = new Intent(UploadProveActivity.this, AddPersonListActivity.class);
                                startActivity(intent);
                            } else {
                                T.showShort(UploadProveActivity.this, message);
                                // A failure whose message contains "申请人已在申请中" is shown as a toast,
                                // then handled like success: the preferences are cleared, the list
                                // opens and this screen finishes.
                                if (message.contains("申请人已在申请中")){
                                    PreferenceUtils.saveStr(UploadProveActivity.this, PreferenceUtils.PERSON_NAME, "");
                                    PreferenceUtils.saveStr(UploadProveActivity.this, PreferenceUtils.PERSON_PHONE, "");
                                    PreferenceUtils.saveStr(UploadProveActivity.this, PreferenceUtils.PERSON_CARD, "");
                                    PreferenceUtils.saveStr(UploadProveActivity.this, PreferenceUtils.PERSON_POSITION_ID, "");
                                    PreferenceUtils.saveStr(UploadProveActivity.this, PreferenceUtils.PERSON_POSITION_NAME, "");
                                    PreferenceUtils.saveStr(UploadProveActivity.this, PreferenceUtils.PERSON_SIGN_IMG, "");
                                    Intent intent = new Intent(UploadProveActivity.this, AddPersonListActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    }
                    // Reached after every onSuccess branch, including unparsed bodies, so the HUD
                    // never stays up after a response.
                    hud.dismiss();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    T.showShort(UploadProveActivity.this, "服务器访问超时，请稍后访问");
                    hud.dismiss();
                }
            });
        } else {
            hud.dismiss();
            NetWorkUtils.noNetDialog(UploadProveActivity.this);
        }
    }

    /**
     * @param jsonString 用于更新报名表上传证明数据
     */
    public void updateApplyStaff(String jsonString) {
        // Same flow as addApplyStaff but posts to the update endpoint, goes to
        // ConfirmationActivity on success and has no special failure-message case; the next button
        // sends both new and edited records here.
        final KProgressHUD hud = KProgressHUD.create(UploadProveActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等")
                .setDetailsLabel("数据上传中")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        if (NetWorkUtils.isNetworkAvailable(UploadProveActivity.this)) {
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("data", jsonString);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.app-server.example/mstps/app/updateAppIdStaff", requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "更新json:" + json);
                    if (!TextUtils.isEmpty(json)) {
                        if (!json.contains("<html")) {
                            JSONObject jsonObject = JSON.parseObject(json);
                            int result = jsonObject.getInteger("result");
                            String message = jsonObject.getString("message");
                            if (result == 1) {

                                PreferenceUtils.saveStr(UploadProveActivity.this, PreferenceUtils.PERSON_NAME, "");
                                PreferenceUtils.saveStr(UploadProveActivity.this, PreferenceUtils.PERSON_PHONE, "");
                                PreferenceUtils.saveStr(UploadProveActivity.this, PreferenceUtils.PERSON_CARD, "");
                                PreferenceUtils.saveStr(UploadProveActivity.this, PreferenceUtils.PERSON_POSITION_ID, "");
                                PreferenceUtils.saveStr(UploadProveActivity.this, PreferenceUtils.PERSON_POSITION_NAME, "");
                                PreferenceUtils.saveStr(UploadProveActivity.this, PreferenceUtils.PERSON_SIGN_IMG, "");
                                Intent intent = new Intent(UploadProveActivity.this, ConfirmationActivity.class);
                                startActivity(intent);
                            } else {
                                T.showShort(UploadProveActivity.this, message);
                            }
                        }
                    }
                    // Dismissed after every outcome of the response, matching the failure and
                    // no-network paths.
                    hud.dismiss();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    T.showShort(UploadProveActivity.this, "申请超时，请稍后重试");
                    hud.dismiss();
                }
            });
        } else {
            hud.dismiss();
            NetWorkUtils.noNetDialog(UploadProveActivity.this);
        }
    }

    /**
     * Closes the screen the same way the back button does in onClick.
     */
    public void btnClick(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Stays null for the back, wechat and unmatched cases, which start no screen.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_btn_back:
                finish();
                break;
            //上传身份证照片
            case R.id.linear_card:
                intent = new Intent(UploadProveActivity.this, UploadProveOneActivity.class);
                // The sub-screen receives the current flag and must return its own, under the key
                // "result1", for onActivityResult.
                intent.putExtra("result", result1);
                startActivityForResult(intent, REQUEST_CODE_01);
                break;
            //上传收款银行卡照片
            case R.id.linear_bank:
                intent = new Intent(UploadProveActivity.this, UploadProveTwoActivity.class);
                // The bank card passes result3 but uses REQUEST_CODE_02, matching the crosswise
                // mapping in onActivityResult.
                intent.putExtra("result", result3);
                startActivityForResult(intent, REQUEST_CODE_02);
                break;
            //上传兼职承诺书照片
            case R.id.linear_sign:
                intent = new Intent(UploadProveActivity.this, UploadProveThreeActivity.class);
                intent.putExtra("result", result2);
                startActivityForResult(intent, REQUEST_CODE_03);
                break;
            //上传驾照等证明照片
            case R.id.linear_driver:
                intent = new Intent(UploadProveActivity.this, UploadProvefiveActivity.class);
                intent.putExtra("result",result5);
                startActivityForResult(intent, REQUEST_CODE_05);
                break;
            case R.id.rl_alipay:
                // The order number is the text after the first "@" in the saved value. For
                // example, "abc@123" gives "123". Without an "@", indexOf gives -1, plus 1 is 0,
                // so the whole string is used.
                models.payType = 1;
                intent = new Intent(UploadProveActivity.this, PayWebViewActivity.class);
                intent.putExtra("type",0);
                //订单号取保存值中"@"之后的部分
                if (models.payType == 1){
                     txrid = PreferenceUtils.loadStr(UploadProveActivity.this,PreferenceUtils.PERSON_ALIPAY)
                            .substring(PreferenceUtils.loadStr(UploadProveActivity.this,PreferenceUtils.PERSON_ALIPAY).indexOf("@") + 1,
                                    PreferenceUtils.loadStr(UploadProveActivity.this,PreferenceUtils.PERSON_ALIPAY).length());
                }else if (models.payType == 2){
                    txrid = PreferenceUtils.loadStr(UploadProveActivity.this,PreferenceUtils.PERSON_WECHAT)
                            .substring(PreferenceUtils.loadStr(UploadProveActivity.this,PreferenceUtils.PERSON_WECHAT).indexOf("@") + 1,
                                    PreferenceUtils.loadStr(UploadProveActivity.this,PreferenceUtils.PERSON_WECHAT).length());
                }
                intent.putExtra("orderNo", txrid);

                // "客户经理" pays "500", and any other position, including a null name, pays "1000";
                // calling equals on the literal keeps a null name from throwing.
                if ("客户经理".equals(models.addPerson.getPositionName())){
                    intent.putExtra("orderMoney", "500");
                }else {
                    intent.putExtra("orderMoney", "1000");
                }

                // The payment screen is started without a request code, so its return never
                // changes any flag.
                intent.putExtra("codeImg", PreferenceUtils.loadStr(UploadProveActivity.this, PreferenceUtils.PERSON_ALIPAY_IMG));
                startActivity(intent);
                break;
            case R.id.rl_wechat:
                // Only records the wechat pay type; no screen opens from this item.
                models.payType = 2;
             break;
            case R.id.rl_fxbzj:
                intent = new Intent(UploadProveActivity.this, UploadProveFourActivity.class);
                // When editing an existing record, the rl_fxbzj item is sent as done whatever the
                // sub-screen returned earlier.
                if (models.isUpdate){
                    result4 = "1";
                }
                intent.putExtra("result",result4);
                startActivityForResult(intent, REQUEST_CODE_04);
                break;
            case R.id.iv_btn_next:
                if (checkNull()) {
                    // Status "0" is set before serialization so that it is included in the JSON
                    // sent for an edited record.
                    if (models.isUpdate) {
                        models.addPerson.setStatus("0");
                    }
                    String jsonString = JSON.toJSONString(models.addPerson);
                    updateApplyStaff(jsonString);
                } else {
                    // Shown when result1 or result2 is not "1"; nothing is sent.
                    T.showShort(UploadProveActivity.this, "请完善需要上传的资料信息");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed sub-screens are ignored, leaving the flag and the item's look
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_01) {
                // Each sub-screen returns its flag under its own key ("result1", "result3",
                // "result2", "result5"); any value other than "1" resets the item to grey "未上传".
                result1 = data.getStringExtra("result1");
                if (result1.equals("1")) {
                    iv_shangchuan_logo_01.setImageResource(R.drawable.icon_check_green_pressed);
                    tv_shangchuan_desc_01.setText("上传成功");
                    tv_shangchuan_desc_01.setTextColor(Color.parseColor("#23bca3"));
                } else {
                    iv_shangchuan_logo_01.setImageResource(R.drawable.icon_check_green_normal);
                    tv_shangchuan_desc_01.setText("未上传");
                    tv_shangchuan_desc_01.setTextColor(Color.parseColor("#BEBEBE"));
                }
            } else if (requestCode == REQUEST_CODE_02) {
                result3 = data.getStringExtra("result3");
                if (result3.equals("1")) {
                    iv_shangchuan_logo_03.setImageResource(R.drawable.icon_check_green_pressed);
                    tv_shangchuan_desc_03.setText("上传成功");
                    tv_shangchuan_desc_03.setTextColor(Color.parseColor("#23bca3"));
                } else {
                    iv_shangchuan_logo_03.setImageResource(R.drawable.icon_check_green_normal);
                    tv_shangchuan_desc_03.setText("未上传");
                    tv_shangchuan_desc_03.setTextColor(Color.parseColor("#BEBEBE"));
                }
            } else if (requestCode == REQUEST_CODE_03) {
                result2 = data.getStringExtra("result2");
                if (result2.equals("1")) {
                    iv_shangchuan_logo_02.setImageResource(R.drawable.icon_check_green_pressed);
                    tv_shangchuan_desc_02.setText("上传成功");
                    tv_shangchuan_desc_02.setTextColor(Color.parseColor("#23bca3"));
                } else {
                    iv_shangchuan_logo_02.setImageResource(R.drawable.icon_check_green_normal);
                    tv_shangchuan_desc_02.setText("未上传");
                    tv_shangchuan_desc_02.setTextColor(Color.parseColor("#BEBEBE"));
                }
            } else if (requestCode == REQUEST_CODE_04) {
                // The rl_fxbzj flag is stored with no visual change; on an edited record it is
                // forced back to "1" on the next click of that item.
                result4 = data.getStringExtra("result4");
            } else if (requestCode == REQUEST_CODE_05){
                // The driver flag is displayed here but never consulted by checkNull, so it does
                // not gate submission.
                result5 = data.getStringExtra("result5");
                if (result5.equals("1")) {
                    iv_shangchuan_logo_05.setImageResource(R.drawable.icon_check_green_pressed);
                    tv_shangchuan_desc_05.setText("上传成功");
                    tv_shangchuan_desc_05.setTextColor(Color.parseColor("#23bca3"));
                } else {
                    iv_shangchuan_logo_05.setImageResource(R.drawable.icon_check_green_normal);
                    tv_shangchuan_desc_05.setText("未上传");
                    tv_shangchuan_desc_05.setTextColor(Color.parseColor("#BEBEBE"));
                }
            }
        }
    }
}
