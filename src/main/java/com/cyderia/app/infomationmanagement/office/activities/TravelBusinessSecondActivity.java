/*
 * Lets the user attach two proof photos for one travel record and uploads each one to the server.
 * The `type` extra picks which pair of `Models.travelData` fields the photos belong to: 7 is
 * financial report and other proof, 8 is ID card back and front, 9 is guarantor back and front.
 * Tapping a slot stores it in `state` and opens a camera/gallery popup. The results come back
 * through `onActivityResult`, go through the system crop screen, and then `setImageToImageView`
 * shows the photo and calls `uploadImg`. The returned URL is written into the shared model, and
 * confirming returns a flag to the caller under a key chosen by `type`.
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.utils.FileUtils;
import com.cyderia.app.infomationmanagement.utils.ImageLoaderUtils;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 上传证明
 */
public class TravelBusinessSecondActivity extends BaseActivity implements
		View.OnClickListener {
	// 使用相册中的图片
	private static final int CODE_GALLERY_REQUEST = 0xa0;
	// 使用照相机拍照获取图片
	private static final int CODE_CAMERA_REQUEST = 0xa1;
	/**
	 * Request code for the crop screen; `onActivityResult` uses the three codes to tell the
	 * camera, gallery and crop results apart.
	 */
	private static final int CODE_RESULT_REQUEST = 0xa2;
	/**
	 * The camera writes its full-size photo to this fixed name in the external storage root, and
	 * `onActivityResult` rebuilds the same path to read it back, so both places must use this
	 * constant.
	 */
	private static final String IMAGE_FILE_NAME = "default.jpg";
	private static final String IMAGE_HEAD_FILE_NAME = "default_header.jpg";
	/**
	 * Set by `cropRawPhoto`, checked for existence after cropping and sent as the photo body by
	 * `uploadImg`; each crop overwrites the same file.
	 */
	private File tempImageFile;// 裁剪后的图片文件
	private Uri headUri;// 裁剪后的图
	private HttpUtils httpUtils;
	@ViewInject(R.id.tv_activity_concat_title)
	private TextView tv_title ;
	@ViewInject(R.id.comment_sure)
	private TextView tv_sure ;
	@ViewInject(R.id.iv_card_logo)
	private ImageView iv_card_logo ;
	@ViewInject(R.id.iv_logo_01)
	private ImageView iv_logo_01 ;
	@ViewInject(R.id.iv_logo_02)
	private ImageView iv_logo_02 ;
	@ViewInject(R.id.iv_card_zheng_logo)
	private ImageView iv_card_logo2 ;
	@ViewInject(R.id.tv_desc_one)
	private TextView tv_desc_one ;
	@ViewInject(R.id.tv_desc_two)
	private TextView tv_desc_two ;
	/**
	 * Becomes "1" after a successful upload, and is recomputed from the model fields when the user
	 * confirms.
	 */
	private String results = "" ;
	/**
	 * Extra key for the returned flag; stays "" when `type` is not 7, 8 or 9.
	 */
	private String resultStr = "" ;
	private Models models ;
	/**
	 * Which slot the next photo goes to: 1 for the first image, 2 for the second, -1 until a slot
	 * is tapped.
	 */
	private int state=-1 ;
	private int type=-1 ;
	private ImageLoader imageLoader ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_upload_prove_one);
		ViewUtils.inject(this);
		initData() ;
	}
	
	public void initData(){
		tv_title.setText("上传证明");
		tv_sure.setText("确认") ;
		httpUtils = new HttpUtils();
		models = Models.getInstance() ;
		imageLoader = ImageLoaderUtils.getInstance(this);
		Intent intent = getIntent() ;
		// A non-empty "result" extra means photos were uploaded before, so the stored URLs are
		// shown again.
		String res = intent.getStringExtra("result") ;
		type = intent.getIntExtra("type", -1) ;
		if(type==7){
			resultStr="result7" ;
			iv_logo_01.setImageResource(R.drawable.icon_travel_zx);
			iv_logo_02.setImageResource(R.drawable.icon_travel_zx);
			tv_desc_one.setText("拍摄企业财务报表照片");
			tv_desc_two.setText("拍摄其他财产证明照片");
		}else if(type==8){
			resultStr="result8" ;
			tv_desc_one.setText("拍摄身份证反面照片");
			tv_desc_two.setText("拍摄身份证正面照片");
		}else if(type==9){
			resultStr="result1" ;
			tv_desc_one.setText("拍摄身份证反面照片");
			tv_desc_two.setText("拍摄身份证正面照片");
		}
		if(!TextUtils.isEmpty(res)){
			showPic() ;
		}
		tv_sure.setTextColor(Color.RED);
		tv_sure.setVisibility(View.VISIBLE);
		tv_sure.setOnClickListener(this);
		iv_logo_01.setOnClickListener(this);
		iv_logo_02.setOnClickListener(this);
	}
	
	/**
	 * Prefixes the server base address to the relative paths saved in `travelData`; for a type
	 * other than 7, 8 or 9 nothing is loaded.
	 */
	public void showPic(){
		if(type==7){
			imageLoader.displayImage( "http://api.server.example"+models.travelData.getFinancialReport(),iv_logo_01);
			imageLoader.displayImage( "http://api.server.example"+models.travelData.getOtherProve(),iv_logo_02);
		}else if(type==8){
			imageLoader.displayImage( "http://api.server.example"+models.travelData.getCardReverse(),iv_logo_01);
			imageLoader.displayImage( "http://api.server.example"+models.travelData.getCardPositive(),iv_logo_02);
		}else if(type==9){
			imageLoader.displayImage( "http://api.server.example"+models.travelData.getGuarantorReverse(),iv_logo_01);
			imageLoader.displayImage( "http://api.server.example"+models.travelData.getGuarantorPositive(),iv_logo_02);
		}
	}

	/**
	 * 从相机中获取图片
	 */
	private void choseImageFromCameraCapture() {
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (FileUtils.hasSdcard()) {
			intentFromCapture.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
		}
		startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
	}

	/**
	 * Sends the picked image to the system crop activity. With "return-data" false and
	 * `EXTRA_OUTPUT` set, the cropped image is written to `headUri` instead of coming back in the
	 * result intent.
	 */
	public void cropRawPhoto(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		tempImageFile = new File (Environment.getExternalStorageDirectory(),
				IMAGE_HEAD_FILE_NAME);
		headUri = Uri.fromFile(tempImageFile);
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, headUri);	
		startActivityForResult(intent, CODE_RESULT_REQUEST);
	}

	/**
	 * Returns null on any exception, which the caller turns into a "read failed, pick again"
	 * toast.
	 */
	public static Bitmap getBitmapFromUri(Uri uri,Context mContext) {
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(
					mContext.getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void setImageToImageView() {
		if (headUri != null) {
			// The bitmap is decoded from the cropped file, and the upload that follows sends that
			// same file.
			Bitmap bitmap = getBitmapFromUri(headUri,getApplicationContext());
			if (bitmap == null) {
				T.showShort(this, "图片读取失败，请重新选取！");
				return;
			}
			if(state==1){
				iv_logo_01.setImageBitmap(bitmap);
			}else if(state==2){
				iv_logo_02.setImageBitmap(bitmap);
			}
			//上传图片
			uploadImg() ;
		}
	}
	
	/**
	 * 上传照片 
	 */
	public void uploadImg(){
		// Sends a multipart POST with the user's work number from preferences and the cropped
		// file; the answer arrives asynchronously, and `type` and `state` are read at that time.
		if (NetWorkUtils.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams() ;
			params.addBodyParameter("workNum", PreferenceUtils.loadUser(this,PreferenceUtils.WORKNUM)) ;
			params.addBodyParameter("photo",tempImageFile) ;
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.server.example/api/travel/uploadImg", params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json = responseInfo.result ;
					Log.i("123","示例公司json:"+json);
					// An empty body or one containing "<html" is treated as a server fault and
					// closes the screen; anything else is parsed as JSON.
					if(!TextUtils.isEmpty(json) && !json.contains("<html")){
						JSONObject obj = JSON.parseObject(json) ;
						int result = obj.getInteger("result") ;
						String message = obj.getString("message") ;
						// On result 1 the returned url is saved into the model field matching
						// `type` and `state`, and the green check is shown for that slot. For
						// example, type 7 with state 2 sets `OtherProve`.
						if(result==1){
							results="1" ;
							String url= obj.getString("url") ;
							if(type==8){//身份证
								if(state==1){// 反面
									iv_card_logo.setImageResource(R.drawable.icon_check_green_pressed);
									models.travelData.setCardReverse(url);
								}else if(state==2){//正面
									iv_card_logo2.setImageResource(R.drawable.icon_check_green_pressed);
									models.travelData.setCardPositive(url);
								}
							}else if(type==7){//财产证明
								if(state==1){// 财务证明
									iv_card_logo.setImageResource(R.drawable.icon_check_green_pressed);
									models.travelData.setFinancialReport(url);
								}else if(state==2){// 其他证明
									iv_card_logo2.setImageResource(R.drawable.icon_check_green_pressed);
									models.travelData.setOtherProve(url);
								}
							}else if(type==9){
								if(state==1){// 反面
									iv_card_logo.setImageResource(R.drawable.icon_check_green_pressed);
									models.travelData.setGuarantorReverse(url);
								}else if(state==2){//正面
									iv_card_logo2.setImageResource(R.drawable.icon_check_green_pressed);
									models.travelData.setGuarantorPositive(url);
								}
							}

							T.showShort(TravelBusinessSecondActivity.this, "上传成功");
						}else{
							// On failure the slot's placeholder image is put back; types 8 and 9
							// use the card front/back icons.
							if(type==7){
								if(state==1){
									iv_logo_01.setImageResource(R.drawable.icon_travel_zx);
								}else if(state==2){
									iv_logo_02.setImageResource(R.drawable.icon_travel_zx);
								}
							}else{
								if(state==1){
									iv_logo_01.setImageResource(R.drawable.icon_travel_cardf);
								}else if(state==2){
									iv_logo_02.setImageResource(R.drawable.icon_travel_cardz);
								}
							}
							T.showShort(TravelBusinessSecondActivity.this,message+" 请重新选取！");
						}
					}else{
						T.showShort(TravelBusinessSecondActivity.this,"服务器系统错误");
						finish();
					}
				}

				@Override
				public void onFailure(HttpException e,
						String s) {
					// Network or HTTP failure only shows a toast; the preview already set in the
					// slot is left as is.
					T.showShort(TravelBusinessSecondActivity.this, "服务器错误"+s);
				}
			});
		} else {
			NetWorkUtils.noNetDialog(this);
		}
	}

	/**
	 * 从相册获取
	 * 
	 */
	private void choseImageFromGallery() {
		Intent intentFromGallery = new Intent();
		// 设置文件类型
		intentFromGallery.setType("image/*");
		intentFromGallery
				.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intentFromGallery,
				CODE_GALLERY_REQUEST);
	}
	
	/**
	 * 控制popwindow 背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Dims the whole activity window while the popup is open; `showPopuwindow` passes 0.4 on
		// show and 1 on dismiss.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}
	
	/**
	 * 	PopupWindow 弹出按钮
	 * @param rl
	 */
	public void showPopuwindow(View rl){
		//利用layoutInflater获得View
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.pop_window, null);
		
		// The final true makes the popup focusable so it receives input while shown.
		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		//设置按钮监听
		Button btn_01 = (Button) view.findViewById(R.id.pop_window_phone) ;
		Button btn_02 = (Button) view.findViewById(R.id.pop_window_company_number) ;
		TextView tv_familyname = (TextView) view.findViewById(R.id.tv_title) ;
		tv_familyname.setText("操作");
		btn_01.setText("相机");
		btn_02.setText("相册");
		Button btn_03 = (Button) view.findViewById(R.id.pop_window_cancel) ;
		btn_01.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 拍照获取
				choseImageFromCameraCapture();
				popupWindow.dismiss();
			}
		});
		btn_02.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 从相册获取
				choseImageFromGallery();
				popupWindow.dismiss();
			}
		});
		btn_03.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setTouchable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				return false;
			}
		});
		backgroundAlpha(0.4f);
		// The anchor view only supplies the window; the popup always sits at the bottom of the
		// screen.
		popupWindow.showAtLocation(rl, Gravity.BOTTOM, 0, 0);
		
		//窗口关闭时恢复背景透明度
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	/**
	 * 返回
	 * @param view
	 */
	public void btnClick(View view){
		// Finishes without calling `setResult`, so the caller receives `RESULT_CANCELED`.
		finish() ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_logo_01:
			// `state` must be set before the popup opens, because the later crop and upload
			// callbacks read it to pick the slot.
			state=1 ;
			showPopuwindow(v);
			break;
		case R.id.iv_logo_02:
			state=2 ;
			showPopuwindow(v);
			break;
		case R.id.comment_sure:
			// The flag is empty only when both fields of the pair are empty, so one uploaded photo
			// is enough. For example, type 7 with only `FinancialReport` set gives "1". Any type
			// other than 7 or 9 checks the ID card fields.
			if(type==7 ? TextUtils.isEmpty(models.travelData.getOtherProve()) && TextUtils.isEmpty(models.travelData.getFinancialReport())
					: type==9 ? TextUtils.isEmpty(models.travelData.getGuarantorReverse()) && TextUtils.isEmpty(models.travelData.getGuarantorPositive())
					: TextUtils.isEmpty(models.travelData.getCardReverse()) && TextUtils.isEmpty(models.travelData.getCardPositive())){
				results="" ;
			}else{
				results="1" ;
			}
			Intent intent = new Intent() ;
			// Uses `resultStr` as the key, so the caller reads "result7", "result8" or "result1"
			// depending on type.
			intent.putExtra(resultStr, results);
			this.setResult(RESULT_OK,intent);
			finish() ;
			break;
		default:
			break;
		}
	}

	// 处理拍照、相册选图和裁剪的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel at any step (camera, gallery or crop) shows a toast and ends the flow without
		// calling super.
		if(resultCode==RESULT_CANCELED){
			T.showShort(getApplication(), "取消") ;
		}else{
			switch (requestCode) {
			// 如果是直接从相册获取
			case CODE_GALLERY_REQUEST:
				// The gallery returns a content URI in the intent, which goes straight to
				// cropping.
				cropRawPhoto(data.getData());
				break;
			// 如果是调用相机拍照时
			case CODE_CAMERA_REQUEST:
				if (FileUtils.hasSdcard()) {
					// The camera result is read from the fixed file it was told to write, not from
					// the intent.
					File tempFile = new File (
							Environment.getExternalStorageDirectory(),
							IMAGE_FILE_NAME);
					cropRawPhoto(Uri.fromFile(tempFile));
				} else {
					T.showShort(getApplication(), "没有SDCard!");
				}
				break;
			case CODE_RESULT_REQUEST:
				// Continues only if the crop actually wrote the output file.
				if (tempImageFile != null && tempImageFile.exists()) {
					setImageToImageView();
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
}
