/*
 * List adapter for recruiting notices: each Recruiting row fills six text views, and the date
 * passes through DateUtils.getDate. Recycled rows are reused through a ViewHolder kept in the view
 * tag. The caller's list is read directly on each call, so edits to it appear after
 * notifyDataSetChanged.
 */
package com.cyderia.app.infomationmanagement.message.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.message.bean.Recruiting;
import com.cyderia.app.infomationmanagement.utils.DateUtils;

import java.util.List;

/**
 * 增员通知适配器
 */
public class MessageNoticeLAdapter extends BaseAdapter {
	private Context context;
	private List<Recruiting> list;

	public MessageNoticeLAdapter(List<Recruiting> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Lookups by id happen only when a row is first inflated; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_notice_item, parent, false);
			holder = new ViewHolder();
			holder.tv_duxun = (TextView) convertView.findViewById(R.id.tv_notice_item_duxn);
			holder.tv_fenbu = (TextView) convertView.findViewById(R.id.tv_notice_item_fenbu);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_notice_item_name);
			holder.tv_position = (TextView) convertView.findViewById(R.id.tv_notice_item_position);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_notice_item_content);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_notice_item_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item is fetched once and used for all six fields.
		Recruiting item = list.get(position);
		// getDunxun feeds the view held as tv_duxun; the names are spelled differently, so pair
		// them by this line.
		holder.tv_duxun.setText(item.getDunxun());
		holder.tv_fenbu.setText(item.getFenbu());
		holder.tv_name.setText(item.getName());
		holder.tv_position.setText(item.getPosition());
		holder.tv_content.setText(item.getContent());
		holder.tv_date.setText(DateUtils.getDate(item.getDate()));
		return convertView;
	}

	/**
	 * Holds the six text views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	public class ViewHolder {
		TextView tv_duxun, tv_fenbu, tv_name, tv_position, tv_content, tv_date;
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
}
