/*
 * Adapter for the current user's orders that binds each Order to a recycled row cached in an
 * OrderUserViewHolder. The code compares the current user's id with the order's services user id
 * to tell whether they are the seller. That flag and the adapter's OrderType choose the names on
 * the buyer and seller lines and whether an action button appears for the order's status. The
 * current user comes from the static TeachPal.currentUser, which must be set before any row is
 * drawn.
 */
package com.sydarel.teachpal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.adapter.base.BaseListAdapter;
import com.sydarel.teachpal.domain.Order;

import java.util.List;

public class OrderUserAdapter extends BaseListAdapter<Order> {

	/**
	 * Which order list the adapter serves; it only changes how the buyer and seller names are
	 * chosen.
	 */
	public enum OrderType {
		All, Buy, SellService, SellTask
	}

	private OrderType orderType;

	public OrderUserAdapter(final Context context, final List<Order> orders,
			final OrderType orderType) {
		super(context, orders);
		this.orderType = orderType;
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
					R.layout.list_item_order_user_service, null);
		}
		OrderUserViewHolder holder = (OrderUserViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new OrderUserViewHolder(this);
			holder.orderNoView = (TextView) convertView
					.findViewById(R.id.list_item_order_no);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.list_item_order_status);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.list_item_order_time);
			holder.subjectView = (TextView) convertView
					.findViewById(R.id.list_item_order_subject);
			holder.buyerView = (TextView) convertView
					.findViewById(R.id.list_item_order_buyer);
			holder.sellerView = (TextView) convertView
					.findViewById(R.id.list_item_order_seller);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.list_item_order_privce);
			holder.actionView = (TextView) convertView
					.findViewById(R.id.list_item_order_btn_action);
			convertView.setTag(holder);
		}

		// True when the signed-in user provided the service on this order. It picks the buyer name
		// under All and gates the action button below.
		final boolean isSeller = TeachPal.currentUser.getId() == order
				.getServicesUserId();

		holder.timeView.setText(Utils.getTimeAgoText(order.getUpdateTime()));
		holder.orderNoView.setText(context
				.getString(R.string.n18_order_no) + order.getOrderNo());
		holder.subjectView.setText(context.getString(R.string.n18_order_name)
				+ order.getName());
		String buyer = null;
		String seller = null;
		// Under All, the seller line uses getSellerName, and the order's nickname is the buyer
		// only when the current user is the seller. Buy and SellTask treat the current user as
		// buyer, SellService as seller. Example: under SellService with nickname N, the seller
		// line shows the current user and the buyer line shows N.
		switch (orderType) {
		case All:
			seller = order.getSellerName();
			buyer = isSeller ? order.getNickname() : TeachPal.currentUser.getNickname();
			break;
		case Buy:
		case SellTask:
			seller = order.getNickname();
			buyer = TeachPal.currentUser.getNickname();
			break;
		case SellService:
			seller = TeachPal.currentUser.getNickname();
			buyer = order.getNickname();
			break;
		}
		holder.buyerView.setText(context
				.getString(R.string.n18_order_buyer) + buyer);
		holder.sellerView.setText(context
				.getString(R.string.n18_order_server) + seller);
		// The unit price gets a literal "$" prefix.
		holder.priceView.setText("$" + order.getUnitPrice());

		// Hidden first so a recycled row never keeps the previous order's button; INVISIBLE keeps
		// its space so rows stay aligned.
		holder.actionView.setVisibility(View.INVISIBLE);
		final int status = order.getStatus();
		// Only statuses 0 to 3 offer an action. Status 0 shows order_pay_ing to the buyer, 1 shows
		// order_submit_ing to the seller, 2 shows order_submit_ing to the buyer, and 3 shows
		// order_comment_ing to the buyer. Other codes only set a label.
		if (status == 0) {
			holder.statusView.setText(R.string.order_type_0);
			if (!isSeller) {
				holder.actionView.setVisibility(View.VISIBLE);
				holder.actionView.setText(R.string.order_pay_ing);
			}
		} else if (status == 1) {
			holder.statusView.setText(R.string.order_type_1);
			if (isSeller) {
				holder.actionView.setVisibility(View.VISIBLE);
				holder.actionView.setText(R.string.order_submit_ing);
			}
		} else if (status == 2) {
			holder.statusView.setText(R.string.order_type_2);
			if (!isSeller) {
				holder.actionView.setVisibility(View.VISIBLE);
				holder.actionView.setText(R.string.order_submit_ing);
			}
		} else if (status == 3) {
			holder.statusView.setText(R.string.order_type_3);
			if (!isSeller) {
				holder.actionView.setVisibility(View.VISIBLE);
				holder.actionView.setText(R.string.order_comment_ing);
			}
		} else if (status == 4) {
			holder.statusView.setText(R.string.order_type_4);
		} else if (status == 5) {
			holder.statusView.setText(R.string.order_type_5);
		} else if (status == 6) {
			holder.statusView.setText(R.string.order_type_6);
		} else if (status == 10) {
			holder.statusView.setText(R.string.order_type_10);
		} else if (status == 11) {
			holder.statusView.setText(R.string.order_type_11);
		}

		return convertView;
	}
}
