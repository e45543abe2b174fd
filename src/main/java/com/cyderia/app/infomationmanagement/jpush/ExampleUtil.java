/*
 * Static helpers for push tags and aliases: a network check that defers to NetWorkUtils, and a
 * character check on tag or alias text.
 */
package com.cyderia.app.infomationmanagement.jpush;

import android.content.Context;

import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;

/**
 * 极光推送的别名、标签工具
 */
public class ExampleUtil {
    public static boolean isConnected(Context context) {
        return NetWorkUtils.isNetworkAvailable(context);
    }

    /**
     * 标签、别名只能是字母、数字、汉字、下划线和 !@#$&*+=.|
     */
    public static boolean isValidTagAndAlias(String s) {
        // The trailing + needs at least one character, so an empty string fails the check.
        return s.matches("[\\p{L}\\p{N}_!@#$&*+=.|]+");
    }
}
