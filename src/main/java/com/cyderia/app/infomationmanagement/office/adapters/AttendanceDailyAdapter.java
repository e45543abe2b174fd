/*
 * Binds a day's attendance slots to recycled list rows, alternating check-in and check-out rows by
 * position. Each bind sets the icon, button text, slot time and a period-of-day description. It
 * then shows either the sign button or the recorded punch time with its status. Pressing the sign
 * button on the first row of a record with id "0" opens an inline area, where addView stacks
 * daily-plan entries; other rows ask the user to fill in the daily report first.
 */
package com.cyderia.app.infomationmanagement.office.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.office.bean.AttendanceDaily;
import com.cyderia.app.infomationmanagement.utils.DateUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.List;

public class AttendanceDailyAdapter extends BaseAdapter {
	private List<AttendanceDaily> list;
	private Context context;
	private Activity activity;
	private HttpUtils httpUtils;

	public AttendanceDailyAdapter(List<AttendanceDaily> list, Context context,
			Activity activity) {
		super();
		this.list = list;
		this.context = context;
		this.activity = activity;
		httpUtils = new HttpUtils();
	}

	public class ViewHolder {
		ImageView iv_logo;
		TextView tv_time;
		TextView tv_daka_times;
		TextView tv_desc;
		TextView tv_status;
		Button btn_sign;
		ImageView iv_attendace_image;
		LinearLayout linear_report_plan;
		LinearLayout linear_report_summary;
		LinearLayout linear_show_report;
		LinearLayout linear_attendance_image;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewHolder holder;
		// Views are looked up once, when a row is inflated; a recycled row takes its holder from
		// the tag set here.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_attendance_daily_item, parent, false);
			holder = new ViewHolder();
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.btn_sign = (Button) convertView.findViewById(R.id.btn_sign);
			holder.iv_attendace_image = (ImageView) convertView
					.findViewById(R.id.iv_attendace_image);
			holder.linear_attendance_image = (LinearLayout) convertView
					.findViewById(R.id.linear_attendance_image);
			holder.linear_report_plan = (LinearLayout) convertView
					.findViewById(R.id.linear_report_plan);
			holder.linear_report_summary = (LinearLayout) convertView
					.findViewById(R.id.linear_report_summary);
			holder.linear_show_report = (LinearLayout) convertView
					.findViewById(R.id.linear_show_report);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.tv_daka_times = (TextView) convertView
					.findViewById(R.id.tv_daka_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AttendanceDaily daily = list.get(position);
		// Even positions are check-in slots and odd positions check-out slots. For example,
		// position 3 gets the check-out icon and label.
		if (position % 2 == 0) {
			holder.iv_logo.setImageResource(R.drawable.icon_shangban);
			holder.btn_sign.setText("签到");
		} else {
			holder.iv_logo.setImageResource(R.drawable.icon_xiaban);
			holder.btn_sign.setText("签退");
		}
		holder.tv_time.setText(daily.getTimes());
		// Drops the first 11 characters, so a value in yyyy-MM-dd HH:mm:ss form shows only
		// HH:mm:ss. A non-empty value shorter than 11 characters would throw.
		if (!TextUtils.isEmpty(daily.getTime())) {
			holder.tv_daka_times.setText(daily.getTime().substring(11,
					daily.getTime().length()));
		}

		// The first two characters of getTimes are read as the hour, so "08:30" gives 8. getTimes
		// must start with two digits or Integer.valueOf throws.
		final String hour = daily.getTimes().substring(0, 2);
		holder.tv_desc.setText(DateUtils.getDuringDay(Integer.valueOf(hour)));
		// An empty photo means the slot has not been punched, so only the sign button shows.
		if (TextUtils.isEmpty(daily.getPhoto())) {
			holder.tv_daka_times.setVisibility(View.GONE);
			holder.tv_status.setVisibility(View.GONE);
			holder.btn_sign.setVisibility(View.VISIBLE);
		} else {
			holder.tv_daka_times.setVisibility(View.VISIBLE);
			holder.tv_status.setVisibility(View.VISIBLE);
			holder.btn_sign.setVisibility(View.GONE);
			// Codes 1, 2, 3 and 5 colour both the punch time and the status; any other code clears
			// the label.
			switch (daily.getStatus()) {
			case "1":
				holder.tv_status.setText("正常");
				holder.tv_status.setTextColor(Color.GREEN);
				holder.tv_daka_times.setTextColor(Color.GREEN);
				break;
			case "2":
				holder.tv_status.setText("迟到");
				holder.tv_status.setTextColor(Color.RED);
				holder.tv_daka_times.setTextColor(Color.RED);
				break;
			case "3":
				holder.tv_status.setText("早退");
				holder.tv_status.setTextColor(Color.RED);
				holder.tv_daka_times.setTextColor(Color.RED);
				break;
			case "5":
				holder.tv_status.setText("异常");
				holder.tv_status.setTextColor(Color.RED);
				holder.tv_daka_times.setTextColor(Color.RED);
				break;
			default:
				holder.tv_status.setText("");
				break;
			}
		}
		holder.btn_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only records with id "0" react. On the first row, the button and report sections
				// give way to the plan area and one plan entry; every other position shows the
				// same toast.
				if (daily.getId().equals("0")) {
					if (position == 0) {
						holder.btn_sign.setVisibility(View.GONE);
						holder.linear_report_summary.setVisibility(View.GONE);
						holder.linear_attendance_image.setVisibility(View.GONE);
						holder.linear_show_report.setVisibility(View.GONE);
						holder.linear_report_plan.setVisibility(View.VISIBLE);
						addView(holder);
					} else if (position == list.size() - 1) {
						T.showShort(context, "请先填写日报签到");
					} else {
						T.showShort(context, "请先填写日报签到");
					}
				}
			}
		});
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
	 * Inflates one plan entry into linear_report_plan and returns it. Its add icon appends another
	 * entry from the same layout, which gets no listeners here. Its delete icon removes only this
	 * entry.
	 */
	public View addView(final ViewHolder holder) {
		final View planView = activity.getLayoutInflater().inflate(
				R.layout.activity_attendace_daily_plan,
				holder.linear_report_plan, false);
		ImageView iv_add = (ImageView) planView.findViewById(R.id.iv_add);
		ImageView iv_del = (ImageView) planView.findViewById(R.id.iv_del);
		iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View addView = activity.getLayoutInflater().inflate(
						R.layout.activity_attendace_daily_plan,
						holder.linear_report_plan, false);
				holder.linear_report_plan.addView(addView);
			}
		});
		iv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.linear_report_plan.removeView(planView);
			}
		});
		holder.linear_report_plan.addView(planView);
		return planView;
	}

}
