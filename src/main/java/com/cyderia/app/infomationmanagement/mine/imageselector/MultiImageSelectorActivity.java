/*
 * Grid picker over the device's image store, newest first, with an optional camera cell at the
 * front. onCreate loads every image path into images and builds the grid. onItemClick either
 * starts the camera, returns at once in single mode, or toggles the path in selected in multi
 * mode. Every exit goes through finishWithResult. The camera file path survives recreation through
 * the saved state, so onActivityResult can still find the photo.
 */
package com.cyderia.app.infomationmanagement.mine.imageselector;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.utils.T;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：列出本机图库中的图片（show_camera 时第一格拍照）。select_count_mode 0 单选，点一张即返回；
 * 1 多选，点选后按“完成”返回。结果 select_result 为图片路径列表
 */
public class MultiImageSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Request code that links the camera's result back to this screen in onActivityResult.
	 */
	private static final int REQUEST_CAMERA = 100;
	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	@ViewInject(R.id.comment_sure)
	private TextView tv_sure;
	@ViewInject(R.id.gv_image_selector)
	private GridView gv;

	/**
	 * Read once from the intent; 0 means single choice, and every other value behaves as multiple
	 * choice.
	 */
	private int mode;
	// 图片路径，null 为拍照格
	private List<String> images = new ArrayList<String>();
	/**
	 * Paths in click order; it is an ArrayList because putStringArrayListExtra needs one.
	 */
	private ArrayList<String> selected = new ArrayList<String>();
	/**
	 * Set when the camera starts, and restored from saved state in onCreate.
	 */
	private File cameraFile;
	private ImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before anything else, so a photo taken while the activity was recreated can
		// still be found in onActivityResult.
		if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
			cameraFile = new File(savedInstanceState.getString("camera_file"));
		}
		setContentView(R.layout.activity_multi_image_selector);
		ViewUtils.inject(this);
		tv_title.setText("选择图片");
		// Falls back to multiple choice when the extra is missing.
		mode = getIntent().getIntExtra("select_count_mode", 1);
		if (mode == 1) {
			tv_sure.setText("完成");
			tv_sure.setVisibility(View.VISIBLE);
			tv_sure.setOnClickListener(this);
		}
		if (getIntent().getBooleanExtra("show_camera", false)) {
			// A null entry is added first, so it sits at position 0 and both the grid and the
			// click handler treat it as the camera cell.
			images.add(null);
		}
		// Only the file path column is read, sorted by DATE_ADDED descending so the newest images
		// come first; a null cursor leaves only the camera cell, or an empty grid.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				images.add(cursor.getString(0));
			}
			cursor.close();
		}
		adapter = new ImageAdapter();
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = images.get(position);
		// Only the camera cell has a null path.
		if (path == null) {
			takePhoto();
		} else if (mode == 0) {
			selected.add(path);
			finishWithResult();
		} else {
			// remove returns true if the path was already picked, so one tap deselects it and the
			// next selects it again, e.g. tapping A twice leaves selected empty.
			if (!selected.remove(path)) {
				selected.add(path);
			}
			// Redraws the grid so each cell's selected state follows the change.
			adapter.notifyDataSetChanged();
		}
	}

	private void takePhoto() {
		// A new time-stamped file in the app's own pictures folder, so photos taken in different
		// milliseconds never share a name.
		cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		try {
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			T.showShort(this, "没有找到相机");
		}
	}

	private void finishWithResult() {
		// Returns whatever is in selected, which can be empty when 完成 is pressed with nothing
		// picked.
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
		finish();
	}

	@Override
	public void onClick(View v) {
		finishWithResult();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the pending photo's path so onCreate can rebuild cameraFile after recreation.
		if (cameraFile != null) {
			outState.putString("camera_file", cameraFile.getPath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A zero-length file means the camera wrote nothing, so nothing is added. A real photo is
		// appended after any paths already picked and returned at once, e.g. picks A and B
		// followed by a photo give [A, B, photo].
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
			selected.add(cameraFile.getPath());
			finishWithResult();
		}
	}

	private class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(MultiImageSelectorActivity.this)
						.inflate(R.layout.image_selector_item, parent, false);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_selector_image);
			TextView tv_camera = (TextView) convertView.findViewById(R.id.tv_selector_camera);
			String path = images.get(position);
			// The camera cell shows its label instead of an image, and image cells hide the label;
			// both are set on every bind because views are recycled.
			tv_camera.setVisibility(path == null ? View.VISIBLE : View.GONE);
			iv.setVisibility(path == null ? View.GONE : View.VISIBLE);
			if (path != null) {
				// Thumbnails load through Picasso at 180 by 180 with a center crop, which needs
				// the resize before it; a failed load shows the error drawable.
				Picasso.with(MultiImageSelectorActivity.this).load(new File(path)).error(R.drawable.icon_loaning_error)
						.resize(180, 180).centerCrop().into(iv);
			}
			// contains(null) is false because only real paths are added to selected, so the camera
			// cell never looks selected.
			convertView.setSelected(selected.contains(path));
			return convertView;
		}
	}
}
