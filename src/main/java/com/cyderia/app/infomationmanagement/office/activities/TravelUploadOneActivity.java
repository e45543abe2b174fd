/*
 * Lets the user attach two card photos, one per image slot, to either the travel record or, when
 * the launching intent's type is 2, the pieces record of the shared Models singleton. Tapping a
 * slot stores which slot is active in state and opens a bottom popup offering camera or gallery.
 * The chosen picture goes through the system crop screen into a fixed file on external storage.
 * When the crop returns, the bitmap is shown in the slot and the file is posted to one of two
 * endpoints chosen by type. A successful reply stores the returned path on Models and shows a
 * check mark, and the confirm button reports back whether any path is set.
 */
package com.cyderia.app.infomationmanagement.office.activities;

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

public class TravelUploadOneActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_logo_01)
    private ImageView iv_logo_01;
    @ViewInject(R.id.iv_logo_02)
    private ImageView iv_logo_02;

    @ViewInject(R.id.comment_sure)
    private TextView tv_sure;
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_photo)
    private TextView tv_photo;
    /**
     * Request codes that let onActivityResult tell apart the three screens this activity launches:
     * gallery pick, camera capture and crop.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    //定义初始图片文件
    private static final String IMAGE_FILE_NAME = "default.jpg";
    /**
     * Every crop writes to this one file, so each upload sends whichever image was cropped most
     * recently.
     */
    private static final String IMAGE_HEAD_FILE_NAME = "default_header.jpg";
    /**
     * Set by cropRawPhoto before the crop starts, then checked after it returns and sent as the
     * "photo" part by both upload methods.
     */
    private File tempImageFile;
    private Uri headUri;

    /**
     * Shared singleton holding the travelData and pieces records; the upload callbacks write
     * returned paths into it, and showPic and the confirm handler read them back.
     */
    private Models models;

    /**
     * Either "1" or "", handed back to the caller under result1 or result2 when the confirm button
     * is pressed.
     */
    private String results = "";
    /**
     * Active slot: 1 for the first image, 2 for the second, -1 until a slot is tapped. Set in
     * onClick and read both when the cropped bitmap is shown and inside the upload callbacks,
     * which see its value at reply time rather than at send time.
     */
    private int state = -1;
    private HttpUtils httpUtils;

    private ImageLoader imageLoader;
    @ViewInject(R.id.iv_card_logo)
    private ImageView iv_card_logo;
    @ViewInject(R.id.iv_card_zheng_logo)
    private ImageView iv_card_logo2;

    /**
     * A value of 2 selects the pieces record and the second upload endpoint; any other value,
     * including the default 0 when the extra is absent, selects travelData.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_upload_prove_one);
        // Injection has to run before initData, which dereferences the annotated views straight
        // away.
        ViewUtils.inject(this);
        initData();
    }

    public void initData() {
    	tv_title.setText("上传证明");
        tv_sure.setText("确认");
        httpUtils = new HttpUtils();

        models = Models.getInstance();

        imageLoader = ImageLoaderUtils.getInstance(this);

        Intent intent = getIntent();
        String res = intent.getStringExtra("result");
        type = intent.getIntExtra("type", 0);
        // Only whether "result" is non-empty matters here; its text is not used, and a non-empty
        // value means earlier uploads exist and should be displayed.
        if (!TextUtils.isEmpty(res)) {
            showPic();
        }

        tv_sure.setTextColor(Color.RED);
        tv_sure.setVisibility(View.VISIBLE);
        tv_sure.setOnClickListener(this);
        iv_logo_01.setOnClickListener(this);
        iv_logo_02.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
    }

    /**
     * Loads the two stored server paths into the slots by prefixing the upload host. For type 2
     * the first slot gets idCardFront and the second idCardBack; otherwise the first gets
     * cardReverse and the second cardPositive, the same pairing the upload callbacks use when
     * storing each slot's path.
     */
    public void showPic() {
        if (type == 2) {
            imageLoader.displayImage("http://uploads.example" + models.pieces.getIdCardFront(), iv_logo_01);
            imageLoader.displayImage("http://uploads.example" + models.pieces.getIdCardBack(), iv_logo_02);

        } else {
            imageLoader.displayImage("http://uploads.example" + models.travelData.getCardReverse(), iv_logo_01);
            imageLoader.displayImage("http://uploads.example" + models.travelData.getCardPositive(), iv_logo_02);
        }
    }

    /**
     * 调用相机拍照
     */
    private void choseImageFromCameraCapture() {
        //用于保存调用相机拍照后所生成的文件
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without external storage no output file is requested, and the camera branch of
        // onActivityResult then shows a no-SD-card toast instead of reading a file.
        if (FileUtils.hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        }
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    /**
     * 从相册获取一张图片
     */
    private void choseImageFromGallery() {
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*");  //设置文件类型
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    /**
     * 调用系统自带裁剪功能
     *
     * @param uri
     */
    public void cropRawPhoto(Uri uri) {
        // Sends the picked or captured image to the system crop screen. Because return-data is
        // false, the crop is written to IMAGE_HEAD_FILE_NAME through EXTRA_OUTPUT instead of
        // travelling back inside the result Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        tempImageFile = new File(Environment
                .getExternalStorageDirectory(), IMAGE_HEAD_FILE_NAME);
        //headUri用来加载至ImageView
        headUri = Uri.fromFile(tempImageFile);
        intent.putExtra("crop", "true");

        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, headUri);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    /**
     * Decodes the full image through the content resolver. Any exception is printed and null is
     * returned, which setImageToImageView reports to the user as a read failure.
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

    // 设置图片
    private void setImageToImageView() {
        // Shows the crop in the slot chosen by state, then uploads it with the method matching
        // type. A null bitmap skips both the display and the upload.
        if (headUri != null) {
            Bitmap bitmap = getBitmapFromUri(headUri, getApplicationContext());
            if (bitmap != null) {
                if (state == 1) {
                    iv_logo_01.setImageBitmap(bitmap);
                } else if (state == 2) {
                    iv_logo_02.setImageBitmap(bitmap);
                }

                if (type == 2) {
                    uploadImg2();
                } else {
                    uploadImg();
                }
            } else {
                T.showShort(TravelUploadOneActivity.this, "图片读取失败 请重新选取！");
            }
        }

    }

    public void uploadImg() {

        // Posts the user's stored workNum and the cropped file as a multipart form. The reply is
        // read as JSON with result, message and url fields, where a result of 1 means accepted.
        if (NetWorkUtils.isNetworkAvailable(this)) {

            RequestParams params = new RequestParams();
            params.addBodyParameter("workNum", PreferenceUtils.loadUser(this, PreferenceUtils.WORKNUM));
            params.addBodyParameter("photo", tempImageFile);

            httpUtils.send(HttpRequest.HttpMethod.POST, "http://uploads.example/travel/uploadImg", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "出行json:" + json);
                    // An empty body or one containing an HTML tag is treated as a server-side
                    // error page: a toast is shown and the activity closes.
                    if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                        JSONObject obj = JSON.parseObject(json);
                        int result = obj.getInteger("result");
                        String message = obj.getString("message");
                        if (result == 1) {
                            results = "1";
                            String url = obj.getString("url");
                            // Slot 1 maps to cardReverse and slot 2 to cardPositive, matching the
                            // order showPic uses to display them.
                            if (state == 1) {
                                iv_card_logo.setImageResource(R.drawable.icon_check_green_pressed);
                                models.travelData.setCardReverse(url);
                            } else if (state == 2) {
                                iv_card_logo2.setImageResource(R.drawable.icon_check_green_pressed);
                                models.travelData.setCardPositive(url);
                            }

                            T.showShort(TravelUploadOneActivity.this, "上传成功");
                        } else {
                            // On rejection the slot reverts to its placeholder, so it no longer
                            // shows an image that was not stored, and the server message is shown
                            // with a prompt to choose again.
                            if (state == 1) {
                                iv_logo_01.setImageResource(R.drawable.icon_travel_cardf);
                            } else if (state == 2) {
                                iv_logo_02.setImageResource(R.drawable.icon_travel_cardz);
                            }
                            T.showShort(TravelUploadOneActivity.this, message + " 请重新选取！");
                        }

                    } else {
                        T.showShort(TravelUploadOneActivity.this, "服务器系统错误");
                        TravelUploadOneActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Transport or HTTP failure only shows a toast; the slot keeps the cropped
                    // bitmap and Models is left unchanged.
                    T.showShort(TravelUploadOneActivity.this, "服务器错误" + s);
                }
            });

        } else
            NetWorkUtils.noNetDialog(this);
    }

    /**
     * Same flow as uploadImg but for the pieces record: no workNum is sent, a different endpoint
     * is used, slot 1 is stored as idCardFront and slot 2 as idCardBack, and results is not
     * touched.
     */
    public void uploadImg2() {
        if (NetWorkUtils.isNetworkAvailable(this)) {

            RequestParams params = new RequestParams();
            params.addBodyParameter("photo", tempImageFile);

            httpUtils.send(HttpRequest.HttpMethod.POST, "http://uploads.example/fastCarLogin/uploadImg", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i("123", "json:" + json);
                    if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                        JSONObject obj = JSON.parseObject(json);
                        int result = obj.getInteger("result");
                        String message = obj.getString("message");
                        if (result == 1) {
                            String url = obj.getString("url");
                            if (state == 1) {
                                iv_card_logo.setImageResource(R.drawable.icon_check_green_pressed);
                                models.pieces.setIdCardFront(url);
                            } else if (state == 2) {
                                iv_card_logo2.setImageResource(R.drawable.icon_check_green_pressed);
                                models.pieces.setIdCardBack(url);
                            }
                            T.showShort(TravelUploadOneActivity.this, "上传成功");
                        } else {
                            if (state == 1) {
                                iv_logo_01.setImageResource(R.drawable.icon_travel_cardf);
                            } else if (state == 2) {
                                iv_logo_02.setImageResource(R.drawable.icon_travel_cardz);
                            }
                            T.showShort(TravelUploadOneActivity.this, message + " 请重新选取！");
                        }

                    } else {
                        T.showShort(TravelUploadOneActivity.this, "服务器系统错误");
                        TravelUploadOneActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    T.showShort(TravelUploadOneActivity.this, "服务器错误" + s);
                }
            });

        } else
            NetWorkUtils.noNetDialog(this);
    }

    /**
     * Closes without calling setResult, so the caller receives RESULT_CANCELED with no data.
     */
    public void btnClick(View v) {
        finish();
    }

    /**
     * Changes the alpha of the whole window; 0.4 dims it while the popup is open and 1 restores
     * it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    public void showPopuwindow(View rl) {
        // 利用layoutInflater获得View
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.pop_window, null);
        // The final true makes the popup focusable, so it takes input, such as the back key, ahead
        // of the activity.
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        Button btn1 = (Button) view.findViewById(R.id.pop_window_phone);
        Button btn2 = (Button) view.findViewById(R.id.pop_window_company_number);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("操作");
        btn1.setText("相机");
        btn2.setText("相册");
        Button btn3 = (Button) view.findViewById(R.id.pop_window_cancel);
        //设置button的点击事件
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                choseImageFromCameraCapture();
                popupWindow.dismiss();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                choseImageFromGallery();
                popupWindow.dismiss();
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                popupWindow.dismiss();
            }
        });
        // 设置popWindow弹出窗体可点击
        popupWindow.setTouchable(true);
        // Returning false does not consume the touch, so the popup's normal touch handling still
        // runs.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Dimming happens before the popup appears; the dismiss listener below restores full
        // opacity however the popup is closed.
        backgroundAlpha(0.4f);
        popupWindow.showAtLocation(rl, Gravity.BOTTOM, 0, 0);
        //关闭时恢复背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    @Override
    public void onClick(View v) {

        // Every image tap records its slot in state before opening the picker, because the crop
        // and upload steps that follow rely on state to know which slot they are filling.
        switch (v.getId()) {

            case R.id.iv_logo_01:
                state = 1;
                showPopuwindow(v);
                break;

            case R.id.iv_logo_02:
                state = 2;
                showPopuwindow(v);
                break;

            case R.id.tv_photo:
                // This only sets the active slot to 1 and opens no picker.
                state = 1;
                break;
            case R.id.comment_sure:
                // Returns "1" if at least one of the record's two paths is non-empty, else "". For
                // example, with only the front uploaded under type 2, idCardBack is empty but
                // idCardFront is not, so result2 is "1".
                Intent intent = new Intent();
                if (type == 2) {
                    if (TextUtils.isEmpty(models.pieces.getIdCardBack()) && TextUtils.isEmpty(models.pieces.getIdCardFront())) {
                        results = "";
                    } else {
                        results = "1";
                    }
                    intent.putExtra("result2", results);
                } else {
                    if (TextUtils.isEmpty(models.travelData.getCardReverse()) && TextUtils.isEmpty(models.travelData.getCardPositive())) {
                        results = "";
                    } else {
                        results = "1";
                    }
                    intent.putExtra("result1", results);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancel from any of the three launched screens ends with a toast. Any other result code
        // goes on to the switch below.
        if (resultCode == RESULT_CANCELED) {
            T.showShort(getApplication(), "取消");
            return;
        } else {
            switch (requestCode) {

                case CODE_GALLERY_REQUEST:
                    // A gallery pick returns its content Uri in data, and that Uri is passed
                    // straight to the crop screen.
                    cropRawPhoto(data.getData());
                    break;

                case CODE_CAMERA_REQUEST:
                    if (FileUtils.hasSdcard()) {

                        // The camera wrote its photo to IMAGE_FILE_NAME through EXTRA_OUTPUT, so
                        // the file is reopened by name instead of being read from the returned
                        // intent.
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory(),
                                IMAGE_FILE_NAME);
                        //从文件中创建uri
                        cropRawPhoto(Uri.fromFile(tempFile));

                    } else
                        T.showShort(getApplication(), "没有SDCard!");
                    break;

                case CODE_RESULT_REQUEST:
                    // The upload only starts if the crop screen actually produced the output file.
                    if (tempImageFile != null && tempImageFile.exists()) {
                        setImageToImageView();
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
