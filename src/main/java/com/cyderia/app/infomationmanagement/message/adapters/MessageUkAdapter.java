/*
 * Ranking list adapter: rows show a rank number, a name, a fee and, for the type 3 list only, the
 * branch. The rank is the row position plus one, so the list must already be in rank order. The
 * type is fixed when the adapter is constructed.
 */
package com.cyderia.app.infomationmanagement.message.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.message.bean.UkBean;

import java.util.List;

/**
 * 龙虎榜适配器，type：0 省、1 督、2 分、3 个人（个人榜另显示所属分部）
 */
public class MessageUkAdapter extends BaseAdapter {
	private Context context;
	private List<UkBean> list;
	private int type;

	public MessageUkAdapter(List<UkBean> list, Context context, int type) {
		this.list = list;
		this.context = context;
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_uk_item, parent, false);
			holder = new ViewHolder();
			holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_uk_item_rank);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_uk_item_name);
			holder.tv_fenbu = (TextView) convertView.findViewById(R.id.tv_uk_item_fenbu);
			holder.tv_fee = (TextView) convertView.findViewById(R.id.tv_uk_item_fee);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The rank comes from the position, e.g. the first row shows 1 and the tenth shows 10.
		holder.tv_rank.setText(String.valueOf(position + 1));
		holder.tv_name.setText(list.get(position).getName());
		holder.tv_fenbu.setText(list.get(position).getFenbu());
		// Set on every bind; the branch text is filled in even when the view is hidden.
		holder.tv_fenbu.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
		// The fee is placed as received between the two fixed words, e.g. 1200 becomes 保费1200元.
		holder.tv_fee.setText("保费" + list.get(position).getFee() + "元");
		return convertView;
	}

	/**
	 * Caches the four text views per inflated row so binding avoids repeated lookups.
	 */
	public class ViewHolder {
		TextView tv_rank, tv_name, tv_fenbu, tv_fee;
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
