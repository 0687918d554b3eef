/*
 * Lists the user's orders, one row per JFrontOrder passed to setData, showing a brand image, the
 * brand and model names, the total fee and a status button. The button opens the address-filling
 * screen for orders in the ORDER_CAR_SEND or ORDER_START state and the order-detail screen for
 * every other state, passing the order id as a string in both cases. The Cursor callbacks only
 * log, since rows come from the list.
 */
package com.jaltara.car.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaltara.car.R;
import com.jaltara.car.entity.baseModle.OrderModel;
import com.jaltara.car.entity.extendModle.JFrontOrder;
import com.jaltara.car.tools.dragsortlistview.AnimationCursorAdapter;
import com.jaltara.car.tools.util.CommonUtil;
import com.jaltara.car.tools.util.LoaderImage;
import com.jaltara.car.tools.util.LogUtil;
import com.jaltara.car.ui.activity.ActFillAddress;
import com.jaltara.car.ui.activity.ActOrderDetailInfor;
import com.jaltara.car.ui.view.RoundCornerImageView;

import java.util.List;

/**
 * 订单管理中列表显示
 */
public class OrderMangerAdapter extends AnimationCursorAdapter {
	private List<JFrontOrder> orderList;
	private static final String TAG = OrderMangerAdapter.class.getName();
	private ViewHolder holder;
	private Context context;
	/**
	 * Corner radius in pixels, 25dp converted in the first constructor, applied to each row's car
	 * image.
	 */
	private int radius = 0;

	public OrderMangerAdapter(Context context) {
		super(context, null);
		this.context = context;
		radius = CommonUtil.dip2px(context, 25);
	}

	public OrderMangerAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	public void setData(List<JFrontOrder> orderList) {
		// The list is kept by reference and not sorted, so rows follow the caller's order.
		this.orderList = orderList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList == null ? 0 : orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.row_order_info, null);
			holder.carDes = (TextView) convertView.findViewById(R.id.tvCarDes);
			holder.carConsumer = (TextView) convertView.findViewById(R.id.tvCarConsumer);
			holder.money = (TextView) convertView.findViewById(R.id.tvMoney);
			holder.carImg = (RoundCornerImageView) convertView.findViewById(R.id.ivCarIcon);
			holder.orderStatus = (Button) convertView.findViewById(R.id.orderStates);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		final JFrontOrder order = orderList.get(position);
		// Background and radius are reset on every bind because the row view may be recycled.
		holder.carImg.setBackgroundResource(0);
		holder.carImg.setRound(radius);

		if (!TextUtils.isEmpty(order.carBrandImgurl))
			LoaderImage.getInstance(0).ImageLoaders(order.carBrandImgurl, holder.carImg);
		holder.carDes.setText(order.carBrandName);
		holder.carConsumer.setText(order.carBrandModelName);
		// The fee is joined as plain text with no formatting, so the value appears exactly as its
		// string form.
		holder.money.setText("保养费：" + order.orderTotal+ " 元");

		// The status is copied at bind time, so the click listener routes by the state this row
		// was bound with.
		final int orderStats = order.orderStatus;
		holder.orderStatus.setVisibility(View.VISIBLE);
		holder.orderStatus.setText(order.statusName);
		holder.orderStatus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (orderStats == OrderModel.ORDER_CAR_SEND || orderStats == OrderModel.ORDER_START) {
							Intent i = new Intent(context, ActFillAddress.class);
							// The order id goes as a String extra under the key paramer_pass,
							// which both target screens receive the same way.
							i.putExtra("paramer_pass", order.orderId + "");
							((Activity) context).startActivity(i);

						} else {
							Intent i = new Intent(context, ActOrderDetailInfor.class);
							i.putExtra("paramer_pass", order.orderId + "");
							((Activity) context).startActivity(i);
						}
					}
				});
		return convertView;
	}

	private class ViewHolder {
		TextView carDes;
		TextView carConsumer;
		TextView money;
		RoundCornerImageView carImg;
		Button orderStatus;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		LogUtil.d(TAG, "bindView");
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LogUtil.d(TAG, "newView");
		// Returns null because rows are built in getView, not through the cursor path.
		return null;
	}
}
