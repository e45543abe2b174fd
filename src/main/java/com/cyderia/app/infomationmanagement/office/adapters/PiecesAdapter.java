/*
 * Lists Pieces applications as rows and lets the user withdraw an application that is still
 * pending. getView fills each row from its record and turns the numeric status into a coloured
 * label. Tapping the cancel view opens a confirm popup through showPopuwindow, which dims the
 * activity window while it is shown. Confirming calls cancelApply, which posts the application id
 * to the server and reports the returned code to the CallBackRoll given at construction, so the
 * host can refresh. It also shows a toast.
 */
package com.cyderia.app.infomationmanagement.office.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.office.bean.Pieces;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.List;

public class PiecesAdapter extends BaseAdapter {

	private List<Pieces> list;
	private Context context;
	/**
	 * Created once per adapter and reused for every cancel request.
	 */
	private HttpUtils httpUtils;
	/**
	 * Needed separately from context because backgroundAlpha changes this activity's window
	 * attributes.
	 */
	private Activity activity;
	/**
	 * Receives the server's result code after each cancel request that gets a JSON reply.
	 */
	private CallBackRoll callBack;

	public PiecesAdapter(List<Pieces> list, Context context, Activity activity,CallBackRoll callBack) {
		this.list = list;
		this.context = context;
		this.activity = activity;
		this.httpUtils = new HttpUtils();
		this.callBack = callBack;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.activity_pieces_item, parent, false);
			holder = new ViewHolder();

			holder.tv_serial = (TextView) convertView.findViewById(R.id.tv_serial);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_order = (TextView) convertView.findViewById(R.id.tv_user_order);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_user_date);
			holder.tv_company = (TextView) convertView.findViewById(R.id.tv_user_company);
			holder.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_serial.setText(list.get(position).getSerialNum());
		// Writes the raw status code first; the switch below replaces it for codes 0 to 3, and any
		// other code stays shown as is.
		holder.tv_status.setText(list.get(position).getStatus());
		holder.tv_order.setText(list.get(position).getOrderNum());
		holder.tv_date.setText(list.get(position).getApplyTime());
		holder.tv_company.setText(list.get(position).getMainCompany());
		holder.tv_name.setText(list.get(position).getReferWorknum());
		final String states = list.get(position).getStatus();
		// 0-审核中，2-审核失败，1-审核成功，3-取消申请
		holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopuwindow(v, list.get(position).getId());
			}
		});
		// Only a pending status ("0") gets a cancel label; the other known codes clear it, so the
		// cancel view shows no text for settled applications.
		switch (states) {
		case "0":
			holder.tv_status.setText("审核中");
			holder.tv_status.setTextColor(Color.parseColor("#BEBEBE"));
			holder.tv_cancel.setText("| 取消");
			break;
		case "1":
			holder.tv_status.setText("审核成功");
			holder.tv_status.setTextColor(Color.parseColor("#23bca3"));
			holder.tv_cancel.setText("");
			break;
		case "2":
			holder.tv_status.setText("审核失败");
			holder.tv_status.setTextColor(Color.parseColor("#d9271b"));
			holder.tv_cancel.setText("");
			break;
		case "3":
			holder.tv_status.setText("取消申请");
			holder.tv_status.setTextColor(Color.parseColor("#d9271b"));
			holder.tv_cancel.setText("");
			break;
		}

		return convertView;
	}
	
	public class ViewHolder {
		TextView tv_serial;
		TextView tv_name;
		TextView tv_order;
		TextView tv_status;
		TextView tv_date;
		TextView tv_company;
		TextView tv_cancel;
	}
	/**
	 * Changes the alpha of the whole activity window: 0.4f dims it behind the popup and 1f
	 * restores it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		activity.getWindow().setAttributes(lp);
	}
	/**
	 * Builds a centred confirm popup over rl's window; the confirm button starts the cancel
	 * request for id before closing, and the other button only closes it. The last constructor
	 * argument makes the popup focusable.
	 */
	public void showPopuwindow(View rl,final String id) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.activity_wran_layout, null);
		final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		TextView btn1 = (TextView) contentView.findViewById(R.id.tv_sure);
		TextView btn2 = (TextView) contentView.findViewById(R.id.tv_cancel);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelApply(id);
				popupWindow.dismiss();
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every touch to the popup's normal handling.
				return false;
			}
		});
		// The window is dimmed before showing. Both buttons close the popup through dismiss, which
		// fires the listener below, so either path restores full opacity.
		backgroundAlpha(0.4f);
		popupWindow.showAtLocation(rl, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}
	/**
	 * Does nothing but show the no-network dialog when NetWorkUtils reports no connection.
	 * Otherwise it posts applyId and handles the reply asynchronously in the callback, after the
	 * popup has already been dismissed.
	 */
	public void cancelApply(final String id) {
		if (NetWorkUtils.isNetworkAvailable(context)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("applyId",id);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://office-server.example/mstps/api/returnOrderApply", params,
					new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					Log.i("123", "取消申请："+result);
					// A null or empty body, or one containing "<html" (for example a server error
					// page rather than JSON), is not parsed and is reported with a system error
					// toast.
					if (!TextUtils.isEmpty(result)&&!result.contains("<html")) {
						JSONObject jsonObject = JSON.parseObject(result);
						// The reply's "result" field is the outcome code; it is passed to the
						// callback as a string before the toast, so the host receives "1" on
						// success and any other code on failure.
						int code = jsonObject.getInteger("result");
						callBack.update(code+"");
						if(code==1){
							T.showShort(context, "取消成功");
						}else{
							T.showShort(context, "取消失败");
						}
					} else {
						T.showShort(context, "系统错误");
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i("123", "取消申请失败："+msg);
					T.showShort(context, "取消失败");
				}
			});
		} else {
			NetWorkUtils.noNetDialog(context);
		}
	}
	/**
	 * Implemented by the host to react after a cancel reply; update receives the server's result
	 * code as text.
	 */
	public interface CallBackRoll{
		public void update(String msg);
	}
}
