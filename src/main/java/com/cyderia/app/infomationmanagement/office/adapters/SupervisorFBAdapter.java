/*
 * Lists branch (FenBu) rows, each showing a name, a manager, a headcount and an achievement
 * figure. Rows are recycled through convertView, with their TextViews cached in a ViewHolder kept
 * as the row's tag. Data is read by position from the list given to the constructor, held by
 * reference.
 */
package com.cyderia.app.infomationmanagement.office.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.office.bean.FenBu;

import java.util.List;

/**
 * 督导经理的分部架构列表
 */
public class SupervisorFBAdapter extends BaseAdapter {

	private List<FenBu> list;
	private Context context;

	public SupervisorFBAdapter(List<FenBu> list, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_supervisor_fb_item, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_manager = (TextView) convertView.findViewById(R.id.tv_manager);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FenBu fenBu = list.get(position);
		holder.tv_name.setText(fenBu.getName());
		holder.tv_manager.setText(fenBu.getManager());
		// Concatenation turns the int into text, because passing a bare int to setText would be
		// read as a string resource id; a quantity of 12 shows as "12人".
		holder.tv_number.setText(fenBu.getQuantity() + "人");
		// Appending "" formats the double with Double.toString, so 1500 shows as "1500.0".
		holder.tv_money.setText(fenBu.getAchievement() + "");
		return convertView;
	}

	class ViewHolder {
		TextView tv_name, tv_manager, tv_number, tv_money;
	}
}
