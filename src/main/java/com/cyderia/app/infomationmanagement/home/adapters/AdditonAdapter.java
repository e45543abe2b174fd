/*
 * Binds attachments by their src: image files load from the image server through Picasso, and
 * other files show a generic icon with their file name.
 */
package com.cyderia.app.infomationmanagement.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.home.bean.Additon;
import com.cyderia.app.infomationmanagement.utils.WebServiceUrl;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 申请的附件：图片显示缩略图，其他文件显示文件图标和文件名
 */
public class AdditonAdapter extends BaseAdapter {
	private List<Additon> list;
	private Context context;

	public AdditonAdapter(List<Additon> list, Context context) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_additon_item, parent, false);
		}
		String src = list.get(position).getSrc();
		ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// matches needs the whole string to fit, and (?i) ignores case. So a/Photo.JPG counts as
		// an image, while doc.pdf or photo.png.bak does not.
		if (src.matches("(?i).*\\.(jpg|jpeg|png)")) {
			tv_name.setVisibility(View.GONE);
			// A failed load falls back to the same office icon.
			Picasso.with(context).load(WebServiceUrl.IMAGE_URL + src).error(R.drawable.icon_office).into(iv_pic);
		} else {
			tv_name.setVisibility(View.VISIBLE);
			// The text after the last slash is the file name; with no slash, lastIndexOf gives -1,
			// so the whole src is shown.
			tv_name.setText(src.substring(src.lastIndexOf('/') + 1));
			iv_pic.setImageResource(R.drawable.icon_office);
		}
		return convertView;
	}
}
