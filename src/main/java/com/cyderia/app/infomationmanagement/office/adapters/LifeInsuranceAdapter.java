/*
 * Turns a list of LifeInsurance records into list rows, each inflated from one item layout. A
 * row's child views are looked up once and kept in a ViewHolder stored as the row's tag, so
 * recycled rows skip the lookups. On every bind, getView reloads each image, text and visibility
 * from the record at that position. Background and logo images are fetched through the ImageLoader
 * taken at construction, using the record's trimmed path appended to a fixed server base address.
 */
package com.cyderia.app.infomationmanagement.office.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.office.bean.LifeInsurance;
import com.cyderia.app.infomationmanagement.utils.ImageLoaderUtils;
import com.cyderia.app.infomationmanagement.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LifeInsuranceAdapter extends BaseAdapter {

	private List<LifeInsurance> list;
	private Context context;
	/**
	 * Obtained from ImageLoaderUtils in the constructor and used for both the background and the
	 * logo image of every row.
	 */
	private ImageLoader imageLoader;

	public LifeInsuranceAdapter(List<LifeInsurance> list, Context context) {
		this.list = list;
		this.context = context;
		imageLoader = ImageLoaderUtils.getInstance(context);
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
		// A null convertView means a fresh row must be inflated and its views looked up; otherwise
		// the list hands back a used row whose holder is read from its tag.
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing parent with attachToRoot false gives the row the list's layout params
			// without adding it to the parent, which the list does itself.
			convertView = inflater.inflate(R.layout.activity_life_insurance_item, parent,false);
			holder = new ViewHolder();
			holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.linear_money = (LinearLayout) convertView.findViewById(R.id.linear_money);
			holder.tv_money_desc = (TextView) convertView.findViewById(R.id.tv_money_desc);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage("http://office-server.example/mstps/"+list.get(position).getContentUrl().trim(), holder.iv_bg);
		// A recycled row may still show another record's state, so each optional view is set to
		// VISIBLE or GONE on both branches rather than only when it is needed.
		if (!TextUtils.isEmpty(list.get(position).getTitleUrl())) {
			holder.iv_logo.setVisibility(View.VISIBLE);
			imageLoader.displayImage("http://office-server.example/mstps/"+list.get(position).getTitleUrl().trim(), holder.iv_logo);
		}else{
			holder.iv_logo.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(list.get(position).getSales())) {
			holder.tv_number.setVisibility(View.VISIBLE);
			holder.tv_number.setText("销量："+list.get(position).getSales());
		}else{
			holder.tv_number.setVisibility(View.GONE);
		}

		// The price block appears whenever a price string exists; inside it, the description view
		// is shown only when Utils.isNumeric accepts the price, so a price of "1200" shows both
		// while a non-numeric price text shows the block without the description.
		if (!TextUtils.isEmpty(list.get(position).getPrice())) {
			if(!Utils.isNumeric(list.get(position).getPrice())) {
				holder.tv_money_desc.setVisibility(View.GONE);
			}else{
				holder.tv_money_desc.setVisibility(View.VISIBLE);
			}
			holder.linear_money.setVisibility(View.VISIBLE);
		}else{
			holder.linear_money.setVisibility(View.GONE);
		}

		holder.tv_title.setText(list.get(position).getProductName());
		holder.tv_content.setText(list.get(position).getMemo());
		// The price text is written even when the block above is hidden.
		holder.tv_money.setText(""+list.get(position).getPrice());

		return convertView;
	}

	public class ViewHolder{
		ImageView iv_bg;
		ImageView iv_logo;
		TextView tv_content;
		TextView tv_money;
		TextView tv_money_desc;
		TextView tv_number;
		TextView tv_title;
		LinearLayout linear_money;
	}
}
