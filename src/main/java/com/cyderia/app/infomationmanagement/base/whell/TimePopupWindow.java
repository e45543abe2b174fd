/*
 * Builds a popup of five wheels and reads or writes a Date through them. Year items are offsets
 * from startYear, month and hour items equal the Calendar values, and day items are the day minus
 * one. The day wheel's length follows the selected year and month through a listener on both
 * wheels, so setTime must set year and month before the day. The popup never dims the screen
 * itself; dismiss only resets the activity window's alpha to 1.
 */
package com.cyderia.app.infomationmanagement.base.whell;

import java.util.Calendar;
import java.util.Date;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.whell.lib.NumericWheelAdapter;
import com.cyderia.app.infomationmanagement.base.whell.lib.OnWheelChangedListener;
import com.cyderia.app.infomationmanagement.base.whell.lib.WheelView;

/**
 * Date/time picker shown as a popup at the bottom of a screen: wheels for year, month, day, hour and minute
 * (as many as the type asks for); 确定 hands the picked date to the listener. On dismiss the screen that
 * dimmed itself before showing the popup gets its full brightness back.
 */
public class TimePopupWindow extends PopupWindow {

	/**
	 * ALL shows all five wheels, YEAR_MONTH_DAY hides hour and minute, and YEAR_MONTH also hides
	 * the day.
	 */
	public enum Type {
		ALL, YEAR_MONTH_DAY, YEAR_MONTH
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final Type type;
	private final Activity activity;
	private final WheelView wv_year, wv_month, wv_day, wv_hour, wv_minute;
	/**
	 * Year of wheel item 0; setRange reads the selected year with the old value before replacing
	 * it.
	 */
	private int startYear = 1900;
	private OnTimeSelectListener timeSelectListener;

	public TimePopupWindow(Context context, Type type, Activity activity) {
		super(context);
		this.type = type;
		this.activity = activity;
		View view = LayoutInflater.from(context).inflate(R.layout.pw_time, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		wv_year = (WheelView) view.findViewById(R.id.wv_year);
		wv_month = (WheelView) view.findViewById(R.id.wv_month);
		wv_day = (WheelView) view.findViewById(R.id.wv_day);
		wv_hour = (WheelView) view.findViewById(R.id.wv_hour);
		wv_minute = (WheelView) view.findViewById(R.id.wv_minute);
		wv_year.setLabel("年");
		wv_month.setLabel("月");
		wv_day.setLabel("日");
		wv_hour.setLabel("时");
		wv_minute.setLabel("分");
		// Month, day, hour and minute wrap around, while the year wheel stays non-cyclic, so it
		// clamps at the ends of its range.
		wv_month.setCyclic(true);
		wv_day.setCyclic(true);
		wv_hour.setCyclic(true);
		wv_minute.setCyclic(true);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_hour.setAdapter(new NumericWheelAdapter(0, 23));
		wv_minute.setAdapter(new NumericWheelAdapter(0, 59));
		OnWheelChangedListener monthDays = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(monthDays);
		wv_month.addChangingListener(monthDays);
		if (type == Type.YEAR_MONTH) {
			wv_day.setVisibility(View.GONE);
		}
		if (type != Type.ALL) {
			wv_hour.setVisibility(View.GONE);
			wv_minute.setVisibility(View.GONE);
		}
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (timeSelectListener != null) {
					timeSelectListener.onTimeSelect(getTime());
				}
				dismiss();
			}
		});
		setRange(1900, 2100);
		setTime(new Date());
	}

	/** The years the year wheel offers, both included. */
	public void setRange(int startYear, int endYear) {
		// For example, item 124 under start 1900 is 2024. After setRange(2000, 2030) it becomes
		// item 24, and a year outside the new range is clamped to an end.
		int year = wv_year.getCurrentItem() + this.startYear;
		this.startYear = startYear;
		wv_year.setAdapter(new NumericWheelAdapter(startYear, endYear));
		wv_year.setCurrentItem(year - startYear);
		updateDays();
	}

	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		// A null date shows the current time.
		if (date != null) {
			calendar.setTime(date);
		}
		wv_year.setCurrentItem(calendar.get(Calendar.YEAR) - startYear);
		// Calendar.MONTH is zero-based like the wheel's index, so no adjustment is needed.
		wv_month.setCurrentItem(calendar.get(Calendar.MONTH));
		// The day wheel must have this month's length before the day is set. Because it is cyclic,
		// the 31st set on a 30-day adapter would wrap to the 1st.
		updateDays();
		wv_day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		wv_hour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		wv_minute.setCurrentItem(calendar.get(Calendar.MINUTE));
	}

	/** Shows the picker set to the given date. */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		setTime(date);
		showAtLocation(parent, gravity, x, y);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		activity.getWindow().setAttributes(lp);
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Clearing first leaves no time fields set; for example, 2024 with month item 1 gives
		// February's 29 days.
		calendar.set(wv_year.getCurrentItem() + startYear, wv_month.getCurrentItem(), 1);
		// A shorter month moves a selected day past its end to the last day, so the 31st becomes
		// the 30th.
		wv_day.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
	}

	private Date getTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(wv_year.getCurrentItem() + startYear, wv_month.getCurrentItem(),
				type == Type.YEAR_MONTH ? 1 : wv_day.getCurrentItem() + 1);
		// Other types keep the midnight left by clear(), and seconds are always zero.
		if (type == Type.ALL) {
			calendar.set(Calendar.HOUR_OF_DAY, wv_hour.getCurrentItem());
			calendar.set(Calendar.MINUTE, wv_minute.getCurrentItem());
		}
		return calendar.getTime();
	}
}
