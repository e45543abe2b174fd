/*
 * Lists five downloadable documents and opens whichever one the user taps. Each tap reads a stored
 * relative path from PreferenceUtils and passes it to downURL. downURL puts the server base in
 * front of the path and downloads the file to the external storage root under the path's last
 * segment. When the download succeeds, openFile chooses a viewer intent by matching the file
 * name's ending against resource arrays. onCreate must inject the views and create httpUtils
 * before any listener can fire.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.OpenFiles;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.io.File;

public class MyAgencyContractActivity extends BaseActivity implements View.OnClickListener {
    private HttpUtils httpUtils;
    /**
     * Root of external storage as a string. The file name appended in downURL keeps its leading
     * slash, so the two join into a full path.
     */
    private String downUrl = Environment.getExternalStorageDirectory() + "";
    @ViewInject(R.id.tv_dailihetong)
    private TextView tv_dailihetong;//行为证书下载
    @ViewInject(R.id.tv_dailihetong2)
    private TextView tv_dailihetong2;
    @ViewInject(R.id.tv_dailihetong3)
    private TextView tv_dailihetong3;
    @ViewInject(R.id.tv_dailihetong4)
    private TextView tv_dailihetong4;//代理合同下载
    @ViewInject(R.id.tv_dailihetong5)
    private TextView tv_dailihetong5;
    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_agency_contract);
        // Injected fields stay null until this runs, so it must come before initData sets their
        // listeners.
        ViewUtils.inject(this);
        // Created before initData because every click handler ends in httpUtils.download.
        httpUtils = new HttpUtils();
        initData();
    }

    public void initData() {
        tv_title.setText("代理合同");
        //行为证书下载
        tv_dailihetong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing or empty stored path is handled in downURL with a toast instead of a
                // request.
                downURL(PreferenceUtils.loadUser(MyAgencyContractActivity.this, PreferenceUtils.XINGWEI_BOOK));
            }
        });
        tv_dailihetong2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downURL(PreferenceUtils.loadUser(MyAgencyContractActivity.this, PreferenceUtils.KOUKUAN_BOOK));
            }
        });
        tv_dailihetong3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downURL(PreferenceUtils.loadUser(MyAgencyContractActivity.this, PreferenceUtils.ZIBAO_BOOK));
            }
        });
        //代理合同下载
        tv_dailihetong4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downURL(PreferenceUtils.loadUser(MyAgencyContractActivity.this, PreferenceUtils.DAILI_BOOK));
            }
        });
        tv_dailihetong5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downURL(PreferenceUtils.loadUser(MyAgencyContractActivity.this, PreferenceUtils.GUIFAN_BOOK));
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }


    public void downURL(String URL) {
        // Null or empty input stops here with a short toast, so no request is sent for a document
        // the user does not have.
        if (TextUtils.isEmpty(URL)) {
            T.showShort(this, "暂无该合同");
            return;
        }

        // The stored path is appended unchanged, so it must start with "/" to form a valid URL.
        final String fileUrl = "http://portal.example" + URL;
        Log.i("123", "fileUrl:" + fileUrl);
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // The substring keeps the slash, so "/files/a.pdf" yields "/a.pdf" and the file is
            // saved as root + "/a.pdf".
            String filename = fileUrl.substring(fileUrl.lastIndexOf("/"));
            //文件保存到外部存储根目录下
            httpUtils.download(fileUrl, downUrl + filename, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> response) {
                    File file = response.result;
                    // The downloaded file is opened at once from the success callback.
                    openFile(file);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    T.showShort(MyAgencyContractActivity.this, "下载失败" + msg);
                }

            });
        } else {
            // Without a network, a dialog is shown and nothing is downloaded.
            NetWorkUtils.noNetDialog(this);
        }
    }



    /**
     * The checks run in a fixed order and the first array whose ending matches wins. The match is
     * made on the whole path string.
     */
    public void openFile(File f) {
        if (f != null) {
            String name = f.toString();
            //图片
            if (OpenFiles.checkEndsWithInStringArray(name, getResources().getStringArray(R.array.fileEndingImage))) {
                Intent intent = OpenFiles.getImageFileIntent(f);
                startActivity(intent);
            }else if(OpenFiles.checkEndsWithInStringArray(name, getResources().getStringArray(R.array.fileEndingWebText))){
                //网页
                Intent intent = OpenFiles.getHtmlFileIntent(f);
                startActivity(intent);
            }else if(OpenFiles.checkEndsWithInStringArray(name, getResources().getStringArray(R.array.fileEndingPackage))){
                //apk文件
                Intent intent = OpenFiles.getApkFileIntent(f);
                startActivity(intent);
            }else if(OpenFiles.checkEndsWithInStringArray(name, getResources().getStringArray(R.array.fileEndingAudio))){
                //音频
                Intent intent = OpenFiles.getAudioFileIntent(f);
                startActivity(intent);
            }else if(OpenFiles.checkEndsWithInStringArray(name, getResources().getStringArray(R.array.fileEndingVideo))){
                Intent intent = OpenFiles.getVideoFileIntent(f);
                startActivity(intent);
            }else if(OpenFiles.checkEndsWithInStringArray(name, getResources().getStringArray(R.array.fileEndingText))){
                Intent intent = OpenFiles.getTextFileIntent(f);
                startActivity(intent);
            }else if(OpenFiles.checkEndsWithInStringArray(name, getResources().getStringArray(R.array.fileEndingPdf))){
                Intent intent = OpenFiles.getPdfFileIntent(f);
                startActivity(intent);
            }else if(OpenFiles.checkEndsWithInStringArray(name, getResources().getStringArray(R.array.fileEndingWord))){
                Intent intent = OpenFiles.getWordFileIntent(f);
                startActivity(intent);
            }else if(OpenFiles.checkEndsWithInStringArray(name, getResources().getStringArray(R.array.fileEndingExcel))){
                Intent intent = OpenFiles.getExcelFileIntent(f);
                startActivity(intent);
            }else if(OpenFiles.checkEndsWithInStringArray(name, getResources().getStringArray(R.array.fileEndingPPT))){
                Intent intent = OpenFiles.getPPTFileIntent(f);
                startActivity(intent);
            }else{
                // Reached when no resource array's ending matches, so nothing is launched.
                T.showShort(this,"无法打开，请安装相应的软件！");
            }
        }else{
            // Reached when the callback delivers a null file.
            T.showShort(this,"对不起，这不是文件");
        }
    }

    //返回键操作
    public void btnClick(View view) {
        // Closes the screen without setting a result.
        finish();
    }


}
