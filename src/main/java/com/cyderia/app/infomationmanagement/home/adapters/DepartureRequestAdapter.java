/*
 * Binds each Apply to a row of four texts: type name, the leaving person, creation time and
 * processing status, all taken as strings from the bean.
 */
package com.cyderia.app.infomationmanagement.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.home.bean.Apply;

import java.util.List;

/**
 * 离职申请列表：申请类型、离职人、提交时间、审核状态
 */
public class DepartureRequestAdapter extends BaseAdapter {
	private List<Apply> list;
	private Context context;

	public DepartureRequestAdapter(List<Apply> list, Context context) {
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
		// The four TextViews are looked up once per inflated row and kept in a ViewHolder stored
		// as the view's tag. A recycled row then skips findViewById and only rebinds its texts.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_departure_request_item, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_person = (TextView) convertView.findViewById(R.id.tv_person);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each call, so a reused row never keeps a previous application's
		// text.
		Apply apply = list.get(position);
		holder.tv_name.setText(apply.getApplyTypeName());
		holder.tv_person.setText(apply.getDocumentPersonName());
		holder.tv_time.setText(apply.getCreateTime());
		holder.tv_status.setText(apply.getDealStatusName());
		return convertView;
	}

	/**
	 * Caches one row's views; it is only valid for views inflated by this adapter.
	 */
	public class ViewHolder {
		TextView tv_name;
		TextView tv_person;
		TextView tv_time;
		TextView tv_status;
	}
}
