/*
 * Lets the user capture three identity pictures for the person held in the shared Models
 * singleton, uploads each one as soon as it is taken, and returns a completion flag to the calling
 * activity. A tap on one of the three image views sets status to 1, 2 or 3 and starts a TakePhoto
 * capture. takeSuccess then shows the picture in the matching view, saves it to the cache
 * directory and posts it through uploadImg. A successful response stores the returned URL in
 * imageUrl, imageUrl2 or imageUrl3, picked by status, and showLogos sets results to "1" once all
 * three are filled. The confirm button copies those URLs into models and returns "result1"; the
 * back key asks before leaving.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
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

public class UploadProveOneActivity extends TakePhotoActivity implements View.OnClickListener{
    private static final String TAG = "123";

    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    //正面
    @ViewInject(R.id.iv_logo_01)
    private ImageView iv_logo_01;
    //反面
    @ViewInject(R.id.iv_logo_02)
    private ImageView iv_logo_02;
    //合影
    @ViewInject(R.id.iv_logo_03)
    private ImageView iv_logo_03;
    @ViewInject(R.id.iv_card_logo)
    private ImageView iv_card_logo;
    //合影
    @ViewInject(R.id.iv_hy_logo)
    private ImageView iv_hy_logo;
    //确定提交
    @ViewInject(R.id.btn_sure)
    private Button btn_sure;
    /**
     * Also the bundle key choice: -1 means no picture was chosen, and 1, 2, 3 map to iv_logo_01,
     * iv_logo_02 and iv_logo_03. The capture and upload callbacks read it when they run, not when
     * they were started, so a second tap before an upload answers redirects that answer to the
     * newer slot.
     */
    private int status = -1;//标识状态，区分点击的分别是哪张图片
    /**
     * Keys for onSaveInstanceState and onRestoreInstanceState; a key is written only when its
     * value is set.
     */
    private static final String CHOOSE_STATUS= "choose_status";
    private static final String IMAGE_COEDE_01= "image_code_01";
    private static final String IMAGE_COEDE_02= "image_code_02";
    private static final String IMAGE_COEDE_03= "image_code_03";
    private HttpUtils httpUtils;
    /**
     * Set to "1" by showLogo or showLogos and never reset, so once all slots were filled the
     * confirm button stays enabled.
     */
    private String results = "";
    private Models models;
    /**
     * Server-returned paths for the three slots from this session, filled only by a successful
     * upload.
     */
    private String imageUrl,imageUrl2,imageUrl3;
    /**
     * True only when the person already had a group picture on entry; the leave dialog then
     * finishes without clearing the stored paths.
     */
    private boolean isUpdate = false;
    private ImageLoader imageLoader;
    private KProgressHUD hud;
    private boolean isClick = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_prove_one);
        ViewUtils.inject(this);
        initData();
    }
    public void initData(){
        models = Models.getInstance();
        imageLoader = ImageLoaderUtils.getInstance(this);
        // A non-empty "result" extra means the person already has pictures, so they are shown and
        // checked before anything is captured.
        String result = getIntent().getStringExtra("result");
        if(!TextUtils.isEmpty(result)){
            showPic();
        }
        tv_title.setText("上传资料证明");
        httpUtils = new HttpUtils();
        btn_sure.setOnClickListener(this);
        iv_logo_01.setOnClickListener(this);
        iv_logo_02.setOnClickListener(this);
        iv_logo_03.setOnClickListener(this);
        hud = KProgressHUD.create(this);
        // Runs after showPic, so any path kept in models.imageUrls, imageUrls2 or imageUrls3
        // overrides the view showPic just loaded.
        showImageUrl();
    }
    /**
     * 修改回显的图片
     */
    public void showPic(){
        // Only the front path is tested; the back path is loaded under the same check.
        if(!TextUtils.isEmpty(models.addPerson.getIdcardFontImg())){
            //正面
            imageLoader.displayImage("http://server.example"+models.addPerson.getIdcardFontImg(),iv_logo_01);
            //反面
            imageLoader.displayImage("http://server.example"+models.addPerson.getIdcardBackImg(),iv_logo_02);
        }
        if(!TextUtils.isEmpty(models.addPerson.getIdcardAll())){
            //合影
            imageLoader.displayImage("http://server.example"+models.addPerson.getIdcardAll(),iv_logo_03);
            // isUpdate depends only on the group picture, not on the card pictures.
            isUpdate = true;
        }
        //判断资料图标是否修改
        showLogo();
    }

    /**
     * 显示图片
     */
    public void showImageUrl(){
        // Each stored value is a relative path joined to the server base address; an empty slot
        // leaves the view's current image as it is.
        if(!TextUtils.isEmpty(models.imageUrls)){
            imageLoader.displayImage("http://server.example"+models.imageUrls,iv_logo_01);
        }
        if(!TextUtils.isEmpty(models.imageUrls2)){
            imageLoader.displayImage("http://server.example"+models.imageUrls2,iv_logo_02);
        }
        if(!TextUtils.isEmpty(models.imageUrls3)){
            imageLoader.displayImage("http://server.example"+models.imageUrls3,iv_logo_03);
        }
    }
    /**
     * 保存数据
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Slots are saved only when non-empty, so restore gets null for any slot that was never
        // uploaded.
        if(models!=null){
            if(status!=-1){
                outState.putSerializable(CHOOSE_STATUS,status);
            }
            if(!TextUtils.isEmpty(imageUrl)){
                outState.putSerializable(IMAGE_COEDE_01,imageUrl);
            }
            if(!TextUtils.isEmpty(imageUrl2)){
                outState.putSerializable(IMAGE_COEDE_02,imageUrl2);
            }
            if(!TextUtils.isEmpty(imageUrl3)){
                outState.putSerializable(IMAGE_COEDE_03,imageUrl3);
            }
        }
    }
    /**
     * 回复保存的数据
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(models!=null){
            //未选择图片时不会保存状态
            Integer savedStatus = (Integer) savedInstanceState.getSerializable(CHOOSE_STATUS);
            status = savedStatus != null ? savedStatus : -1;
            models.status = status;
            //正面
            imageUrl = (String) savedInstanceState.getSerializable(IMAGE_COEDE_01);
            models.imageUrls = imageUrl;
            //反面
            imageUrl2 = (String) savedInstanceState.getSerializable(IMAGE_COEDE_02);
            models.imageUrls2 = imageUrl2;
            //合影
            imageUrl3 = (String) savedInstanceState.getSerializable(IMAGE_COEDE_03);
            models.imageUrls3 = imageUrl3;
        }
    }

    /**
     * TakePhoto
     * 单项选择，拍照实例
     */
    private void choseImageFromCameraCapture(){

        // Hands the TakePhoto instance to CustomHelper; the outcome arrives later through
        // takeSuccess, takeFail or takeCancel.
        CustomHelper.onClick(getTakePhoto());
    }
    /**
     * 判断图标是否更改
     */
    public void showLogo(){
        //身份证
        boolean isCard = false;
        //合影
        boolean isCardAll = false;

        // Checks the paths already stored on the person, while showLogos checks URLs uploaded
        // here; both turn on a green check for the card when front and back are set and for the
        // group picture when it is set.
        if(!TextUtils.isEmpty(models.addPerson.getIdcardFontImg())&&
                !TextUtils.isEmpty(models.addPerson.getIdcardBackImg())){
            //更改了图标，实现更改图片
            iv_card_logo.setImageResource(R.drawable.icon_check_green_pressed);
            isCard = true;
        }
        if(!TextUtils.isEmpty(models.addPerson.getIdcardAll())){
            //更改了图标，实现更改图片
            iv_hy_logo.setImageResource(R.drawable.icon_check_green_pressed);
            isCardAll = true;
        }
        if(isCard&&isCardAll){
            results = "1";
        }
    }
    public void showLogos(){
        //身份证
        boolean isCard = false;
        //合影
        boolean isCardAll = false;

        // Example: after front and back succeed, the card check turns green but results stays
        // empty until the third upload also returns a URL.
        if(!TextUtils.isEmpty(imageUrl)&&
                !TextUtils.isEmpty(imageUrl2)){
            //更改了图标，实现更改图片
            iv_card_logo.setImageResource(R.drawable.icon_check_green_pressed);
            isCard = true;
        }
        if(!TextUtils.isEmpty(imageUrl3)){
            //更改了图标，实现更改图片
            iv_hy_logo.setImageResource(R.drawable.icon_check_green_pressed);
            isCardAll = true;
        }
        if(isCard&&isCardAll){
            results = "1";
        }
    }
    public void uploadImg(File file){
        // The HUD is shown before the network check, and every branch below dismisses it,
        // including the no-network one.
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等")
                .setDetailsLabel("图片上传中")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f).show();
        if(NetWorkUtils.isNetworkAvailable(this)){
            RequestParams params = new RequestParams();
            // Staff id, name and position go in the query string, while the picture goes in the
            // request body as the photo part.
            params.addQueryStringParameter("staffid", PreferenceUtils.loadUser(this,PreferenceUtils.STAFFID));
            params.addQueryStringParameter("name",models.addPerson.getName());
            params.addBodyParameter("photo",file);
            params.addQueryStringParameter("position",models.addPerson.getPosition());
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://server.example/mstps/fastCarLogin/uploadImg", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    Log.i(TAG, "json:" + json);
                    // An empty body or an HTML page counts as a server error and closes the
                    // screen; any other text is parsed as JSON.
                    if(!TextUtils.isEmpty(json)&&!json.contains("<html")){
                        JSONObject obj = JSON.parseObject(json);
                        int result = obj.getInteger("result");
                        String message = obj.getString("message");
                        if(result==1){
                            String url = obj.getString("url");
                            Log.i(TAG, "imageUrl:" + url);
                            // The URL goes to whichever slot status names when the response
                            // arrives.
                            if(status==1){
                                imageUrl = url;
                            }else if(status==2){
                                imageUrl2 = url;
                            }else if(status==3){
                                imageUrl3 = url;
                            }
                            showLogos();
                            hud.dismiss();
                        }else{
                            // On rejection the slot's view goes back to its placeholder drawable
                            // and its URL field is left unchanged, so an earlier upload for that
                            // slot still counts.
                            if(status==1){
                                iv_logo_01.setImageResource(R.drawable.icon_zheng_card);
                            }else if(status==2){
                                iv_logo_02.setImageResource(R.drawable.icon_fan_card);
                            }else if(status==3){
                                iv_logo_03.setImageResource(R.drawable.icon_heying_card);
                            }
                            hud.dismiss();
                            T.showShort(UploadProveOneActivity.this,message+" "+"请重新选取！");
                        }
                    }else{
                        T.showShort(UploadProveOneActivity.this,"服务器系统错误");
                        hud.dismiss();
                        finish();
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                    // A failed request leaves the local preview on screen but stores no URL, so
                    // results is unaffected.
                    T.showShort(UploadProveOneActivity.this,"访问超时，请重新上传");
                    hud.dismiss();
                }
            });
        }else{
            hud.dismiss();
            NetWorkUtils.noNetDialog(this);
        }
    }

    /**
     * Same leave confirmation as the back key.
     */
    public void btnClick(View v){
        String msg = "确定不保存改信息吗";
        ShowMsg(msg,this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){


            case R.id.btn_sure:
                isClick = true;
                // Example: with only the front and back uploaded, results is still empty and only
                // the toast is shown.
                if(results.equals("1")){
                    if(isClick){
                        // Only non-empty URLs overwrite, so when editing, a slot not retaken keeps
                        // the person's stored path.
                        if(!TextUtils.isEmpty(imageUrl)){
                            models.addPerson.setIdcardFontImg(imageUrl);
                            models.imageUrls = imageUrl;
                        }
                        if(!TextUtils.isEmpty(imageUrl2)){
                            models.addPerson.setIdcardBackImg(imageUrl2);
                            models.imageUrls2 = imageUrl2;
                        }
                        if(!TextUtils.isEmpty(imageUrl3)){
                            models.addPerson.setIdcardAll(imageUrl3);
                            models.imageUrls3 = imageUrl3;
                        }
                    }
                    // Returns results, always "1" here, under "result1"; the dialog path returns
                    // "0" instead.
                    Intent intent = new Intent();
                    intent.putExtra("result1",results);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    T.showShort(this,"请将资料上传完全");
                }

                break;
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
        }
    }

    /**
     * Confirming leaves the screen; cancelling only closes the dialog.
     */
    public void ShowMsg(String msg,Context context){
        new AlertDialog.Builder(context).setTitle("温馨提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(isUpdate){
                            finish();
                        }else{
                            // Without an earlier group picture, the three paths on the person are
                            // blanked, though models.imageUrls, imageUrls2 and imageUrls3 keep
                            // their values.
                            models.addPerson.setIdcardFontImg("");
                            models.addPerson.setIdcardBackImg("");
                            models.addPerson.setIdcardAll("");
                            Intent intent = new Intent();
                            intent.putExtra("result1","0");
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                        // Runs after finish has been requested; the dialog is still dismissed
                        // explicitly.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only defers to the parent class.
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Back键实现
     */
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so the screen closes only through the dialog's
        // confirm button or the confirm button on the layout.
        String msg = "确定不保存改信息吗";
        ShowMsg(msg,this);
    }
    /**
     * 取消图片操作
     */
    @Override
    public void takeCancel() {
        // Nothing is uploaded and status keeps the tapped slot.
        super.takeCancel();
        T.showShort(this,"取消拍摄");
    }
    /**
     * 图片操作失败
     * @param result
     * @param msg
     */
    @Override
    public void takeFail(TResult result, String msg) {
        // Status keeps the tapped slot; the user must tap an image again to retry.
        super.takeFail(result, msg);
        T.showShort(this,"图片拍摄失败");
    }
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the single image of the result is used.
        showImg(result.getImage());
    }
    private void showImg(TImage image) {
        if(image!=null){
            //原图路径
            File file = new File(image.getOriginalPath());
            Log.i(TAG, "showImage---file:" + file);
            if(file != null){
                Log.i(TAG,  "status:" + status);
                // The bitmap from getSmallBitmap is what gets shown, saved and uploaded, not the
                // original file.
                Bitmap bitmap = BitmapUtils.getSmallBitmap(file.getPath());
                if(status==1){
                    iv_logo_01.setImageBitmap(bitmap);
                }else if(status==2){
                    iv_logo_02.setImageBitmap(bitmap);
                }else if(status==3){
                    iv_logo_03.setImageBitmap(bitmap);
                }
                // Saved under the cache directory's save folder with the current time in
                // milliseconds as the file name, so each capture gets a new file.
                file = BitmapUtils.saveFile(bitmap,getCacheDir().getPath()+"/save/",System.currentTimeMillis()+".jpg");
                uploadImg(file);
            }else{
                T.showShort(this,"图片保存失败!!!请重新拍照上传");
            }
        }else{
            T.showShort(this,"图片拍摄失败!!!请重新拍照上传");
        }

    }


}
