/*
 * Lets the user photograph up to five identity documents (front and back of a driver license,
 * front and back of a driving license, and a marriage certificate), upload each photo and hand the
 * resulting server paths back to the shared Models singleton. A tap on one of the five image slots
 * stores the slot number in status and opens the TakePhoto capture flow. takeSuccess passes the
 * photo to showImg, which previews it in that slot, saves a downscaled copy and calls uploadImg.
 * The upload callback uses the same status to store the returned path in the matching imageUrl
 * field, then showLogos updates the check marks and results. The confirm button copies the
 * collected paths into Models.addPerson and returns result5, while back navigation goes through a
 * confirmation dialog that may clear them.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

/**
 * Camera capture and result delivery come from TakePhotoActivity; the overridden take callbacks
 * below are where each photo arrives.
 */
public class UploadProvefiveActivity extends TakePhotoActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_logo_01)
    private ImageView iv_logo_01;
    @ViewInject(R.id.iv_logo_02)
    private ImageView iv_logo_02;
    @ViewInject(R.id.iv_logo_03)
    private ImageView iv_logo_03;
    @ViewInject(R.id.iv_logo_04)
    private ImageView iv_logo_04;
    @ViewInject(R.id.iv_logo_05)
    private ImageView iv_logo_05;
    @ViewInject(R.id.iv_card_logo)
    private ImageView iv_card_logo;
    @ViewInject(R.id.iv_driver_logo)
    private ImageView iv_driver_logo;
    @ViewInject(R.id.iv_marry_logo)
    private ImageView iv_marry_logo;
    @ViewInject(R.id.btn_sure)
    private Button btn_sure;
    /**
     * The slot (1 to 5) whose photo is being captured or uploaded, or -1 when none has been
     * chosen; showImg and the asynchronous upload callback both read it, so it must still hold the
     * tapped slot when the server answers.
     */
    private int status = -1;
    private HttpUtils httpUtils;
    private KProgressHUD hud;
    private Models models;
    /**
     * Server paths returned by uploads in this session, one per slot: imageUrl for slot 1 through
     * imageUrl4 for slot 5; an empty value means that slot was not uploaded here.
     */
    private String imageUrl, imageUrl1, imageUrl2, imageUrl3, imageUrl4;
    /**
     * Becomes "1" once at least one document group is complete; only then does the confirm button
     * accept, and the value is returned as result5.
     */
    private String results = "";
    /**
     * Set when the screen opens with existing pictures; the leave-confirmation then just closes
     * instead of wiping the stored paths.
     */
    private boolean isUpdate = false;
    private ImageLoader imageLoader;

    /**
     * Bundle keys for onSaveInstanceState and onRestoreInstanceState: the chosen slot, then one
     * key per slot path in the same 1 to 5 order.
     */
    private static final String CHOOSE_STATUS = "choose_status";
    private static final String IMAGE_COEDE_01 = "image_code_01";
    private static final String IMAGE_COEDE_02 = "image_code_02";
    private static final String IMAGE_COEDE_03 = "image_code_03";
    private static final String IMAGE_COEDE_04 = "image_code_04";
    private static final String IMAGE_COEDE_05 = "image_code_05";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_prove_five);
        ViewUtils.inject(this);
        initData();
    }

    /**
     * A non-empty "result" extra means the person already has documents, so the existing images
     * are loaded and ticked before the listeners are attached.
     */
    public void initData() {
        models = Models.getInstance();
        imageLoader = ImageLoaderUtils.getInstance(this);

        String res = getIntent().getStringExtra("result");
        if (!TextUtils.isEmpty(res)) {
            showPic();
        }
        tv_title.setText("上传资料证明");
        httpUtils = new HttpUtils();
        btn_sure.setOnClickListener(this);

        iv_logo_01.setOnClickListener(this);
        iv_logo_02.setOnClickListener(this);
        iv_logo_03.setOnClickListener(this);
        iv_logo_04.setOnClickListener(this);
        iv_logo_05.setOnClickListener(this);

        // One HUD instance is created here and reused by every upload.
        hud = KProgressHUD.create(this);
    }

    /**
     * Each stored path is relative and gets the image host prepended; any non-empty one marks the
     * screen as an update, and showLogo then ticks groups from the same Models values.
     */
    public void showPic() {
        if(!TextUtils.isEmpty(models.addPerson.getFontDriverLicense())){
            imageLoader.displayImage("http://images.example" + models.addPerson.getFontDriverLicense(), iv_logo_01);
            isUpdate = true;
        }
        if(!TextUtils.isEmpty(models.addPerson.getBackDriverLicense())){
            imageLoader.displayImage("http://images.example" + models.addPerson.getBackDriverLicense(), iv_logo_02);
            isUpdate = true;
        }
        if(!TextUtils.isEmpty(models.addPerson.getFontDrivingLicense())){
            imageLoader.displayImage("http://images.example" + models.addPerson.getFontDrivingLicense(), iv_logo_03);
            isUpdate = true;
        }
        if(!TextUtils.isEmpty(models.addPerson.getBackDrivingLicense())){
            imageLoader.displayImage("http://images.example" + models.addPerson.getBackDrivingLicense(), iv_logo_04);
            isUpdate = true;
        }
        if(!TextUtils.isEmpty(models.addPerson.getMarriageCertificate())){
            imageLoader.displayImage("http://images.example" + models.addPerson.getMarriageCertificate(), iv_logo_05);
            isUpdate = true;
        }
        showLogo();
    }

    /**
     * Shows the slot paths kept on Models (the ones onRestoreInstanceState writes), using the same
     * host prefix as showPic.
     */
    public void showImageUrl() {

        if (!TextUtils.isEmpty(models.imgUrls)) {
            imageLoader.displayImage("http://images.example" + models.imgUrls, iv_logo_01);
        }
        if (!TextUtils.isEmpty(models.imgUrls2)) {
            imageLoader.displayImage("http://images.example" + models.imgUrls2, iv_logo_02);
        }
        if (!TextUtils.isEmpty(models.imgUrls3)) {
            imageLoader.displayImage("http://images.example" + models.imgUrls3, iv_logo_03);
        }
        if (!TextUtils.isEmpty(models.imgUrls4)) {
            imageLoader.displayImage("http://images.example" + models.imgUrls4, iv_logo_04);
        }
        if (!TextUtils.isEmpty(models.imgUrls5)) {
            imageLoader.displayImage("http://images.example" + models.imgUrls5, iv_logo_05);
        }

    }


    /**
     * Keeps the chosen slot and every non-empty uploaded path, so a recreated activity can still
     * put a returning photo in the right slot and keep earlier uploads.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (models != null) {
            if (status != -1) {
                outState.putSerializable(CHOOSE_STATUS, status);
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                outState.putSerializable(IMAGE_COEDE_01, imageUrl);
            }
            if (!TextUtils.isEmpty(imageUrl1)) {
                outState.putSerializable(IMAGE_COEDE_02, imageUrl1);
            }
            if (!TextUtils.isEmpty(imageUrl2)) {
                outState.putSerializable(IMAGE_COEDE_03, imageUrl2);
            }
            if (!TextUtils.isEmpty(imageUrl3)) {
                outState.putSerializable(IMAGE_COEDE_04, imageUrl3);
            }
            if (!TextUtils.isEmpty(imageUrl4)) {
                outState.putSerializable(IMAGE_COEDE_05, imageUrl4);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys that were never saved come back null: status then falls back to -1 and the paths
        // stay null. Each value is mirrored into Models before showLogos recomputes the ticks.
        if (models != null) {
            // the status is only saved once a picture slot was chosen
            Integer savedStatus = (Integer) savedInstanceState.getSerializable(CHOOSE_STATUS);
            status = savedStatus != null ? savedStatus : -1;
            models.status3 = status;

            imageUrl = (String) savedInstanceState.getSerializable(IMAGE_COEDE_01);
            models.imgUrls = imageUrl;

            imageUrl1 = (String) savedInstanceState.getSerializable(IMAGE_COEDE_02);
            models.imgUrls2 = imageUrl1;

            imageUrl2 = (String) savedInstanceState.getSerializable(IMAGE_COEDE_03);
            models.imgUrls3 = imageUrl2;

            imageUrl3 = (String) savedInstanceState.getSerializable(IMAGE_COEDE_04);
            models.imgUrls4 = imageUrl3;

            imageUrl4 = (String) savedInstanceState.getSerializable(IMAGE_COEDE_05);
            models.imgUrls5 = imageUrl4;
            showLogos();

        }
    }

    /**
     * The capture settings are left to CustomHelper; the outcome arrives through takeSuccess,
     * takeFail or takeCancel.
     */
    private void choseImageFromCameraCapture() {
        CustomHelper.onClick(getTakePhoto());
    }

    /**
     * A license group counts only when both sides are present, while the marriage certificate
     * stands alone. For example, with only the front of the driver license stored, no tick is
     * shown and results keeps its previous value, because this method never resets it to empty.
     */
    public void showLogo() {
        boolean isCard = false, isCardAll = false, isMarry = false;
        if(!TextUtils.isEmpty(models.addPerson.getFontDriverLicense()) && !TextUtils.isEmpty(models.addPerson.getBackDriverLicense())) {
            iv_card_logo.setImageResource(R.drawable.icon_check_green_pressed);
            isCard = true;
        }
        if(!TextUtils.isEmpty(models.addPerson.getFontDrivingLicense()) && !TextUtils.isEmpty(models.addPerson.getBackDrivingLicense())) {
            iv_driver_logo.setImageResource(R.drawable.icon_check_green_pressed);
            isCardAll = true;
        }
        if(!TextUtils.isEmpty(models.addPerson.getMarriageCertificate())) {
            iv_marry_logo.setImageResource(R.drawable.icon_check_green_pressed);
            isMarry = true;
        }
        if (isCard || isCardAll || isMarry) {
            results = "1";
        }
    }

    /**
     * Same rule as showLogo, but applied to the paths uploaded in this session. A tick set earlier
     * by showLogo is never removed here, so ticks from both sources add up.
     */
    public void showLogos() {
        boolean isCard = false, isCardAll = false, isMarry = false;
        if(!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(imageUrl1)) {
            iv_card_logo.setImageResource(R.drawable.icon_check_green_pressed);
            isCard = true;
        }
        if(!TextUtils.isEmpty(imageUrl2) && !TextUtils.isEmpty(imageUrl3)) {
            iv_driver_logo.setImageResource(R.drawable.icon_check_green_pressed);
            isCardAll = true;
        }
        if(!TextUtils.isEmpty(imageUrl4)) {
            iv_marry_logo.setImageResource(R.drawable.icon_check_green_pressed);
            isMarry = true;
        }
        if (isCard || isCardAll || isMarry) {
            results = "1";
        }
    }

    /**
     * The non-cancellable spinner is shown before the network check, so every branch below,
     * including the no-network one, has to dismiss it.
     */
    public void uploadImg(File file) {
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等")
                .setDetailsLabel("图片上传中")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f).show();
        if (NetWorkUtils.isNetworkAvailable(UploadProvefiveActivity.this)) {

            // Staff id, name and position travel as query parameters and the photo as the
            // multipart body field "photo".
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("staffid", PreferenceUtils.loadUser(UploadProvefiveActivity.this, PreferenceUtils.STAFFID));
            params.addQueryStringParameter("name", models.addPerson.getName());
            params.addBodyParameter("photo", file);
            params.addQueryStringParameter("position", models.addPerson.getPosition());
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://images.example/mstps/fastCarLogin/uploadImg",
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String json = responseInfo.result;
                            Log.i("123", "json:" + json);
                            // An empty reply or one containing "<html" counts as a server error
                            // and closes the screen; anything else is parsed as JSON carrying
                            // result, message and url.
                            if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                                JSONObject obj = JSON.parseObject(json);
                                int result = obj.getInteger("result");
                                String message = obj.getString("message");
                                // On success the url goes to the field of the slot held in status
                                // at the time the callback runs. For example, status 3 stores it
                                // in imageUrl2, the front of the driving license; showLogos then
                                // refreshes the ticks.
                                if (result == 1) {
                                    String url = obj.getString("url");
                                    if (status == 1) {
                                        imageUrl = url;

                                    } else if (status == 2) {
                                        imageUrl1 = url;

                                    } else if (status == 3) {
                                        imageUrl2 = url;

                                    } else if (status == 4) {
                                        imageUrl3 = url;

                                    } else if (status == 5) {
                                        imageUrl4 = url;
                                    }
                                    showLogos();

                                    hud.dismiss();
                                } else {
                                    // A rejected upload stores nothing, so the user must pick the
                                    // slot again; the server message is shown with a prompt to
                                    // reselect.
                                    hud.dismiss();
                                    T.showShort(UploadProvefiveActivity.this, message + " 请重新选取！");
                                }
                            } else {
                                hud.dismiss();
                                T.showShort(UploadProvefiveActivity.this, "服务器系统错误");
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // Transport or HTTP failures only show a toast and keep the screen
                            // open with its state unchanged.
                            hud.dismiss();
                            T.showShort(UploadProvefiveActivity.this, "服务器错误" + s);
                        }
                    });
        } else {
            // With no network nothing is sent, and NetWorkUtils shows its no-network dialog.
            hud.dismiss();
            NetWorkUtils.noNetDialog(UploadProvefiveActivity.this);
        }
    }

    /**
     * Goes through the same discard-confirmation dialog as the back key.
     */
    public void btnClick(View view) {
        String message;
        message = "确定不保存改信息吗";
        ShowMsg(message, this);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_sure:
                // Only non-empty uploaded paths overwrite Models, so slots not re-uploaded in this
                // session keep their earlier values; the caller then receives result5 "1".
                if (results.equals("1")) {
                    if(!TextUtils.isEmpty(imageUrl)){
                        models.addPerson.setFontDriverLicense(imageUrl);
                    }
                    if(!TextUtils.isEmpty(imageUrl1)){
                        models.addPerson.setBackDriverLicense(imageUrl1);
                    }
                    if(!TextUtils.isEmpty(imageUrl2)){
                        models.addPerson.setFontDrivingLicense(imageUrl2);
                    }
                    if(!TextUtils.isEmpty(imageUrl3)){
                        models.addPerson.setBackDrivingLicense(imageUrl3);
                    }
                    if(!TextUtils.isEmpty(imageUrl4)){
                        models.addPerson.setMarriageCertificate(imageUrl4);
                    }
                    intent = new Intent();
                    intent.putExtra("result5", results);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Without a complete group nothing is written, and the screen stays open with
                    // a hint that both sides must be uploaded.
                    T.showShort(this, "请将资料上传完全(如上传了驾驶证,行驶证请确保正反面都上传)");
                }
                break;
            // Each slot records its number before capture starts, because the capture and upload
            // callbacks rely on status to know where the result belongs.
            case R.id.iv_logo_01:
                status = 1;
                choseImageFromCameraCapture();
                break;
            case R.id.iv_logo_02:

                status = 2;
                choseImageFromCameraCapture();
                break;
            case R.id.iv_logo_03:
                status = 3;
                choseImageFromCameraCapture();
                break;
            case R.id.iv_logo_04:
                status = 4;
                choseImageFromCameraCapture();
                break;
            case R.id.iv_logo_05:
                status = 5;
                choseImageFromCameraCapture();
                break;
        }
    }

    /**
     * On confirm, an update screen just finishes and leaves Models and the activity result
     * untouched. Otherwise all five document paths are cleared and result5 "0" is returned. Cancel
     * only closes the dialog.
     */
    public void ShowMsg(String msg, Context context) {
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage(msg)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if(isUpdate){
                                    finish();
                                }else {
                                    models.addPerson.setMarriageCertificate("");
                                    models.addPerson.setFontDriverLicense("");
                                    models.addPerson.setBackDriverLicense("");
                                    models.addPerson.setFontDrivingLicense("");
                                    models.addPerson.setBackDrivingLicense("");
                                    Intent intent = new Intent();
                                    intent.putExtra("result5", "0");
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Back never closes the screen directly; it always asks first through ShowMsg.
     */
    @Override
    public void onBackPressed() {
        String message;
        message = "确定不保存改信息吗";
        ShowMsg(message, this);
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
        showImg(result.getImage());
    }

    /**
     * The photo is downscaled from its original path, previewed in the chosen slot, saved under
     * the external storage "save" folder and then uploaded. The preview appears before the upload
     * result is known.
     */
    private void showImg(TImage image) {
        if (image != null) {
            File file = new File(image.getOriginalPath());
            Log.i("123", "showImage---file:" + file);
            if (file != null) {
                Log.i("123", "status:" + status);
                Bitmap bitmap = BitmapUtils.getSmallBitmap(file.getPath());
                if (status == 1) {

                    iv_logo_01.setImageBitmap(bitmap);
                } else if (status == 2) {
                    iv_logo_02.setImageBitmap(bitmap);
                } else if (status == 3) {
                    iv_logo_03.setImageBitmap(bitmap);
                } else if (status == 4) {
                    iv_logo_04.setImageBitmap(bitmap);
                } else if (status == 5) {
                    iv_logo_05.setImageBitmap(bitmap);
                }
                // The millisecond timestamp gives each saved file a distinct name, so earlier
                // saves are not overwritten.
                file = BitmapUtils.saveFile(bitmap, Environment.getExternalStorageDirectory() + "/save/", System.currentTimeMillis() + ".jpg");
                uploadImg(file);

            } else {
                T.showShort(this, "图片保存失败!!!请重新拍照上传");
            }

        } else {
            T.showShort(this, "图片拍摄失败!!!请重新拍照上传");
        }
    }
}
