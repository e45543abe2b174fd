/*
 * Lets the user supply two proof photos, each taken with the camera or picked from the gallery,
 * then cropped and uploaded. A tap on either image sets state to 1 or 2 and opens a bottom menu.
 * The camera or gallery result is cropped, and setImageToImageView puts the bitmap on the matching
 * image before calling uploadImg. A successful upload stores the returned path in the shared
 * Models singleton's travelData, under the home or page field chosen by state. The confirm button
 * returns "1" as "result2" if either field is set in the model, and empty otherwise.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.cyderia.app.infomationmanagement.utils.FileUtils;
import com.cyderia.app.infomationmanagement.utils.ImageLoaderUtils;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 上传证明2
 */
public class TravelGuarantorTwoActivity extends BaseActivity implements View.OnClickListener {
    /*
     * 从相册获取
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    /*
     * 从相机获取
     */
    private static final int CODE_CAMERA_REQUEST = 161;
    /*
     * 裁剪结果
     */
    private static final int CODE_RESULT_REQUEST = 162;
    /*
     * 图片名称
     */
    private static final String IMAGE_FILE_NAME = "default.jpg";
    /**
     * Output file of the crop screen, kept apart from the camera's IMAGE_FILE_NAME.
     */
    private static final String IMAGE_HEAD_FILE_NAME = "default_header.jpg";
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.comment_sure)
    private TextView tv_sure;
    @ViewInject(R.id.iv_logo_01)
    private ImageView iv_logo_01;
    @ViewInject(R.id.iv_logo_02)
    private ImageView iv_logo_02;
    @ViewInject(R.id.iv_card_logo)
    private ImageView iv_bank_logo;
    /**
     * Shows the success tick for the second slot, as iv_bank_logo does for the first.
     */
    @ViewInject(R.id.iv_hy_logo)
    private ImageView iv_hy_logo;
    /**
     * Set by cropRawPhoto and read back by setImageToImageView; null until a crop has been
     * started.
     */
    private Uri headUri;
    private File tempImageFile;
    private HttpUtils httpUtils;
    private Models models;
    /**
     * Which slot the current pick targets: 1 for the first image, 2 for the second, and -1 before
     * any tap. Upload and display branch on it.
     */
    private int state = -1;
    private ImageLoader imageLoader;
    /**
     * Written to "1" on upload success. The confirm button recomputes it from the model anyway, so
     * its earlier value is not what gets returned.
     */
    private String results = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_travel_upload_prove_four);
        // Injects the annotated view fields; initData needs them non-null.
        ViewUtils.inject(this);
        initData();
    }

    public void initData() {
        tv_title.setText("上传证明");
        tv_sure.setText("确认");
        httpUtils = new HttpUtils();
        models = Models.getInstance();
        imageLoader = ImageLoaderUtils.getInstance(this);
        String result = getIntent().getStringExtra("result");
        // A non-empty "result" extra means images were uploaded before, so both stored paths are
        // reloaded. Unlike the one-image screen, results is left unchanged, since confirm derives
        // it from the model.
        if (!TextUtils.isEmpty(result)) {
            showPic();
        }
        tv_sure.setTextColor(Color.RED);
        tv_sure.setVisibility(View.VISIBLE);
        tv_sure.setOnClickListener(this);
        iv_logo_01.setOnClickListener(this);
        iv_logo_02.setOnClickListener(this);
    }

    /**
     * 显示图片
     */
    public void showPic() {
        // Each model field holds a server-relative path, so it is appended to the fixed host
        // before loading.
        imageLoader.displayImage("http://app.example" + models.travelData.getGuarantorHome(), iv_logo_01);
        imageLoader.displayImage("http://app.example" + models.travelData.getGuarantorPage(), iv_logo_02);
    }

    /**
     * 选择图片--相机
     */
    private void choseImageFromCameraCapture() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 跳转到相机Activity
        if (FileUtils.hasSdcard()) { // 判断是否有SD卡
            // With external storage present, the camera saves the full image to this fixed file.
            // The camera branch of onActivityResult reads it from there.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        }
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    /**
     * 裁剪
     *
     * @param uri
     */
    public void cropRawPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        tempImageFile = new File(Environment.getExternalStorageDirectory(), IMAGE_HEAD_FILE_NAME);
        headUri = Uri.fromFile(tempImageFile);
        intent.putExtra("crop", "true");
        // With return-data false, the crop is written to headUri rather than returned inside the
        // Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, headUri);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    /**
     * Returns null, after printing the stack trace, if the Uri cannot be read as a bitmap.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context mContext) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 显示裁剪后的图片并上传
     */
    private void setImageToImageView() {
        if (headUri != null) {
            Bitmap photo = getBitmapFromUri(headUri, getApplicationContext());
            if (photo != null) {
                // The bitmap goes to the slot chosen by the last tap. For example, after tapping
                // the second image state is 2, so iv_logo_02 shows the crop. With state -1 no
                // image changes, but the upload still runs.
                if (state == 1) {
                    iv_logo_01.setImageBitmap(photo);
                } else if (state == 2) {
                    iv_logo_02.setImageBitmap(photo);
                }
                uploadImg();
            } else {
                T.showShort(TravelGuarantorTwoActivity.this, "图片读取失败，请重新选取！");
            }
        }
    }

    /**
     * 上传图片
     */
    public void uploadImg() {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // Captures the slot when the request is sent. If the user taps the other image before
            // the reply arrives, state changes but the response still updates the slot that was
            // uploaded.
            final int uploadState = state;
            RequestParams params = new RequestParams();
            params.addBodyParameter("workNum", PreferenceUtils.loadUser(this, PreferenceUtils.WORKNUM));
            // The multipart body has the stored work number and the cropped file.
            params.addBodyParameter("photo", tempImageFile);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/mstps/travel/uploadImg", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String str = responseInfo.result;
                    Log.i("123", "json:" + str);
                    // An empty body or an HTML error page is treated as a server failure and
                    // closes the screen.
                    if (TextUtils.isEmpty(str) || str.contains("<html")) {
                        T.showShort(TravelGuarantorTwoActivity.this, "服务器系统错误");
                        finish();
                    } else {
                        JSONObject obj = JSON.parseObject(str);
                        int result = obj.getInteger("result");
                        String message = obj.getString("message");
                        // On result 1 the relative "url" is saved to the slot's model field and
                        // its tick is shown. For example, uploadState 2 sets the page path and
                        // iv_hy_logo. On failure the slot's placeholder is restored and the server
                        // message is shown.
                        if (result == 1) {
                            results = "1";
                            String url = obj.getString("url");
                            if (uploadState == 1) {
                                models.travelData.setGuarantorHome(url);
                                iv_bank_logo.setImageResource(R.drawable.icon_check_green_pressed);
                            } else if (uploadState == 2) {
                                models.travelData.setGuarantorPage(url);
                                iv_hy_logo.setImageResource(R.drawable.icon_check_green_pressed);
                            }
                            T.showShort(TravelGuarantorTwoActivity.this, "上传成功");
                        } else {
                            if (uploadState == 1) {
                                iv_logo_01.setImageResource(R.drawable.icon_travel_book_top);
                            } else if (uploadState == 2) {
                                iv_logo_02.setImageResource(R.drawable.icon_travel_mypage);
                            }
                            T.showShort(TravelGuarantorTwoActivity.this, message + " 请重新选取！");
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    T.showShort(TravelGuarantorTwoActivity.this, "服务器错误" + msg);
                }
            });
        } else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * 选择图片--文件管理器
     */
    private void choseImageFromGallery() {
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*"); // 设置文件类型
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha runs from 0.0 (transparent) to 1.0 (opaque).
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 上传图片弹框
     */
    public void showPopuwindow(final View rl) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        // Focusable (the last argument), so an outside touch or the back key closes it and runs
        // the dismiss listener.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        Button btn1 = (Button) contentView.findViewById(R.id.pop_window_phone);
        Button btn2 = (Button) contentView.findViewById(R.id.pop_window_company_number);
        ((TextView) contentView.findViewById(R.id.tv_title)).setText("操作");
        btn1.setText("相机");
        btn2.setText("相册");

        Button btn3 = (Button) contentView.findViewById(R.id.pop_window_cancel);

        //设置按钮的点击事件
        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                choseImageFromCameraCapture();
                popupWindow.dismiss();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                choseImageFromGallery();
                popupWindow.dismiss();
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch pass on to the popup's normal handling.
                return false;
            }
        });
        // Dims the screen behind the menu; onDismiss sets alpha back to 1 however the menu closes.
        backgroundAlpha(0.4f);
        //在底部显示菜单
        popupWindow.showAtLocation(rl, Gravity.BOTTOM, 0, 0);
        //监听窗口的消失，以便窗口消失的时候恢复为不透明
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 返回按钮点击事件
     *
     * @param view
     */
    public void btnClick(View view) {
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_logo_01:
                /**第一张图片*/
                state = 1;
                showPopuwindow(v);
                break;
            case R.id.iv_logo_02:
                /**第二张图片*/
                state = 2;
                showPopuwindow(v);
                break;
            case R.id.comment_sure:
                /**确认*/
                if (TextUtils.isEmpty(models.travelData.getGuarantorHome()) && TextUtils.isEmpty(models.travelData.getGuarantorPage())) {
                    results = "";
                } else {
                    results = "1";
                }
                Intent intent = new Intent();
                intent.putExtra("result2", results);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop screen only shows a toast; state and the images are
        // left as they were.
        if (resultCode == Activity.RESULT_CANCELED) {
            T.showShort(getApplication(), "取消");
        } else {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // Gallery results are cropped using the picked content Uri.
                    cropRawPhoto(data.getData());
                    break;
                case CODE_CAMERA_REQUEST:
                    if (FileUtils.hasSdcard()) {
                        // The camera gives no Uri back, so the image is read from the fixed file
                        // it was told to write.
                        File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                        cropRawPhoto(Uri.fromFile(tempFile));
                    } else {
                        T.showShort(getApplication(), "没有SDCard!");
                    }
                    break;
                case CODE_RESULT_REQUEST:
                    // Shows and uploads the image only if the crop actually wrote its output file.
                    if (tempImageFile != null && tempImageFile.exists()) {
                        setImageToImageView();
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
