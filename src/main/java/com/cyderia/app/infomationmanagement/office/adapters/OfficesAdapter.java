/*
 * Fills a menu of office entries, one row per code string in data, with an icon and a label. The
 * same code means different entries depending on the type passed in: type 1 maps codes 2 to 8.
 * Type 2 maps codes 1 to 4 when the user preferences hold a staff id, and only codes 1 and 2
 * otherwise. Some codes render as blank cells. Row views are cached in a ViewHolder kept in the
 * row's tag, so each bind must reset what an earlier code may have changed.
 */
package com.cyderia.app.infomationmanagement.office.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import java.util.List;

public class OfficesAdapter extends BaseAdapter {
	private List<String> data;
	private Context context;
	// selects which menu set is shown (1 or 2)
	private int type=-1;
	

	public OfficesAdapter(Context context, List<String> data,int type) {
		this.context = context;
		this.data = data;
		this.type =type;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.fragment_offices_item, parent,false);
			holder = new ViewHolder();
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset first because the blank-cell cases hide the logo, and a recycled row would
		// otherwise keep it hidden for an entry that needs it.
		holder.iv_logo.setVisibility(View.VISIBLE);
		// Codes are compared as strings, so "2" under type 1 is the customer entry while "2" under
		// type 2 is the sign-off entry; for a type other than 1 or 2 no icon or label is set at
		// all.
		if(type==1){
			switch (data.get(position)) {
			case "2":
				holder.iv_logo.setImageResource(R.drawable.icon_offices_customer);
				holder.tv_content.setText("客户管理");
				break;
			case "3":
				holder.iv_logo.setImageResource(R.drawable.icon_offices_lipei);
				holder.tv_content.setText("订单管理");
				break;
			case "4":
				holder.iv_logo.setImageResource(R.drawable.icon_offices_baoquan);
				holder.tv_content.setText("保全管理");
				break;
			case "5":
				holder.iv_logo.setImageResource(R.drawable.icon_offices_lipei);
				holder.tv_content.setText("理赔管理");
				break;
			case "6":
				holder.iv_logo.setImageResource(R.drawable.icon_offices_xuqi);
				holder.tv_content.setText("续期管理");
				break;
			case "7":
				holder.iv_logo.setImageResource(R.drawable.icon_offices_jijian);
				holder.tv_content.setText("寄件管理");
				break;
			// INVISIBLE rather than GONE, so the empty cell still takes up its space.
			case "8":
				holder.iv_logo.setVisibility(View.INVISIBLE);
				holder.tv_content.setText("");
				break;
			}
		}else if(type==2){
			// The staff id saved in the user preferences decides the menu: with one, codes 1 to 4
			// each get an icon and label; without one, codes 1 and 2 get the schedule and tool
			// entries (with a different tool icon) and codes 3 and 4 become empty cells.
			if (!TextUtils.isEmpty(PreferenceUtils.loadUser(context, PreferenceUtils.STAFFID))) {
				switch (data.get(position)) {
				case "1":
					holder.iv_logo.setImageResource(R.drawable.icon_offices_kaoqin);
					holder.tv_content.setText("考勤打卡");
					break;
				case "2":
					holder.iv_logo.setImageResource(R.drawable.icon_offices_qianpi);
					holder.tv_content.setText("签批");
					break;
				case "3":
					holder.iv_logo.setImageResource(R.drawable.icon_offices_shangcheng);
					holder.tv_content.setText("日程");
					break;
				case "4":
					holder.iv_logo.setImageResource(R.drawable.icon_offices_zhanye);
					holder.tv_content.setText("展业工具");
					break;
			}
		}else{
				switch (data.get(position)) {
				case "1":
					holder.iv_logo.setImageResource(R.drawable.icon_offices_shangcheng);
					holder.tv_content.setText("日程");
					break;
				case "2":
					holder.iv_logo.setImageResource(R.drawable.icon_offices_red_zhanye);
					holder.tv_content.setText("展业工具");
					break;
				case "3":
					holder.iv_logo.setVisibility(View.INVISIBLE);
					holder.tv_content.setText("");
					break;
				case "4":
					holder.iv_logo.setVisibility(View.INVISIBLE);
					holder.tv_content.setText("");
					break;
				}
			}
		}
		return convertView;
	}
	public static class ViewHolder{
		ImageView iv_logo;
		TextView tv_content;
	}
}
