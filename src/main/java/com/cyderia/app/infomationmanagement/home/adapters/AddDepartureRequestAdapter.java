/*
 * Binds each SignPerson of the given list to a row showing the signer's name and department. The
 * adapter keeps the caller's list, so changes need notifyDataSetChanged.
 */
package com.cyderia.app.infomationmanagement.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.home.bean.SignPerson;

import java.util.List;

/**
 * 审批人链：每一环的签批人和部门，依次横排
 */
public class AddDepartureRequestAdapter extends BaseAdapter {
	private List<SignPerson> list;
	private Context context;

	public AddDepartureRequestAdapter(List<SignPerson> list, Context context) {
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
		// Item ids are positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and both texts are set again each time so the row never shows
		// an earlier person.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_add_departure_request_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getName());
		((TextView) convertView.findViewById(R.id.tv_department)).setText(list.get(position).getDepartmentName());
		return convertView;
	}
}
