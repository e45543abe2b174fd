/*
 * Shows one feedback entry with its state, text, reply and image, fetched by the id in the
 * launching intent. onCreate injects the views, then initView reads the "feedbackid" extra and
 * calls queryFeedBackDetail, which POSTs the stored staff id, that id and a fixed status. On a
 * result of 1, the first element of "list" fills the views and the empty view is hidden. An HTTP
 * failure shows a toast and closes the screen, and with no network a dialog is shown instead.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.mine.bean.FeedBack;
import com.cyderia.app.infomationmanagement.utils.ImageLoaderUtils;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FeedBackDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private HttpUtils httpUtils;
	private FeedBack feedBack;
	private ImageLoader imageLoader;
	private String feedbackid;
	/**
	 * Sent as the "status" body parameter; status + "" turns it into the string "1".
	 */
	private static final int status = 1;
	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	@ViewInject(R.id.feedback_item_state)
	private TextView tv_state;
	@ViewInject(R.id.feedback_item_content)
	private TextView tv_content;
	@ViewInject(R.id.tv_feedback_detail)
	private TextView tv_detail;
	@ViewInject(R.id.tv_feedback_reply)
	private TextView tv_reply;
	@ViewInject(R.id.iv_url)
	private ImageView iv_url;
	@ViewInject(R.id.layout_emptyview)
	private View empty_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back_detail);
		// Must run before initView, because it fills the @ViewInject fields that initView and the
		// callback write to.
		ViewUtils.inject(this);
		initView();
	}



	public void initView() {
		tv_title.setText("历史回复详情");
		// Read before the query because the request body carries it; HistoryActivity puts it there
		// from the tapped row.
		feedbackid = getIntent().getStringExtra("feedbackid");
		imageLoader = ImageLoaderUtils.getInstance(this);
		queryFeedBackDetail();
	}

	public void queryFeedBackDetail() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
			params.addBodyParameter("feedbackid", feedbackid);
			params.addBodyParameter("status", status + "");
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://tps.example/mstps/advise/feedbackDetail", params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json = responseInfo.result;
					Log.i("123", "json:" + json);
					JSONObject obj = JSON.parseObject(json);
					// Any other result code leaves every view as laid out, including the empty
					// view.
					if (obj.getInteger("result") == 1) {
						JSONArray array = obj.getJSONArray("list");
						List<FeedBack> list = JSON.parseArray(array.toJSONString(), FeedBack.class);
						// Only the first element is shown; the rest of the list is ignored.
						feedBack = list.get(0);
						tv_content.setText(feedBack.getContent());
						// A state of "0" reads as unreplied, and any other value reads as replied.
						if (feedBack.getState().equals("0"))
							tv_state.setText("未回复");
						else
							tv_state.setText("已回复");
						tv_detail.setText(feedBack.getContent());
						// A non-empty reply is shown after a prefix, and an empty one shows a
						// placeholder instead.
						if (!feedBack.getReplay().isEmpty())
							tv_reply.setText("回复：" + feedBack.getReplay());
						else
							tv_reply.setText("暂无回复");
						// getImg holds a server-relative path, so it is joined to the server base
						// address.
						imageLoader.displayImage("http://tps.example" + feedBack.getImg(), iv_url);
						empty_view.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					T.showShort(FeedBackDetailActivity.this, "服务器错误" + s);
					// The activity closes after the toast instead of staying on a screen with no
					// content.
					finish();
				}
			});
		} else {
			NetWorkUtils.noNetDialog(this);
			// The empty view is hidden here too, so the layout shows without data behind the
			// dialog.
			empty_view.setVisibility(View.GONE);
		}
	}

	public void btnClick(View view) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
