/*
 * Shows the same rows as TeamAdapter; it only passes the list and context up and adds nothing.
 */
package com.cyderia.app.infomationmanagement.mine.adapters;

import android.content.Context;

import java.util.List;

/**
 * 团队详情（与我的团队同样的占位行）
 */
public class TeamDetailAdapter extends TeamAdapter {

	public TeamDetailAdapter(List<String> list, Context context) {
		super(list, context);
	}
}
