/*
 * Lets the user fill two photo slots, house proof and purchase proof, from the camera or the
 * gallery. Each picture is cropped, shown in its slot and uploaded at once. The state field
 * records which slot was tapped, so the later result and upload callbacks know which image view
 * and which Models.travelData field to update. Control goes onClick, then the popup, then the
 * camera or gallery result, then cropRawPhoto, then the crop result, then uploadImg. The confirm
 * button returns result5.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import java.io.File;

/**
 * 上传房产资料：房产证明（houseProve）和购房证明（buyHouse），拍照或从相册选取，裁剪后上传；确认时答回 result5
 */
public class TravelUploadFiveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These request codes tell apart the three results that reach onActivityResult: gallery pick,
     * camera shot and crop output.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * The camera writes its full-size shot to this file on external storage, and the camera branch
     * of onActivityResult reads the same path back.
     */
    private static final String IMAGE_FILE_NAME = "default.jpg";
    /**
     * The crop output goes to this fixed file, so each new crop overwrites the last one.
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
    private ImageView iv_card_logo;
    @ViewInject(R.id.iv_card_zheng_logo)
    private ImageView iv_card_logo2;
    @ViewInject(R.id.tv_desc_one)
    private TextView tv_desc_one;
    @ViewInject(R.id.tv_desc_two)
    private TextView tv_desc_two;

    /**
     * Set by cropRawPhoto and sent by uploadImg, so an upload always sends the most recent crop.
     */
    private File tempImageFile;
    /**
     * URI of tempImageFile, used to decode the cropped bitmap for display.
     */
    private Uri headUri;
    private HttpUtils httpUtils;
    /**
     * Obtained from Models.getInstance(); upload results are written into its travelData, and the
     * confirm button reads them back.
     */
    private Models models;
    /**
     * Stays -1 until a slot is tapped, then 1 means the first slot and 2 the second. The ternaries
     * compare only with 1, so -1 or 2 both target iv_logo_02.
     */
    private int state = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_upload_prove_one);
        ViewUtils.inject(this);
        initData();
    }

    /**
     * When a non-empty "result" extra is present, it loads the stored paths by appending each one
     * to the server host. Otherwise the slots keep their placeholders.
     */
    public void initData() {
        tv_title.setText("上传证明");
        tv_sure.setText("确认");
        httpUtils = new HttpUtils();
        models = Models.getInstance();
        iv_logo_01.setImageResource(R.drawable.icon_travel_zx);
        iv_logo_02.setImageResource(R.drawable.icon_travel_zx);
        tv_desc_one.setText("拍摄房产证明照片");
        tv_desc_two.setText("拍摄购房证明照片");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("result"))) {
            ImageLoaderUtils.getInstance(this).displayImage("http://app.example" + models.travelData.getHouseProve(), iv_logo_01);
            ImageLoaderUtils.getInstance(this).displayImage("http://app.example" + models.travelData.getBuyHouse(), iv_logo_02);
        }
        tv_sure.setTextColor(Color.RED);
        tv_sure.setVisibility(View.VISIBLE);
        tv_sure.setOnClickListener(this);
        iv_logo_01.setOnClickListener(this);
        iv_logo_02.setOnClickListener(this);
    }

    /**
     * Posts the work number and tempImageFile as a multipart form. If the reply's result is 1, the
     * returned url is stored in the field chosen by state and that slot's check mark turns green.
     * Any other reply, or a failed request, puts the placeholder back in the slot so the user
     * picks again.
     */
    public void uploadImg() {
        // With no network it shows a dialog and returns without sending, and the cropped image
        // stays on screen.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            NetWorkUtils.noNetDialog(this);
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("workNum", PreferenceUtils.loadUser(this, PreferenceUtils.WORKNUM));
        params.addBodyParameter("photo", tempImageFile);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/mstps/travel/uploadImg", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                // An empty body or an HTML page is treated as a server error and closes the screen
                // instead of being parsed as JSON.
                if (TextUtils.isEmpty(json) || json.contains("<html")) {
                    T.showShort(TravelUploadFiveActivity.this, "服务器系统错误");
                    finish();
                    return;
                }
                JSONObject obj = JSON.parseObject(json);
                if (obj.getInteger("result") == 1) {
                    if (state == 1) {
                        models.travelData.setHouseProve(obj.getString("url"));
                        iv_card_logo.setImageResource(R.drawable.icon_check_green_pressed);
                    } else if (state == 2) {
                        models.travelData.setBuyHouse(obj.getString("url"));
                        iv_card_logo2.setImageResource(R.drawable.icon_check_green_pressed);
                    }
                    T.showShort(TravelUploadFiveActivity.this, "上传成功");
                } else {
                    (state == 1 ? iv_logo_01 : iv_logo_02).setImageResource(R.drawable.icon_travel_zx);
                    T.showShort(TravelUploadFiveActivity.this, obj.getString("message") + " 请重新选取！");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                (state == 1 ? iv_logo_01 : iv_logo_02).setImageResource(R.drawable.icon_travel_zx);
                T.showShort(TravelUploadFiveActivity.this, "服务器错误" + s);
            }
        });
    }

    /**
     * Sets the whole window's alpha; the popup uses 0.4 to dim the screen behind it and 1 to
     * restore it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 相机 / 相册 / 取消
     */
    public void showPopuwindow(View rl) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        // The last argument makes the popup focusable, so it takes key input such as back.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ((TextView) view.findViewById(R.id.tv_title)).setText("操作");
        Button btn1 = (Button) view.findViewById(R.id.pop_window_phone);
        Button btn2 = (Button) view.findViewById(R.id.pop_window_company_number);
        btn1.setText("相机");
        btn2.setText("相册");
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The output file is given only when external storage exists; the camera branch of
                // onActivityResult checks the same condition before reading it.
                if (FileUtils.hasSdcard()) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                }
                startActivityForResult(intent, CODE_CAMERA_REQUEST);
                popupWindow.dismiss();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, CODE_GALLERY_REQUEST);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.pop_window_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        // The dim is applied before showing, and the dismiss listener restores full alpha
        // whichever button closed the popup.
        backgroundAlpha(0.4f);
        popupWindow.showAtLocation(rl, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 调用系统裁剪，结果存到 default_header.jpg
     */
    public void cropRawPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // A new File object is made for the same fixed path each time, and headUri is rebuilt from
        // it.
        tempImageFile = new File(Environment.getExternalStorageDirectory(), IMAGE_HEAD_FILE_NAME);
        headUri = Uri.fromFile(tempImageFile);
        intent.putExtra("crop", "true");
        // With return-data false and EXTRA_OUTPUT set, the cropper writes to headUri instead of
        // putting a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, headUri);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_logo_01:
                // The slot is recorded before the popup opens, because the asynchronous results
                // arrive later with no other hint of which slot they belong to.
                state = 1;
                showPopuwindow(v);
                break;
            case R.id.iv_logo_02:
                state = 2;
                showPopuwindow(v);
                break;
            case R.id.comment_sure:
                // The result is empty only when neither path is stored; with just the house proof
                // uploaded, result5 is "1".
                boolean empty = TextUtils.isEmpty(models.travelData.getHouseProve()) && TextUtils.isEmpty(models.travelData.getBuyHouse());
                setResult(RESULT_OK, new Intent().putExtra("result5", empty ? "" : "1"));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancel from the camera, gallery or cropper shows a toast and returns early, which
        // skips super.onActivityResult, and state keeps the tapped slot.
        if (resultCode == RESULT_CANCELED) {
            T.showShort(getApplication(), "取消");
            return;
        }
        switch (requestCode) {
            case CODE_GALLERY_REQUEST:
                // The content URI from the gallery goes straight to the cropper.
                cropRawPhoto(data.getData());
                break;
            case CODE_CAMERA_REQUEST:
                if (FileUtils.hasSdcard()) {
                    // The camera wrote to the fixed default.jpg path, so the cropper is pointed at
                    // that same file.
                    cropRawPhoto(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                } else {
                    T.showShort(getApplication(), "没有SDCard!");
                }
                break;
            case CODE_RESULT_REQUEST:
                // The bitmap is decoded and uploaded only if the cropper actually wrote the output
                // file; a null decode skips both display and upload.
                if (tempImageFile != null && tempImageFile.exists()) {
                    Bitmap bitmap = TravelUploadTwoActivity.getBitmapFromUri(headUri, getApplicationContext());
                    if (bitmap != null) {
                        (state == 1 ? iv_logo_01 : iv_logo_02).setImageBitmap(bitmap);
                        uploadImg();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
