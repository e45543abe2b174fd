/*
 * Offers six rows: five open a PDF document whose server path is stored in the user preferences,
 * and the sixth opens a stored receipt image. Each row shares onClick, which picks a preference
 * key by view id. It builds an intent only when the stored value is non-empty, and otherwise shows
 * a toast. A single check at the end starts whatever intent was built.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.office.activities.ZoomImageActivity;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

public class MeansActivity extends BaseActivity implements View.OnClickListener {
	private HttpUtils httpUtils;
	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	@ViewInject(R.id.rl_number_one)
	private RelativeLayout rl_number_one;
	@ViewInject(R.id.rl_number_two)
	private RelativeLayout rl_number_two;
	@ViewInject(R.id.rl_number_three)
	private RelativeLayout rl_number_three;
	@ViewInject(R.id.rl_number_four)
	private RelativeLayout rl_number_four;
	@ViewInject(R.id.rl_number_five)
	private RelativeLayout rl_number_five;
	@ViewInject(R.id.rl_number_six)
	private RelativeLayout rl_number_six;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_means);
		// Injection has to come before initView, which sets listeners on the injected rows.
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		httpUtils = new HttpUtils();
		tv_title.setText("我的资料");
		// All six rows share this activity as their listener, and onClick tells them apart by view
		// id.
		rl_number_one.setOnClickListener(this);
		rl_number_two.setOnClickListener(this);
		rl_number_three.setOnClickListener(this);
		rl_number_four.setOnClickListener(this);
		rl_number_five.setOnClickListener(this);
		rl_number_six.setOnClickListener(this);
	}

	public void btnClick(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Stays null for an empty stored value or an unmatched id, so the final check starts
		// nothing in those cases.
		Intent intent = null;
		switch (v.getId()) {
			case R.id.rl_number_one:
				// The five PDF cases share one shape: fileUrl is the server base joined with the
				// stored path, and fileName is the raw stored path. For example, a stored
				// "/f/a.pdf" gives fileName "/f/a.pdf" and fileUrl base + "/f/a.pdf".
				if (!TextUtils.isEmpty(PreferenceUtils.loadUser(this, PreferenceUtils.XINGWEI_BOOK))) {
					intent = new Intent(this, PDFActivity.class);
					intent.putExtra("fileUrl", "http://tps.example" + PreferenceUtils.loadUser(this, PreferenceUtils.XINGWEI_BOOK));
					intent.putExtra("fileName", PreferenceUtils.loadUser(this, PreferenceUtils.XINGWEI_BOOK));
				} else {
					T.showShort(this, "暂无改合同");
				}
				break;
			case R.id.rl_number_two:
				if (!TextUtils.isEmpty(PreferenceUtils.loadUser(this, PreferenceUtils.KOUKUAN_BOOK))) {
					intent = new Intent(this, PDFActivity.class);
					intent.putExtra("fileUrl", "http://tps.example" + PreferenceUtils.loadUser(this, PreferenceUtils.KOUKUAN_BOOK));
					intent.putExtra("fileName", PreferenceUtils.loadUser(this, PreferenceUtils.KOUKUAN_BOOK));
				} else {
					T.showShort(this, "暂无改合同");
				}
				break;
			case R.id.rl_number_three:
				if (!TextUtils.isEmpty(PreferenceUtils.loadUser(this, PreferenceUtils.ZIBAO_BOOK))) {
					intent = new Intent(this, PDFActivity.class);
					intent.putExtra("fileUrl", "http://tps.example" + PreferenceUtils.loadUser(this, PreferenceUtils.ZIBAO_BOOK));
					intent.putExtra("fileName", PreferenceUtils.loadUser(this, PreferenceUtils.ZIBAO_BOOK));
				} else {
					T.showShort(this, "暂无改合同");
				}
				break;
			case R.id.rl_number_four:
				if (!TextUtils.isEmpty(PreferenceUtils.loadUser(this, PreferenceUtils.DAILI_BOOK))) {
					intent = new Intent(this, PDFActivity.class);
					intent.putExtra("fileUrl", "http://tps.example" + PreferenceUtils.loadUser(this, PreferenceUtils.DAILI_BOOK));
					intent.putExtra("fileName", PreferenceUtils.loadUser(this, PreferenceUtils.DAILI_BOOK));
				} else {
					T.showShort(this, "暂无改合同");
				}
				break;
			case R.id.rl_number_five:
				if (!TextUtils.isEmpty(PreferenceUtils.loadUser(this, PreferenceUtils.GUIFAN_BOOK))) {
					intent = new Intent(this, PDFActivity.class);
					intent.putExtra("fileUrl", "http://tps.example" + PreferenceUtils.loadUser(this, PreferenceUtils.GUIFAN_BOOK));
					intent.putExtra("fileName", PreferenceUtils.loadUser(this, PreferenceUtils.GUIFAN_BOOK));
				} else {
					T.showShort(this, "暂无改合同");
				}
				break;
			case R.id.rl_number_six:
				// Unlike the PDF rows, the stored value is passed as imageUrl as-is, with no
				// server base prepended.
				if (!TextUtils.isEmpty(PreferenceUtils.loadUser(this, PreferenceUtils.TICKET))) {
					intent = new Intent(this, ZoomImageActivity.class);
					intent.putExtra("imageUrl", PreferenceUtils.loadUser(this, PreferenceUtils.TICKET));
				} else {
					T.showShort(this, "暂无收据可查看");
				}
				break;
		}
		// Starting the activity once here keeps each case to building the intent or showing a
		// toast.
		if (intent != null)
			startActivity(intent);
	}
}
