/*
 * Shows a team detail page: onCreate inflates the layout, injects the views and calls initData,
 * which sets the title, scrolls to the top and fills the list with four placeholder strings
 * through TeamDetailAdapter.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.mine.adapters.TeamDetailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:团队详情
 */
public class TeamDetailActivity extends BaseActivity implements View.OnClickListener {



	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	@ViewInject(R.id.activity_team_detail_lv)
	private ListView lv;
	@ViewInject(R.id.scrollView)
	private ScrollView scrollView;

	private List<String> data = new ArrayList<String>();
	private TeamDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_detail);
		ViewUtils.inject(this);
		initData();
	}

	/**
	 * 初始化ListView数据源
	 */
	public void initData() {
		tv_title.setText("团队详情");
		// Scrolls scrollView to its start (x 0, y 0) before the rows are added, so the page opens
		// at its top.
		scrollView.smoothScrollTo(0, 0);
		for (int i = 0; i < 4; i++) {
			data.add("" + i);
		}
		adapter = new TeamDetailAdapter(data, this);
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


	@Override
	public void onClick(View v) {
		// Clicks on the comment_search id are matched here but trigger no action.
		switch (v.getId()) {
			case R.id.comment_search:

				break;
		}
	}
}
