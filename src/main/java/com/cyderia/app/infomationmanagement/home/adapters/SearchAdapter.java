/*
 * Lists employees found by a search, one row per Employees entry showing only the name; the id is
 * not displayed.
 */
package com.cyderia.app.infomationmanagement.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.home.bean.Employees;

import java.util.List;

/**
 * 搜索到的员工：姓名
 */
public class SearchAdapter extends BaseAdapter {
	private List<Employees> list;
	private Context context;

	public SearchAdapter(List<Employees> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Employees object itself, so a click handler can read its id.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, and only its name text is replaced, with no view holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_departure_request_search_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getName());
		return convertView;
	}
}
