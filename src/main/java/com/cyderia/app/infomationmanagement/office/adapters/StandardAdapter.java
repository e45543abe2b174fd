/*
 * Binds a list of Standard records to a list widget, one row per element, showing four of each
 * record's values. getCount and getItem read the list passed to the constructor. getView either
 * inflates a new row or reuses a recycled one, and caches the row's four TextViews in a ViewHolder
 * kept as the row's tag.
 */
package com.cyderia.app.infomationmanagement.office.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.office.bean.Standard;

import java.util.List;

/**
 * 达标标准列表
 */
public class StandardAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so edits to the caller's list show up once the adapter is
	 * told its data changed.
	 */
	private List<Standard> list;
	private Context context;

	public StandardAdapter(List<Standard> list, Context context) {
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
		// The id is just the position, so ids are not stable across inserts or removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder in its tag, so the four findViewById
		// lookups run only once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_standard_item, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_stand = (TextView) convertView.findViewById(R.id.tv_stand);
			holder.tv_salary = (TextView) convertView.findViewById(R.id.tv_salary);
			holder.tv_allowance = (TextView) convertView.findViewById(R.id.tv_allowance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Standard standard = list.get(position);
		holder.tv_name.setText(standard.getStandName());
		holder.tv_stand.setText(standard.getStand());
		holder.tv_salary.setText(standard.getSalary());
		holder.tv_allowance.setText(standard.getAllowance());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name, tv_stand, tv_salary, tv_allowance;
	}
}
