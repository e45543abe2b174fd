/*
 * Binds claim records to recycled list rows, showing owner, name, serial number and product, and
 * turning each record's numeric state code into a status label.
 */
package com.cyderia.app.infomationmanagement.office.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.office.bean.Claim;

import java.util.List;

public class ClaimAdapter extends BaseAdapter {
	private List<Claim> list;
	private Context context;

	public ClaimAdapter(List<Claim> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	
	public class ViewHolder {
		TextView tv_owner;
		TextView tv_state;
		TextView tv_car_chuan;
		TextView tv_name;
		TextView tv_productName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = null;
		// A row is inflated and its five views are looked up only when convertView is null;
		// otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_treating_item,
					parent, false);
			holder = new ViewHolder();
			holder.tv_owner = (TextView) convertView
					.findViewById(R.id.assure_content_customerName);
			holder.tv_state = (TextView) convertView
					.findViewById(R.id.assure_content_status);
			holder.tv_car_chuan = (TextView) convertView
					.findViewById(R.id.assure_content_cardseria);
			holder.tv_productName = (TextView) convertView
					.findViewById(R.id.assure_content_prodName);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.assure_content_bandId);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_owner.setText(list.get(position).getOwner());
		// tv_name is the view with id assure_content_bandId, and it is filled from getName.
		holder.tv_name.setText(list.get(position).getName());
		holder.tv_car_chuan.setText(list.get(position).getSerial_number());
		holder.tv_productName.setText(list.get(position).getProduct());
		// State codes "0" to "10" each map to one label; for example, "7" shows 拒赔处理. A code
		// outside that set writes no status text. getState must not be null, or equals cannot be
		// called.
		if (list.get(position).getState().equals("0")) {
			holder.tv_state.setText("已委派");
		} else if (list.get(position).getState().equals("1")) {
			holder.tv_state.setText("资料收集中");
		} else if (list.get(position).getState().equals("2")) {
			holder.tv_state.setText("资料已寄发");
		} else if (list.get(position).getState().equals("3")) {
			holder.tv_state.setText("后勤签收");
		} else if (list.get(position).getState().equals("4")) {
			holder.tv_state.setText("资料移交");
		} else if (list.get(position).getState().equals("5")) {
			holder.tv_state.setText("正常处理");
		} else if (list.get(position).getState().equals("6")) {
			holder.tv_state.setText("通融处理");
		} else if (list.get(position).getState().equals("7")) {
			holder.tv_state.setText("拒赔处理");
		} else if (list.get(position).getState().equals("8")) {
			holder.tv_state.setText("慰问跟进");
		} else if (list.get(position).getState().equals("9")) {
			holder.tv_state.setText("结果通知");
		} else if (list.get(position).getState().equals("10")) {
			holder.tv_state.setText("已撤销");
		}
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

		// The id is just the position, so it changes whenever items are inserted or removed before
		// a row.
		return position;
	}

}
