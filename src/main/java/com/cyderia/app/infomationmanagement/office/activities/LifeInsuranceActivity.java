/*
 * Shows four LifeInsuranceFragment pages in a ViewPager, each given its category through the
 * "lifeType" argument 0 to 3. A strip of four tabs, each with a label and an underline, sits above
 * the pager. Tapping a tab moves the pager, and the page-change listener recolours the tabs, so
 * the highlight follows both taps and swipes. The filter button opens a dropdown of three product
 * kinds. Picking the second or third kind starts another activity, while the first only closes the
 * list. indexPosition keeps the last pick so the next dropdown opens with it marked.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.home.adapters.BasicFragmentPagerAdapter;
import com.cyderia.app.infomationmanagement.office.adapters.PopWindowAdapter;
import com.cyderia.app.infomationmanagement.office.fragments.LifeInsuranceFragment;

import java.util.ArrayList;
import java.util.List;

/*
 *寿险活动
 */
public class LifeInsuranceActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.view_line)
	private View line;

	@ViewInject(R.id.vp_home)
	private ViewPager vp;

	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title; // 标题

	@ViewInject(R.id.comment_sure)
	private TextView tv_sure;

	@ViewInject(R.id.tv_all)
	private TextView tv_all; // 所有

	@ViewInject(R.id.tv_zhongji)
	private TextView tv_zhongji;

	@ViewInject(R.id.tv_yiwai)
	private TextView tv_yiwai;

	@ViewInject(R.id.tv_nianjin)
	private TextView tv_nianjin;

	@ViewInject(R.id.line_all)
	private View line_all; // 所有下面的线

	@ViewInject(R.id.line_zhongji)
	private View line_zhongji;

	@ViewInject(R.id.line_yiwai)
	private View line_yiwai;

	@ViewInject(R.id.line_nianjin)
	private View line_nianjin;

	@ViewInject(R.id.rl_all)
	private RelativeLayout rl_all; // 所有

	@ViewInject(R.id.rl_zhongji)
	private RelativeLayout rl_zhongji;

	@ViewInject(R.id.rl_yiwai)
	private RelativeLayout rl_yiwai;

	@ViewInject(R.id.rl_nianjin)
	private RelativeLayout rl_nianjin;

	/**
	 * Pager pages in tab order; the index of each page is also the lifeType it was created with.
	 */
	private List<Fragment> data = new ArrayList<Fragment>();

	private LifeInsuranceFragment lifeFragment;
	private LifeInsuranceFragment zjLifeFragment;
	private LifeInsuranceFragment ywLifeFragment;
	private LifeInsuranceFragment njLifeFragment;

	/**
	 * Entries of the filter dropdown, rebuilt every time the dropdown opens.
	 */
	private List<String> typeData = new ArrayList<String>();

	/**
	 * Last item picked in the dropdown, passed back in so that item is shown as selected the next
	 * time.
	 */
	private int indexPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_life);
		ViewUtils.inject(this);
		init();

	}

	/**
	 * Builds the pages, wires the tabs and the filter button, then attaches the adapter. The pages
	 * must be in data before the adapter is created from it.
	 */
	private void init() {
		tv_sure.setVisibility(View.VISIBLE);
		tv_sure.setText("筛选");
		tv_title.setText("寿险");
		// Marks the first tab, which matches page 0, the page the pager shows first.
		tv_all.setTextColor(getResources().getColor(R.color.red_cyderia));
		tv_zhongji.setTextColor(getResources().getColor(R.color.deep_gray));
		line_zhongji.setBackgroundColor(getResources().getColor(R.color.white));
		lifeFragment = new LifeInsuranceFragment();
		Bundle bundle = new Bundle();
		// The order of the data.add calls fixes page indices, and onClick and onPageSelected
		// depend on that order: all is 0, zhongji 1, yiwai 2, nianjin 3.
		bundle.putInt("lifeType", 0);
		lifeFragment.setArguments(bundle);
		data.add(lifeFragment);

		zjLifeFragment = new LifeInsuranceFragment();
		Bundle zjbundle = new Bundle();
		zjbundle.putInt("lifeType", 1);
		zjLifeFragment.setArguments(zjbundle);
		data.add(zjLifeFragment);

		ywLifeFragment = new LifeInsuranceFragment();
		Bundle ywbundle = new Bundle();
		ywbundle.putInt("lifeType", 2);
		ywLifeFragment.setArguments(ywbundle);
		data.add(ywLifeFragment);

		njLifeFragment = new LifeInsuranceFragment();
		Bundle njbundle = new Bundle();
		njbundle.putInt("lifeType", 3);
		njLifeFragment.setArguments(njbundle);
		data.add(njLifeFragment);

		rl_all.setOnClickListener(this);
		rl_zhongji.setOnClickListener(this);
		rl_nianjin.setOnClickListener(this);
		rl_yiwai.setOnClickListener(this);

		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing first keeps repeated taps from adding the three entries again.
				typeData.clear();
				typeData.add("寿险产品");
				typeData.add("车险产品");
                typeData.add("卡单产品");
				showPopuwindow(line, typeData, indexPosition);
			}

		});

		// Keeps one page on each side of the current one alive. With four pages, a page two steps
		// away can be torn down and rebuilt on return.
		vp.setOffscreenPageLimit(1);

		vp.setAdapter(new BasicFragmentPagerAdapter(getSupportFragmentManager(),
				data));
		// onPageSelected runs for swipes and for setCurrentItem calls from the tabs, so the tab
		// highlight is handled only here.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				if (position == 0) {
					tv_all.setTextColor(getResources().getColor(
							R.color.red_cyderia));
					tv_zhongji.setTextColor(getResources().getColor(
							R.color.deep_gray));
					tv_yiwai.setTextColor(getResources().getColor(
							R.color.deep_gray));
					tv_nianjin.setTextColor(getResources().getColor(
							R.color.deep_gray));
					line_all.setBackgroundColor(getResources().getColor(
							R.color.red_cyderia));
					line_zhongji.setBackgroundColor(getResources().getColor(
							R.color.white));
					line_yiwai.setBackgroundColor(getResources().getColor(
							R.color.white));
					line_nianjin.setBackgroundColor(getResources().getColor(
							R.color.white));
				} else if (position == 1) {
					tv_all.setTextColor(getResources().getColor(
							R.color.deep_gray));
					tv_zhongji.setTextColor(getResources().getColor(
							R.color.red_cyderia));
					tv_yiwai.setTextColor(getResources().getColor(
							R.color.deep_gray));
					tv_nianjin.setTextColor(getResources().getColor(
							R.color.deep_gray));
					line_all.setBackgroundColor(getResources().getColor(
							R.color.white));
					line_zhongji.setBackgroundColor(getResources().getColor(
							R.color.red_cyderia));
					line_yiwai.setBackgroundColor(getResources().getColor(
							R.color.white));
					line_nianjin.setBackgroundColor(getResources().getColor(
							R.color.white));
				} else if (position == 2) {
					tv_all.setTextColor(getResources().getColor(
							R.color.deep_gray));
					tv_zhongji.setTextColor(getResources().getColor(
							R.color.deep_gray));
					tv_yiwai.setTextColor(getResources().getColor(
							R.color.red_cyderia));
					tv_nianjin.setTextColor(getResources().getColor(
							R.color.deep_gray));
					line_all.setBackgroundColor(getResources().getColor(
							R.color.white));
					line_zhongji.setBackgroundColor(getResources().getColor(
							R.color.white));
					line_yiwai.setBackgroundColor(getResources().getColor(
							R.color.red_cyderia));
					line_nianjin.setBackgroundColor(getResources().getColor(
							R.color.white));
				} else {
					tv_all.setTextColor(getResources().getColor(
							R.color.deep_gray));
					tv_zhongji.setTextColor(getResources().getColor(
							R.color.deep_gray));
					tv_yiwai.setTextColor(getResources().getColor(
							R.color.deep_gray));
					tv_nianjin.setTextColor(getResources().getColor(
							R.color.red_cyderia));
					line_all.setBackgroundColor(getResources().getColor(
							R.color.white));
					line_zhongji.setBackgroundColor(getResources().getColor(
							R.color.white));
					line_yiwai.setBackgroundColor(getResources().getColor(
							R.color.white));
					line_nianjin.setBackgroundColor(getResources().getColor(
							R.color.red_cyderia));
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
	 * 筛选
	 */
	public void showPopuwindow(View rl, final List<String> teamData,
			int PoPinionPosition) {
		// Inflates the list layout into a full-width popup whose height wraps its rows; the popup
		// opens below the line view.
		View currentView = LayoutInflater.from(LifeInsuranceActivity.this)
				.inflate(R.layout.pop_usual_trip, null);
		// The final true makes the popup focusable, so it takes key and touch input while open.
		final PopupWindow popupWindow = new PopupWindow(currentView,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ListView lv = (ListView) currentView
				.findViewById(R.id.pop_usual_trip_lv);
		final PopWindowAdapter adapter = new PopWindowAdapter(teamData,
				LifeInsuranceActivity.this);
		// Marks the entry for the earlier pick before the list is shown.
		adapter.setSelectIndex(PoPinionPosition);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setSelectIndex(position);
				// The pick is stored for every position, including 0, which opens nothing.
				indexPosition = position;
				// Position 1 opens InsuranceCarActivity and 2 opens CardListActivity. Position 0
				// means the current screen, so the list only closes.
				switch (position) {
				case 1:
					Intent intent = new Intent(LifeInsuranceActivity.this,InsuranceCarActivity.class);
					startActivity(intent);
					break;
				case 2:
					Intent intent1 = new Intent(LifeInsuranceActivity.this,CardListActivity.class);
					startActivity(intent1);
					break;
				default:
					break;
				}
				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false does not consume the touch, so the popup still handles it
				// normally.
				return false;
			}
		});

		// A PopupWindow needs a background drawable before a touch outside it or the back key will
		// close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Shown after the listeners are set, except the dismiss listener that follows; that
		// listener does nothing.
		popupWindow.showAsDropDown(line);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// getAttributes returns the window's layout parameters. They are changed and passed back
		// to setAttributes because the change only takes effect then.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * topBar返回按钮点击
	 */
	public void btnClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Each tab id maps to the page index of its fragment in data. onPageSelected then updates
		// the colours.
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
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and returns true, which consumes the event; other keys go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
