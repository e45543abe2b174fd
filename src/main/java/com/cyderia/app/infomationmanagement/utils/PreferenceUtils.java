/*
 * Wraps two private SharedPreferences files. General settings are read and written through
 * saveStr, loadStr, saveBool and loadBool. Login-user data is written with saveLoginUser or
 * saveLoginUser2, read with loadUser and wiped with clearLoginUser. The key constants are only
 * names, and any of them can be used with either file; the grouping comments show which file each
 * is meant for. A missing string reads as "" and a missing boolean as false, so an unset value
 * cannot be told apart from an empty or false one.
 */
package com.cyderia.app.infomationmanagement.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地偏好设置：通用设置存在一个文件，登录用户的信息存在另一个文件（退出登录时只清空后者）
 */
public class PreferenceUtils {
    /**
     * Renaming either file leaves values saved under the old name unreachable.
     */
    private static final String FILE_SETTINGS = "settings";
    private static final String FILE_LOGIN_USER = "login_user";

    //通用设置
    public static final String USER_NAME = "user_name";
    public static final String PASSWORD = "password";
    public static final String PASSWORDS = "passwords";
    public static final String LOGIN_DATE = "login_date";
    public static final String CODE = "code";
    public static final String CODES = "codes";
    public static final String CODE_PHONE = "code_phone";
    public static final String CURRENT_TIME = "current_time";
    public static final String CURRENT_TIMES = "current_times";
    public static final String CONCAT = "concat";
    public static final String IS_SAVE_DEPT_CONCAT = "is_save_dept_concat";
    public static final String IS_SAVE_CONCAT = "is_save_concat";
    public static final String IS_SAVE_BRANCH = "is_save_branch";
    public static final String PERSON_TYPE = "person_type";
    public static final String IS_WARN = "is_warn";
    public static final String BANK_NAME = "bank_name";
    public static final String BANK_NUM = "bank_num";
    public static final String LOCATIONS = "locations";
    public static final String HEADER_URL = "header_url";
    public static final String UPLOAD_DATE = "upload_date";
    public static final String PERSON_ALIPAY = "person_alipay";
    public static final String PERSON_ALIPAY_IMG = "person_alipay_img";
    public static final String PERSON_WECHAT = "person_wechat";
    public static final String PERSON_WECHAT_IMG = "person_wechat_img";
    public static final String PERSON_NAME = "person_name";
    public static final String PERSON_CARD = "person_card";
    public static final String PERSON_PHONE = "person_phone";
    public static final String PERSON_POSITION_ID = "person_position_id";
    public static final String PERSON_POSITION_NAME = "person_position_name";
    public static final String PERSON_SIGN_IMG = "person_sign_img";

    //登录用户
    public static final String STAFFID = "staffid";
    public static final String POSITION = "position";
    public static final String DEPARTMENT = "department";
    public static final String WORKNUM = "worknum";
    public static final String COUNTY_FRANCHISSEES_ID = "county_franchisees_id";
    public static final String PERSONAL_TYPE = "personal_type";
    public static final String DAILI_BOOK = "daili_book";
    public static final String XINGWEI_BOOK = "xingwei_book";
    public static final String ZIBAO_BOOK = "zibao_book";
    public static final String GUIFAN_BOOK = "guifan_book";
    public static final String KOUKUAN_BOOK = "koukuan_book";
    public static final String PHONE = "phone";
    public static final String NAME = "name";
    public static final String TICKET = "ticket";
    public static final String AREA = "area";
    public static final String IS_LOGIN = "is_login";
    public static final String IS_FIRST = "is_first";

    /**
     * Android caches a SharedPreferences instance for each file name, so opening the file on every
     * call is cheap.
     */
    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences(FILE_SETTINGS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences loginUser(Context context) {
        return context.getSharedPreferences(FILE_LOGIN_USER, Context.MODE_PRIVATE);
    }

    public static void saveStr(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // loadStr right after this sees the new value.
        settings(context).edit().putString(key, value).apply();
    }

    public static String loadStr(Context context, String key) {
        return settings(context).getString(key, "");
    }

    public static void saveBool(Context context, String key, boolean value) {
        settings(context).edit().putBoolean(key, value).apply();
    }

    public static boolean loadBool(Context context, String key) {
        // Returns false for a key that was never saved.
        return settings(context).getBoolean(key, false);
    }

    public static void saveLoginUser(Context context, String key, String value) {
        loginUser(context).edit().putString(key, value).apply();
    }

    public static void saveLoginUser2(Context context, String key, boolean value) {
        // Stores booleans in the same login-user file that saveLoginUser uses for strings.
        loginUser(context).edit().putBoolean(key, value).apply();
    }

    public static String loadUser(Context context, String key) {
        // This reads strings only. A key saved as a boolean through saveLoginUser2 would make
        // getString throw ClassCastException.
        return loginUser(context).getString(key, "");
    }

    public static void clearLoginUser(Context context) {
        // Only the login-user file is cleared. Everything in the settings file, including
        // USER_NAME and PASSWORD, survives a logout.
        loginUser(context).edit().clear().apply();
    }
}
