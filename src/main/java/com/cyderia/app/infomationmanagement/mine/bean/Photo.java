/*
 * Keeps one shared set of picture upload state: the index being edited, the chosen files with
 * their positions, and an insurer code.
 */
package com.cyderia.app.infomationmanagement.mine.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片的存储
 * 
 * 
 */
public class Photo {
	private static Photo photo = null;

	// 当前正在修改第几张图片/点击的位置
	public int pictureNumber=0;
	// 存储文件的集合
	public List<File> pictureX = new ArrayList<File>();
	// 存储图片的位置
	public List<Integer> picturePosition = new ArrayList<Integer>();
	// 保险公司
	public String code;

	/**
	 * Created on the first call and reused afterwards, so the lists persist until clear runs.
	 */
	public static Photo getInstance() {
		if (photo == null) {
			photo = new Photo();
		}
		return photo;
	}

	private Photo() {
		super();
	}

	// 每次打开图片上传就需要把集合清空了
	public void clear() {
		// code is left unchanged by clear.
		picturePosition.clear();
		pictureNumber = 0;
		pictureX.clear();
	}
}
