/*
 * Asks one Activity at runtime for a fixed list of six permissions. more() checks each permission
 * and requests only the ones not yet granted, under REQUEST_CODE. The answer therefore comes back
 * later to the activity's permission-result callback with code 100.
 */
package com.cyderia.app.infomationmanagement.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请（请求码 100）
 */
public class PermissionUtils {
    public static final int REQUEST_CODE = 100;
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE};
    private final Activity activity;

    private PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new instance bound to the given activity, and instances share no state.
     */
    public static PermissionUtils getInstance(Activity activity) {
        return new PermissionUtils(activity);
    }

    /**
     * 全部已授权返回 true，否则申请未授权的权限
     */
    public boolean more() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // checkSelfPermission and requestPermissions are Activity methods that exist from API
            // 23 onwards.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // false only means a request was started. The grant arrives asynchronously, so the caller
        // must wait for the callback.
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }
}
