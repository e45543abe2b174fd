/*
 * Collects a written suggestion and chosen images, then posts them to a server endpoint. init
 * zeroes the picture count on the Photo object. initData rebuilds the grid's list from that
 * object's count and file list. The picker result and the delete button both update Photo's fields
 * and then call initData again. The submit button runs checkNull, and only when both text and a
 * file are present does publishSuggestion send the field file, which holds the last picked image;
 * onDestroy clears the Photo object.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.cyderia.app.infomationmanagement.mine.adapters.GridViewPicAdapter;
import com.cyderia.app.infomationmanagement.mine.bean.Photo;
import com.cyderia.app.infomationmanagement.mine.imageselector.MultiImageSelectorActivity;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:建议页面
 */
public class SuggestionActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Sent as the "status" form field, so every suggestion is posted with status "0".
	 */
	private static final int status = 0;

	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	@ViewInject(R.id.btn_tixian)
	private Button btn_submit;
	@ViewInject(R.id.et_suggestion)
	private EditText et_suggestion;

	@ViewInject(R.id.gv_activity_publish_pic)
	private GridView gv;
	@ViewInject(R.id.comment_search)
	private ImageView iv_search;

	private GridViewPicAdapter adapter;//图片适配器
	/**
	 * Its pictureNumber and pictureX fields hold the count and files that initData reads back on
	 * every rebuild.
	 */
	private Photo picture;//建议页面的图片
	private List<File> pictureX;//图片File数组
	private HttpUtils httpUtils;
	private String suggestion;
	private List<File> data;//适配器数据源
	/**
	 * Holds the most recently picked image and is the one file submitted; the delete button sets
	 * it back to null, so checkNull then blocks submission.
	 */
	private File file;//照片

	/**
	 * Local copy of picture.pictureNumber; every change to it is also written back to the Photo
	 * object.
	 */
	private int pictureNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		ViewUtils.inject(this);
		init();
		initData();
	}

	/**
	 * 初始化控件
	 */
	public void init() {
		tv_title.setText("填写建议");
		iv_search.setVisibility(View.VISIBLE);
		iv_search.setImageResource(R.drawable.icon_shengnve);

		btn_submit.setOnClickListener(this);

		//图片控件的初始化
		picture = Photo.getInstance();
		// Zeroed here so the grid starts empty even if the Photo object kept a count from earlier.
		picture.pictureNumber = 0;

	}

	/**
	 * 初始化GridView数据
	 */
	private void initData() {
		// A fresh list is built on every call, so entries added to the old list (as addPicture
		// does) are replaced by whatever pictureX holds.
		data = new ArrayList<File>();
		//给图片换组和总数
		pictureNumber = picture.pictureNumber;
		pictureX = picture.pictureX;
		//判断按钮的显示
		if (pictureNumber == 0) {
			data.add(null);
		} else if (pictureNumber < 1) {
			data.removeAll(data);
			data.addAll(pictureX);
			data.add(null);
		} else if (pictureNumber == 1) {
			data.removeAll(data);
			data.addAll(pictureX);
		}

		// The activity is passed as context and as listener, so taps on the grid's picture and
		// delete views arrive in onClick.
		adapter = new GridViewPicAdapter(data, this, this, this);
		gv.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	/**
	 * 添加照片并更新 接口
	 *
	 * @param f
	 */
	private void addPicture(File f) {

		// Count and pictureX must change together because initData picks its branch from the count
		// and copies files from pictureX.
		pictureNumber++;//总数+1
		picture.pictureNumber = pictureNumber;//总数装进去

		pictureX.add(f);
		picture.pictureX = pictureX;

		data.add(f);
	}

	/**
	 * 非空校验
	 */
	public boolean checkNull() {
		// Returns true when something is missing; both checks always run, so empty text and no
		// picture show two toasts.
		boolean b = false;
		suggestion = et_suggestion.getText().toString();
		if (suggestion.isEmpty()) {
			b = true;
			T.showShort(this, "请输入投诉内容");
		}

		if (file == null) {
			b = true;
			T.showShort(this, "请选择图片");
		}
		return b;
	}

	/**
	 * 提交建议接口
	 *
	 * @param file
	 */
	public void publishSuggestion(File file) {
		httpUtils = new HttpUtils();

		RequestParams params = null;

		// Without a network no request is built and only the no-network dialog appears.
		if (NetWorkUtils.isNetworkAvailable(this)) {
			params = new RequestParams();
			params.addBodyParameter("staffid", PreferenceUtils.loadUser(this, PreferenceUtils.STAFFID));
			params.addBodyParameter("content", suggestion);
			params.addBodyParameter("img", file);
			params.addBodyParameter("status", "" + status);

			httpUtils.send(HttpRequest.HttpMethod.POST, "http://server.example/app/advise/insertAdvise", params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json = responseInfo.result;
					Log.i("123", "json:" + json);
					// The reply is JSON whose integer "result" is 1 on success; success and
					// transport failure both close the page, while any other result keeps it open
					// for another try.
					int result = JSON.parseObject(json).getInteger("result");
					if (result == 1) {
						T.showShort(SuggestionActivity.this, "投诉成功");
						finish();
					} else {
						T.showShort(SuggestionActivity.this, "投诉失败");
					}
				}

				@Override
				public void onFailure(HttpException e, String msg) {
					T.showShort(SuggestionActivity.this, "服务器错误：" + msg);
					finish();
				}
			});

		} else {
			NetWorkUtils.noNetDialog(this);
		}
	}

	/**
	 * 返回 点击事件
	 *
	 * @param view
	 */
	public void btnClick(View view) {
		finish();
	}

	/**
	 * 点击搜索按钮跳转到搜索历史界面
	 *
	 * @param view
	 */
	public void search(View view) {
		Intent intent = new Intent(this, HistoryActivity.class);
		startActivity(intent);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_tixian:
				// checkNull returns true for missing input, so publishing happens only when it
				// returns false.
				boolean b = checkNull();
				if (!b) {
					publishSuggestion(file);
				}
				break;
			case R.id.iv_publish_baby_pic__gv_pic://点击照片图标
				Intent intent = new Intent(this, MultiImageSelectorActivity.class);
				// 是否显示调用相机拍照
				intent.putExtra("show_camera", true);
				// 单选 or 多选
				intent.putExtra("select_count_mode", 0);
				// 0X70 is the request code onActivityResult checks to recognise the selector's
				// reply.
				startActivityForResult(intent, 0X70);
				break;
			case R.id.iv_publish_baby_pic__gv_delete://点击图片下面的差按钮 删除图片

				// The view tag carries the item's index into data, which mirrors pictureX at this
				// point.
				int position = (int) v.getTag();
				File imgPath = data.get(position);
				pictureNumber--;//数量--
				picture.pictureNumber = pictureNumber;
				pictureX.remove(imgPath);//移除集合
				// Clearing file forces checkNull to ask for a new picture before the next submit.
				file = null;
				picture.pictureX = pictureX;

				data.remove(position);//照片总数-1
				//再刷新数据
				initData();

				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == 0X70) {
				if (data != null) {
					// Get the result list of select image paths
					List<String> pathList = data.getStringArrayListExtra("select_result");

					if (pathList != null) {
						// Each returned path is recorded, added and the grid rebuilt; after the
						// loop file is the last path, which is the one publishSuggestion sends.
						for (String path : pathList) {
							file = new File(path);
							addPicture(file);
							initData();
						}
					}
				}
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// data is set once initData has run in onCreate, so the Photo object is cleared only for a
		// page that was set up.
		if (data != null) {
			picture.clear();
		}
	}
}
