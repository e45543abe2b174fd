/*
 * Shows a four-tab reading screen made of a ViewPager of ReadListFragment pages, with a row of
 * tappable labels and underline bars above it. Each page learns its category from a "lifeType"
 * argument from 0 to 3. Tapping a label only moves the pager to the matching index. The pager's
 * page-selected callback then recolors the labels and bars, so taps and swipes share one
 * highlighting path. The root view is inflated once and kept in a field, while initView rebuilds
 * the pages and listeners on every onCreateView.
 */
package com.cyderia.app.infomationmanagement.read.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.home.adapters.BasicFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReadFragment extends Fragment implements View.OnClickListener {

	/**
	 * Inflated root, kept across onCreateView calls so the layout is inflated only once per
	 * fragment instance.
	 */
	private View convertView;
	private TextView tv_all, tv_zhongji, tv_yiwai, tv_nianjin;
	private View line_all, line_zhongji, line_yiwai, line_nianjin;
	private RelativeLayout rl_all, rl_zhongji, rl_yiwai, rl_nianjin;
	private ViewPager vp;
	/**
	 * Pages in pager order, so index i here is pager position i and also the page whose lifeType
	 * is i.
	 */
	private List<Fragment> data = new ArrayList<>();
	private ReadListFragment lifeFragment;
	private ReadListFragment zjLifeFragment;
	private ReadListFragment ywLifeFragment;
	private ReadListFragment njLifeFragment;
	private TextView tv_title;
	private View line;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.fragment_life, container, false);
		}
		// A reused view may still be attached to the container from an earlier creation. Android
		// allows a view only one parent, so it is detached first; otherwise returning it to be
		// added again would throw.
		ViewGroup viewParent = (ViewGroup) convertView.getParent();
		if (null != viewParent) {
			viewParent.removeView(convertView);
		}
		// Runs on every call, even when convertView was reused, so fields, pages and listeners are
		// all rebuilt.
		initView(convertView);
		return convertView;
	}

	public void initView(View view) {
		// Cleared because initView runs on each onCreateView; without this, a second run would
		// leave eight pages, four from each run.
		data.clear();
		tv_all = (TextView) view.findViewById(R.id.tv_all);
		tv_zhongji = (TextView) view.findViewById(R.id.tv_zhongji);
		tv_yiwai = (TextView) view.findViewById(R.id.tv_yiwai);
		tv_nianjin = (TextView) view.findViewById(R.id.tv_nianjin);
		line_all = view.findViewById(R.id.line_all);
		line_zhongji = view.findViewById(R.id.line_zhongji);
		line_yiwai = view.findViewById(R.id.line_yiwai);
		line_nianjin = view.findViewById(R.id.line_nianjin);
		rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
		rl_zhongji = (RelativeLayout) view.findViewById(R.id.rl_zhongji);
		rl_yiwai = (RelativeLayout) view.findViewById(R.id.rl_yiwai);
		rl_nianjin = (RelativeLayout) view.findViewById(R.id.rl_nianjin);
		vp = (ViewPager) view.findViewById(R.id.vp_home);
		tv_title = (TextView) view.findViewById(R.id.tv_activity_concat_title);
		line = view.findViewById(R.id.view_line);
		tv_title.setText("微阅读");
		// 标签页没有上一页，隐藏与寿险页共用的标题栏上的返回键
		view.findViewById(R.id.activity_concat_back).setVisibility(View.GONE);
		tv_all.setText("推荐");
		tv_zhongji.setText("展业");
		tv_yiwai.setText("政策解析");
		tv_nianjin.setText("话题谈资");
		// Sets the starting highlight for position 0 here, because onPageSelected is not called
		// for the page shown when the adapter is first set. The remaining labels and bars keep
		// their colors from the layout.
		tv_all.setTextColor(getResources().getColor(R.color.red_cyderia));
		tv_zhongji.setTextColor(getResources().getColor(R.color.deep_gray));
		line_zhongji.setBackgroundColor(getResources().getColor(R.color.white));
		//推荐
		lifeFragment = new ReadListFragment();
		Bundle bundle = new Bundle();
		// lifeType picks the category the list page shows; the values 0 to 3 follow the order of
		// the labels set above and match the indices used in onClick.
		bundle.putInt("lifeType", 0);
		lifeFragment.setArguments(bundle);
		data.add(lifeFragment);

		//展业
		zjLifeFragment = new ReadListFragment();
		Bundle zjbundle = new Bundle();
		zjbundle.putInt("lifeType", 1);
		zjLifeFragment.setArguments(zjbundle);
		data.add(zjLifeFragment);

		//政策解析
		ywLifeFragment = new ReadListFragment();
		Bundle ywbundle = new Bundle();
		ywbundle.putInt("lifeType", 2);
		ywLifeFragment.setArguments(ywbundle);
		data.add(ywLifeFragment);
		// 话题谈资
		njLifeFragment = new ReadListFragment();
		Bundle njbundle = new Bundle();
		njbundle.putInt("lifeType", 3);
		njLifeFragment.setArguments(njbundle);
		data.add(njLifeFragment);

		rl_all.setOnClickListener(this);
		rl_zhongji.setOnClickListener(this);
		rl_nianjin.setOnClickListener(this);
		rl_yiwai.setOnClickListener(this);
		// Keeps one page on each side of the current one alive, so neighbouring pages are not
		// recreated on each swipe.
		vp.setOffscreenPageLimit(1);
		// Uses the child fragment manager because the pages live inside this fragment rather than
		// directly in the activity.
		vp.setAdapter(new BasicFragmentPagerAdapter(getChildFragmentManager(), data));
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Each branch turns exactly one label and one bar red and sets the rest to gray
				// and white. For example, a swipe to position 2 makes tv_yiwai and line_yiwai red.
				if (position == 0) {
					tv_all.setTextColor(getResources().getColor(R.color.red_cyderia));
					tv_zhongji.setTextColor(getResources().getColor(R.color.deep_gray));
					tv_yiwai.setTextColor(getResources().getColor(R.color.deep_gray));
					tv_nianjin.setTextColor(getResources().getColor(R.color.deep_gray));
					line_all.setBackgroundColor(getResources().getColor(R.color.red_cyderia));
					line_zhongji.setBackgroundColor(getResources().getColor(R.color.white));
					line_yiwai.setBackgroundColor(getResources().getColor(R.color.white));
					line_nianjin.setBackgroundColor(getResources().getColor(R.color.white));

				} else if (position == 1) {
					tv_all.setTextColor(getResources().getColor(R.color.deep_gray));
					tv_zhongji.setTextColor(getResources().getColor(R.color.red_cyderia));
					tv_yiwai.setTextColor(getResources().getColor(R.color.deep_gray));
					tv_nianjin.setTextColor(getResources().getColor(R.color.deep_gray));
					line_all.setBackgroundColor(getResources().getColor(R.color.white));
					line_zhongji.setBackgroundColor(getResources().getColor(R.color.red_cyderia));
					line_yiwai.setBackgroundColor(getResources().getColor(R.color.white));
					line_nianjin.setBackgroundColor(getResources().getColor(R.color.white));

				} else if (position == 2) {
					tv_all.setTextColor(getResources().getColor(R.color.deep_gray));
					tv_zhongji.setTextColor(getResources().getColor(R.color.deep_gray));
					tv_yiwai.setTextColor(getResources().getColor(R.color.red_cyderia));
					tv_nianjin.setTextColor(getResources().getColor(R.color.deep_gray));
					line_all.setBackgroundColor(getResources().getColor(R.color.white));
					line_zhongji.setBackgroundColor(getResources().getColor(R.color.white));
					line_yiwai.setBackgroundColor(getResources().getColor(R.color.red_cyderia));
					line_nianjin.setBackgroundColor(getResources().getColor(R.color.white));
				} else {
					// Reached for position 3 and for any other index outside 0 to 2; with four
					// pages, that is only the last tab.
					tv_all.setTextColor(getResources().getColor(R.color.deep_gray));
					tv_zhongji.setTextColor(getResources().getColor(R.color.deep_gray));
					tv_yiwai.setTextColor(getResources().getColor(R.color.deep_gray));
					tv_nianjin.setTextColor(getResources().getColor(R.color.red_cyderia));
					line_all.setBackgroundColor(getResources().getColor(R.color.white));
					line_zhongji.setBackgroundColor(getResources().getColor(R.color.white));
					line_yiwai.setBackgroundColor(getResources().getColor(R.color.white));
					line_nianjin.setBackgroundColor(getResources().getColor(R.color.red_cyderia));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only moves the pager, and the labels change color when the pager reports the new page.
		// For example, tapping rl_nianjin calls setCurrentItem(3), which then runs the last branch
		// of onPageSelected.
		switch (v.getId()) {
			case R.id.rl_all:
				vp.setCurrentItem(0);
				break;
			case R.id.rl_zhongji:
				vp.setCurrentItem(1);
				break;
			case R.id.rl_yiwai:
				vp.setCurrentItem(2);
				break;
			case R.id.rl_nianjin:
				vp.setCurrentItem(3);
				break;
			// Clicks from any other view are ignored.
			default:
		}
	}
}
