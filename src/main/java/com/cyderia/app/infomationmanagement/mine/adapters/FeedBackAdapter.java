/*
 * List adapter for past feedback: each row shows the feedback text and a reply state. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.cyderia.app.infomationmanagement.mine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.mine.bean.FeedBack;

import java.util.List;

/**
 * 历史回复列表
 */
public class FeedBackAdapter extends BaseAdapter {

	/**
	 * The caller's list is held as is; the adapter only reads from it.
	 */
	private List<FeedBack> list;
	private Context context;

	public FeedBackAdapter(List<FeedBack> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.feedback_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.feedback_item_content);
			viewHolder.tv_state = (TextView) convertView.findViewById(R.id.feedback_item_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FeedBack feedBack = list.get(position);
		viewHolder.tv_content.setText(feedBack.getContent());
		// State "0" shows 未回复, and any other value, including null, shows 已回复; the constant comes
		// first so a null state does not throw.
		viewHolder.tv_state.setText("0".equals(feedBack.getState()) ? "未回复" : "已回复");
		return convertView;
	}

	public class ViewHolder {
		TextView tv_content;
		TextView tv_state;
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
