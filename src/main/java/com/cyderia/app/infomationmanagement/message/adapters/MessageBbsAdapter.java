/*
 * List adapter for notices: each BbsBean row shows name, position and a date formatted by
 * DateUtils.getDate. Recycled rows are reused through a ViewHolder stored as the view's tag. The
 * list passed in is held by reference, so changes to it show after notifyDataSetChanged.
 */
package com.cyderia.app.infomationmanagement.message.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.message.bean.BbsBean;
import com.cyderia.app.infomationmanagement.utils.DateUtils;

import java.util.List;

/**
 * 公告列表适配器
 */
public class MessageBbsAdapter extends BaseAdapter {
	private Context context;
	private List<BbsBean> list;

	public MessageBbsAdapter(List<BbsBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A holder is created only with a fresh inflation; a recycled view already carries one in
		// its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_bbs_item, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_bbs_item_name);
			holder.tv_position = (TextView) convertView.findViewById(R.id.tv_bbs_item_position);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_bbs_item_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(list.get(position).getName());
		holder.tv_position.setText(list.get(position).getPosition());
		// The date is stored as a raw string and is formatted only here, at display time.
		holder.tv_date.setText(DateUtils.getDate(list.get(position).getDate()));
		return convertView;
	}

	public class ViewHolder {
		TextView tv_name, tv_position, tv_date;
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
		// The position serves as the id, so ids change when rows move.
		return position;
	}
}
