/*
 * Shows one grid cell per application type, reusing the Additon bean and reading only its name;
 * any id or src on the items is ignored here.
 */
package com.cyderia.app.infomationmanagement.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.home.bean.Additon;

import java.util.List;

/**
 * 申请类型格子：类型名称
 */
public class ApplyTypeAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept, not copied, so call notifyDataSetChanged after changing it.
	 */
	private List<Additon> list;
	private Context context;

	public ApplyTypeAdapter(List<Additon> list, Context context) {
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
		if (convertView == null) {
			// A row is inflated only when no recycled view is given, and the name is set every
			// time.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_apply_type_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getName());
		return convertView;
	}
}
