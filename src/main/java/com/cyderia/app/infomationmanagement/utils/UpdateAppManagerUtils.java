/*
 * Downloads files into a cyderia folder on external storage with xUtils HttpUtils, behind a
 * spinner the user cannot cancel. checkUpdateInfo asks first, then fetches the APK and opens the
 * installer. DownloadDialogs asks first, then saves the agreement file into a subfolder and shows
 * where it went. Both paths go through download, which dismisses the spinner on success and on
 * failure.
 */
package com.cyderia.app.infomationmanagement.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 版本更新：提示框 → 下载新版安装包 → 安装；以及增员协议文件的下载
 */
public class UpdateAppManagerUtils {
    /**
     * The path is worked out once, when the class loads.
     */
    private static final String SAVE_PATH = Environment.getExternalStorageDirectory() + "/cyderia";
    private final Context context;

    public UpdateAppManagerUtils(Context context) {
        this.context = context;
    }

    /**
     * 有新版本时提示更新，确定后下载并安装
     */
    public void checkUpdateInfo() {
        new AlertDialog.Builder(context).setTitle("软件版本更新").setMessage("发现新版本，是否立即更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The APK is saved under the fixed name ms.apk. install=true sends the
                        // result to the installer instead of a toast.
                        download(WebServiceUrl.SPEC, SAVE_PATH + "/ms.apk", true);
                    }
                }).setNegativeButton("以后再说", null).show();
    }

    /**
     * 提示并下载增员协议文件到 cyderia/我的资料
     */
    public void DownloadDialogs() {
        new AlertDialog.Builder(context).setTitle("下载").setMessage("确定下载增员协议？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = WebServiceUrl.IMAGE_URL + WebServiceUrl.DOWN_APPLY_URL;
                        // The file name is the URL's last segment with its slash. For example, a
                        // URL ending in "/a/b.pdf" is saved as SAVE_PATH + "/我的资料/b.pdf".
                        download(url, SAVE_PATH + "/我的资料" + url.substring(url.lastIndexOf("/")), false);
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void download(String url, String target, final boolean install) {
        // The spinner cannot be cancelled, so it stays up until one of the two callbacks dismisses
        // it.
        final KProgressHUD hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等").setDetailsLabel("下载中").setCancellable(false).show();
        new HttpUtils().download(url, target, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                hud.dismiss();
                if (install) {
                    // responseInfo.result is the saved File, which is opened through the
                    // package-archive intent.
                    context.startActivity(OpenFiles.getApkFileIntent(responseInfo.result));
                } else {
                    T.showLong(context, "下载成功，请在下载文件中的->cyderia->我的资料中查看");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hud.dismiss();
                // s is the failure text from xUtils, shown after the Chinese prefix.
                T.showShort(context, "下载失败" + s);
            }
        });
    }
}
