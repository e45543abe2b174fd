/*
 * Lets the user photograph up to five documents, uploads each shot as soon as it is taken, and
 * then posts the collected paths to save the car information. A click on one of the five image
 * views records its slot in status and a file name in IMAGE_FILE_NAME, then starts the camera.
 * onActivityResult reads that file back, and setImageToImageView shrinks it, shows it in the
 * slot's view and hands a resaved copy to uploadImg. uploadImg stores the returned url on the
 * shared models.addPerson record and refreshes the check marks. The confirm button then sends all
 * five stored paths through updateCarInfo. status and IMAGE_FILE_NAME are saved in the instance
 * state so they survive a recreation while the camera is open.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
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
import com.cyderia.app.infomationmanagement.utils.BitmapUtils;
import com.cyderia.app.infomationmanagement.utils.FileUtils;
import com.cyderia.app.infomationmanagement.utils.ImageLoaderUtils;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 上传认证资料
 */
public class UpdatCarInfoActivity extends BaseActivity implements OnClickListener {

    /**
     * Name of the crop output file that cropRawPhoto writes in the external storage root.
     */
    private static final String IMAGE_HEAD_FILE_NAME = "default_header.jpg";// 裁剪临时file的名称
    /**
     * Not final because onClick sets it per slot before the camera starts. The camera output, the
     * read-back in onActivityResult and the resaved small copy all use this same name, so each
     * slot reuses its own file on every new shot.
     */
    private String IMAGE_FILE_NAME = "default.jpg";// 当前拍摄图片的文件名
    /**
     * Request codes passed to startActivityForResult; onActivityResult has a case only for
     * CODE_CAMERA_REQUEST, and any other code goes to its default branch.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;// 相册
    private static final int CODE_CAMERA_REQUEST = 0xa1;// 拍摄
    private static final int CODE_RESULT_REQUEST = 0xa2;// 截取图
    @ViewInject(R.id.iv_logo_01)
    private ImageView iv_logo_01;// 驾驶证正面
    @ViewInject(R.id.iv_logo_02)
    private ImageView iv_logo_02;// 驾驶证反面
    @ViewInject(R.id.iv_logo_03)
    private ImageView iv_logo_03;// 行驶证正面
    @ViewInject(R.id.iv_logo_04)
    private ImageView iv_logo_04;// 行驶证反面
    @ViewInject(R.id.iv_logo_05)
    private ImageView iv_logo_05;// 结婚证

    @ViewInject(R.id.iv_card_logo)
    private ImageView iv_card_logo;// 驾驶证状态logo
    @ViewInject(R.id.iv_driver_logo)
    private ImageView iv_driver_logo;// 行驶证状态logo
    @ViewInject(R.id.iv_marry_logo)
    private ImageView iv_marry_logo;// 结婚证logo

    private HttpUtils httpUtils;// 工具对象
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.btn_sure)
    private Button btn_sure;// 确定或修改
    /**
     * Shared Models instance; its addPerson record holds the five server paths that this screen
     * reads, fills and submits.
     */
    private Models models;// 单例
    private File tempImageFile;// 图片临时file
    private ImageLoader imageLoader;
    /**
     * Slot 1 to 5 that the current photo belongs to, matching iv_logo_01 to iv_logo_05, and -1
     * until a slot is clicked. It is read again when the upload answer arrives, so its value at
     * that moment picks which setter receives the url.
     */
    private int status = -1;// 修改那个图片
    /**
     * Set by showPic when any stored path is non-empty; ShowMsg reads it to choose between just
     * closing and clearing all five paths.
     */
    private boolean isUpdate = false;

    /**
     * Created once in initData and shown for each upload; uploadImg dismisses it in its success,
     * rejection, server-error, failure and no-network branches.
     */
    private KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_prove_five);
        ViewUtils.inject(this);
        // Restoring the slot and file name before initData routes a camera result that arrives
        // after recreation to the right view, and reads it from the right file.
        if (savedInstanceState != null) {
            IMAGE_FILE_NAME = savedInstanceState.getString("image_file_name");
            status = savedInstanceState.getInt("status", -1);
        }
        initData();
    }

    /**
     * Reapplies only the file name; status was already restored in onCreate from the same bundle.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            IMAGE_FILE_NAME = savedInstanceState.getString("image_file_name");
        }
    }

    public void initData() {
        models = Models.getInstance();
        imageLoader = ImageLoaderUtils.getInstance(UpdatCarInfoActivity.this);
        String res = getIntent().getStringExtra("result");

        // Default title for adding a car; showPic overwrites it and the button text when the
        // result extra is non-empty.
        tv_title.setText("新增车辆信息");

        if (!TextUtils.isEmpty(res)) {
            showPic();
        }

        httpUtils = new HttpUtils();
        btn_sure.setOnClickListener(this);
        iv_logo_01.setOnClickListener(this);
        iv_logo_02.setOnClickListener(this);
        iv_logo_03.setOnClickListener(this);
        iv_logo_04.setOnClickListener(this);
        iv_logo_05.setOnClickListener(this);

        hud = KProgressHUD.create(this);
    }

    public void showPic() {
        tv_title.setText("修改车辆信息");
        btn_sure.setText("确定修改");

        // Each stored value is a path appended to the server base. The url is built even when the
        // path is empty, but only non-empty paths are loaded and set isUpdate.
        String url1 = "http://service.example" + models.addPerson.getFontDriverLicense();
        String url2 = "http://service.example" + models.addPerson.getBackDriverLicense();
        String url3 = "http://service.example" + models.addPerson.getFontDrivingLicense();
        String url4 = "http://service.example" + models.addPerson.getBackDrivingLicense();
        String url5 = "http://service.example" + models.addPerson.getMarriageCertificate();

        if (!TextUtils.isEmpty(models.addPerson.getFontDriverLicense())) {
            imageLoader.displayImage(url1, iv_logo_01);
            isUpdate = true;
        }
        if (!TextUtils.isEmpty(models.addPerson.getBackDriverLicense())) {
            imageLoader.displayImage(url2, iv_logo_02);
            isUpdate = true;
        }
        if (!TextUtils.isEmpty(models.addPerson.getFontDrivingLicense())) {
            imageLoader.displayImage(url3, iv_logo_03);
            isUpdate = true;
        }
        if (!TextUtils.isEmpty(models.addPerson.getBackDrivingLicense())) {
            imageLoader.displayImage(url4, iv_logo_04);
            isUpdate = true;
        }
        if (!TextUtils.isEmpty(models.addPerson.getMarriageCertificate())) {
            imageLoader.displayImage(url5, iv_logo_05);
            isUpdate = true;
        }
        showLogo();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_file_name", IMAGE_FILE_NAME);
        outState.putInt("status", status);
    }

    /**
     * 从照相机获取
     */
    private void choseImageFromCameraCapture() {
        // With an SD card present, the camera is told to write the full-size picture under
        // IMAGE_FILE_NAME in the external storage root. Without one, no output path is given, and
        // onActivityResult then reports the missing card instead of reading a file.
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (FileUtils.hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        }
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled result of any request code only shows the cancel message, and the super call
        // is skipped in that case.
        if (resultCode == RESULT_CANCELED) {
            T.showShort(getApplication(), "取消");
        } else {
            switch (requestCode) {
                case CODE_CAMERA_REQUEST:
                    if (FileUtils.hasSdcard()) {
                        // The image is read back from the same path that was given to the camera,
                        // not from the returned intent.
                        tempImageFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                        setImageToImageView(tempImageFile);
                    } else {
                        T.showShort(getApplication(), "没有SDCard!");
                    }

                    break;
                default:
                    break;
            }

            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 调用系统的裁剪
     *
     * @param uri
     */
    public void cropRawPhoto(Uri uri) {

        // Asks a crop activity to write its result to the IMAGE_HEAD_FILE_NAME file instead of
        // returning data in the intent, and repoints tempImageFile at that output file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        tempImageFile = new File(Environment.getExternalStorageDirectory(), IMAGE_HEAD_FILE_NAME);
        Uri headUri = Uri.fromFile(tempImageFile);
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, headUri);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    /**
     * 把Uri转换成Bitmap
     *
     * @return
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context mContext) {
        // Returns null for a null uri or when decoding throws, so callers must check for null.
        Bitmap bitmap = null;
        if (uri != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * 对bitmap进行宽高压缩
     *
     * @param file
     */
    private void setImageToImageView(File file) {
        if (file != null) {
            // getSmallBitmap decodes a reduced bitmap from the camera file; a null result skips
            // both display and upload.
            Bitmap bitmap = BitmapUtils.getSmallBitmap(file.getPath());
            if (bitmap != null) {
                // status picks the view to update; a status outside 1 to 5 shows nothing, but the
                // upload below still runs.
                if (status == 1) {// 驾驶证正面
                    iv_logo_01.setImageBitmap(bitmap);
                } else if (status == 2) {// 驾驶证反面
                    iv_logo_02.setImageBitmap(bitmap);
                } else if (status == 3) {// 行驶证正面
                    iv_logo_03.setImageBitmap(bitmap);
                } else if (status == 4) {// 行驶证反面
                    iv_logo_04.setImageBitmap(bitmap);
                } else if (status == 5) {// 结婚证
                    iv_logo_05.setImageBitmap(bitmap);
                }

                String targePath = Environment.getExternalStorageDirectory() + "";
                String imgName = IMAGE_FILE_NAME;
                // The reduced bitmap is written to the same directory and name as the camera file,
                // and the file returned here is what gets uploaded.
                File smallFile = BitmapUtils.saveFile(bitmap, targePath, imgName);
                uploadImg(smallFile);// 上传图片
            }
        }
    }

    /**
     * 检测logo状态
     */
    public void showLogo() {
        // A group's check mark turns green when either side has a stored path. This method only
        // ever sets marks, so emptying a path later leaves its mark as it was.
        if (!TextUtils.isEmpty(models.addPerson.getFontDriverLicense()) || !TextUtils.isEmpty(models.addPerson.getBackDriverLicense())) {// 驾驶证
            iv_card_logo.setImageResource(R.drawable.icon_check_green_pressed);
        }
        if (!TextUtils.isEmpty(models.addPerson.getFontDrivingLicense()) || !TextUtils.isEmpty(models.addPerson.getBackDrivingLicense())) {// 行驶证
            iv_driver_logo.setImageResource(R.drawable.icon_check_green_pressed);
        }
        if (!TextUtils.isEmpty(models.addPerson.getMarriageCertificate())) {// 结婚证
            iv_marry_logo.setImageResource(R.drawable.icon_check_green_pressed);
        }
    }

    /**
     * 上传图片
     *
     * @param file
     */
    public void uploadImg(File file) {
        // The HUD is shown before the network check, so both the online and offline paths end by
        // dismissing it; the user cannot cancel it.
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("请稍等").setDetailsLabel("图片上传中").setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f).show();
        if (NetWorkUtils.isNetworkAvailable(UpdatCarInfoActivity.this)) {
            RequestParams params = new RequestParams();
            // staffid, name and position travel as query parameters, while the photo goes in the
            // multipart body.
            params.addQueryStringParameter("staffid", PreferenceUtils.loadUser(UpdatCarInfoActivity.this, PreferenceUtils.STAFFID));
            params.addQueryStringParameter("name", models.addPerson.getName());
            params.addBodyParameter("photo", file);
            params.addQueryStringParameter("position", models.addPerson.getPosition());
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://service.example/app/fastCarLogin/uploadImg",
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String json = responseInfo.result;
                            Log.i("123", "json:" + json);
                            // An empty body or an HTML page counts as a server error and closes
                            // the screen. Otherwise the body is parsed as JSON with an integer
                            // result and a string message.
                            if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                                JSONObject obj = JSON.parseObject(json);
                                int result = obj.getInteger("result");
                                String message = obj.getString("message");
                                // On result 1, the returned url goes into the addPerson field
                                // chosen by status at the time the answer arrives.
                                if (result == 1) {
                                    String url = obj.getString("url");
                                    if (status == 1) {
                                        models.addPerson.setFontDriverLicense(url);
                                    } else if (status == 2) {
                                        models.addPerson.setBackDriverLicense(url);
                                    } else if (status == 3) {
                                        models.addPerson.setFontDrivingLicense(url);
                                    } else if (status == 4) {
                                        models.addPerson.setBackDrivingLicense(url);
                                    } else if (status == 5) {
                                        models.addPerson.setMarriageCertificate(url);
                                    }
                                    showLogo();
                                    hud.dismiss();
                                } else {
                                    hud.dismiss();
                                    // On rejection, the slot's view goes back to its placeholder
                                    // drawable, so the picture shown matches the unchanged stored
                                    // path.
                                    if (status == 1) {
                                        iv_logo_01.setImageResource(R.drawable.icon_zheng_card);
                                    } else if (status == 2) {
                                        iv_logo_02.setImageResource(R.drawable.icon_fan_card);
                                    } else if (status == 3) {
                                        iv_logo_03.setImageResource(R.drawable.icon_heying_card);
                                    } else if (status == 4) {
                                        iv_logo_04.setImageResource(R.drawable.icon_fan_card);
                                    } else if (status == 5) {
                                        iv_logo_05.setImageResource(R.drawable.icon_heying_card);
                                    }
                                    T.showShort(UpdatCarInfoActivity.this, message + " 请重新选取！");
                                }
                            } else {
                                hud.dismiss();
                                T.showShort(UpdatCarInfoActivity.this, "服务器系统错误");
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            hud.dismiss();
                            T.showShort(UpdatCarInfoActivity.this, "服务器错误" + s);
                        }
                    });
        } else {
            // Nothing is sent in this branch; the photo stays displayed and addPerson is
            // unchanged.
            hud.dismiss();
            NetWorkUtils.noNetDialog(UpdatCarInfoActivity.this);
        }
    }

    /**
     * Closes the screen without submitting; paths already stored on addPerson stay there.
     */
    public void btnClick(View view) {
        finish();
    }


    /**
     * 更新车辆信息
     */
    public void updateCarInfo() {

        // Sends the five stored paths as they are, empty or null, without a network check or
        // progress HUD, unlike uploadImg.
        RequestParams params = new RequestParams();
        params.addBodyParameter("staffid", PreferenceUtils.loadUser(UpdatCarInfoActivity.this, PreferenceUtils.STAFFID));
        params.addBodyParameter("fontDriverLicense", models.addPerson.getFontDriverLicense());
        params.addBodyParameter("backDriverLicense", models.addPerson.getBackDriverLicense());
        params.addBodyParameter("fontDrivingLicense", models.addPerson.getFontDrivingLicense());
        params.addBodyParameter("backDrivingLicense", models.addPerson.getBackDrivingLicense());
        params.addBodyParameter("marriageCertificate", models.addPerson.getMarriageCertificate());
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://service.example/app/api/updateCarInfo",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        Log.i("123", "更新车辆信息json:" + json);
                        if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                            JSONObject obj = JSON.parseObject(json);
                            int result = obj.getInteger("result");
                            String message = obj.getString("message");
                            // Only result 1 returns RESULT_OK to the caller and closes; other
                            // results leave the screen open with the server message.
                            if (result == 1) {
                                T.showShort(UpdatCarInfoActivity.this, "车辆上传成功");
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                T.showShort(UpdatCarInfoActivity.this, message);
                            }
                        } else {
                            T.showShort(UpdatCarInfoActivity.this, "服务器系统错误");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        T.showShort(UpdatCarInfoActivity.this, "服务器错误" + s);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each image view sets its slot number and a distinct file name before opening the camera,
        // which ties the later result to that slot.
        switch (v.getId()) {
            case R.id.btn_sure:
                updateCarInfo();
                break;
            case R.id.iv_logo_01:
                status = 1;
                IMAGE_FILE_NAME = "js_zm.jpg";
                choseImageFromCameraCapture();
                break;
            case R.id.iv_logo_02:
                status = 2;
                IMAGE_FILE_NAME = "js_fm.jpg";
                choseImageFromCameraCapture();
                break;
            case R.id.iv_logo_03:
                status = 3;
                IMAGE_FILE_NAME = "xs_zm.jpg";
                choseImageFromCameraCapture();
                break;
            case R.id.iv_logo_04:
                status = 4;
                IMAGE_FILE_NAME = "xs_fm.jpg";
                choseImageFromCameraCapture();
                break;
            case R.id.iv_logo_05:
                status = 5;
                IMAGE_FILE_NAME = "marry.jpg";
                choseImageFromCameraCapture();
                break;
            default:
                break;
        }
    }

    /**
     * In edit mode, confirming just closes. In new-entry mode, it clears all five paths on the
     * shared record and returns RESULT_OK with result5 set to "0" before closing. The cancel
     * button only dismisses the dialog.
     */
    public void ShowMsg(String str, Context context) {
        new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(str).setPositiveButton("确定", new DialogInterface.OnClickListener() {// 添加确定按钮
            public void onClick(DialogInterface dialog, int which) {
                if (isUpdate) {
                    finish();
                } else {
                    //清空已经上传的信息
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
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {// 添加返回按钮
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

}
