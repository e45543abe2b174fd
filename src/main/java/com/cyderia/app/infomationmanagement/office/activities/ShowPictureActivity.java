/*
 * Previews a local image file whose path arrives in the "image_path" extra. The bitmap is scaled
 * to cover an area of the screen width by the screen height less 100 pixels, and centred. "Reset"
 * just finishes, while "use" returns the same path under "imagePath" with RESULT_OK. The activity
 * owns the decoded bitmap from initViews until onDestroy recycles it.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.utils.BitmapUtils;
import com.cyderia.app.infomationmanagement.utils.ScreenUtils;

/**
 * 功能：展示图片
 * 
 */
public class ShowPictureActivity extends Activity implements View.OnClickListener {
	/**
	 * Owned by this activity and recycled in onDestroy, so it must not be used after the activity
	 * is destroyed.
	 */
	public Bitmap bitmap;
	@ViewInject(R.id.image)
	private ImageView image;
	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	@ViewInject(R.id.show_pic_reset)
	private TextView tv_reset;
	@ViewInject(R.id.show_pic_use)
	private TextView tv_use;
	@ViewInject(R.id.activity_concat_back)
	private ImageView iv_back;

	/**
	 * Extra key callers use to pass the file path in; the result goes back under the different key
	 * "imagePath".
	 */
	public final static String KImagePath = "image_path";
	private String imagePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_pic);
		ViewUtils.inject(this);
		if (getIntent() != null) {
			imagePath = getIntent().getStringExtra(KImagePath);
		}
		initViews();
	}

	protected void initViews() {
		bitmap = BitmapUtils.loadBitmap(imagePath);
		// The fit area is the full screen width and the screen height less 100 pixels.
		setBsetBitmap(bitmap, image, ScreenUtils.getScreenWidth(this),
				ScreenUtils.getScreenHeight(this) - 100);
		iv_back.setVisibility(View.GONE);
		tv_title.setText("保存图片");
		tv_title.setVisibility(View.VISIBLE);
		tv_reset.setOnClickListener(this);
		tv_use.setOnClickListener(this);
	}

	/**
	 * 功能：设置图片居中状态
	 */
	public void setBsetBitmap(Bitmap bitmap, ImageView image, int screenWidth,
			int screenHeight) {
		// 获取屏幕的宽和高
		int w = screenWidth;
		int h = screenHeight;
		// 获取图片的宽和高
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 设置图片的缩放
		float scaleWidth = ((float) w / width);
		float scaleHeight = ((float) h / height);
		// 取宽和高中较大的缩放比例
		float scale;
		// The larger ratio is used so the image covers the whole area and the overflow is cropped.
		// For example, a 1080x1820 area with a 540x1820 bitmap gives ratios 2.0 and 1.0, so scale
		// is 2.0 and the scaled size is 1080x3640.
		if (scaleWidth > scaleHeight) {
			scale = scaleWidth;
		} else {
			scale = scaleHeight;
		}
		// 求出要移动的x, y
		float translateX = (w - width * scale) / 2;
		// Centres the scaled image: in the example, translateX is 0 and translateY is (1820 -
		// 3640) / 2 = -910, hiding 910 pixels at top and bottom.
		float translateY = (h - height * scale) / 2;
		Matrix matrix = new Matrix();
		// MATRIX scale type is required, or the ImageView ignores the image matrix and applies its
		// own scaling.
		image.setScaleType(ImageView.ScaleType.MATRIX);
		// 设置缩放
		matrix.postScale(scale, scale);
		// 设置平移
		matrix.postTranslate(translateX, translateY);
		image.setImageMatrix(matrix);
		image.setImageBitmap(bitmap);

	}

	@Override
	protected void onDestroy() {
		// The recycle check avoids recycling twice, and clearing the field drops the reference
		// before the activity goes away.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_pic_reset:
			finish();
			break;
		case R.id.show_pic_use:
			Intent intent = new Intent();
			// Sends back the unchanged path given in the extra; the caller reads it from the
			// result intent.
			intent.putExtra("imagePath", imagePath);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
