/*
 * Lists Company entries in a popup and keeps one row checked, tracked by lastSelected. On every
 * bind, getView reads the shared Models singleton to choose which name to show, then colours the
 * checked row red and shows its tick. setSelectIndex moves the check and redraws only when the
 * index changes, and getSelectIndex reads it back.
 */
package com.cyderia.app.infomationmanagement.mine.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.mine.bean.Company;
import com.cyderia.app.infomationmanagement.office.bean.Models;

import java.util.List;

/**
 * 公司类别
 * 
 */
public class PopWindowTypeAdapter extends BaseAdapter {

	private List<Company> list;
	private Context context;

	/**
	 * Starts at 0, so the first row appears checked before any selection is made. An index outside
	 * the list marks no row.
	 */
	private int lastSelected = 0;
	private Models models;

	public PopWindowTypeAdapter(List<Company> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		models = Models.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.pop_usual_trip_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.iv_checked = (ImageView) convertView
					.findViewById(R.id.usual_trip_checked);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.usual_trip_item_type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// compayType is read from the shared singleton at bind time, so a change made elsewhere
		// shows on the next redraw. The value 0 shows getName; any other value shows getGysName.
		if (models.compayType==0) {
			viewHolder.tv_title.setText(list.get(position).getName());
		} else {
			viewHolder.tv_title.setText(list.get(position).getGysName());
		}
		if (lastSelected == position) {
			viewHolder.iv_checked.setVisibility(View.VISIBLE);
			viewHolder.tv_title.setTextColor(Color.parseColor("#cc0000"));
		} else {
			viewHolder.iv_checked.setVisibility(View.INVISIBLE);
			viewHolder.tv_title.setTextColor(Color.parseColor("#000000"));
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView iv_checked;
		TextView tv_title;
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

	// 得到选择相应的位置的值
	public int getSelectIndex() {
		return lastSelected;
	}

	// 根据传递过来的position值相应
	public void setSelectIndex(int position) {
		// 如果不相等就更新
		if (lastSelected != position) {
			lastSelected = position;
			// 更新
			notifyDataSetChanged();
		}
	}
}
