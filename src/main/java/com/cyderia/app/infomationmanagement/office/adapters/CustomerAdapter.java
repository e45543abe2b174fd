/*
 * Shows one row per Customer with the name and phone number. The list reference is kept as passed,
 * and recycled rows reuse TextViews cached in a ViewHolder tag.
 */
package com.cyderia.app.infomationmanagement.office.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.office.bean.Customer;

import java.util.List;

/**
 * 客户列表
 */
public class CustomerAdapter extends BaseAdapter {

	private List<Customer> list;
	private Context context;

	public CustomerAdapter(List<Customer> list, Context context) {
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflation and the view lookups happen only for new rows; otherwise the cached holder
			// is read from the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_customer_item, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(list.get(position).getName());
		holder.tv_phone.setText(list.get(position).getPhone());
		return convertView;
	}

	/**
	 * Caches the name and phone views of one row, set as the row's tag when the row is inflated.
	 */
	class ViewHolder {
		TextView tv_name, tv_phone;
	}
}
