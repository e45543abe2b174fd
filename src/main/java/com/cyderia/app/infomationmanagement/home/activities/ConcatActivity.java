/*
 * Contacts screen with two ViewPager pages, colleagues and departments, under two header tabs
 * whose text colour and underline follow the selected page. initView builds the fragment list in a
 * fixed order, so page 0 belongs to the "launch" tab and page 1 to the "join" tab. Tab clicks in
 * btnClick only change the current page; the page-change listener then does all the restyling, so
 * both click and swipe paths share one styling rule.
 */
package com.cyderia.app.infomationmanagement.home.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.home.adapters.BasicFragmentPagerAdapter;
import com.cyderia.app.infomationmanagement.home.fragments.DepartmentFragment;
import com.cyderia.app.infomationmanagement.home.fragments.WorkmateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *@function 通讯录
 */
public class ConcatActivity extends BaseActivity {
	@ViewInject(R.id.tv_concat_launch)private TextView tv_concat_launch;
	@ViewInject(R.id.tv_concat_join)private TextView tv_concat_join;
	@ViewInject(R.id.view_concat_launch)private View view_concat_launch;
	@ViewInject(R.id.view_concat_join)private View view_concat_join;
	@ViewInject(R.id.vp_concat)private ViewPager vp;
	@ViewInject(R.id.tv_activity_concat_title)private TextView tv_title;
	private List<Fragment> data = new ArrayList<Fragment>();
	private WorkmateFragment workmateFragment;
	private DepartmentFragment departmentFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_concat);
		ViewUtils.inject(this);
		initView();
	}
	private void initView(){
		// The initial styling for page 0 is set by hand here, because ViewPager does not call
		// onPageSelected for the page shown when the adapter is first set.
		tv_concat_launch.setTextColor(getResources().getColor(R.color.red));
		tv_concat_join.setTextColor(getResources().getColor(R.color.deep_gray));
		view_concat_join.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		tv_title.setText("通讯录");
		workmateFragment = new WorkmateFragment();
		departmentFragment = new DepartmentFragment();
		// Insertion order fixes the mapping: index 0 is the workmate page for the launch tab,
		// index 1 the department page for the join tab.
		data.add(workmateFragment);
		data.add(departmentFragment);
		vp.setAdapter(new BasicFragmentPagerAdapter(getSupportFragmentManager(),data));
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				// Any page other than 0 is styled as the join page, which holds because the
				// adapter has exactly two fragments.
				if(i == 0){
					tv_concat_launch.setTextColor(getResources().getColor(R.color.red));
					tv_concat_join.setTextColor(getResources().getColor(R.color.deep_gray));
					view_concat_launch.setBackgroundColor(getResources().getColor(R.color.red));
					view_concat_join.setBackgroundColor(getResources().getColor(R.color.mibai));
				}else{
					tv_concat_join.setTextColor(getResources().getColor(R.color.red));
					tv_concat_launch.setTextColor(getResources().getColor(R.color.deep_gray));
					view_concat_join.setBackgroundColor(getResources().getColor(R.color.red));
					view_concat_launch.setBackgroundColor(getResources().getColor(R.color.mibai));
				}
			}
			
			// Scroll callbacks are required by the listener interface and do nothing here.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	/**
	 * Tabs are not restyled here; setCurrentItem fires onPageSelected, which updates colours for
	 * both tabs.
	 */
	public void btnClick(View v){
		switch(v.getId()){
			case R.id.rl_concat_launch:
				// Each tab only moves the pager when the other page is showing, so tapping the
				// active tab has no effect.
				if(vp.getCurrentItem() == 1){
					vp.setCurrentItem(0);
				}
				break;
			case R.id.rl_concat_join:
				if(vp.getCurrentItem() == 0){
					vp.setCurrentItem(1);
				}
				break;
			case R.id.activity_concat_back:
				finish();
				break;
		}
	}
}
