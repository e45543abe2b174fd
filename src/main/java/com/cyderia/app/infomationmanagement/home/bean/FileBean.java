package com.cyderia.app.infomationmanagement.home.bean;

/**
 * Path and icon id are stored as given, with no checks.
 */
public class FileBean {
    /**
     * 文件或文件夹路径
     */
    public String path;
    /**
     * 文件或文件夹对应的图标
     */
    public int iconId;

    /**
     * @param path   路径（可以为文件路径也可以为文件夹路径）
     * @param iconId 文件图标id
     */
    public FileBean(String path, int iconId) {
        this.path = path;
        this.iconId = iconId;
    }
}
