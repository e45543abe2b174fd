/*
 * Shows a list of Report records as rows with the reporter, the date, a completion mark and an
 * avatar. The completion mark comes from the summary, split on "@": 100% in one colour when no
 * part is empty, and 50% in another colour in every other case, including a missing summary. Child
 * views are cached in a ViewHolder kept in the row's tag and reused when the list recycles rows.
 */
package com.cyderia.app.infomationmanagement.office.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.office.bean.Report;
import com.cyderia.app.infomationmanagement.utils.ImageLoaderUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.List;

public class ReportAdapter extends BaseAdapter {

	private List<Report> list;
	private Context context;
	private ImageLoader imageLoader;
	private ImageAware imageAware;

	public ReportAdapter(List<Report> list, Context context) {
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
			convertView = inflater.inflate(R.layout.fragment_work_statement_item, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.work_statement_item_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.work_statement_item_time);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.work_statement_item_desc);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.work_statement_item_comment);
			holder.iv_header = (ImageView) convertView.findViewById(R.id.work_statement_item_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(list.get(position).getReporter());
		holder.tv_time.setText(list.get(position).getDate());
		Report data = list.get(position);
		// For example "a@b" splits to ["a","b"] and gives 100%, while "a@@b" gives ["a","","b"]
		// and 50%. String.split drops trailing empty strings, so "a@b@" also gives 100%, and "@"
		// yields an empty array, which takes the length-0 branch below.
		if (!TextUtils.isEmpty(list.get(position).getSummary())) {
			String mSummarys = list.get(position).getSummary();
			String[] strings = mSummarys.split("@");
			if(strings.length>0){
				// count the empty parts of the summary
				int emptyCount=0;
				for(int i=0;i<strings.length;i++){
					if(strings[i].isEmpty()){
						emptyCount=emptyCount+1;
					}
				}
				if (emptyCount==0) {
					holder.tv_comment.setText("100%");
					holder.tv_comment.setTextColor(Color.parseColor("#11b5ad"));
				}else{
					holder.tv_comment.setText("50%");
					holder.tv_comment.setTextColor(Color.parseColor("#f8be7c"));
				}
			}else{
				holder.tv_comment.setText("50%");
				holder.tv_comment.setTextColor(Color.parseColor("#f8be7c"));
			}
		} else {
			holder.tv_comment.setText("50%");
			holder.tv_comment.setTextColor(Color.parseColor("#f8be7c"));
		}
		// Both branches set the same default avatar drawable, so every row shows it whatever path
		// is stored under HEADER_URL.
		if(!TextUtils.isEmpty(PreferenceUtils.loadStr(context, PreferenceUtils.HEADER_URL))){
			String postUrl = "http://office-server.example"+PreferenceUtils.loadStr(context, PreferenceUtils.HEADER_URL);
			holder.iv_header.setImageResource(R.drawable.default_avatar);
		}else{
			holder.iv_header.setImageResource(R.drawable.default_avatar);
		}
		return convertView;
	}

	/**
	 * Holds the row's views looked up once at inflation; it is stored as the row's tag and reused
	 * on recycled rows.
	 */
	public class ViewHolder {
		TextView tv_name;
		TextView tv_time;
		TextView tv_desc;
		TextView tv_comment;
		ImageView iv_header;
	}
}
