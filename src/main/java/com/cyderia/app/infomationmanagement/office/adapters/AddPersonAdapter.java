/*
 * Binds a list of staff-addition applications to list rows and lets the user withdraw one that has
 * not been processed yet. getView colours each row from its pay type, review status and cost
 * status, and wires a cancel handler that opens a confirmation popup. Confirming runs getDetail,
 * which asks the server for the application's current state. Only when that state still allows it
 * does getDetail call cancelApply, whose result code goes to the CallBackRoll supplied by the
 * owner. The activity is kept so the popup can dim and restore its window, and one HttpUtils
 * instance serves both requests.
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
import com.cyderia.app.infomationmanagement.office.bean.AddPerson;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.List;

public class AddPersonAdapter extends BaseAdapter{
	private List<AddPerson> list;
	private Context context;
	private Activity activity;
	private HttpUtils httpUtils;
	private CallBackRoll callBack;

	public interface CallBackRoll {
		/**
		 * Called from the HTTP callback with the response's "result" integer as a string, whether
		 * the cancel succeeded or not.
		 */
		public void update(String ack);
		
	}
	public AddPersonAdapter(List<AddPerson> list, Context context,
			Activity activity, CallBackRoll callBack) {
		super();
		this.list = list;
		this.context = context;
		this.activity = activity;
		httpUtils = new HttpUtils();
		this.callBack = callBack;
	}

	public class ViewHolder {
		View line;
		TextView tv_name;
		TextView tv_state;
		TextView tv_position;
		TextView tv_date;
		TextView tv_cancel;
		TextView tv_cost_status;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = null;
		View view = inflater.inflate(R.layout.activity_add_person_item, parent,
				false);
		holder = new ViewHolder();
		holder.line = (View) view.findViewById(R.id.line);
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.tv_state = (TextView) view.findViewById(R.id.tv_status);
		holder.tv_position = (TextView) view.findViewById(R.id.tv_position);
		holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
		holder.tv_cancel = (TextView) view.findViewById(R.id.tv_cancel_status);
		holder.tv_cost_status = (TextView) view.findViewById(R.id.tv_cost_status);
		view.setTag(holder);
		
		// Only the first row shows the divider; other rows keep the layout's default for it.
		if (position == 0) {
			holder.line.setVisibility(View.VISIBLE);
		}
		holder.tv_name.setText(list.get(position).getName());
		final String type = list.get(position).getPayType();
		final String state = list.get(position).getStatus();
		holder.tv_state.setText(state);
		final String costStatus = list.get(position).getCostStatus();
		// A non-empty pay type other than the incomplete-payment text shows cost and review state.
		// That text and an empty pay type both give the same red row with a visible cancel button.
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("付款信息不完整")) {
				holder.tv_state.setText(type);
				holder.tv_cost_status.setVisibility(View.INVISIBLE);
				holder.tv_state.setTextColor(Color.parseColor("#d9271b"));
				holder.tv_cancel.setText("取消");
				holder.tv_cancel.setVisibility(View.VISIBLE);
			} else {
				// Cost-status codes "0" to "3" get a label and colour; any other code leaves the
				// cost label as the layout defines it.
				switch (costStatus) {
				case "0":
					holder.tv_cost_status.setText("未支付");
					holder.tv_cost_status.setTextColor(Color.parseColor("#BEBEBE"));
					break;
				case "1":
					holder.tv_cost_status.setText("已支付");
					holder.tv_cost_status.setTextColor(Color.parseColor("#23bca3"));
					break;
				case "2":
					holder.tv_cost_status.setText("交易处理中");
					holder.tv_cost_status.setTextColor(Color.parseColor("#23bca3"));
					break;
				case "3":
					holder.tv_cost_status.setText("退款成功");
					holder.tv_cost_status.setTextColor(Color.parseColor("#23bca3"));
					break;
				default:
					break;
				}
				// Cancel is offered only for an unreviewed application whose cost status is "0".
				// Once payment has started, the cancel text is blanked. Rejected and withdrawn
				// rows keep the layout's cancel text, and an admitted row also hides the cost
				// label.
				switch (state) {
				case "未审核":
					holder.tv_state.setTextColor(Color.parseColor("#BEBEBE"));
					if (costStatus.equals("0")) {
						holder.tv_cancel.setText("取消");
						holder.tv_cancel.setVisibility(View.VISIBLE);
					} else {
						holder.tv_cancel.setText("");
					}
					break;
				case "申请不通过":
					holder.tv_state.setTextColor(Color.parseColor("#d9271b"));
					break;
				case "取消申请":
					holder.tv_state.setTextColor(Color.parseColor("#d9271b"));
					break;
				case "申请通过":
					holder.tv_state.setTextColor(Color.parseColor("#23bca3"));
					holder.tv_cancel.setText("");
					break;
				case "已入司":
					holder.tv_cost_status.setVisibility(View.INVISIBLE);
					holder.tv_state.setTextColor(Color.parseColor("#23bca3"));
					holder.tv_cancel.setText("");
					break;
				}
			}
		}else {
			holder.tv_state.setText(type);
			holder.tv_cost_status.setVisibility(View.INVISIBLE);
			holder.tv_state.setTextColor(Color.parseColor("#d9271b"));
			holder.tv_cancel.setText("取消");
			holder.tv_cancel.setVisibility(View.VISIBLE);
		}
		 
		holder.tv_position.setText(list.get(position).getPosition());
		holder.tv_date.setText(list.get(position).getApplyTime());
		// The listener reads list at the captured position when clicked, so the id sent is
		// whatever sits at that index at click time.
		holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopuwindow(v, list.get(position).getId());
			}
		});
		return view;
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
	
	/*设置背景变暗 */
 	public void backgroundAlpha(float bgAlpha) {
 		// showPopuwindow passes 0.4 while the popup is open, and its dismiss listener passes 1 to
 		// restore the window.
 		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
 		lp.alpha = bgAlpha; //0.0-1.0
 		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
 		activity.getWindow().setAttributes(lp);
 	}
	
	/**
	 * Builds a full-width, focusable confirmation popup. Its confirm button starts getDetail and
	 * then dismisses; its other button only dismisses.
	 */
	public void showPopuwindow(View rl,final String id) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.activity_wran_layout, null);
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		TextView btn1 = (TextView) contentView.findViewById(R.id.tv_sure);
		TextView btn2 = (TextView) contentView.findViewById(R.id.tv_cancel);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDetail(id);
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
				return false;
			}
		});
		// The dismiss listener registered below sets alpha back to 1, undoing this dimming
		// whichever button closes the popup.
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
	 * 取消申请
	 */
	public void cancelApply(final String id){
		// Sends the id as applyId. With no network, only the no-network dialog is shown and
		// nothing is sent.
		if (NetWorkUtils.isNetworkAvailable(context)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("applyId", id);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://office.example/app/returnApply" , params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							T.showShort(context, "取消失败");
							
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result = arg0.result;
							Log.i("123", "取消申请："+result);
							// An empty body or one containing an HTML page shows a system error.
							// Otherwise the callback gets the code before the toast, and 1 means
							// success.
							if (!TextUtils.isEmpty(result) && !result.contains("<html")) {
								JSONObject object = JSON.parseObject(result);
								int resultCode = object.getInteger("result");
								callBack.update(resultCode+"");
								if(resultCode==1){
									T.showShort(context, "取消成功");
								}else {
									T.showShort(context, "取消失败");
								}
							} else {
								T.showShort(context, "系统错误");
							}
						}
					});
		} else {
			NetWorkUtils.noNetDialog(context);
		}
	

	}
	/**
	 * 判断申请状态
	 * @param id
	 */
	public void getDetail(final String id) {
		// Re-reads the application from the server first, so a stale row cannot withdraw an
		// application that has since been reviewed.
		if (NetWorkUtils.isNetworkAvailable(context)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("applyId", id);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://office.example/app/getDetailByAppId" , params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							T.showShort(context, "系统错误");
							
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result = arg0.result;
							Log.i("123", "增员详情json:" + result);
							if (!TextUtils.isEmpty(result) && !result.contains("<html")) {
								JSONObject object = JSON.parseObject(result);
								int resultCode = object.getInteger("result");
								object.getString("message");
								// A result other than 1, or an empty or HTML body, ends here
								// without any message.
								if (resultCode == 1) {
									JSONObject entity = object.getJSONObject("entity");
									AddPerson addPerson = JSON.parseObject(entity.toJSONString(), AddPerson.class);
									String applyStatus = addPerson.getStatus();
									String payType = addPerson.getPayType();
									// 0	未审核
									if (applyStatus.equals("0") || payType.equals("付款信息不完整")) {
										cancelApply(id);
									} else {
										T.showShort(context, "该申请可能已被审核，请刷新列表查看状态");
									}
								}
							}
						}
					});
		} else {
			NetWorkUtils.noNetDialog(context);
		}

	}
}
