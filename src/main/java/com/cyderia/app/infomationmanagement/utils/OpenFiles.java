/*
 * Builds ACTION_VIEW intents for a local file, with a fixed MIME type for each kind of file. All
 * of them go through getIntent. A case-insensitive suffix test lets a caller choose which builder
 * fits a file name.
 */
package com.cyderia.app.infomationmanagement.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 按文件类型打开文件的 Intent
 */
public class OpenFiles {
    /**
     * 文件名是否以数组中的某个后缀结尾（不分大小写）
     */
    public static boolean checkEndsWithInStringArray(String name, String[] endings) {
        // The loop returns on the first suffix that matches, and an empty array gives false.
        for (String ending : endings) {
            // Both sides are lowercased, so "REPORT.PDF" matches ".pdf".
            if (name.toLowerCase().endsWith(ending.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static Intent getIntent(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Data and type are set in one call because calling setData and setType separately would
        // clear each other.
        intent.setDataAndType(Uri.fromFile(file), type);
        return intent;
    }

    /**
     * A wildcard type lets any installed image viewer offer to open the file.
     */
    public static Intent getImageFileIntent(File file) {
        return getIntent(file, "image/*");
    }

    public static Intent getHtmlFileIntent(File file) {
        return getIntent(file, "text/html");
    }

    /**
     * The package-archive type sends the file to the system installer. UpdateAppManagerUtils uses
     * this after it downloads a new version.
     */
    public static Intent getApkFileIntent(File file) {
        return getIntent(file, "application/vnd.android.package-archive");
    }

    public static Intent getAudioFileIntent(File file) {
        return getIntent(file, "audio/*");
    }

    public static Intent getVideoFileIntent(File file) {
        return getIntent(file, "video/*");
    }

    public static Intent getTextFileIntent(File file) {
        return getIntent(file, "text/plain");
    }

    public static Intent getPdfFileIntent(File file) {
        return getIntent(file, "application/pdf");
    }

    public static Intent getWordFileIntent(File file) {
        return getIntent(file, "application/msword");
    }

    public static Intent getExcelFileIntent(File file) {
        return getIntent(file, "application/vnd.ms-excel");
    }

    public static Intent getPPTFileIntent(File file) {
        return getIntent(file, "application/vnd.ms-powerpoint");
    }
}
