/*
 * Lists the tenders received on one order message and lets the owner agree to or refuse each
 * pending one. Each row caches its views and the bound TenderMessage in a TenderRowHolder. Pending
 * rows (status 0) wire the refuse and agree buttons to click listeners carrying
 * RefuseTenderCallback and AgreeTenderCallback, which on dialog confirm call updateTenderStatus
 * with 2 or 1. updateTenderStatus sends a Volley request whose reply goes to
 * OrderActionResponseListener. createOrder builds an Order from the row's tender and the signed-in
 * user and sends it, with AgreeTenderResponseListener getting the row. showAgreedStatus and
 * showRefusedStatus replace the buttons with a final label.
 */
package com.sydarel.teachpal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.adapter.base.BaseListAdapter;
import com.sydarel.teachpal.domain.Order;
import com.sydarel.teachpal.domain.OrderMessage;
import com.sydarel.teachpal.domain.TenderMessage;
import com.sydarel.teachpal.http.RequestSigner;
import com.sydarel.teachpal.http.VolleyRequestManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TenderAdapter extends BaseListAdapter<TenderMessage> {
	/**
	 * The order message whose tenders are listed; its title becomes the name of any order created
	 * from a tender.
	 */
	private OrderMessage orderMessage;

	public TenderAdapter(final Context context, final List<TenderMessage> list,
			final OrderMessage orderMessage) {
		super(context, list);
		this.orderMessage = orderMessage;
	}

	/**
	 * Status travels as a query parameter: 1 after agree and 2 after refuse, the same codes
	 * getView reads. The response listener gets the status, holder and tender id so it can update
	 * that same row when the reply arrives.
	 */
	final void updateTenderStatus(final int tenderId, final int status,
			final TenderRowHolder holder) {
		final String url = "http://api.lessonhub.example/tender/updateTenderStatus?tenderId="
				+ tenderId + "&status=" + status;
		final StringRequest request = new StringRequest(url,
				new OrderActionResponseListener(this, status, holder, tenderId),
				new ToastErrorListener(this));
		VolleyRequestManager.getInstance(context).addToRequestQueue(request);
	}

	/**
	 * Both action buttons become GONE and only the refused label shows; showAgreedStatus is the
	 * mirror.
	 */
	void showRefusedStatus(final TenderRowHolder holder) {
		holder.refuseButton.setVisibility(View.GONE);
		holder.agreeButton.setVisibility(View.GONE);
		holder.refusedView.setVisibility(View.VISIBLE);
		holder.agreedView.setVisibility(View.GONE);
	}

	final void showAgreedStatus(final TenderRowHolder holder) {
		holder.refuseButton.setVisibility(View.GONE);
		holder.agreeButton.setVisibility(View.GONE);
		holder.refusedView.setVisibility(View.GONE);
		holder.agreedView.setVisibility(View.VISIBLE);
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final TenderMessage tender = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.list_item_order_info_task, null);
		}

		TenderRowHolder holder = (TenderRowHolder) convertView.getTag();
		if (holder == null) {
			holder = new TenderRowHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.list_item_order_task_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.list_item_order_task_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.list_item_order_task_time);
			holder.userInfoButton = (TextView) convertView
					.findViewById(R.id.list_item_order_task_btn_userinfo);
			holder.desc = (TextView) convertView
					.findViewById(R.id.list_item_order_task_desc);
			holder.refuseButton = (TextView) convertView
					.findViewById(R.id.list_item_order_task_btn_refuse);
			holder.agreeButton = (TextView) convertView
					.findViewById(R.id.list_item_order_task_btn_agree);
			holder.refusedView = (TextView) convertView
					.findViewById(R.id.list_item_order_task_btn_refused);
			holder.agreedView = (TextView) convertView
					.findViewById(R.id.list_item_order_task_btn_agreed);
			convertView.setTag(holder);
		}

		// Set on every bind, so code that later reads holder.tender sees the tender now in this
		// row, not the one the view first showed.
		holder.tender = tender;

		holder.name.setText(tender.getNickname());
		holder.desc.setText(tender.getDeclaration());
		holder.time.setText(Utils.getTimeAgoText(tender.getUpdateTime()));
		holder.userInfoButton
				.setOnClickListener(new TenderUserInfoClickListener(this));

		// Status 0 is pending; 1 and 2 are final and get only a label.
		final int status = tender.getStatus();
		if (status == 0) {
			holder.refuseButton.setVisibility(View.VISIBLE);
			holder.agreeButton.setVisibility(View.VISIBLE);
			holder.refusedView.setVisibility(View.GONE);
			holder.agreedView.setVisibility(View.GONE);

			// New callbacks on each bind capture this row's tender, so a recycled view acts on the
			// tender it currently shows.
			final RefuseTenderCallback refuseCallback = new RefuseTenderCallback(
					this, tender);
			final AgreeTenderCallback agreeCallback = new AgreeTenderCallback(
					this, tender);

			// Each button carries its row holder as its tag; the callbacks expect a
			// TenderRowHolder as the dialog's data.
			holder.refuseButton.setTag(holder);
			holder.refuseButton
					.setOnClickListener(new RefuseTenderClickListener(this,
							tender, refuseCallback));

			holder.agreeButton.setTag(holder);
			holder.agreeButton
					.setOnClickListener(new TenderDetailClickListener(this,
							tender, agreeCallback));
		} else if (status == 1) {
			showAgreedStatus(holder);
		} else if (status == 2) {
			showRefusedStatus(holder);
		}

		final ImageLoader imageLoader = VolleyRequestManager.getInstance(
				context).getImageLoader();
		final String imgUrl = tender.getUserImg();
		final String url = "http://api.lessonhub.example/"
				+ imgUrl;
		// Default and error resources of 0 mean only a loaded bitmap changes the icon.
		imageLoader.get(url,
				ImageLoader.getImageListener(holder.icon, 0, 0));

		return convertView;
	}

	/**
	 * Returns without doing anything when there is no row or no bound tender. The order gets type
	 * 1, status 0 and a local timestamp in yyyy-MM-dd HH:mm:ss. The contact, country and user id
	 * come from the signed-in user. The service user, introduction, price and teaching time come
	 * from the tender, and the name comes from the order message title. Example: id 42 with a
	 * tender price of 30 gives an order for business 42 at unit price 30.
	 */
	protected void createOrder(final int id, final TenderRowHolder holder) {
		if (holder == null || holder.tender == null) {
			return;
		}
		final Order order = new Order();
		order.setContact(TeachPal.userExtraInfo.getAddress());
		order.setCountry(TeachPal.currentUser.getCountry());
		order.setType(1);
		order.setStatus(0);
		order.setUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date()));

		order.setBussinessId(id);
		order.setUserId(TeachPal.currentUser.getId());
		order.setServicesUserId(holder.tender.getUserId());
		order.setServicesUserName(holder.tender.getNickname());
		order.setName(orderMessage.getTitle());
		order.setIntroduction(holder.tender.getDeclaration());
		order.setUnitPrice(holder.tender.getPrice());
		order.setTeachingTime(holder.tender.getFinishTime());

		String url = "http://api.lessonhub.example/"
				+ "orders/addOrder";
		// RequestSigner.sign(-1, order) returns the text appended after the orders/addOrder path.
		url += RequestSigner.sign(-1, order);
		final StringRequest request = new StringRequest(url,
				new AgreeTenderResponseListener(this, holder),
				new ErrorDialogListener(this));

		// Added straight to the queue, whereas updateTenderStatus goes through addToRequestQueue.
		final RequestQueue requestQueue = VolleyRequestManager.getInstance(
				context).getRequestQueue();
		requestQueue.add(request);
	}
}
