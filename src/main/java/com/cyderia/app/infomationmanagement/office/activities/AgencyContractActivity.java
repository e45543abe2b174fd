/*
 * Shows the agency contract screen, where the user opens five contract PDFs, signs, and confirms.
 * Tapping a contract link calls downURL, which downloads a fixed file from the office server's
 * upload folder into external storage and passes it to openFile. openFile picks a viewer intent
 * from the file ending. Tapping the signature image opens LandscapeActivity for a result; on
 * result code 101 the image at MainActivity.path1 is shown and sent through uploadImg. The
 * returned URL is stored on the shared Models person and in preferences, and the confirm button
 * leads to UploadProveActivity only when all five boxes are ticked.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.cyderia.app.infomationmanagement.MainActivity;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.utils.ImageLoaderUtils;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.OpenFiles;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class AgencyContractActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_sign)
    private ImageView iv_sign;
    @ViewInject(R.id.btn_sure)
    private Button btn_sure;
    @ViewInject(R.id.tv_dailihetong)
    private TextView tv_dailihetong;
    @ViewInject(R.id.tv_dailihetong2)
    private TextView tv_dailihetong2;
    @ViewInject(R.id.tv_dailihetong3)
    private TextView tv_dailihetong3;
    @ViewInject(R.id.tv_dailihetong4)
    private TextView tv_dailihetong4;
    @ViewInject(R.id.tv_dailihetong5)
    private TextView tv_dailihetong5;
    @ViewInject(R.id.ck_login)
    private CheckBox ck_login;
    @ViewInject(R.id.ck_login2)
    private CheckBox ck_login2;
    @ViewInject(R.id.ck_login3)
    private CheckBox ck_login3;
    @ViewInject(R.id.ck_login4)
    private CheckBox ck_login4;
    @ViewInject(R.id.ck_login5)
    private CheckBox ck_login5;

    private HttpUtils httpUtils;
    private ImageLoader imageLoader;
    /**
     * Shared singleton whose addPerson supplies the name, position and signature URL that this
     * screen reads and updates.
     */
    private Models models;
    /**
     * Signature file built in onActivityResult and handed to uploadImg.
     */
    private File file;
    //缓存文件下载的路径
    private String  downUrl=""+Environment.getExternalStorageDirectory();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_contract);
        ViewUtils.inject(this);
        initData();
    }


    /**
     * Must run after ViewUtils.inject, because every injected view is null until then. Each
     * contract link is bound to a fixed server file, so the on-screen order maps to files 2, 3, 5,
     * 1 and 4, not to their numbers.
     */
    public void initData(){

        tv_title.setText("代理合同");
        models=Models.getInstance();
        httpUtils=new HttpUtils();
        iv_sign.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

        imageLoader = ImageLoaderUtils.getInstance(this);

        tv_dailihetong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downURL("2.pdf");
            }
        });

        tv_dailihetong2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downURL("3.pdf");
            }
        });

        tv_dailihetong3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downURL("5.pdf");
            }
        });

        tv_dailihetong4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downURL("1.pdf");
            }
        });

        tv_dailihetong5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downURL("4.pdf");
            }
        });

        // A signature saved earlier is reloaded from the server's relative path, and confirm is
        // shown without signing again.
        if(!TextUtils.isEmpty(models.addPerson.getSignImg())){

            imageLoader.displayImage("http://office.example"+models.addPerson.getSignImg(),iv_sign);
            btn_sure.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows a non-cancellable spinner, then downloads the named file and opens it. The spinner is
     * dismissed on every path: success, failure and no network.
     */
    public void downURL(String name) {

        final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等")
                .setDetailsLabel("数据加载中")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        String fileUrl = "http://office.example/upload/" + name;
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // Keeps the leading slash. For name "3.pdf" this gives "/3.pdf", so appending it to
            // the storage directory forms a valid path with no extra separator.
            String fileName = fileUrl.substring(fileUrl.lastIndexOf("/"));
            httpUtils.download(fileUrl, downUrl + fileName, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // The callback's own result is used; the activity's file field is left
                    // untouched.
                    File file = responseInfo.result;
                    hud.dismiss();
                    openFile(file);


                }

                @Override
                public void onFailure(HttpException e, String s) {
                    hud.dismiss();
                    // The library's failure text is appended to the toast so the user sees the
                    // cause.
                    T.showShort(AgencyContractActivity.this, "下载失败" + s);

                }
            });
        } else {
            // The spinner was shown before the network check, so it must be closed here as well,
            // or it would block the screen.
            hud.dismiss();
            NetWorkUtils.noNetDialog(this);
        }
    }

    //打开文件
    public void openFile(File file) {
        // Tests the name against each ending list in turn, and the first list that matches decides
        // the intent. For example, a name ending in ".pdf" reaches the PDF branch only if no
        // earlier list also contains that ending.
        boolean isOpen = false;
        if (file != null) {
            String fileName = file.toString();
            if (OpenFiles.checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingImage))) {
                //打开图片文件
                Intent intent = OpenFiles.getImageFileIntent(file);
                startActivity(intent);
                isOpen = true;
            } else if (OpenFiles.checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingWebText))) {
                //打开html文件
                Intent intent = OpenFiles.getHtmlFileIntent(file);
                startActivity(intent);
                isOpen = true;
            } else if (OpenFiles.checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingPackage))) {
                //安装apk
                Intent intent = OpenFiles.getApkFileIntent(file);
                startActivity(intent);
                isOpen = true;
            } else if (OpenFiles.checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingAudio))) {
                //播放音频
                Intent intent = OpenFiles.getAudioFileIntent(file);
                startActivity(intent);
                isOpen = true;
            } else if (OpenFiles.checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingVideo))) {
                //播放视频
                Intent intent = OpenFiles.getVideoFileIntent(file);
                startActivity(intent);
                isOpen = true;
            } else if (OpenFiles.checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingText))) {
                //打开文本文件
                Intent intent = OpenFiles.getTextFileIntent(file);
                startActivity(intent);
                isOpen = true;
            } else if (OpenFiles.checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingPdf))) {
                //打开PDF文件
                Intent intent = OpenFiles.getPdfFileIntent(file);
                startActivity(intent);
                isOpen = true;
            } else if (OpenFiles.checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingWord))) {
                //打开Word文件
                Intent intent = OpenFiles.getWordFileIntent(file);
                startActivity(intent);
                isOpen = true;
            } else if (OpenFiles.checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingExcel))) {
                //打开Excel文件
                Intent intent = OpenFiles.getExcelFileIntent(file);
                startActivity(intent);
                isOpen = true;
            } else if (OpenFiles.checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingPPT))) {
                //打开PPT文件
                Intent intent = OpenFiles.getPPTFileIntent(file);
                startActivity(intent);
                isOpen = true;
            } else {
                isOpen = false;
            }
            // Any ending in none of the lists lands here, and the user is asked to install a
            // suitable app.
            if (!isOpen) {
                T.showShort(this, "无法打开，请安装相应的软件！");
            }
        } else {
            // A null file, for example a download result with no file, only shows a toast.
            T.showShort(this, "对不起，这不是文件");
        }
    }


    public void btnClick(View view) {
        finish();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btn_sure:

                // All five agreement boxes must be ticked. If even one is unticked, a reminder
                // toast is shown and the screen stays put.
                if(ck_login.isChecked()&&ck_login2.isChecked()&&ck_login3.isChecked()&&ck_login4.isChecked()&&ck_login5.isChecked()){

                    Intent intents=new Intent(this,UploadProveActivity.class);
                    startActivity(intents);
                }else{
                    T.showShort(this,"请勾选同意代理合同按钮");
                }

                break;

            case R.id.tv_dailihetong:

                downURL(tv_dailihetong.getText().toString());
                break;

            case R.id.iv_sign:

                // Request code 1 is passed, but onActivityResult looks only at the result code.
                Intent intent = new Intent(this, LandscapeActivity.class);
                startActivityForResult(intent, 1);

                break;

        }
    }


    /**
     * Sends the signature as a multipart "photo" body part. Staff id, name and position go as
     * query parameters, with the staff id read from saved preferences.
     */
    public void uploadImg(final File tempImageFile) {

        final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等")
                .setDetailsLabel("图片上传中")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        if (NetWorkUtils.isNetworkAvailable(this)){

            RequestParams params = new RequestParams();
            params.addQueryStringParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
            params.addQueryStringParameter("name", models.addPerson.getName());
            params.addBodyParameter("photo",tempImageFile);
            params.addQueryStringParameter("position", models.addPerson.getPosition());




            httpUtils.send(HttpRequest.HttpMethod.POST, "http://office.example/mstps/fastCarLogin/uploadImg", params, new
                    RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String json = responseInfo.result;
                            Log.i("123", "签字json:" + json);
                            // An empty body or an HTML page, such as a server error page, is
                            // treated as a failed upload.
                            if (!TextUtils.isEmpty(json) && !json.contains("<html")) {
                                JSONObject obj = JSON.parseObject(json);
                                int result = obj.getInteger("result");
                                String message = obj.getString("message");
                                // Only result 1 means success; any other value shows the server's
                                // message and keeps the screen open.
                                if (result == 1) {

                                    String url=obj.getString("url");

                                    btn_sure.setVisibility(View.VISIBLE);
                                    // The URL is stored both in memory and in preferences, so
                                    // initData can reload the signature the next time this screen
                                    // opens.
                                    models.addPerson.setSignImg(url);
                                    PreferenceUtils.saveStr(AgencyContractActivity.this, PreferenceUtils.PERSON_SIGN_IMG,url);


                                    hud.dismiss();
                                } else {
                                    T.showShort(AgencyContractActivity.this, message);
                                    hud.dismiss();
                                }
                            }else {
                                T.showShort(AgencyContractActivity.this, "上传失败");

                                hud.dismiss();
                                // After an unreadable response the screen closes, so the user must
                                // reopen it to sign again.
                                finish();
                            }

                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // Network failures keep the screen open so the user can re-sign and
                            // retry.
                            T.showShort(AgencyContractActivity.this, "请求超时，请重新上传");

                            hud.dismiss();
                        }
                    });

        }else{
            NetWorkUtils.noNetDialog(this);
            hud.dismiss();
        }

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 is acted on; a cancelled or other result leaves the signature
        // unchanged.
        if (resultCode == 101) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 decodes at half width and height, so a 1200x600 image becomes 600x300
            // and uses about a quarter of the memory.
            options.inSampleSize = 2;
            Bitmap bm = BitmapFactory.decodeFile(MainActivity.path1, options);

            // The upload uses the full-size file on disk, not the reduced bitmap shown in the
            // view.
            file = new File(MainActivity.path1);


            iv_sign.setImageBitmap(bm);
            uploadImg(file);

        }
    }




}
