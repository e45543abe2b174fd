/*
 * Shows a list of Percent records as numbered work-report rows. Each row gets the plan text, an
 * optional summary section and an optional image. Child views are cached in a ViewHolder stored as
 * the row's tag. Every bind sets the visibility of both optional parts, because a recycled row may
 * carry another record's state.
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
import com.cyderia.app.infomationmanagement.office.bean.Percent;
import com.cyderia.app.infomationmanagement.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class PercentAdapter extends BaseAdapter {

	private List<Percent> list;
	private Context context;
	private ImageLoader imageLoader;

	public PercentAdapter(List<Percent> list, Context context) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing parent with attachToRoot false keeps the list's layout params while leaving
			// it to the list to add the row.
			convertView = inflater.inflate(R.layout.activity_percent_item, parent, false);
			holder = new ViewHolder();
			holder.tv_plan = (TextView) convertView.findViewById(R.id.tv_percent_plan);
			holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_percent_summary);
			holder.iv_url = (ImageView) convertView.findViewById(R.id.iv_percent_item_url);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.linear_summary = (LinearLayout) convertView.findViewById(R.id.linear_summary);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Percent data = list.get(position);
		holder.tv_plan.setText(data.getPlan());
		// The whole summary section is hidden when the summary is null or empty, not just its text
		// view.
		if (TextUtils.isEmpty(data.getSummary())) {
			holder.linear_summary.setVisibility(View.GONE);
		} else {
			holder.linear_summary.setVisibility(View.VISIBLE);
			holder.tv_summary.setText(data.getSummary());
		}
		// The number comes from the row position, not from the record, so position 0 reads as
		// report 1 and the numbering follows list order.
		holder.tv_desc.setText("工作报告 " + (position + 1));
		if (!TextUtils.isEmpty(data.getPicUrl())) {
			holder.iv_url.setVisibility(View.VISIBLE);
			// The false flag tells Universal Image Loader not to measure the view's actual size
			// when sizing the decoded image.
			ImageViewAware imageViewAware = new ImageViewAware(holder.iv_url, false);
			imageLoader.displayImage("http://office-server.example" + data.getPicUrl(), imageViewAware);
			// keep the image address on the view
			holder.iv_url.setTag("http://office-server.example" + data.getPicUrl());
		} else {
			// Hidden so a recycled row does not keep showing the previous record's picture.
			holder.iv_url.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		TextView tv_plan;
		TextView tv_summary;
		TextView tv_desc;
		ImageView iv_url;
		LinearLayout linear_summary;
	}
}
