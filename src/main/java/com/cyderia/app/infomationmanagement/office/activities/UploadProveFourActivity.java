/*
 * Runs the fourth step of entering a person's application. The user attaches one proof image,
 * either a withholding bank card (status 1) or a deposit slip (status 2), picks a contract print
 * mode, and saves. Images from the TakePhoto base class pass through takeSuccess and showImg to
 * uploadImg, whose successful response sets imageUrl and the results flag. On save, onClick writes
 * the image path and print mode into the shared Models.getInstance().addPerson and serializes it
 * with fastjson. It then sends it through updateApplyStaff or addApplyStaff, depending on
 * models.isUpdate. Leaving through the back key first asks for confirmation in ShowMsg.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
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
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.office.helper.CustomHelper;
import com.cyderia.app.infomationmanagement.utils.BitmapUtils;
import com.cyderia.app.infomationmanagement.utils.ImageLoaderUtils;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 上传资料证明第四步
 */
public class UploadProveFourActivity extends TakePhotoActivity implements View.OnClickListener{

    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;//标题

    @ViewInject(R.id.btn_sure)
    private Button btn_sure;//确认保存

    @ViewInject(R.id.iv_contract_logo)
    private ImageView iv_contract_logo;//上传状态图标

    @ViewInject(R.id.iv_logo_02)
    private ImageView iv_logo;//代扣银行卡上传

    @ViewInject(R.id.iv_logo_03)
    private ImageView iv_logo_01;//存款凭条上传

    @ViewInject(R.id.rg_type)
    private RadioGroup rg_type;//合同打印方式

    @ViewInject(R.id.rb_zizhi)
    private RadioButton rb_zizhi;//自制

    @ViewInject(R.id.rb_dianzi)
    private RadioButton rb_dianzi;//电子版

    @ViewInject(R.id.tv_content)
    private TextView tv_content;//银行列表

    @ViewInject(R.id.tv_onedesc)
    private TextView tv_onedesc;//代扣说明

    /**
     * One client instance carries the bank list request, the image upload and both save requests.
     * It is created in initData, so none of the request methods may run before that.
     */
    private HttpUtils httpUtils;

    /**
     * Singleton shared with the other steps. The addPerson fields read in showPic and written in
     * onClick are the data this screen edits.
     */
    private Models models;
    /**
     * Progress dialog for uploadImg only. addApplyStaff and updateApplyStaff use their own local
     * dialogs, so a save does not dismiss this one.
     */
    private KProgressHUD hud;

    /**
     * Becomes "1" once a proof image exists, either already stored on addPerson (see showPic) or
     * returned by a successful upload. onClick refuses to save until then.
     */
    private String results = "";//返回结果

    private File tempImageFile;//上传图片

    /**
     * Set only by showPic when addPerson already carries a deposit slip or bank card image.
     * ShowMsg uses it to decide whether leaving must clear those image fields and report back to
     * the caller.
     */
    private boolean isUpdate = false;//是否已有上传的图片

    private ImageLoader imageLoader;

    /**
     * "0" means electronic contract and "1" self-made. It is kept in step with the radio group and
     * copied to addPerson on save.
     */
    private String isPrint;//打印方式字段
    /**
     * Server-relative path from the last successful upload. uploadImg shows it under the server
     * host, while onClick stores it on addPerson without a host.
     */
    private String imageUrl;//图片地址

    /**
     * Bundle key under which status survives activity recreation.
     */
    private static final String CHOOSE_STATUS = "choose_status";//存储数据字段

    /**
     * Which slot the next picked photo fills. It is -1 before any tap, is set by onClick just
     * before the picker opens, and is read by showImg, uploadImg and the save branch.
     */
    private int status = -1;//1 银行卡图片，2 存款凭条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_prove_four);
        // Injection must happen before initData, which uses the @ViewInject fields; without it
        // those fields are still null.
        ViewUtils.inject(this);//xUtils注入控件
        initData();
    }

    /**
     * 内存不够时存储数据
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // status is saved only once a slot was chosen, so if the activity is recreated while the
        // camera or gallery is open, the returned photo can still be routed to the right slot.
        if(models!=null&&status!=-1){
            outState.putSerializable(CHOOSE_STATUS, status);
        }
    }

    /**
     * 恢复存储的数据
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // models is set in onCreate, which runs before this callback, so the check passes whenever
        // the key was saved. The restored status is also copied into models.status2.
        if(models!=null&&savedInstanceState.containsKey(CHOOSE_STATUS)){
            status = (Integer) savedInstanceState.getSerializable(CHOOSE_STATUS);
            models.status2 = status;
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
        tv_title.setText("上传资料证明");
        imageLoader = ImageLoaderUtils.getInstance(this);
        models = Models.getInstance();
        getIntent().getStringExtra("result");
        // showPic runs before the radio state is read below, so isPrint starts from any print mode
        // already stored on addPerson. It also runs before the change listener is attached, so its
        // setChecked calls do not go through that listener.
        showPic();//显示图片
        httpUtils = new HttpUtils();
        models = Models.getInstance();

        btn_sure.setOnClickListener(this);
        iv_logo_01.setOnClickListener(this);
        iv_logo.setOnClickListener(this);
        String str = "1、代扣银行卡，作为风险保证金的代扣账户，保证银行卡中有足够的余额支持扣款。（分部经理、分部副经理1000元、客户经理500元）";
        SpannableString spannableString = new SpannableString(str);
        // Index 39 is the first character inside the full-width parentheses and the end is
        // length-1. The red span therefore covers the role and amount text but neither the lead
        // sentence nor the closing parenthesis.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 39, spannableString.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_onedesc.setTextSize(14);
        tv_onedesc.setText(spannableString);

        // Seeds isPrint from the current radio state because the listener below only fires on
        // later changes. With the electronic button unchecked, it falls to "1".
        if(rb_dianzi.isChecked()){
            isPrint = "0";//设置电子版
        }else{
            isPrint = "1";
        }
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.rb_dianzi){
                    isPrint = "0";//设置电子版
                }else{
                    isPrint = "1";
                }
            }
        });
        // The bank list is fetched last. Its callback only fills tv_content, so nothing else on
        // the screen waits on it.
        getBanks();
    }

    /**
     * 获取支持银行list
     */
    public void getBanks(){
        RequestParams params = new RequestParams();
        // POST with no parameters. A failure is ignored, and tv_content keeps whatever text it
        // already has.
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://app.example/mstps/api/selectDaiKou",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        Log.i("123", "银行列表json:" + json);
                        if (!TextUtils.isEmpty(json)) {
                            // A body containing "<html" is treated as an error page and skipped,
                            // as in the other requests.
                            if (!json.contains("<html")) {
                                JSONObject object = JSON.parseObject(json);
                                // Each entry of data is appended with a "、" after it, so ["A","B"]
                                // becomes "A、B、", with a trailing separator.
                                JSONArray array = object.getJSONArray("data");
                                String str = "";
                                for(int i=0;i<array.size();i++){
                                    Object s = array.get(i);
                                    str+=s.toString()+"、";
                                }
                                str = "2、代扣支持银行有：" + str;
                                SpannableString spannableString = new SpannableString(str);
                                // The prefix "2、代扣支持银行有：" is 10 characters long. Starting at 10
                                // therefore colors exactly the bank names and their separators
                                // red, through the end of the string.
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 10, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv_content.setText(spannableString);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * 显示图片
     */
    public void showPic() {
        // Stored image paths are relative, so they are displayed under the server host. Either
        // image alone marks the step done, setting results and isUpdate.
        if (!TextUtils.isEmpty(models.addPerson.getDepositTicket())) {
            imageLoader.displayImage("http://app.example"
                    + models.addPerson.getDepositTicket(), iv_logo_01);
            iv_contract_logo.setImageResource(R.drawable.icon_check_green_pressed);
            results = "1";
            isUpdate = true;
        }

        if (!TextUtils.isEmpty(models.addPerson.getBankcardImg())) {
            imageLoader.displayImage("http://app.example"
                    + models.addPerson.getBankcardImg(), iv_logo);
            iv_contract_logo.setImageResource(R.drawable.icon_check_green_pressed);
            results = "1";
            isUpdate = true;

        }

        // Restores the saved print mode: "0" checks the electronic button and any other non-empty
        // value checks the self-made one. An empty value leaves the layout default.
        if(!TextUtils.isEmpty(models.addPerson.getIsPrint())){
            if(models.addPerson.getIsPrint().equals("0")){
                rb_dianzi.setChecked(true);
            }else {
                rb_zizhi.setChecked(true);
            }
        }

    }

    /**
     * 选择图片
     */
    private void choseImageFromCameraCapture() {
        // CustomHelper sets up and starts the TakePhoto request. The outcome returns through
        // takeSuccess, takeFail or takeCancel.
        CustomHelper.onClick(getTakePhoto());
    }

    /**
     * 图片上传
     */
    public void uploadImg(File tempImageFile) {
        // The dialog is shown before the network check so that both branches below can dismiss it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等")
                .setDetailsLabel("图片上传中")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // Without a network, the dialog is closed again and a no-network prompt is shown; nothing
        // is sent.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            // staffid comes from stored login data, and name and position come from addPerson as
            // filled in earlier steps. The photo goes as a body part.
            params.addQueryStringParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
            params.addQueryStringParameter("name", models.addPerson.getName());
            params.addBodyParameter("photo", tempImageFile);
            params.addQueryStringParameter("position", models.addPerson.getPosition());
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    "http://app.example/mstps/fastCarLogin/uploadImg",
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String json = responseInfo.result;
                            Log.i("123", "json:" + json);
                            if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                                JSONObject object = JSON.parseObject(json);
                                // fastjson's getInteger returns an Integer, so unboxing into int
                                // throws if the response lacks a result field.
                                int result = object.getInteger("result");
                                String message = object.getString("message");
                                // Only result == 1 counts as success. The url field is then a path
                                // without host, kept in imageUrl for saving.
                                if (result == 1) {
                                    results = "1";
                                    String url = object.getString("url");
                                    imageUrl = url;
                                    // Only the slot for the current status shows the uploaded
                                    // image, and the other slot is reset to its placeholder. This
                                    // matches onClick, which stores this proof and clears the
                                    // other type's field.
                                    if (status == 1) {
                                        imageLoader.displayImage("http://app.example"
                                                + imageUrl, iv_logo);
                                        iv_logo_01.setImageResource(R.drawable.icon_rusixiaopiao);
                                        iv_contract_logo.setImageResource(R.drawable.icon_check_green_pressed);
                                    }else if(status==2){
                                        imageLoader.displayImage("http://app.example"
                                                + imageUrl, iv_logo_01);
                                        iv_logo.setImageResource(R.drawable.icon_small_bank_zm);
                                        iv_contract_logo.setImageResource(R.drawable.icon_check_green_pressed);
                                    }
                                    hud.dismiss();
                                } else {
                                    hud.dismiss();
                                    // A rejected upload resets the previewed slot back to its
                                    // placeholder. Any status other than 1 is treated as the
                                    // deposit slip slot.
                                    if (status == 1) {
                                        iv_logo.setImageResource(R.drawable.icon_small_bank_zm);
                                    } else {
                                        iv_logo_01.setImageResource(R.drawable.icon_hetong);
                                    }
                                    T.showShort(UploadProveFourActivity.this, message+" 请重新选取！");
                                }
                            } else {
                                T.showShort(UploadProveFourActivity.this, "服务器系统错误");
                                hud.dismiss();
                                // An empty or HTML response closes the screen after the message,
                                // while a rejected upload keeps it open for another try.
                                UploadProveFourActivity.this.finish();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // On a transport failure, results and imageUrl keep their earlier
                            // values.
                            T.showShort(UploadProveFourActivity.this, "访问超时，请重新上传");
                            hud.dismiss();
                        }
                    });
        } else {
            hud.dismiss();
            NetWorkUtils.noNetDialog(this);//无网络提示
        }
    }

    /**
     * 上传数据
     */
    public void addApplyStaff(final String jsonString) {
        // Local dialog, captured by the callback, so the upload dialog field is not touched.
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
            // The whole serialized addPerson goes as one form field. updateApplyStaff posts to the
            // same endpoint in the same way.
            params.addBodyParameter("data", jsonString);
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    "http://app.example/mstps/app/updateAppIdStaff",
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String json = responseInfo.result;
                            Log.i("123", "json:" + json);
                            if (!TextUtils.isEmpty(json)) {
                                if (!json.contains("<html")) {
                                    JSONObject object = JSON.parseObject(json);
                                    int result = object.getInteger("result");
                                    String message = object.getString("message");
                                    if (result == 1) {
                                        // On success, the six stored person draft preferences are
                                        // blanked so that a new application starts empty, and then
                                        // the list screen opens. This screen is not finished here.
                                        PreferenceUtils.saveStr(UploadProveFourActivity.this, PreferenceUtils.PERSON_NAME, "");
                                        PreferenceUtils.saveStr(UploadProveFourActivity.this, PreferenceUtils.PERSON_PHONE, "");
                                        PreferenceUtils.saveStr(UploadProveFourActivity.this, PreferenceUtils.PERSON_CARD, "");
                                        PreferenceUtils.saveStr(UploadProveFourActivity.this, PreferenceUtils.PERSON_POSITION_ID, "");
                                        PreferenceUtils.saveStr(UploadProveFourActivity.this, PreferenceUtils.PERSON_POSITION_NAME, "");
                                        PreferenceUtils.saveStr(UploadProveFourActivity.this, PreferenceUtils.PERSON_SIGN_IMG, "");
                                        Intent intent = new Intent(UploadProveFourActivity.this, AddPersonListActivity.class);
                                        startActivity(intent);
                                    } else {
                                        T.showShort(UploadProveFourActivity.this, message);
                                        // A message saying the applicant is already applying is
                                        // handled like success for the draft: the same preferences
                                        // are cleared, the list opens, and this screen closes.
                                        if (message.contains("申请人已在申请中")) {
                                            PreferenceUtils.saveStr(UploadProveFourActivity.this, PreferenceUtils.PERSON_NAME, "");
                                            PreferenceUtils.saveStr(UploadProveFourActivity.this, PreferenceUtils.PERSON_PHONE, "");
                                            PreferenceUtils.saveStr(UploadProveFourActivity.this, PreferenceUtils.PERSON_CARD, "");
                                            PreferenceUtils.saveStr(UploadProveFourActivity.this, PreferenceUtils.PERSON_POSITION_ID, "");
                                            PreferenceUtils.saveStr(UploadProveFourActivity.this, PreferenceUtils.PERSON_POSITION_NAME, "");
                                            PreferenceUtils.saveStr(UploadProveFourActivity.this, PreferenceUtils.PERSON_SIGN_IMG, "");
                                            Intent intent = new Intent(UploadProveFourActivity.this, AddPersonListActivity.class);
                                            startActivity(intent);
                                            UploadProveFourActivity.this.finish();
                                        }
                                    }
                                    hud.dismiss();
                                    // Returning here limits the generic server error below to
                                    // empty or HTML responses.
                                    return;
                                }
                            }
                            hud.dismiss();
                            T.showShort(UploadProveFourActivity.this, "服务器系统错误");
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            T.showShort(UploadProveFourActivity.this, "服务器访问超时，请稍后访问");
                            hud.dismiss();
                        }
                    });
        } else {
            hud.dismiss();
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * 修改保存数据
     */
    public void updateApplyStaff(final String jsonString) {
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
            params.addBodyParameter("data", jsonString);
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    "http://app.example/mstps/app/updateAppIdStaff",
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String json = responseInfo.result;
                            Log.i("123", "更新json:" + json);
                            if (!TextUtils.isEmpty(json)) {
                                if (!json.contains("<html")) {
                                    JSONObject object = JSON.parseObject(json);
                                    int result = object.getInteger("result");
                                    String message = object.getString("message");
                                    // Same clearing and navigation as a successful add. A
                                    // rejection only shows the message and leaves the screen open
                                    // for another try.
                                    if (result == 1) {
                                        PreferenceUtils.saveStr(UploadProveFourActivity.this, PreferenceUtils.PERSON_NAME, "");
                                        PreferenceUtils.saveStr(UploadProveFourActivity.this, PreferenceUtils.PERSON_PHONE, "");
                                        PreferenceUtils.saveStr(UploadProveFourActivity.this, PreferenceUtils.PERSON_CARD, "");
                                        PreferenceUtils.saveStr(UploadProveFourActivity.this, PreferenceUtils.PERSON_POSITION_ID, "");
                                        PreferenceUtils.saveStr(UploadProveFourActivity.this, PreferenceUtils.PERSON_POSITION_NAME, "");
                                        PreferenceUtils.saveStr(UploadProveFourActivity.this, PreferenceUtils.PERSON_SIGN_IMG, "");
                                        Intent intent = new Intent(UploadProveFourActivity.this, AddPersonListActivity.class);
                                        startActivity(intent);
                                    } else {
                                        T.showShort(UploadProveFourActivity.this, message);
                                    }
                                    hud.dismiss();
                                    return;
                                }
                            }
                            hud.dismiss();
                            T.showShort(UploadProveFourActivity.this, "服务器系统错误");
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            T.showShort(UploadProveFourActivity.this, "申请超时，请稍后重试");
                            hud.dismiss();
                        }
                    });
        } else {
            hud.dismiss();
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * 设置监听点击事件
     */
    public void btnClick(View view) {
        // Shows the same leave confirmation as the back key.
        String msg = "确定不保存改信息吗";
        ShowMsg(msg, UploadProveFourActivity.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                // results is "1" only when an image was already stored or an upload succeeded, so
                // a missing or rejected photo blocks saving.
                if(results.equals("1")){
                    models.addPerson.setIsPrint(isPrint);
                    // When an upload returned a path, the field for the current proof type gets it
                    // and the other type's field is cleared. With no new path, both stored fields
                    // stay as they were.
                    if(status==1){
                        if(!TextUtils.isEmpty(imageUrl)){
                            models.addPerson.setBankcardImg(imageUrl);
                            models.addPerson.setDepositTicket("");
                        }
                    }else if(status==2){
                        if(!TextUtils.isEmpty(imageUrl)){
                            models.addPerson.setDepositTicket(imageUrl);
                            models.addPerson.setBankcardImg("");
                        }
                    }
                    // Status and trade info are reset before serializing so that the sent JSON
                    // carries these values.
                    models.addPerson.setStatus("0");
                    models.addPerson.setTradeInfo("");//交易信息
                    // This first serialization is only logged. Each branch below builds the
                    // payload again after its own last changes.
                    String jsonString = JSON.toJSONString(models.addPerson);
                    Log.i("123","jsonString:"+jsonString);
                    // models.isUpdate, which this class only reads, picks editing over a new
                    // application. Only a new application also sets costStatus to "0".
                    if (models.isUpdate) {
                        jsonString = JSON.toJSONString(models.addPerson);
                        updateApplyStaff(jsonString);//修改上传资料
                    } else {
                        models.addPerson.setCostStatus("0");
                        jsonString = JSON.toJSONString(models.addPerson);
                        addApplyStaff(jsonString);//申请上传资料
                    }
                }else{
                    T.showShort(UploadProveFourActivity.this, "请将资料上传完全");
                }
                break;
            case R.id.iv_logo_02://上传银行卡
                // status must be set before the picker opens, because showImg and uploadImg use it
                // to pick the slot.
                status = 1;
                choseImageFromCameraCapture();
                break;
            case R.id.iv_logo_03://上传存款凭条
                status = 2;
                choseImageFromCameraCapture();
                break;
        }
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        T.showShort(this, "取消拍摄");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        T.showShort(this, "图片拍摄失败");
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Hands the picked image to showImg, which previews it in the slot for status and starts
        // the upload.
        showImg(result.getImage());
    }

    /**
     * 显示压缩后的图片
     * @param image
     */
    private void showImg(TImage image) {
        if (image != null) {
            // The original path is used, so the bitmap below is built from the picked file itself.
            File file = new File(image.getOriginalPath());
            Log.i("123","showImage---file:"+file);
            if (file != null) {
                // The bitmap from BitmapUtils.getSmallBitmap is previewed at once and written to a
                // new file under the external storage save folder, named by the current
                // millisecond. That new file is what gets uploaded.
                Bitmap bm = BitmapUtils.getSmallBitmap(file.getPath());
                // With status -1 neither slot gets a preview, but the file is still saved and
                // uploaded.
                if(status==1){
                    iv_logo.setImageBitmap(bm);
                }else if(status==2){
                    iv_logo_01.setImageBitmap(bm);
                }
                file = BitmapUtils.saveFile(bm, Environment.getExternalStorageDirectory()+"/save/", System.currentTimeMillis() + ".jpg");
                uploadImg(file);//上传图片
            } else {
                T.showShort(this, "图片保存失败!!!请重新拍照上传");
            }
        } else {
            T.showShort(this, "图片拍摄失败!!!请重新拍照上传");
        }
    }

    /**
     * 弹出对话框
     * @param msg
     * @param context
     */
    public void ShowMsg(String msg,Context context) {
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When images were already stored on addPerson, leaving just closes the
                        // screen and keeps them. Otherwise both image fields are cleared, and the
                        // caller receives result4 = "0" with RESULT_OK.
                        if(isUpdate){
                            finish();//关闭该页面
                        }else{
                            models.addPerson.setDepositTicket("");
                            models.addPerson.setBankcardImg("");
                            Intent intent = new Intent();
                            intent.putExtra("result4","0");
                            setResult(RESULT_OK,intent);
                            finish();//关闭该页面
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly. It goes through the same confirmation as
        // btnClick, and only the dialog's confirm button finishes it.
        String msg = "确定不保存改信息吗";
        ShowMsg(msg, UploadProveFourActivity.this);
    }

}
