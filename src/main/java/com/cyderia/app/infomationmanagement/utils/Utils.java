/*
 * Small helpers: a device id that stays the same from call to call, format checks for mobile
 * numbers and amounts, a filter that strips punctuation, and percent-encoding that follows
 * JavaScript escape().
 */
package com.cyderia.app.infomationmanagement.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 常用工具
 */
public class Utils {
    private static final String DEVICE_ID = "device_id";

    /**
     * 设备号（mobilekey）；取不到 IMEI 时用 ANDROID_ID，再不行用保存下来的随机号，保证同一台设备不变
     */
    public static String getDeviceId(Context context) {
        String id = null;
        // Reading the IMEI can throw, for example when READ_PHONE_STATE is not granted. The
        // exception is logged and the next source is tried.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // The last fallback is a random UUID saved under "device_id" in the settings file. Later
        // calls read it back, and clearLoginUser does not remove it.
        if (TextUtils.isEmpty(id)) {
            id = PreferenceUtils.loadStr(context, DEVICE_ID);
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString();
                PreferenceUtils.saveStr(context, DEVICE_ID, id);
            }
        }
        return id;
    }

    /**
     * 手机号码
     */
    public static boolean isMobileNO(String mobile) {
        // Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 是否为数字（金额）
     */
    public static boolean isNumeric(String str) {
        // Accepts digits with an optional decimal part. "12.5" passes, while "12.", ".5" and "-1"
        // fail.
        return str != null && str.matches("^\\d+(\\.\\d+)?$");
    }

    /**
     * 去掉特殊字符
     */
    public static String stringFilter(String str) {
        // Listed ASCII and full-width punctuation is removed first, then surrounding whitespace is
        // trimmed.
        return str.replaceAll("[`~!@#$%^&*()+=|{}':;\"\\[\\]<>/?\\\\￥…（）—【】‘’“”；：]", "").trim();
    }

    /**
     * 按 JavaScript escape() 的规则编码，用于放入 H5 页面地址
     */
    public static String escape(String src) {
        if (src == null) {
            return "";
        }
        // Six characters per input character covers the longest output, %uXXXX.
        StringBuilder sb = new StringBuilder(src.length() * 6);
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            // && binds tighter than ||, so only ASCII letters and digits and the seven listed
            // symbols are kept as they are. Non-ASCII letters get encoded.
            if (Character.isLetterOrDigit(c) && c < 128 || "@*_+-./".indexOf(c) >= 0) {
                sb.append(c);
            } else if (c < 256) {
                // Codes below 256 become two uppercase hex digits. A space (32) becomes %20, and a
                // newline (10) becomes %0A.
                sb.append(c < 16 ? "%0" : "%").append(Integer.toHexString(c).toUpperCase());
            } else {
                // Every other character becomes %u with four hex digits, so char 0x100 gives
                // %u0100.
                sb.append("%u").append(String.format("%04X", (int) c));
            }
        }
        return sb.toString();
    }
}
