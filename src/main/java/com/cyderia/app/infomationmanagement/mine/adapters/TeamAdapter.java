/*
 * Adapter that shows each string of a list as one row. The root of the team_item layout must
 * itself be a TextView, because getView casts the inflated root directly.
 */
package com.cyderia.app.infomationmanagement.mine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;

import java.util.List;

/**
 * 我的团队（占位数据的行）
 */
public class TeamAdapter extends BaseAdapter {

	private List<String> list;
	private Context context;

	public TeamAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; only their text is replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.team_item, parent, false);
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}
}
