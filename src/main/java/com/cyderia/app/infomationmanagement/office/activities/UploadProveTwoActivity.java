/*
 * Lets the user photograph a salary or bank statement, shows a downsampled copy, saves a
 * compressed file to external storage and posts it to the upload endpoint. A tap on the image view
 * starts the camera; takeSuccess passes the image to showImg, which hands the saved file to
 * uploadImg, whose asynchronous callback sets results and imageUrl. Confirm writes imageUrl into
 * the shared Models.addPerson salary-bank image field and returns "result3". When the caller
 * passes a non-empty "result" extra, the stored image is preloaded and edit mode is set, so
 * exiting without confirming keeps the previous image rather than clearing it.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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

public class UploadProveTwoActivity extends TakePhotoActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.btn_sure)
    private Button btn_sure;
    @ViewInject(R.id.iv_logo_03)
    private ImageView iv_logo_01;//工资流水账单
    @ViewInject(R.id.iv_bank_logo)
    private ImageView iv_bank_logo;//上传提示图片


    private HttpUtils httpUtils;
    /**
     * Becomes "1" on prefill or on a successful upload and is never reset to "", so confirm checks
     * only this flag.
     */
    private String results = "";
    private Models models;
    private KProgressHUD hud;//上传图片时 显示的圈圈
    private ImageLoader imageLoader;
    /**
     * Only a successful upload assigns this; in edit mode without a new photo it remains null.
     */
    private String imageUrl;
    /**
     * Set by showPic when an image already exists; ShowMsg then exits without touching the model.
     */
    private boolean isUpdate =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_prove_two);
        // Views must be injected before initData, since initData uses tv_title and the other
        // injected views.
        ViewUtils.inject(this);
        initData();
    }

    public void initData() {
        tv_title.setText("上传资料证明");
        httpUtils = new HttpUtils();
        models = Models.getInstance();
        imageLoader = ImageLoaderUtils.getInstance(this);
        //获取上一个 Activity 传递的值 判断是修改资料 还是 填写资料
        // 上一个Activity传递的值为空 则为填写资料 不为空 则为 修改资料
        String res = getIntent().getStringExtra("result");
        // A non-empty extra means edit mode and triggers the preload.
        if(!TextUtils.isEmpty(res)){
            showPic();
        }
        btn_sure.setOnClickListener(this);
        iv_logo_01.setOnClickListener(this);
        // The HUD is created last here; nothing earlier in this method uses it, and uploadImg
        // needs it ready.
        hud = KProgressHUD.create(this);
    }

    /**
     * 加载从服务器返回的 图片地址 并显示*/
    public void showPic() {
        if (!TextUtils.isEmpty(models.addPerson.getSalaryBankImg())) {
            // The stored value is relative to the server root, hence the host prefix.
            imageLoader.displayImage("http://tps.example" + models.addPerson.getSalaryBankImg(),iv_logo_01);
            iv_bank_logo.setImageResource(R.drawable.icon_check_green_pressed);
            results = "1";
            // Marks the step done from the existing image; imageUrl is deliberately left unset.
            isUpdate = true;
        }

    }

    /**
     * 从相机获取照片
     */
    private void choseImageFromCameraCapture() {
        // The capture outcome returns through the take* callbacks below.
        CustomHelper.onClick(getTakePhoto());

    }

    /** 上传图片 */
    public void uploadImg(File img) {
        // Shown first so both the online and offline paths end by dismissing it.
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等")
                .setDetailsLabel("图片上传中")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        //参数一： 本地Photo的存储路径 ；  参 Name 的值： 姓名
        if (NetWorkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            // The query carries staff id from preferences plus name and position from the model,
            // and the image goes as the multipart "photo" field.
            params.addQueryStringParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
            params.addQueryStringParameter("name", models.addPerson.getName());
            params.addBodyParameter("photo", img);
            params.addQueryStringParameter("position", models.addPerson.getPosition());
            // The send does not block; onSuccess or onFailure fires once the reply or error
            // arrives.
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/fastCarLogin/uploadImg", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "json:" + json);
                    // An empty or HTML reply means a server-side error page; the activity finishes
                    // with no result set.
                    if(TextUtils.isEmpty(json) || json.contains("<html") ) {
                        T.showShort(UploadProveTwoActivity.this, "服务器系统错误");
                        hud.dismiss();
                        finish();
                    }else {
                        // A malformed body, or a missing "result" field that fails unboxing, lands
                        // in the catch and only shows an error.
                        try {
                            JSONObject obj = JSON.parseObject(json);
                            int result = obj.getInteger("result");
                            String message = obj.getString("message");
                            if (result == 1) {//上传成功
                                results = "1";
                                String url = obj.getString("url");
                                imageUrl = url;
                                // Only the status icon turns green; the thumbnail already shows
                                // the captured bitmap.
                                iv_bank_logo.setImageResource(R.drawable.icon_check_green_pressed);
                                hud.dismiss();
                            } else {
                                // Rejection restores the placeholder image, but an earlier "1" in
                                // results still stands.
                                iv_logo_01.setImageResource(R.drawable.icon_bank_zm);
                                T.showShort(UploadProveTwoActivity.this, message + " 请重新选取！");
                                hud.dismiss();
                            }
                        } catch (Exception e) {
                            T.showShort(UploadProveTwoActivity.this, "服务器系统错误");
                            hud.dismiss();
                        }
                        }


                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Timeout or transport failure keeps the captured thumbnail and leaves results
                    // as it was.
                    T.showShort(UploadProveTwoActivity.this, "访问超时，请重新上传");
                    hud.dismiss();
                }
            });
        } else {
            hud.dismiss();
            NetWorkUtils.noNetDialog(UploadProveTwoActivity.this);
        }
    }

    /**
     * 头部 上 "返回" 键 To Last Activity
     */
    public void btnClick(View view) {
        String message = "确定不保存改信息吗";
        ShowMsg(message, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                //将上传成功的图片地址存入 Models 并返回结果
                if (results.equals("1")) {
                    // Without a new upload the model keeps its existing path, which matters in
                    // edit mode.
                    if(!TextUtils.isEmpty(imageUrl)){
                        models.addPerson.setSalaryBankImg(imageUrl);
                    }
                    Intent intent = new Intent();
                    // The caller reads "result3" to learn that this document is done.
                    intent.putExtra("result3", results);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    T.showShort(UploadProveTwoActivity.this, "请将资料上传完全");
                }
                break;
            case R.id.iv_logo_03:
                choseImageFromCameraCapture();
                break;

        }
    }

    /**
     * 当 资料未完全填写完 点击按钮时  提示 是否保存
     */
    public void ShowMsg(String msg, Context context) {
        // Confirming exits, clearing the image only outside edit mode; cancelling just dismisses
        // the dialog.
        new android.app.AlertDialog.Builder(context).setTitle("温馨提示").setMessage(msg)
                .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        //在修改照片数据时  返回不影响原来的照片
                        if(isUpdate) {
                            // Finishing without setResult gives the caller RESULT_CANCELED, and
                            // the model keeps the earlier image.
                            finish();
                        }else {
                            // Clears any path set earlier so an abandoned new entry does not keep
                            // a partial image, and reports "0".
                            models.addPerson.setSalaryBankImg("");
                            Intent intent = new Intent();
                            intent.putExtra("result3", "0");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        // Runs after finish was requested; the dialog still gets closed
                        // explicitly.
                        dialog.dismiss();

                    }
                }).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 拍摄相片回调函数
     */

    @Override
    public void takeCancel() {
        super.takeCancel();
        T.showShort(UploadProveTwoActivity.this,"取消拍摄");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        T.showShort(UploadProveTwoActivity.this,"图片拍摄失败");
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Forwards the captured image to display, compression and upload.
        showImg(result.getImage());
    }

    /**
     * 显示拍摄的照片，压缩保存后上传
     */
    private void showImg(TImage image) {
        if(image != null) {
            File tempImageFile = new File(image.getOriginalPath());
            if(tempImageFile != null) {
                // Downsampling keeps memory use low for large camera photos.
                Bitmap bitmap = BitmapUtils.getSmallBitmap(tempImageFile.getPath());   //二次采样样，防止OOM
                iv_logo_01.setImageBitmap(bitmap);
                // A millisecond timestamp gives each capture its own file name.
                String fileName = System.currentTimeMillis() + ".jpg";// 照片命名
                String bitmapPath = Environment.getExternalStorageDirectory() + "/save/";
                File myCaptureFile = BitmapUtils.saveFile(bitmap, bitmapPath, fileName);// 保存压缩过后的照片文件
                // Uploads the saved compressed file rather than the original capture.
                uploadImg(myCaptureFile);
            }else {
                T.showShort(UploadProveTwoActivity.this,"图片保存失败!!!请重新拍照上传");
            }
        }else {
            T.showShort(UploadProveTwoActivity.this,"图片拍摄失败!!!请重新拍照上传");
        }
    }

    /** 点击返回键 To Last Avtivity*/
    @Override
    public void onBackPressed() {
        String message = "确定不保存改信息吗";
        ShowMsg(message, this);
    }

}
