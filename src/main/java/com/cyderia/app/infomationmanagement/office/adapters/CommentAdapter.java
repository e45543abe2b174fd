/*
 * Renders a list of Replys, one row each showing name, date and message. A ViewHolder stored as
 * the row's tag caches the three TextViews, so recycled rows skip the findViewById lookups.
 */
package com.cyderia.app.infomationmanagement.office.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.office.bean.Replys;

import java.util.List;

/**
 * 回复列表适配器
 */
public class CommentAdapter extends BaseAdapter {
	private Context context;
	private List<Replys> list;

	public CommentAdapter(List<Replys> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_comment_item, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_comment_item_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_comment_item_date);
			holder.tv_message = (TextView) convertView.findViewById(R.id.tv_comment_item_message);
			// The holder is stored on the row here, so a recycled row from this adapter always
			// carries a ViewHolder tag.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(list.get(position).getName());
		holder.tv_date.setText(list.get(position).getDate());
		holder.tv_message.setText(list.get(position).getMessage());
		return convertView;
	}

	/**
	 * Holds the three text views, which are found once per inflated row.
	 */
	public class ViewHolder {
		TextView tv_name, tv_date, tv_message;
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
		// The position serves as the id, so ids are not stable when replies are inserted or
		// removed.
		return position;
	}
}
