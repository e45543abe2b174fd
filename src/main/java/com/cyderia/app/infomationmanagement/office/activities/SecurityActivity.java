/*
 * Shows two SecurityFragment pages in a ViewPager inside the activity_attendance layout, titled
 * "保全". Page 0 gets submit_type 0 and sits under the "处理中" tab; page 1 gets submit_type 1 and sits
 * under the "已处理" tab. Swiping to a page recolours the two tab labels and their underline views so
 * the current tab is red. btnClick moves the pager to the tapped tab's page or finishes the
 * activity on the back view.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.home.adapters.BasicFragmentPagerAdapter;
import com.cyderia.app.infomationmanagement.office.fragments.SecurityFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：保全
 * 
 */
public class SecurityActivity extends BaseActivity {
	private ViewPager vp;
	private List<Fragment> data = new ArrayList<Fragment>();
	private SecurityFragment workmateFragment;
	private SecurityFragment departmentFragment;
	private View view_concat_join;
	private View view_concat_launch;
	private TextView tv_concat_join;
	private TextView tv_concat_launch;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance);
		initView();
	}

	private void initView() {
		tv_concat_join = (TextView) findViewById(R.id.tv_concat_join); // 已处理
		tv_concat_launch = (TextView) findViewById(R.id.tv_concat_launch); // 处理中
		view_concat_launch = findViewById(R.id.view_concat_launch);
		view_concat_join = findViewById(R.id.view_concat_join);
		vp = (ViewPager) findViewById(R.id.vp_concat);
		tv_title = (TextView) findViewById(R.id.tv_activity_concat_title);
		// Set the starting tab colours for page 0, since onPageSelected does not run for the first
		// page shown; the launch underline keeps whatever colour the layout gives it.
		tv_concat_launch.setTextColor(getResources().getColor(R.color.red));
		tv_concat_join.setTextColor(getResources().getColor(R.color.deep_gray));
		view_concat_join.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		tv_title.setText("保全");
		tv_concat_launch.setText("处理中");
		tv_concat_join.setText("已处理");

		// Each fragment reads its mode from the "submit_type" argument, so the two pages differ
		// only by this int.
		workmateFragment = new SecurityFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("submit_type", 0);
		workmateFragment.setArguments(bundle);
		departmentFragment = new SecurityFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("submit_type", 1);
		departmentFragment.setArguments(bundle1);
		// Add order fixes the page index: index 0 is the submit_type 0 fragment and index 1 is the
		// submit_type 1 fragment, matching the tab checks below and in btnClick.
		data.add(workmateFragment);
		data.add(departmentFragment);
		vp.setAdapter(new BasicFragmentPagerAdapter(getSupportFragmentManager(),
				data));

		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// With two pages, position 0 highlights the "处理中" tab and any other position
				// highlights "已处理"; the idle tab's underline gets mibai here rather than the
				// transparent colour used at start.
				if (position == 0) {
					tv_concat_launch.setTextColor(getResources().getColor(
							R.color.red));
					tv_concat_join.setTextColor(getResources().getColor(
							R.color.deep_gray));
					view_concat_launch.setBackgroundColor(getResources()
							.getColor(R.color.red));
					view_concat_join.setBackgroundColor(getResources().getColor(
							R.color.mibai));
				} else {
					tv_concat_join.setTextColor(getResources().getColor(
							R.color.red));
					tv_concat_launch.setTextColor(getResources().getColor(
							R.color.deep_gray));
					view_concat_join.setBackgroundColor(getResources()
							.getColor(R.color.red));
					view_concat_launch.setBackgroundColor(getResources().getColor(
							R.color.mibai));
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 功能：点击监听
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.rl_concat_launch:
			// Only switch when the pager shows the other page; tapping the current tab does
			// nothing.
			if (vp.getCurrentItem() == 1)
				vp.setCurrentItem(0);
			break;
		case R.id.rl_concat_join:
			if (vp.getCurrentItem() == 0)
				vp.setCurrentItem(1);
			break;
		case R.id.activity_concat_back:
			finish();
			break;
		}
	}
}
