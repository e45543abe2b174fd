/*
 * Shows the user's team as a pull-to-refresh list and lets a header icon pick a sort order from a
 * popup. initData fills the list with four placeholder strings and wires the item and refresh
 * listeners; tapping a row opens TeamDetailActivity. search builds three sort labels and calls
 * showPopuwindow, which dims the window until the popup is dismissed and stores the chosen row in
 * indexPosition so the next popup shows it selected. The refresh callbacks only adjust page and
 * end the refresh animation through mHandler after one second.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.mine.adapters.TeamAdapter;
import com.cyderia.app.infomationmanagement.office.adapters.PopWindowAdapter;
import com.cyderia.app.infomationmanagement.pullrefresh.OnRefreshListener;
import com.cyderia.app.infomationmanagement.pullrefresh.PullRefreshLayout;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

public class TeamActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {


	private static final int REQUEST_ADD_CODE = 4;


	@ViewInject(R.id.comment_search)
	private ImageView iv_search;
	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	@ViewInject(R.id.layout_emptyview)
	private View empty_view;
	@ViewInject(R.id.layout_tv_emptyview)
	private TextView tv_empty_emptyview;
	@ViewInject(R.id.pb_emptyview)
	private ProgressBar pb_emptyview;

	@ViewInject(R.id.activity_customer_lv)
	private ListView lv;
	@ViewInject(R.id.refresh_layout)
	private PullRefreshLayout mRefreshLayout;

	private TeamAdapter adapter;
	private HttpUtils httpUtils;
	private List<String> data = new ArrayList<String>();
	private List<String> teamData = new ArrayList<String>();
	/**
	 * Page counter: reset to 1 on pull-down, increased on pull-up while isHave is true.
	 */
	private int page = 1;
	/**
	 * Gates pull-up paging; while false, pull-up shows a no-more-data toast and leaves page
	 * unchanged.
	 */
	private boolean isHave = true;
	/**
	 * Index of the last chosen sort option, starting at the first; it is kept between popups so
	 * the same row is shown selected again.
	 */
	private int indexPosition = 0;
	/**
	 * Any message ends the refresh animation; both refresh callbacks post one with a 1000 ms
	 * delay, so the spinner stays visible for about a second.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mRefreshLayout.onRefreshComplete();
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team);
		ViewUtils.inject(this);

		initData();
	}



	/**
	 * 初始化ListView数据源
	 */
	public void initData() {
		tv_title.setText("我的团队");
		empty_view.setVisibility(View.GONE);
		iv_search.setVisibility(View.VISIBLE);
		iv_search.setImageResource(R.drawable.icon_red_down);
		httpUtils = new HttpUtils();
		lv.setOnItemClickListener(this);
		mRefreshLayout.setOnRefreshListener(this);

		// Fills the list with four placeholder rows "0", "1", "2", "3".
		for (int i = 0; i < 4; i++) {
			data.add("" + i);
		}
		adapter = new TeamAdapter(data, this);
		lv.setAdapter(adapter);

	}

	/**
	 * 返回 点击事件
	 *
	 * @param v
	 */
	public void btnClick(View v) {
		finish();
	}

	public void search(View view) {
		// Cleared first because search can run many times and would otherwise pile up duplicate
		// labels.
		teamData.clear();
		teamData.add("团队总保费 由高到低");
		teamData.add("团队月保费 由高到低");
		teamData.add("团队日保费 由高到低");
		showPopuwindow(view, teamData, indexPosition);
	}

	/**
	 * popuwindow
	 *
	 * @param anchorView
	 */
	public void showPopuwindow(View anchorView, List<String> teamData, int index) {
		View currentView = LayoutInflater.from(this).inflate(R.layout.pop_usual_trip, null);
		// The last argument makes the popup focusable, so it takes touches and the back key.
		final PopupWindow popupWindow = new PopupWindow(currentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		final ListView lv = (ListView) currentView.findViewById(R.id.pop_usual_trip_lv);
		final PopWindowAdapter adapter = new PopWindowAdapter(teamData, this);
		adapter.setSelectIndex(index);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Records the choice in indexPosition and closes the popup; the onDismiss listener
				// then restores the window alpha.
				adapter.setSelectIndex(position);
				indexPosition = position;
				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch go on to the popup's normal handling.
				return false;
			}
		});

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Dims the activity window to 0.4 alpha while the popup is open; onDismiss sets it back to
		// 1.
		backgroundAlpha(0.4f);
		popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	/**
	 * 背景透明度
	 *
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// alpha is a window attribute, so the change takes effect only once the modified params
		// are set back on the window.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;  //0.0-1.0
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.comment_search:

				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The detail page is opened with no extras, so every row leads to the same detail content.
		Intent intent = new Intent(this, TeamDetailActivity.class);
		startActivity(intent);

	}

	@Override
	public void onPullDownRefresh() {
		page = 1;

		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void onPullUpRefresh() {
		if (isHave) {
			page++;

		} else {

			T.showShort(this, "没有更多数据了");
		}

		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

}
