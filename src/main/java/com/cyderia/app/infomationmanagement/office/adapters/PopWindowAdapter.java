/*
 * Lists filter option strings and marks one selected index with a visible check and red text;
 * every other row gets a hidden check and black text. The selection starts at 0 and changes
 * through setSelectIndex.
 */
package com.cyderia.app.infomationmanagement.office.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;

import java.util.List;

/**
 * 筛选弹窗的选项，选中的一项标红并打勾
 */
public class PopWindowAdapter extends BaseAdapter {

	private List<String> list;
	private Context context;
	/**
	 * Starts at 0, so the first option shows as selected before any call to setSelectIndex.
	 */
	private int lastSelected = 0;

	public PopWindowAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pop_usual_trip_item, parent, false);
		}
		ImageView iv_checked = (ImageView) convertView.findViewById(R.id.usual_trip_checked);
		TextView tv_title = (TextView) convertView.findViewById(R.id.usual_trip_item_type);
		tv_title.setText(list.get(position));
		// INVISIBLE rather than GONE keeps the check's space, so titles stay aligned whether or
		// not a row is selected.
		iv_checked.setVisibility(lastSelected == position ? View.VISIBLE : View.INVISIBLE);
		tv_title.setTextColor(Color.parseColor(lastSelected == position ? "#cc0000" : "#000000"));
		return convertView;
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

	/**
	 * Redraws only when the index actually changes. An index matching no position, such as -1,
	 * leaves every row unmarked.
	 */
	public void setSelectIndex(int position) {
		if (lastSelected != position) {
			lastSelected = position;
			notifyDataSetChanged();
		}
	}
}
