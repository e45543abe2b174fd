/*
 * Lets the user supply two proof images, a front and a reverse, each taken with the camera or
 * picked from the gallery, then cropped by the system crop activity and uploaded to the server.
 * Tapping a slot sets state, opens a picker popup and starts an activity for result, and
 * onActivityResult chains camera or gallery into cropRawPhoto, then into setImageToImageView and
 * uploadImg. The state field is shared across these asynchronous steps and picks which slot,
 * preview and travelData URL the upload result updates. On confirm, the activity returns "result2"
 * to its caller, set to "1" when at least one URL is stored on models.travelData.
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

public class TravelUploadTwoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Check-mark indicators for the front and reverse slots; uploadImg switches them to the green
     * check only after the server accepts an image.
     */
    @ViewInject(R.id.iv_card_logo)
    private ImageView iv_driver_logo;
    @ViewInject(R.id.iv_card_logos)
    private ImageView iv_driver_logos;
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.comment_sure)
    private TextView tv_sure;
    /**
     * Tap targets and previews for the two proof images; iv_logo_01 is the front (licensePositive)
     * and iv_logo_02 the reverse (licenseReverse).
     */
    @ViewInject(R.id.iv_logo_01)
    private ImageView iv_logo_01;
    @ViewInject(R.id.iv_logo_02)
    private ImageView iv_logo_02;

    private HttpUtils httpUtils;
    private Models models;
    private ImageLoader imageLoader;

    /**
     * -1 means no slot chosen, 1 the front and 2 the reverse; it must stay unchanged from the tap
     * until the upload callback, because that callback reads it to decide which URL setter and
     * which views to update.
     */
    private int state = -1;
    /**
     * The camera writes its photo to default.jpg on external storage, and the crop writes to
     * default_header.jpg, which is also the file uploaded.
     */
    private static final String IMAGE_FILE_NAME = "default.jpg";
    private static final String IMAGE_HEAD_FILE_NAME = "default_header.jpg";
    /**
     * The three request codes let onActivityResult tell a gallery pick, a camera capture and a
     * crop result apart.
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_RESULT_REQUEST = 162;
    /**
     * Set by cropRawPhoto and read later by setImageToImageView and uploadImg, so an upload always
     * sends the latest crop output.
     */
    private File tempImageFile;
    private Uri headUri;
    /**
     * Returned to the caller as "result2"; the confirm handler recomputes it from travelData
     * before finishing.
     */
    private String results = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_upload_prove_two);
        // Injection must run before initData, which dereferences the injected views.
        ViewUtils.inject(this);
        initData();
    }

    public void initData() {
        tv_title.setText("上传证明");
        tv_sure.setText("确认");
        httpUtils = new HttpUtils();
        models = Models.getInstance();
        imageLoader = ImageLoaderUtils.getInstance(this);

        // A non-empty "result" extra means images were stored before, so the server copies are
        // shown in place of the placeholders.
        String res = getIntent().getStringExtra("result");
        if(!TextUtils.isEmpty(res)){
            showPic();
        }

        tv_sure.setTextColor(Color.RED);
        tv_sure.setVisibility(View.VISIBLE);
        tv_sure.setOnClickListener(this);

        iv_logo_01.setOnClickListener(this);
        iv_logo_02.setOnClickListener(this);
    }

    public void showPic(){
        // The stored values are paths, so each is appended to the server base address before being
        // handed to the image loader.
        imageLoader.displayImage("http://app.example"+models.travelData.getLicensePositive(), iv_logo_01);
        imageLoader.displayImage("http://app.example"+models.travelData.getLicenseReverse(), iv_logo_02);
    }

    public void btnClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_logo_01:
                // The slot is recorded before the popup opens, since the camera, gallery and crop
                // results arrive later through onActivityResult.
                state = 1;
                showPopuwindow(v);
                break;
            case R.id.iv_logo_02:
                state = 2;
                showPopuwindow(v);
            break;
            case R.id.comment_sure:

                // results is empty only when both URLs are empty; for example, with only the front
                // uploaded, licensePositive is non-empty and the caller receives "1".
                if(TextUtils.isEmpty(models.travelData.getLicenseReverse()) && TextUtils.isEmpty(models.travelData.getLicensePositive()) ){
                    results = "";
                }else {
                    results = "1";
                }

                Intent intent = new Intent();
                intent.putExtra("result2",results);
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
        }
    }

    /**
     * 从相机获取
     */

    private void choseImageFromCameraCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 判断存储卡是否可用，存储照片文件
        if (FileUtils.hasSdcard()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        }

        startActivityForResult(intent, CODE_CAMERA_REQUEST);
    }

    /**
     * 调用系统裁剪图片
     */
    public void cropRawPhoto(Uri uri) {

        // With return-data false, the crop activity writes its result to headUri instead of
        // putting a bitmap in the result intent, so the CODE_RESULT_REQUEST branch checks the file
        // rather than the data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // 设置裁剪
        intent.putExtra("crop", "true");
        tempImageFile = new File(Environment.getExternalStorageDirectory(), IMAGE_HEAD_FILE_NAME);
        headUri = Uri.fromFile(tempImageFile);

        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, headUri);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    /**
     * Any decode or resolver exception yields null, which setImageToImageView reports to the user
     * as a read failure.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context mContext){
        try{
            Bitmap bmp = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
            return bmp;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从相册获取图片
     */
    private void choseImageFromGallery() {
        Intent intent = new Intent();

        // 如果要限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
        intent.setType("image/*");
        // ACTION_GET_CONTENT returns the chosen image as the Uri in the result data, which
        // onActivityResult passes on to the crop.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, CODE_GALLERY_REQUEST);
    }

    // 设置图片
    private void setImageToImageView() {
        // headUri is null until a crop has been started at least once.
        if (headUri != null) {
            Bitmap bitmap = getBitmapFromUri(headUri,this.getApplicationContext());
            if (bitmap != null) {
                if(state == 1){
                    iv_logo_01.setImageBitmap(bitmap);
                }else if(state == 2){
                    iv_logo_02.setImageBitmap(bitmap);
                }
                // The preview is shown before the upload; if the server rejects the image,
                // uploadImg puts the placeholder drawable back.
                uploadImg();
            } else {
                T.showShort(this, "图片读取失败，请重新选取！");
            }
        }
    }

    public void uploadImg(){
        if(NetWorkUtils.isNetworkAvailable(this)){
            RequestParams params = new RequestParams();
            // The user's work number is read from preferences; the photo part is the cropped file,
            // not the original capture.
            params.addBodyParameter("workNum",PreferenceUtils.loadUser(this,PreferenceUtils.WORKNUM));
            params.addBodyParameter("photo",tempImageFile);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/mstps/travel/uploadImg", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "json:" + json);
                    // An empty body or an HTML page is treated as a server fault and closes the
                    // activity without changing any stored URL.
                    if(!TextUtils.isEmpty(json) && !json.contains("<html")){
                        JSONObject obj = JSON.parseObject(json);
                        int result = obj.getInteger("result");
                        String message = obj.getString("message");
                        // On result 1 the returned url is stored in the slot chosen by state and
                        // that slot's check mark turns green; any other code restores the
                        // placeholder and shows the server's message.
                        if(1 == result){
                            results = "1";
                            String url = obj.getString("url");
                            if(state == 1){
                                models.travelData.setLicensePositive(url);
                                iv_driver_logo.setImageResource(R.drawable.icon_check_green_pressed);
                            }else if(state == 2){
                                models.travelData.setLicenseReverse(url);
                                iv_driver_logos.setImageResource(R.drawable.icon_check_green_pressed);
                            }
                            T.showShort(TravelUploadTwoActivity.this,"上传成功");
                        }else {
                            if(state == 1){
                                iv_logo_01.setImageResource(R.drawable.icon_travel_driver);
                            }else if(state == 2){
                                iv_logo_02.setImageResource(R.drawable.icon_travel_drivers);
                            }
                            T.showShort(TravelUploadTwoActivity.this,message+" 请重新选取！");
                        }
                    }else {
                        T.showShort(TravelUploadTwoActivity.this,"服务器系统错误");
                        finish();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // On a transport failure only a toast appears; the preview keeps the local
                    // image and travelData is left unchanged.
                    T.showShort(TravelUploadTwoActivity.this,"服务器错误"+s);
                }
            });
        }else {
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * Dims or restores the whole window by changing its alpha; the popup sets 0.4 when it opens
     * and its dismiss listener sets it back to 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    public void showPopuwindow(View rl) {

        final PopupWindow popupWindow;
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window, null);

        // The popup spans the full width and is shown at the bottom of the screen.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        Button btn1 = (Button) contentView.findViewById(R.id.pop_window_phone);
        Button btn2 = (Button) contentView.findViewById(R.id.pop_window_company_number);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_title.setText("操作");
        btn1.setText("相机");
        btn2.setText("相册");
        Button btn3 = (Button) contentView.findViewById(R.id.pop_window_cancel);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseImageFromCameraCapture();
                popupWindow.dismiss();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseImageFromGallery();
                popupWindow.dismiss();
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        // Returning false lets every touch pass through to the popup's own handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The window is dimmed before showing; the dismiss listener restores it whichever button
        // closed the popup.
        backgroundAlpha(0.4f);
        popupWindow.showAtLocation(rl, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 点击取消按钮
        if (resultCode == RESULT_CANCELED) {
            T.showShort(getApplication(), "取消");
        } else {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // The gallery returns a content Uri, which goes straight to the crop.
                    cropRawPhoto(data.getData());
                    break;
                case CODE_CAMERA_REQUEST:
                    if (FileUtils.hasSdcard()) {
                        // The camera wrote to default.jpg, so the Uri is rebuilt from the same
                        // path for cropping.
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory(),
                                IMAGE_FILE_NAME);
                        cropRawPhoto(Uri.fromFile(tempFile));
                    } else {
                        T.showShort(getApplication(), "没有SDCard!");
                    }
                    break;

                case CODE_RESULT_REQUEST:
                    // The crop counts as done only when its output file exists.
                    if (tempImageFile != null && tempImageFile.exists()) {
                        setImageToImageView();
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
