/*
 * Adapter for order notifications that binds each Order to a recycled row whose text views are
 * cached in an OrderMessageViewHolder tag. A row shows the relative update time, the order number,
 * the other party's nickname and a status label. The isSellerView flag, fixed at construction,
 * decides whether the nickname line is labelled as server and hidden or labelled as buyer and
 * shown.
 */
package com.sydarel.teachpal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.adapter.base.BaseListAdapter;
import com.sydarel.teachpal.domain.Order;

import java.util.List;

public class OrderMessageAdapter extends BaseListAdapter<Order> {

	private boolean isSellerView;

	public OrderMessageAdapter(final Context context,
			final List<Order> messages, final boolean isSellerView) {
		super(context, messages);
		this.isSellerView = isSellerView;
	}

	@Override
	public void addItems(final List<Order> orders) {
		list.addAll(orders);
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final Order order = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.list_item_order_message_service, null);
		}

		OrderMessageViewHolder holder = (OrderMessageViewHolder) convertView
				.getTag();
		if (holder == null) {
			holder = new OrderMessageViewHolder(this);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.list_item_order_message_service_time);
			holder.descView = (TextView) convertView
					.findViewById(R.id.list_item_order_message_service_desc);
			holder.buyerView = (TextView) convertView
					.findViewById(R.id.list_item_order_message_service_buyer);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.list_item_order_message_service_status);
			convertView.setTag(holder);
		}

		holder.timeView.setText(Utils.getTimeAgoText(order.getUpdateTime()));
		// Labels come from string resources and are joined straight to the values, so any
		// separator must be part of the resource text.
		holder.descView.setText(context.getString(R.string.n18_order_no)
				+ order.getOrderNo());
		if (isSellerView) {
			holder.buyerView.setVisibility(View.GONE);
			holder.buyerView.setText(context.getString(R.string.n18_order_server)
					+ order.getNickname());
		} else {
			holder.buyerView.setVisibility(View.VISIBLE);
			holder.buyerView.setText(context.getString(R.string.n18_order_buyer)
					+ order.getNickname());
		}
		// 订单状态
		final int status = order.getStatus();
		// Codes 0 to 7, 10 and 11 each map to their own order_type string. Any other code sets
		// nothing, so the label keeps the text from the row's previous use.
		if (status == 0) {
			holder.statusView.setText(R.string.order_type_0);
		} else if (status == 1) {
			holder.statusView.setText(R.string.order_type_1);
		} else if (status == 2) {
			holder.statusView.setText(R.string.order_type_2);
		} else if (status == 3) {
			holder.statusView.setText(R.string.order_type_3);
		} else if (status == 4) {
			holder.statusView.setText(R.string.order_type_4);
		} else if (status == 5) {
			holder.statusView.setText(R.string.order_type_5);
		} else if (status == 6) {
			holder.statusView.setText(R.string.order_type_6);
		} else if (status == 7) {
			holder.statusView.setText(R.string.order_type_7);
		} else if (status == 10) {
			holder.statusView.setText(R.string.order_type_10);
		} else if (status == 11) {
			holder.statusView.setText(R.string.order_type_11);
		}
		return convertView;
	}
}
