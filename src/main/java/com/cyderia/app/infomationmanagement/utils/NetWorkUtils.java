/*
 * Reports whether there is a connected network, and tells the user when there is none. The message
 * is a dialog that offers the wireless settings screen when a live Activity is given, and a short
 * toast otherwise.
 */
package com.cyderia.app.infomationmanagement.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络状态
 */
public class NetWorkUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 无网络提示框，可去网络设置
     */
    public static void noNetDialog(final Context context) {
        // An AlertDialog needs a window from an Activity that is not finishing. An application
        // context, or an activity that is closing, gets the toast instead.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            T.showShort(context, "网络不可用，请检查网络设置");
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("网络不可用")
                .setMessage("当前网络不可用，是否进行网络设置？")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
