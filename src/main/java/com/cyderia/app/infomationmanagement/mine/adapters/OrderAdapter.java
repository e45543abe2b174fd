/*
 * Binds a list of Order beans to the rows of an order list and decides what a tap on a row's pay
 * icon leads to. getView fills each row from its Order and attaches a listener that calls showWeb
 * with that order and the row's holder. showWeb picks one of three outcomes from the order's
 * names, delivery type, contact and store: open the details page through toStakeholder, fetch a
 * pay address through getUrl, or reveal the row's store panel. Both toStakeholder and getUrl end
 * by starting OrderPayActivity with a "url" extra. The type code given at construction is shared
 * by every row and every request.
 */
package com.cyderia.app.infomationmanagement.mine.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyderia.app.infomationmanagement.mine.activities.OrderPayActivity;
import com.cyderia.app.infomationmanagement.mine.bean.Order;
import com.cyderia.app.infomationmanagement.utils.NetWorkUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;
import com.cyderia.app.infomationmanagement.utils.Utils;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private List<Order> list;
	private Context context;
	/**
	 * One HttpUtils instance is created per adapter and reused for every getUrl request.
	 */
	private HttpUtils httpUtils;
	// 公司标示
	private String type;

	/**
	 * The list is kept by reference, so changes to it appear after notifyDataSetChanged. Among
	 * type codes, 1 to 4 choose a logo in getView.
	 */
	public OrderAdapter(List<Order> list, Context context, String type) {
		this.list = list;
		this.context = context;
		this.type = type;
		httpUtils = new HttpUtils();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views looked up once. A recycled row reuses the holder
		// stored in its tag, so scrolling does not repeat findViewById.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.fragment_order_item, parent, false);

			holder = new ViewHolder();
			// 初始化控件,查找控件
			holder.tv_order_no = (TextView) convertView
					.findViewById(R.id.tv_order_no);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.tv_toubao_name = (TextView) convertView
					.findViewById(R.id.tv_toubao_name);
			holder.tv_beibao_name = (TextView) convertView
					.findViewById(R.id.tv_beibao_name);
			holder.tv_lcn_no = (TextView) convertView
					.findViewById(R.id.tv_lcn_no); // 车牌号
			holder.tv_order_item_money = (TextView) convertView
					.findViewById(R.id.order_item_money); // 需支付金额
			holder.iv_fu = (ImageView) convertView
					.findViewById(R.id.order_item_sign); // 需要支付标示
			holder.iv_logo = (ImageView) convertView
					.findViewById(R.id.order_item_logo); // 公司图标
			holder.linear_store = (LinearLayout) convertView
					.findViewById(R.id.linear_store);
			holder.tv_storeName = (TextView) convertView
					.findViewById(R.id.tv_store_name); // 门店名称
			holder.tv_storeAddress = (TextView) convertView
					.findViewById(R.id.tv_store_address); // 门店地址
			// 与view绑定
			convertView.setTag(holder);
		} else {
			// 取出view
			holder = (ViewHolder) convertView.getTag();
		}
		// 获得订单对象
		final Order order = list.get(position);
		// 设置要显示的信息
		holder.tv_order_no.setText(order.getSerial());
		// The pay icon shows only when the status equals the exact unpaid text. equals is called
		// on the status, which the Order constructor sets to an empty string, so it must not be
		// set to null.
		if (order.getStatus().equals("未付款")) {
			holder.tv_status.setText(order.getStatus());
			holder.iv_fu.setVisibility(View.VISIBLE);
		} else {
			holder.tv_status.setText(order.getStatus());
			holder.iv_fu.setVisibility(View.GONE);
		}

		holder.tv_toubao_name.setText("车主姓名：" + order.getName());
		holder.tv_beibao_name.setText("报价日期：" + order.getOfferTime());
		holder.tv_lcn_no.setText("车牌号：" + order.getLcnNo());
		holder.tv_order_item_money.setText("￥" + order.getMoney());
		holder.tv_storeName.setText("门店名称：" + order.getStoreName());
		holder.tv_storeAddress.setText("门店地址：" + order.getStoreAddress());
		// The store panel is hidden on every bind, so a panel opened by showWeb stays visible only
		// until this row view is bound again.
		holder.linear_store.setVisibility(View.GONE);
		// 根据公司判断
		switch (type) {
		// 太平洋
		case "1":
			// type is the same for every row, so all rows get the same logo. A code outside 1 to 4
			// falls to default and leaves the layout's own image.
			holder.iv_logo.setImageResource(R.drawable.icon_taipingyang);
			break;
		// 太平
		case "2":
			holder.iv_logo.setImageResource(R.drawable.icon_taiping);
			break;
		// 中华
		case "3":
			holder.iv_logo.setImageResource(R.drawable.icon_zhonghua);
			break;
		// 人保
		case "4":
			holder.iv_logo.setImageResource(R.drawable.icon_renbao);
			break;

		default:
			break;
		}

		// The holder is copied to a final local so the listener can reach this row's store panel;
		// order is final for the same reason.
		final ViewHolder rowHolder = holder;
		// 跳转支付界面
		holder.iv_fu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击处理
				showWeb(order, rowHolder);
			}
		});
		return convertView;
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
		// The row position doubles as the item id, so an item's id changes when rows before it are
		// added or removed.
		return position;
	}

	/**
	 * Caches a row's views so that binding only sets text, images and visibility.
	 */
	public class ViewHolder {
		ImageView iv_logo, iv_fu;
		TextView tv_order_no, tv_status, tv_toubao_name, tv_beibao_name,
				tv_lcn_no, tv_order_item_money, tv_storeName, tv_storeAddress;
		LinearLayout linear_store;
	}

	/**
	 * 支付或者转入相应页面
	 * 
	 * @param order
	 */
	public void showWeb(Order order, ViewHolder holder) {
		// If both the tbr and bbr names are empty, the order goes to toStakeholder. With delivery
		// type 0, a non-empty collect name leads to getUrl and an empty one to toStakeholder. With
		// any other delivery type, a non-empty store name only shows the row's store panel and an
		// empty one leads to toStakeholder. Example: tbrName "A", deliveryType 1 and storeName ""
		// go to toStakeholder.
		if (TextUtils.isEmpty(order.getBbrName())
				&& TextUtils.isEmpty(order.getTbrName())) {
			// 去投保界面
			toStakeholder(order);
		} else {
			// 需要配送
			if (order.getDeliveryType() == 0) {
				// 是否选择了地址联系人
				if (!TextUtils.isEmpty(order.getCollectName())) {
					// 可以去付款
					// 获得url到支付界面
					getUrl(order);
				} else {
					// 去投保界面
					toStakeholder(order);
				}

			} else {
				// 门店是否为空
				if (!TextUtils.isEmpty(order.getStoreName())) {
					// 门店显示
					holder.linear_store.setVisibility(View.VISIBLE);
				} else {
					// 去投保界面
					toStakeholder(order);
				}
			}
		}

	}

	/**
	 * 跳转到投保界面
	 * 
	 * @param order
	 */
	@SuppressWarnings("deprecation")
	public void toStakeholder(Order order) {
		// 到相应的投保界面

		String name = Utils.escape(order.getName());
		// The three names go through Utils.escape. Phones, ID numbers, emails and the stored
		// location go through Uri.encode. orderNo and serial are appended as they are.
		String tbrName = Utils.escape(order.getTbrName());
		String bbrName = Utils.escape(order.getBbrName());

		String orderNo = order.getOrderNo();
		String serial = order.getSerial();
		int deliveryType = order.getDeliveryType();
		int isHome = order.getIsHome();

		// 地址
		String position = PreferenceUtils.loadStr(context,
				PreferenceUtils.LOCATIONS);

		// The query is built by concatenation in a fixed order. insuranceCom carries the adapter's
		// type code, idCard is always sent empty, and position is the location string loaded from
		// preferences.
		String url = "http://orders.example/mstps/carInfMobile/index?edit=yes&fromPage=list&insuranceCom="
				+ type
				+ "&serial="
				+ serial
				+ "&orderNo="
				+ orderNo
				+ "&deliveryType="
				+ deliveryType
				+ "&isHome="
				+ isHome
				+ "&idCard="
				+ ""
				+ "&name="
				+ name
				+ "&position="
				+ Uri.encode(position)
				+ "&tbrName="
				+ tbrName
				+ "&tbrPhone="
				+ Uri.encode(order.getTbrPhone())
				+ "&tbrIdcard="
				+ Uri.encode(order.getTbrIdcard())
				+ "&tbrEmail="
				+ Uri.encode(order.getTbrEmail())
				+ "&bbrName="
				+ bbrName
				+ "&bbrPhone="
				+ Uri.encode(order.getBbrPhone())
				+ "&bbrIdcard="
				+ Uri.encode(order.getBbrIdcard())
				+ "&bbrEmail="
				+ Uri.encode(order.getBbrEmail());

		// OrderPayActivity reads the page address from the "url" extra, the same key getUrl uses.
		Intent intent = new Intent(context, OrderPayActivity.class);
		intent.putExtra("url", url);
		Log.i("666", "name:" + order.getName());
		Log.i("666", "url:" + url);
		context.startActivity(intent);
	}

	/**
	 * 获得url去支付界面
	 * 
	 * @param order
	 */
	@SuppressWarnings("deprecation")
	public void getUrl(Order order) {
		// 网络判断
		if (NetWorkUtils.isNetworkAvailable(context)) {
			// 开始请求获得URL
			RequestParams params = new RequestParams();
			// The order number, serial and insurer code are posted as form fields. When the
			// network check fails, nothing is sent and the no-network dialog is shown instead.
			params.addBodyParameter("orderNo", order.getOrderNo());
			params.addBodyParameter("serial", order.getSerial());
			params.addBodyParameter("insuranceCom", type);

			String url = "http://orders.example/mstps/carInf/orderPay";
			// The callback runs after the request finishes. Nothing is cached, so each tap sends a
			// new request.
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> msg) {
							String json = msg.result;
							Log.i("666", "json:" + json);
							// A body that is empty or contains an html tag is dropped without any
							// message. Only a JSON object whose result field is 1 leads to the pay
							// page, and its url field is passed on.
							if (!TextUtils.isEmpty(json)
									&& !json.contains("<html")) {
								JSONObject ob = JSON.parseObject(json);
								int result = ob.getInteger("result");
								if (result == 1) {
									String url = ob.getString("url");
									Log.i("666", "url:" + url);
									Intent intent = new Intent(context,
											OrderPayActivity.class);
									intent.putExtra("url", url);
									context.startActivity(intent);
								} else {
									// Any result other than 1 ends here with a failure toast.
									T.showShort(context, "支付界面跳转失败!");
								}

							}
						}

						@Override
						public void onFailure(HttpException error, String message) {
							// A transport failure shows the same toast as a result other than 1.
							T.showShort(context, "支付界面跳转失败!");
						}
					});
		} else {
			// 无网络
			NetWorkUtils.noNetDialog(context);
		}
	}

}
