/*
 * Lets the user photograph or pick one document image, crop it, upload it, and store the returned
 * server path on the shared Models singleton, then report back to the launching screen. The "type"
 * extra picks everything: the prompt text, the placeholder drawable, the result key, the upload
 * endpoint and the model field that is written. Tapping the image opens a camera/album popup, and
 * onActivityResult chains capture or pick into a crop step. The finished crop is decoded and
 * shown, then posted to one of two upload methods. The confirm button returns the success flag
 * under the key chosen for that type.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.utils.FileUtils;
import com.cyderia.app.infomationmanagement.utils.ImageLoaderUtils;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * All screen state lives in fields: type is read once in initData, tempImageFile and headUri are
 * set by cropRawPhoto and read after the crop returns, and results flips to "1" only after a
 * successful upload.
 */
public class TravelBusinessFirstActivity extends BaseActivity implements
		OnClickListener {

	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title;
	
	@ViewInject(R.id.tv_desc)
	private TextView tv_desc;
	
	@ViewInject(R.id.iv_card_logo)
	private ImageView iv_bank_logo;//银行卡logo
	
	
	@ViewInject(R.id.iv_logo_01)
	private ImageView iv_logo_01;//摄像图片logo
	
	/** 确定 */
	@ViewInject(R.id.comment_sure)
	private TextView tv_sure;


	private HttpUtils httpUtils;// 联网对象
	private ImageLoader imageLoader;
	/**
	 * Shared singleton: uploads write server paths into its travelData or pieces objects, and
	 * showPic reads the same fields back when the screen is reopened.
	 */
	private Models models;
	/**
	 * Stays empty until an upload response has result 1; onClick sends it back on confirm even if
	 * nothing was uploaded.
	 */
	private String results = "";
	/**
	 * Result key set by init from type; if type matches no case it keeps its initial empty value.
	 */
	protected String resultStr = "";
	/** 图片名称 */
	private static final String IMAGE_FILE_NAME = "default.jpg";
	/**
	 * Crop output file, separate from the raw camera file; both sit in the external storage root
	 * and are overwritten on every attempt.
	 */
	private static final String IMAGE_HEAD_FILE_NAME = "default_header.jpg";
	/** 请求码 */
	private static final int CODE_GALLERY_REQUEST = 0xa0;
	private static final int CODE_CAMERA_REQUEST = 0xa1;
	/**
	 * Three codes let onActivityResult tell album pick, camera capture and finished crop apart.
	 */
	private static final int CODE_RESULT_REQUEST = 0xa2;
	/**
	 * Crop output file, uploaded as the "photo" body part; stays null until cropRawPhoto has run.
	 */
	private File tempImageFile;
	private Uri headUri;

	/** 拍摄的照片类型 */
	private int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout must be set before ViewUtils.inject so the @ViewInject fields can be found.
		setContentView(R.layout.activity_travel_upload_prove_three);

		// 将view和fragment注解
		ViewUtils.inject(this);
		// initData touches injected views, so it must run after inject or those fields are still
		// null.
		initData();
	}

	/**
	 * 初始化数据
	 */
	public void initData() {

		
		tv_title.setText("上传证明");
		tv_sure.setText("确认");

		httpUtils = new HttpUtils();
		models = Models.getInstance();
		imageLoader = ImageLoaderUtils.getInstance(this);
		Intent intent = getIntent();
		// Only emptiness of this extra matters: any non-empty value makes the screen load the
		// previously stored image.
		String res = intent.getStringExtra("result");//1从前打开
		// Default -1 matches no case in init, showPic or the upload switches, so nothing is
		// labelled or stored.
		type = intent.getIntExtra("type", -1);
		
		// init runs first so its placeholder drawable is set before showPic starts loading the
		// stored image over it.
		init();
		
		if (!TextUtils.isEmpty(res)) {
			showPic();
		}
		
		tv_sure.setTextColor(Color.RED);
		tv_sure.setVisibility(View.VISIBLE);
		tv_sure.setOnClickListener(this);
		iv_logo_01.setOnClickListener(this);
		
	}
	/**
	 * Maps type to the result key and prompt, and for some types to a placeholder image; types 20
	 * to 22 form the second group, which later uploads through uploadImg2.
	 */
	public  void init(){
		switch (type) {
		case 1:// 营业执照照片
			resultStr = "result1";
			tv_desc.setText("拍摄营业执照照片");
			break;
		case 2:// 验资报告照片
			resultStr = "result2";
			tv_desc.setText("拍摄验资报告照片");
			break;	
		case 3:// 申请表申片
			resultStr = "result3";
			tv_desc.setText("拍摄申请表照片");
			iv_logo_01.setImageResource(R.drawable.icon_travel_form);
			break;
		case 4:// 法人代表身份证明照片
			resultStr = "result4";
			tv_desc.setText("拍摄法人代表身份证明照片");
			break;
			
		case 5:// 银行流水照片
			resultStr = "result5";
			tv_desc.setText("拍摄银行流水照片");
			break;
		case 6:// 申请人征信授权书照片
			resultStr = "result6";
			tv_desc.setText("拍摄申请人征信授权书照片");
			break;
		
		case 9:// 担保人征信授权书照
			// Type 9 returns its flag under the same key as type 2.
			resultStr = "result2";
			tv_desc.setText("拍摄担保人征信授权书照片");
			break;
		case 10:// 银行卡照
			resultStr = "result10";
			tv_desc.setText("拍摄银行卡照片");
			iv_logo_01.setImageResource(R.drawable.icon_bank_zm);
			break;
		//12 13:拓展员上传银行卡
		case 12:// 银行卡照
			// Types 12 and 13 show the same prompt and image but return under different keys,
			// result7 and result9.
			resultStr = "result7";
			tv_desc.setText("拍摄银行卡正面照片");
			iv_logo_01.setImageResource(R.drawable.icon_bank_zm);
			break;
		case 13:// 银行卡正面照片
			resultStr = "result9";
			tv_desc.setText("拍摄银行卡正面照片");
			iv_logo_01.setImageResource(R.drawable.icon_bank_zm);
			break;
			
		//快车拍摄照片-------------------
			case 20:// 银行卡照
				// Types 20 to 22 reuse the keys result3 to result5 that types 3 to 5 also use.
				resultStr = "result3";
				tv_desc.setText("拍摄银行卡正面照片");
				iv_logo_01.setImageResource(R.drawable.icon_bank_zm);
				break;
			case 21:
				resultStr = "result4";
				tv_desc.setText("拍摄客户签字场景照片");
				iv_logo_01.setImageResource(R.drawable.icon_sign);
				break;
			case 22:
				resultStr = "result5";
				tv_desc.setText("拍摄客户手拿投保单照片");
				iv_logo_01.setImageResource(R.drawable.icon_hetong);
				break;
		
			default:
			break;
		}
	}

	/**
	 * 根据Intent带回来的值，显示图片
	 */
	public void showPic() {
		// Builds each URL by prefixing the host to the relative path stored on the model; types
		// 10, 12 and 13 all read the same bankCard field, and 20 to 22 read from pieces.
		switch (type) {
		case 1:// 营业执照照片
			String path = "http://server.example" + models.travelData.getBusinessLicense();
			imageLoader.displayImage(path, iv_logo_01);
			break;
		case 2:// 验资报告照片
			imageLoader.displayImage("http://server.example" + models.travelData.getCheckReport(), iv_logo_01);
			break;
		case 3:// 申请表申片
			imageLoader.displayImage("http://server.example" + models.travelData.getApplicationForm(), iv_logo_01);
			break;
		case 4:// 法人代表身份证明照片
			imageLoader.displayImage("http://server.example" + models.travelData.getCardProve(), iv_logo_01);
			break;
		case 5:// 银行流水
			imageLoader.displayImage("http://server.example"+models.travelData.getBankWater(), iv_logo_01);
			break;
		case 6:// 申请人征信授权书照片
			imageLoader.displayImage("http://server.example"+models.travelData.getApplyReport(), iv_logo_01);
			break;
		case 9:// 担保人征信授权书照
			imageLoader.displayImage("http://server.example"+models.travelData.getGuaranteeReport(), iv_logo_01);
			break;
		case 10:// 银行卡照
			imageLoader.displayImage("http://server.example"+models.travelData.getBankCard(), iv_logo_01);
			break;
		case 12://拓展员上传银行卡
			imageLoader.displayImage("http://server.example"+models.travelData.getBankCard(), iv_logo_01);
			break;
		case 13://拓展员上传银行卡
			imageLoader.displayImage("http://server.example"+models.travelData.getBankCard(), iv_logo_01);
			break;
			
			
			
			
		//快车新增
			case 20:// 银行卡照
				imageLoader.displayImage("http://server.example"+models.pieces.getBankCardImg(), iv_logo_01);
				break;
			case 21:
				imageLoader.displayImage("http://server.example"+models.pieces.getSignImg(), iv_logo_01);
				break;
			case 22:
				imageLoader.displayImage("http://server.example"+models.pieces.getBindCustImg(), iv_logo_01);
				break;
		
		default:
			break;
		}
		
	}

	/**
	 * 提供拍照选取图片
	 */
	private void choseImageFromCameraCapture() {
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可用，存储照片文件
		if (FileUtils.hasSdcard()) {
			// With a card present the camera writes the full photo to the fixed file that
			// onActivityResult later crops; without one no output is set and onActivityResult
			// stops with a message.
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
		}
		startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
	}
	
	/**
	 * 裁剪原始的图片
	 */
	public void cropRawPhoto(Uri uri) {
		// The same source URI is handed to the crop activity whether it came from the album or
		// from the camera file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		// 裁剪后的图片输出
		tempImageFile = new File(Environment.getExternalStorageDirectory(),
				IMAGE_HEAD_FILE_NAME);
		headUri = Uri.fromFile(tempImageFile);
		intent.putExtra("crop", "true");
		// With return-data false the crop result is written to headUri rather than returned in the
		// intent, which is why setImageToImageView decodes headUri.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, headUri);

		startActivityForResult(intent, CODE_RESULT_REQUEST);
	}

	/**
	 * Decodes the full image at the URI; any exception is swallowed and null is returned, so
	 * callers must check for null.
	 */
	public static Bitmap getBitmapFromUri(Uri uri, Context mContext) {
		Bitmap bitmap = null;
		try {

			bitmap = MediaStore.Images.Media.getBitmap(
					mContext.getContentResolver(), uri);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/** 设置显示到imageView */
	private void setImageToImageView() {

		// headUri is null if no crop was ever started, in which case nothing is shown or uploaded.
		if (headUri != null) {
			Bitmap headBitmap = getBitmapFromUri(headUri, getApplicationContext());
			if (headBitmap != null) {
				iv_logo_01.setImageBitmap(headBitmap);
				// Picks the endpoint by type: type 21 goes to uploadImg2, while type 13 goes to
				// uploadImg.
				if (type >= 20) {
					uploadImg2();
				} else {
					uploadImg();
				}
			} else {
				T.showShort(TravelBusinessFirstActivity.this, "图片读取失败，请重新选取！");
			}
		}
	}

	/**
	 * 上传图片
	 */
	public void uploadImg() {

		// Checked before building the request; without a network only a dialog appears, and the
		// cropped bitmap stays shown but unsent.
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			NetWorkUtils.noNetDialog(this);
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("workNum", PreferenceUtils.loadUser(this,
				PreferenceUtils.WORKNUM));
		// Sends the cropped file, not the raw camera photo.
		params.addBodyParameter("photo", tempImageFile);

		httpUtils.send(HttpMethod.POST, "http://server.example/mstps/travel/uploadImg", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String json = responseInfo.result;
						Log.i("123", "json:"+json);
						// An empty body or an HTML page counts as a server failure and closes the
						// screen without setting a result.
						if (TextUtils.isEmpty(json) || json.contains("<html")) {
							T.showShort(TravelBusinessFirstActivity.this,"服务器系统错误");
							finish();
							return;
						}

						JSONObject obj = JSON.parseObject(json);
						int result = obj.getInteger("result");
						String message = obj.getString("message");
						if (result == 1) {
							// The flag is set before the switch, so it becomes "1" even for a type
							// with no matching setter.
							results = "1";
							String url = obj.getString("url");
							switch (type) {
							case 1:// 营业执照照片
								models.travelData.setBusinessLicense(url);
								break;
							case 2:// 验资报告照片
								models.travelData.setCheckReport(url);
								break;
							case 3:// 申请表申片
								models.travelData.setApplicationForm(url);
								break;
							case 4:// 法人代表身份证明照片
								models.travelData.setCardProve(url);
								break;
							case 5:// 银行流水
								models.travelData.setBankWater(url);
								break;
							case 6:// 申请人征信授权书照片
								models.travelData.setApplyReport(url);
								break;
							case 9:// 担保人征信授权书照
								models.travelData.setGuaranteeReport(url);
								break;
							case 10:// 银行卡照
								models.travelData.setBankCard(url);
								break;
								
							case 12:// 银行卡照正面
								models.travelData.setBankCard(url);
								break;
							case 13:// 银行卡正面照片
								models.travelData.setBankCard(url);
								break;
								
							default:
								break;
							}

							// Green check on the separate status icon marks the successful upload.
							iv_bank_logo.setImageResource(R.drawable.icon_check_green_pressed);
							T.showShort(TravelBusinessFirstActivity.this,
									"上传成功");
						} else {
							// On a rejected upload the placeholder is restored so the rejected
							// crop is no longer shown; types without a special image get the
							// default one.
							if(type==3){
								iv_logo_01.setImageResource(R.drawable.icon_travel_form);	
							}else if(type==12||type==13||type==10){//银行卡的三张
								iv_logo_01.setImageResource(R.drawable.icon_bank_zm);	
							}else{
							iv_logo_01.setImageResource(R.drawable.icon_travel_zx);	
							}
							
							T.showShort(TravelBusinessFirstActivity.this,
									message + " 请重新选取！");
						}
					}

					@Override
					public void onFailure(HttpException error, String errorMessage) {
						// A transport failure only shows the message; the displayed crop, the
						// model and results are left as they were.
						T.showShort(TravelBusinessFirstActivity.this, "服务器错误"
								+ errorMessage);
					}
				});
	}
	
	/**
	 * 上传图片
	 */
	public void uploadImg2() {

		if (!NetWorkUtils.isNetworkAvailable(this)) {
			NetWorkUtils.noNetDialog(this);
			return;
		}
		RequestParams params = new RequestParams();
		// Unlike uploadImg, no workNum field is sent.
		params.addBodyParameter("photo", tempImageFile);

		httpUtils.send(HttpMethod.POST, "http://server.example/mstps/fastCarLogin/uploadImg", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String json = responseInfo.result;
						Log.i("123", "json:"+json);
						if (TextUtils.isEmpty(json) || json.contains("<html")) {
							T.showShort(TravelBusinessFirstActivity.this,"服务器系统错误");
							finish();
							return;
						}

						JSONObject obj = JSON.parseObject(json);
						int result = obj.getInteger("result");
						String message = obj.getString("message");
						if (result == 1) {
							results = "1";
							String url = obj.getString("url");
							
							
							// Only types 20 to 22 are stored; any other type still sets results
							// and shows success.
							switch (type) {
							case 20:// 银行卡照
								models.pieces.setBankCardImg(url);
								break;
							case 21:
								models.pieces.setSignImg(url);
								break;
							case 22:
								models.pieces.setBindCustImg(url);
								break;
								
								
							default:
								break;
							}

							iv_bank_logo.setImageResource(R.drawable.icon_check_green_pressed);
							T.showShort(TravelBusinessFirstActivity.this,
									"上传成功");
						} else {
							// Restores the type's placeholder; a type outside 20 to 22 keeps the
							// rejected crop on screen.
							if(type==20){
								iv_logo_01.setImageResource(R.drawable.icon_bank_zm);	
							}else if(type==21){
								iv_logo_01.setImageResource(R.drawable.icon_sign);
							}else if(type==22){
							iv_logo_01.setImageResource(R.drawable.icon_hetong);	
							}
							T.showShort(TravelBusinessFirstActivity.this,
									message + " 请重新选取！");
						}
					}

					@Override
					public void onFailure(HttpException error, String errorMessage) {
						T.showShort(TravelBusinessFirstActivity.this, "服务器错误"
								+ errorMessage);
					}
				});
	}

	/**
	 * 提供手机图库选取图片
	 */
	private void choseImageFromGallery() {
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*"); // 设置文件类型
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Dims the whole window while the popup is open: 0.4f when shown, 1f to restore.
		LayoutParams lp = getWindow()
				.getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * 显示popwindow
	 * 
	 * @param mainView
	 */
	public void showPopuwindow(View mainView) {

		// 加载popWindow的布局文件
		final View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_window, null);
		// 声明一个popWindow对象
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		// The popup layout's buttons are relabelled: the first opens the camera and the second the
		// photo album.
		Button btn1 = (Button) contentView.findViewById(R.id.pop_window_phone);
		Button btn2 = (Button) contentView
				.findViewById(R.id.pop_window_company_number);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
		tvTitle.setText("操作");
		btn1.setText("相机");
		btn2.setText("相册");

		Button btn3 = (Button) contentView.findViewById(R.id.pop_window_cancel);

		
		// 相机popWindow点击时间监听
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choseImageFromCameraCapture();

				// Dismissing fires the dismiss listener, which restores full window opacity before
				// the picker returns.
				popupWindow.dismiss();
			}
		});

		// 相册popWindow点击时间监听
		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choseImageFromGallery();

				popupWindow.dismiss();
			}
		});

		// 取消popWindow点击时间监听
		btn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				popupWindow.dismiss();
			}
		});

		// 设置popWindow可以点击
		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后popWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				return false;
			}
		});

		// popWindow外面的背景
		backgroundAlpha(0.4f);

		// The listener is registered after showing, which still precedes any dismissal because
		// dismissal needs a later user action.
		popupWindow.showAtLocation(mainView,Gravity.BOTTOM, 0, 0);

		// 设置popWindow消失时事件
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// poWindow消失后，屏幕恢复不透明
				backgroundAlpha(1f);
			}
		});
	}
	
	

	public void btnClick(View view) {
		// Finishes without calling setResult, so the caller receives the default cancelled result.
		finish();
	}

	@Override
	public void onClick(View v) {
		// Tapping the image opens the chooser; confirm returns results under resultStr with
		// RESULT_OK.
		switch (v.getId()) {
		case R.id.iv_logo_01://弹出PopWindow
			this.showPopuwindow(v);
			break;
		case R.id.comment_sure:
			Intent intent = new Intent();
			intent.putExtra(resultStr, results);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	// 选取或拍摄图片返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// A cancel at any step only shows a message, so a cancelled crop leaves the previous image
		// and results unchanged.
		if (resultCode == RESULT_CANCELED) {
			T.showShort(getApplication(), "取消");
		} else {
			switch (requestCode) {
			case CODE_GALLERY_REQUEST:
				// The album intent's data URI goes straight into the crop step.
				cropRawPhoto(intent.getData());
				break;
			case CODE_CAMERA_REQUEST:
				if (FileUtils.hasSdcard()) {
					// Reopens the same fixed file that choseImageFromCameraCapture gave the camera
					// as output.
					File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
					cropRawPhoto(Uri.fromFile(tempFile));

				} else {
					T.showShort(getApplication(), "没有SDCard!");
				}

				break;
			case CODE_RESULT_REQUEST:
				// Proceeds only if the crop actually wrote its output file.
				if (tempImageFile != null && tempImageFile.exists()) {
					setImageToImageView();

				}
			break;
			}
			// Reached only for non-cancelled results; cancelled ones never reach the superclass.
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}
}
